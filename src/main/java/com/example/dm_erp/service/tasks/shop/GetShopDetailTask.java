/*
 * Loads the full record of one shop, including its image list, into a single Result.
 * getRequestString puts the shop id and the check flag in a JSON object placed after the user-data
 * and equal parameter constants, and sendRequest posts it to the shop-detail URL. parseResponse
 * expects a JSON object and fills a new Result field by field; getResultObject returns it, or null
 * before a non-empty reply is parsed. Missing keys fall back to org.json's opt defaults rather
 * than failing, except the image array, which must be an array if present.
 */
package com.example.dm_erp.service.tasks.shop;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShopDetailTask extends HttpAuthAsyncTask {
    private String shopId;
    private boolean isCheck;
    /**
     * Created anew by each non-empty parseResponse call and returned as-is by getResultObject.
     */
    private Result result;

    public GetShopDetailTask(String shopId, boolean isCheck){
        this.shopId = shopId;
        this.isCheck = isCheck;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getShopDetailUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FSHOPID(), shopId);
            // The flag is put as a JSON boolean, and the reply's check flag is read back with
            // optBoolean.
            object.put(Constants.INSTANCE.getPARAM_FISCHECK(), isCheck);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // Assigned before the body is parsed, so a JSONException on a malformed body leaves
            // result pointing at a Result with no fields set.
            result = new Result();

            JSONObject dataObj = new JSONObject(dataJsonString);

            // images stays null when the key is absent, while a present but empty array gives an
            // empty list, so callers can tell the two apart.
            if (dataObj.has(Constants.INSTANCE.getPARAM_IMAGES())) {
                result.images = new ArrayList<String>();
                // getJSONArray throws if the images value is not an array, which aborts the parse
                // with the remaining fields unset.
                JSONArray imgArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_IMAGES());

                for (int i = 0; i < imgArr.length(); i++) {
                    result.images.add(imgArr.getString(i));
                }
            }

            // The shop id is read back into custId from the same key the request used.
            result.custId = dataObj.optString(Constants.INSTANCE.getPARAM_FSHOPID());
            result.isCheck = dataObj.optBoolean(Constants.INSTANCE.getPARAM_FISCHECK());
            result.shopName = dataObj.optString(Constants.INSTANCE.getPARAM_FSHOPNAME());
            result.customerId = dataObj.optString(Constants.INSTANCE.getPARAM_FCUSTOMERID());
            result.customerName = dataObj.optString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME());
            result.shopTypeId = dataObj.optString(Constants.INSTANCE.getPARAM_FSHOPTYPEID());
            result.shopTypeName = dataObj.optString(Constants.INSTANCE.getPARAM_FSHOPTYPENAME());
            result.shopLevelId = dataObj.optString(Constants.INSTANCE.getPARAM_FSHOPLEVELID());
            result.shopLevelName = dataObj.optString(Constants.INSTANCE.getPARAM_FSHOPLEVELNAME());
            // optInt gives 0 for a missing city id.
            result.cityId = dataObj.optInt(Constants.INSTANCE.getPARAM_FCITYID());
            result.cityCode = dataObj.optString(Constants.INSTANCE.getPARAM_FCITYCODE());
            result.cityName = dataObj.optString(Constants.INSTANCE.getPARAM_FCITYNAME());
            // areaCode is filled from the area-id key, not from an area-code key.
            result.areaCode = dataObj.optString(Constants.INSTANCE.getPARAM_FAREAID());
            result.areaName = dataObj.optString(Constants.INSTANCE.getPARAM_FAREANAME());
            // optDouble gives NaN when the key is missing or not a number, so shopSize, longitude
            // and latitude can be NaN.
            result.shopSize = dataObj.optDouble(Constants.INSTANCE.getPARAM_FSHOPSIZE());
            result.businessLocation = dataObj.optString(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION());
            result.address = dataObj.optString(Constants.INSTANCE.getPARAM_FADDRESS());
            result.shopMan = dataObj.optString(Constants.INSTANCE.getPARAM_FSHOPMAN());
            result.tel = dataObj.optString(Constants.INSTANCE.getPARAM_FTEL());
            result.fax = dataObj.optString(Constants.INSTANCE.getPARAM_FAX());
            result.linkMan = dataObj.optString(Constants.INSTANCE.getPARAM_FLINKMAN());
            result.linkTel = dataObj.optString(Constants.INSTANCE.getPARAM_FLINKTEL());
            result.consigneeMan = dataObj.optString(Constants.INSTANCE.getPARAM_FCONSIGNEEMAN());
            result.consigneeTel = dataObj.optString(Constants.INSTANCE.getPARAM_FCONSIGNEETEL());
            result.remarks = dataObj.optString(Constants.INSTANCE.getPARAM_FREMARKS());
            result.gPSAddress = dataObj.optString(Constants.INSTANCE.getPARAM_FGPSADDRESS());
            result.longitude = dataObj.optDouble(Constants.INSTANCE.getPARAM_FLONGITUDE());
            result.latitude = dataObj.optDouble(Constants.INSTANCE.getPARAM_FLATITUDE());
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * The 27xx codes mark this task's success, failure and in-progress outcomes.
     */
    @Override
    protected int getSuccessResult() {
        return 2701;
    }

    @Override
    protected int getFailResult() {
        return 2702;
    }

    @Override
    protected int getDoingResult() {
        return 2703;
    }

    /**
     * Every field except images is written on each parse, so only images can keep its default
     * null.
     */
    public static class Result {
        public String custId;
        public boolean isCheck;
        public String shopName;
        public String customerId;
        public String customerName;
        public String shopTypeId;
        public String shopTypeName;
        public String shopLevelId;
        public String shopLevelName;
        public int cityId;
        public String cityCode;
        public String cityName;
        public String areaCode;
        public String areaName;
        public double shopSize;
        public String businessLocation;
        public String address;
        public String shopMan;
        public String tel;
        public String fax;
        public String linkMan;
        public String linkTel;
        public String consigneeMan;
        public String consigneeTel;
        public String remarks;
        public String gPSAddress;
        public double longitude;
        public double latitude;
        public List<String> images = null;
    }

}
