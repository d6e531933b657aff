/*
 * Builds and sends a request that creates a shop record. The constructor only stores the form
 * values. getRequestJsonObject turns them, plus the current session's user id and name, into one
 * JSONObject. sendRequest posts the request text received as requestInfo to the new-shop URL under
 * the PARAM_USERDATA name, with the images list as files. The three int getters give this task's
 * own success, fail and in-progress codes, in the 2301 to 2303 block, apart from the blocks used
 * by the other tasks.
 */
package com.example.dm_erp.service.tasks.shop;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewShopTask extends HttpAuthAsyncTask {
    /**
     * Not part of the JSON payload; sendRequest passes this list unchanged to postJSONToURL as the
     * files to upload.
     */
    private List<String> images;
    private String shopName;
    private String customerId;
    private String shopTypeId;
    private String shopLevelId;
    /**
     * The only int id; it goes into the JSON as a number, while the customer, type and level ids
     * are sent as strings.
     */
    private int cityId;
    private String cityCode;
    private String areaCode;
    /**
     * shopSize, longitude and latitude are doubles, and org.json's put throws JSONException for
     * NaN or infinite values, which makes getRequestJsonObject return null.
     */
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

    public NewShopTask(List<String> images, String shopName, String customerId,
                       String shopTypeId, String shopLevelId, int cityId,
                       String cityCode, String areaCode, double shopSize, String businessLocation,
                       String address, String shopMan, String tel, String fax,
                       String linkMan, String linkTel, String consigneeMan, String consigneeTel,
                       String remarks, String gPSAddress, double longitude, double latitude) {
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
     * Reads CurrentSession when this runs, not when the task is built, so a user change between
     * the two is reflected. A null String field is dropped from the object by put rather than sent
     * as JSON null.
     */
    @Override
    protected JSONObject getRequestJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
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
            // The compress flag is always sent as false for this request.
            jsonObject.put(Constants.INSTANCE.getPARAM_FISCOMPRESS(), false);


        } catch (JSONException e) {
            e.printStackTrace();
            // On any put failure the caller gets null, not a partly filled object.
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Returns null when the configured URL cannot be parsed, because the MalformedURLException is
     * caught and result keeps its initial value.
     */
    @Override
    protected HttpResult sendRequest(String requestInfo) {
        URL url = null;
        HttpResult result = null;
        try {
            url = new URL(Url.Companion.getNewShopUrl());
            // The trailing true is passed through to postJSONToURL as given; the JSON text travels
            // under the PARAM_USERDATA field beside the image files.
            result = MyHttpRequest.postJSONToURL(url, images, Constants.INSTANCE.getPARAM_USERDATA(), requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    /**
     * Codes 2301, 2302 and 2303 are this task's success, fail and in-progress results.
     */
    @Override
    protected int getSuccessResult() {
        return 2301;
    }

    @Override
    protected int getFailResult() {
        return 2302;
    }

    @Override
    protected int getDoingResult() {
        return 2303;
    }

}
