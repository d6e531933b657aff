package com.example.dm_erp.service.tasks.shop;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateShopTask extends HttpAuthAsyncTask {
    /**
     * Names the shop to update; it is written into the JSON under PARAM_FSHOPID.
     */
    private String shopId;
    /**
     * Sent as a JSON boolean under PARAM_FISCHECK.
     */
    private boolean isCheck;
    private List<String> images;
    private String shopName;
    private String customerId;
    private String shopTypeId;
    private String shopLevelId;
    private int cityId;
    private String cityCode;
    private String areaCode;
    private double shopSize;
    private String businessLocation;
    private String address;
    private String shopMan;
    private String tel;
    private String fax;
    private String linkMan;
    private String linkTel;
    private String consigneeMan;
    private String consigneeTel;
    private String remarks;
    private String gPSAddress;
    private double longitude;
    private double latitude;

    public UpdateShopTask(String shopId, boolean isCheck,
                          List<String> images, String shopName, String customerId,
                          String shopTypeId, String shopLevelId, int cityId,
                          String cityCode, String areaCode, double shopSize, String businessLocation,
                          String address, String shopMan, String tel, String fax,
                          String linkMan, String linkTel, String consigneeMan, String consigneeTel,
                          String remarks, String gPSAddress, double longitude, double latitude) {
        this.shopId = shopId;
        this.isCheck = isCheck;
        this.images = images;
        this.shopName = shopName;
        this.customerId = customerId;
        this.shopTypeId = shopTypeId;
        this.shopLevelId = shopLevelId;
        this.cityId = cityId;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.shopSize = shopSize;
        this.businessLocation = businessLocation;
        this.address = address;
        this.shopMan = shopMan;
        this.tel = tel;
        this.fax = fax;
        this.linkMan = linkMan;
        this.linkTel = linkTel;
        this.consigneeMan = consigneeMan;
        this.consigneeTel = consigneeTel;
        this.remarks = remarks;
        this.gPSAddress = gPSAddress;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Same keys and order as the new-shop payload, with shopId and isCheck first. A NaN or
     * infinite shopSize, longitude or latitude makes put throw, and the method then returns null.
     */
    @Override
    protected JSONObject getRequestJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(Constants.INSTANCE.getPARAM_FSHOPID(), shopId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FISCHECK(), isCheck);
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERNAME(), CurrentSession.INSTANCE.getCurrentUserName());
            jsonObject.put(Constants.INSTANCE.getPARAM_FSHOPNAME(), shopName);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FSHOPTYPEID(), shopTypeId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FSHOPLEVELID(), shopLevelId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCITYID(), cityId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCITYCODE(), cityCode);
            jsonObject.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            jsonObject.put(Constants.INSTANCE.getPARAM_FSHOPSIZE(), shopSize);
            jsonObject.put(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION(), businessLocation);
            jsonObject.put(Constants.INSTANCE.getPARAM_FADDRESS(), address);
            jsonObject.put(Constants.INSTANCE.getPARAM_FSHOPMAN(), shopMan);
            jsonObject.put(Constants.INSTANCE.getPARAM_FTEL(), tel);
            jsonObject.put(Constants.INSTANCE.getPARAM_FAX(), fax);
            jsonObject.put(Constants.INSTANCE.getPARAM_FLINKMAN(), linkMan);
            jsonObject.put(Constants.INSTANCE.getPARAM_FLINKTEL(), linkTel);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCONSIGNEEMAN(), consigneeMan);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCONSIGNEETEL(), consigneeTel);
            jsonObject.put(Constants.INSTANCE.getPARAM_FREMARKS(), remarks);
            jsonObject.put(Constants.INSTANCE.getPARAM_FGPSADDRESS(), gPSAddress);
            jsonObject.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
            jsonObject.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
            jsonObject.put(Constants.INSTANCE.getPARAM_FISCOMPRESS(), false);


        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        URL url = null;
        HttpResult result = null;
        try {
            // Only images that are still local files need to be uploaded
            List<String> temp = new ArrayList<>();
            for(String s : images) {
                if(s.startsWith("file://")) {
                    temp.add(s);
                }
            }
            url = new URL(Url.Companion.getUpdateShopUrl());
            // temp can be empty when every image is already remote; the JSON is still posted.
            result = MyHttpRequest.postJSONToURL(url, temp, Constants.INSTANCE.getPARAM_USERDATA(), requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    /**
     * Codes 2801, 2802 and 2803 are this task's success, fail and in-progress results.
     */
    @Override
    protected int getSuccessResult() {
        return 2801;
    }

    @Override
    protected int getFailResult() {
        return 2802;
    }

    @Override
    protected int getDoingResult() {
        return 2803;
    }

}
