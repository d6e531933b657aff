/*
 * Fetches the details of a customer record created through AddJpCustomerTask and maps the JSON
 * reply into a Result. sendRequest puts the encoded id into the URL and ignores its requestInfo
 * argument. parseResponse copies each field, mostly reading the same keys AddJpCustomerTask
 * writes, plus a list of image strings. getResultObject returns the parsed object to the base
 * task.
 */
package com.example.dm_erp.service.tasks.customers;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJpCustomerDetailTask extends HttpAuthAsyncTask {
    /**
     * Kept as given; it is encoded only in sendRequest.
     */
    private String customerId;
    /**
     * Null until parseResponse sees non-empty data.
     */
    private Result result;

    public GetJpCustomerDetailTask(String customerId) {
        this.customerId = customerId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // The id is Base64-encoded and then passed through Url.encode, in that order, before
            // going into the detail URL. An IOException returns null.
            result = MyHttpRequest.requestUrl(Url.Companion.getJpCustomerDetailUrl(
                Url.Companion.encode(MyBase64.INSTANCE.encodeToString(customerId))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // An empty reply leaves result unchanged, and malformed JSON throws out of this method.
        if( !StringUtil.INSTANCE.isNull(dataJsonString)) {
            result = new Result();
            JSONObject dataObj = new JSONObject(dataJsonString);

            // Missing keys read as 0 for optInt and "" for optString, so an absent field is not an
            // error.
            result.id = dataObj.optInt(Constants.INSTANCE.getPARAM_FCUSTOMERID());
            result.customerName = dataObj.optString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME());
            result.legalMan = dataObj.optString(Constants.INSTANCE.getPARAM_FLEGALMAN());
            result.levelId = dataObj.optString(Constants.INSTANCE.getPARAM_FLEVELID());
            result.levelName = dataObj.optString(Constants.INSTANCE.getPARAM_FLEVELNAME());
            result.categoryId = dataObj.optString(Constants.INSTANCE.getPARAM_FCATEGORYID());
            result.categoryName = dataObj.optString(Constants.INSTANCE.getPARAM_FCATEGORYNAME());
            result.customerTypeId = dataObj.optString(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID());
            result.typeName = dataObj.optString(Constants.INSTANCE.getPARAM_FTYPENAME());
            result.areaName = dataObj.optString(Constants.INSTANCE.getPARAM_FAREANAME());
            // The city code is read as text from the FCITYID key, the same key AddJpCustomerTask
            // writes it under, whereas GetCustomerDetailTask reads FCITYID as an int.
            result.cityCode = dataObj.optString(Constants.INSTANCE.getPARAM_FCITYID());
            result.cityName = dataObj.optString(Constants.INSTANCE.getPARAM_FCITYNAME());
            result.address = dataObj.optString(Constants.INSTANCE.getPARAM_FADDRESS());
            result.tel = dataObj.optString(Constants.INSTANCE.getPARAM_FTEL());
            result.fax = dataObj.optString(Constants.INSTANCE.getPARAM_FAX());
            result.website = dataObj.optString(Constants.INSTANCE.getPARAM_FWEBSITE());
            result.remarks = dataObj.optString(Constants.INSTANCE.getPARAM_FREMARKS());
            result.gPSAddress = dataObj.optString(Constants.INSTANCE.getPARAM_FGPSADDRESS());
            // optDouble gives NaN when a coordinate is missing or not numeric.
            result.longitude = dataObj.optDouble(Constants.INSTANCE.getPARAM_FLONGITUDE());
            result.latitude = dataObj.optDouble(Constants.INSTANCE.getPARAM_FLATITUDE());
            result.contacts = dataObj.optString(Constants.INSTANCE.getPARAM_FCONTACTS());
            result.mail = dataObj.optString(Constants.INSTANCE.getPARAM_FMAIL());
            result.saleMoney = dataObj.optString(Constants.INSTANCE.getPARAM_FSALEMONEY());
            result.businessteam = dataObj.optString(Constants.INSTANCE.getPARAM_FBUSINESSTEAM());
            result.distributionChannel = dataObj.optString(Constants.INSTANCE.getPARAM_FDISTRIBUTIONCHANNEL());
            result.stockDeliveryCondition = dataObj.optString(Constants.INSTANCE.getPARAM_FSTOCKDELIVERYCONDITION());
            result.cooperateWill = dataObj.optString(Constants.INSTANCE.getPARAM_FCOOPERATEWILL());
            // The area code comes from the FAREAID key, not the FAREACODE key AddJpCustomerTask
            // sends.
            result.areaCode = dataObj.optString(Constants.INSTANCE.getPARAM_FAREAID());

            // Always non-null after a non-empty parse, and empty when the reply has no image
            // array.
            result.images = new ArrayList<>();

            if( dataObj.has(Constants.INSTANCE.getPARAM_IMAGES()) ) {
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_IMAGES());
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as a string, and getString throws JSONException for an
                    // index whose value cannot be returned as one.
                    result.images.add(array.getString(i));
                }
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // This task's codes are 3501 for success, 3502 for fail and 3503 for in-progress.
        return 3501;
    }

    @Override
    protected int getFailResult() {
        return 3502;
    }

    @Override
    protected int getDoingResult() {
        return 3503;
    }

    /**
     * Mutable holder with public fields, filled only by parseResponse.
     */
    public static class Result {
        public int id;
        public String customerName;
        public String legalMan;
        public String levelId;
        public String levelName;
        public String categoryId;
        public String categoryName;
        public String customerTypeId;
        public String typeName;
        public String areaCode;
        public String areaName;
        public String cityCode;
        public String cityName;
        public String address;
        public String contacts;
        public String tel;
        public String fax;
        public String website;
        public String mail;
        public String saleMoney;
        public String businessteam;
        public String distributionChannel;
        public String stockDeliveryCondition;
        public String cooperateWill;
        public String remarks;

        public String gPSAddress;
        public double longitude;
        public double latitude;

        public List<String> images;
    }
}
