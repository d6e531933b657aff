/*
 * Loads one page of shops into a Result, either filtered by area, customer and name or as a search
 * around a map position. requestDataType steers three steps: sendRequest picks the periphery URL
 * for LOCATION_DATA and the shop-list URL otherwise, and getRequestString sends the name under a
 * keyword key for location searches. parseResponse reads a bare array for location searches, and
 * for other types an object with a last-page flag and a list. getResultObject returns the Result
 * built by the last non-empty parse, or null before one.
 */
package com.example.dm_erp.service.tasks.shop;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.ShopModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShopListTask extends HttpAuthAsyncTask {

    public static final int TYPE_ALL_DATA = 0;          //全部数据
    public static final int TYPE_XIANYOU_DATA = 1;
    public static final int TYPE_UNCHECK_DATA = 2;      //未审核的
    public static final int LOCATION_DATA = 3;      //地图检索门店

    private String areaCode;
    private String customerCode;
    private String shopName;
    private double longitude;
    private double latitude;

    private int pageIndex;
    private Result result;
    /**
     * One of the four constants above; it is also sent in the request as the data type id.
     */
    private int requestDataType;

    /**
     * pageIndex is zero-based; longitude and latitude are sent with every request type.
     */
    public GetShopListTask(int pageIndex, String areaCode, String customerCode, String shopName, double longitude, double latitude, int requestDataType) {
        this.pageIndex = pageIndex;
        this.areaCode = areaCode;
        this.customerCode = customerCode;
        this.shopName = shopName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.requestDataType = requestDataType;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Only LOCATION_DATA uses the periphery URL; every other value, including unknown ones,
        // goes to the shop-list URL.
        return requestDataType == LOCATION_DATA ? MyHttpRequest.postJSONTOURL(Url.Companion.getPeripheryShopUrl(), requestInfo)
                : MyHttpRequest.postJSONTOURL(Url.Companion.getShopListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // Null filters become empty strings stored back in the fields, so each request carries
            // the area, customer and name keys.
            areaCode = (areaCode == null) ? "" : areaCode;
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            customerCode = (customerCode == null) ? "" : customerCode;
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERCODE(), customerCode);
            shopName = (shopName == null) ? "" : shopName;
            // Location searches send the name under the fKeyWords key; other types use the
            // shop-name key.
            if (requestDataType == LOCATION_DATA) {
                object.put("fKeyWords", shopName);
            } else {
                object.put(Constants.INSTANCE.getPARAM_FSHOPNAME(), shopName);
            }

            // JSONObject.put throws JSONException for NaN or infinite doubles, and the catch below
            // only logs it, so the keys after the failing one are not sent.
            object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
            object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
            // One-based on the wire: pageIndex 0 is sent as 1.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
            object.put(Constants.INSTANCE.getPARAM_FDATATYPEID(), requestDataType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            boolean isLastPage = false;
            JSONArray array = null;
            // A location search replies with a bare array and is treated as a single page, so
            // isLastPage is true.
            if (requestDataType == LOCATION_DATA) {
                isLastPage = true;
                array = new JSONArray(dataJsonString);
            } else {
                JSONObject dataObj = new JSONObject(dataJsonString);
                // Without the flag the page counts as not last; with it, any value above 0 means
                // last, so 1 gives true and 0 gives false.
                if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                    // getInt throws JSONException when the flag is not a number.
                    if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                        isLastPage = true;
                    } else {
                        isLastPage = false;
                    }
                }

                // A missing list key leaves array null, which yields an empty shopModels list
                // rather than an error.
                if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                    array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                }
            }

            List<ShopModel> shopModels = new ArrayList<ShopModel>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String areaName = object.optString(Constants.INSTANCE.getPARAM_FAREANAME());
                    String custId = object.optString(Constants.INSTANCE.getPARAM_FCUSTID());
                    String levelName = object.optString(Constants.INSTANCE.getPARAM_FLEVELNAME());
                    String custName = object.optString(Constants.INSTANCE.getPARAM_FCUSTNAME());
                    String address = object.optString(Constants.INSTANCE.getPARAM_FADDRESS());
                    String distance = object.optString(Constants.INSTANCE.getPARAM_FDISTANCE());
                    String cityName = object.optString(Constants.INSTANCE.getPARAM_FCITYNAME());
                    String custTypeName = object.optString(Constants.INSTANCE.getPARAM_FCUSTTYPENAME());
                    boolean isCheck = object.optBoolean(Constants.INSTANCE.getPARAM_FISCHECK());
                    // optDouble yields NaN for a missing coordinate; distance is kept as the
                    // reply's string.
                    double longitude = object.optDouble(Constants.INSTANCE.getPARAM_FLONGITUDE());
                    double latitude = object.optDouble(Constants.INSTANCE.getPARAM_FLATITUDE());
                    String ownedCustomer = object.optString(Constants.INSTANCE.getPARAM_FOWNEDCUSTOMER());
                    shopModels.add(new ShopModel(areaName, custId, levelName, custName, address, distance, cityName, custTypeName, isCheck, longitude, latitude, ownedCustomer));
                }
            }
            // Result carries the caller's zero-based pageIndex, not the one-based number that was
            // sent.
            result = new Result(shopModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * The 26xx codes mark this task's success, failure and in-progress outcomes.
     */
    @Override
    protected int getSuccessResult() {
        return 2601;
    }

    @Override
    protected int getFailResult() {
        return 2602;
    }

    @Override
    protected int getDoingResult() {
        return 2603;
    }

    public static class Result {
        public List<ShopModel> shopModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<ShopModel> shopModels, boolean isLastPage, int pageIndex) {
            this.shopModels = shopModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

}
