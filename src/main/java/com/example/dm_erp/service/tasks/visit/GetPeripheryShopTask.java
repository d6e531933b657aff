/*
 * Requests one page of shops near a given point, filtered by keywords, and turns the reply into a
 * page result. getRequestString puts the keywords, the coordinates and a one-based page number
 * into a JSON object after the user-data key and equals sign, and sendRequest posts a request
 * string to the periphery-shop URL. parseResponse reads the last-page flag and the shop list into
 * ShopModel objects. It stores them with the caller's page index in a GetShopListTask.Result,
 * which getResultObject returns.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.ShopModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.service.tasks.shop.GetShopListTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPeripheryShopTask extends HttpAuthAsyncTask {

    /**
     * Zero-based page index as given by the caller. It is sent plus one and echoed back unchanged
     * in the result.
     */
    private int pageIndex = 0;
    private String keywords = null;
    private double longitude = 0.0f;
    private double latitude = 0.0f;
    /**
     * Stays null until parseResponse gets a reply that StringUtil does not treat as null, so
     * getResultObject returns null for such a reply.
     */
    private GetShopListTask.Result result = null;


    public GetPeripheryShopTask(int pageIndex, String keywords, double longitude, double latitude) {
        this.pageIndex = pageIndex;
        this.keywords = keywords;
        this.longitude = longitude;
        this.latitude = latitude;
    }


    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getPeripheryShop(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FKEYWORS(), keywords);
            object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
            object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
            // The page is sent one-based: index 0 requests page 1, and index 2 requests page 3.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);
            boolean isLastPage = false;
            // A missing flag means not the last page. When the flag is present, any value above 0
            // means last: 1 gives true, while 0 or -1 give false. A non-numeric value makes getInt
            // throw JSONException.
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
            }
            // Remains null when the reply has no list key, so the result then carries a null list
            // rather than an empty one.
            List<ShopModel> shopModels = null;
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                shopModels = new ArrayList<ShopModel>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // The opt getters do not throw on missing keys: absent strings become "", an
                    // absent check flag becomes false, and absent coordinates become NaN.
                    String areaName = object.optString(Constants.INSTANCE.getPARAM_FAREANAME());
                    String custId = object.optString(Constants.INSTANCE.getPARAM_FCUSTID());
                    String levelName = object.optString(Constants.INSTANCE.getPARAM_FLEVELNAME());
                    String custName = object.optString(Constants.INSTANCE.getPARAM_FCUSTNAME());
                    String address = object.optString(Constants.INSTANCE.getPARAM_FADDRESS());
                    String distance = object.optString(Constants.INSTANCE.getPARAM_FDISTANCE());
                    String cityName = object.optString(Constants.INSTANCE.getPARAM_FCITYNAME());
                    String custTypeName = object
                            .optString(Constants.INSTANCE.getPARAM_FCUSTTYPENAME());
                    boolean isCheck = object.optBoolean(Constants.INSTANCE.getPARAM_FISCHECK());
                    double longitude = object.optDouble(Constants.INSTANCE.getPARAM_FLONGITUDE());
                    double latitude = object.optDouble(Constants.INSTANCE.getPARAM_FLATITUDE());
                    String ownedCustomer = object
                            .optString(Constants.INSTANCE.getPARAM_FOWNEDCUSTOMER());

                    shopModels.add(new ShopModel(areaName, custId, levelName, custName, address,
                            distance, cityName, custTypeName, isCheck, longitude, latitude,
                            ownedCustomer));
                }
            }
            // The result keeps the request's zero-based pageIndex, not the one-based number that
            // was sent.
            result = new GetShopListTask.Result(shopModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return this.result;
    }

    @Override
    protected int getSuccessResult() {
        return 8201;
    }

    @Override
    protected int getFailResult() {
        return 8202;
    }

    @Override
    protected int getDoingResult() {
        return 8203;
    }

}
