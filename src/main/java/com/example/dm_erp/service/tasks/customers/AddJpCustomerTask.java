/*
 * Sends a request to create a new customer record, built from about twenty form values, the
 * current session's user and a list of images. The constructor only stores its arguments.
 * getRequestJsonObject turns them into a JSON body keyed by names from Constants. sendRequest
 * posts that body, with the images, to the new-customer URL. The response body is never parsed, so
 * the outcome reaches callers only through the success, fail and in-progress codes this class
 * returns.
 */
package com.example.dm_erp.service.tasks.customers;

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

public class AddJpCustomerTask extends HttpAuthAsyncTask {

    /**
     * Every form value except the coordinates is kept and sent as text, including the ids and the
     * sale amount, so no number parsing happens here.
     */
    private String customerName;
    private String legalMan;
    private String categoryId;
    private String levelId;
    private String customerTypeId;
    private String areaCode;
    private String cityCode;
    private String address;
    private String contacts;
    private String tel;
    private String fax;
    private String website;
    private String mail;
    private String saleMoney;
    private String businessteam;
    private String distributionChannel;
    private String stockDeliveryCondition;
    private String cooperateWill;
    private String remarks;
    private String gPSAddress;
    private double longitude;
    private double latitude;
    /**
     * The list reference is stored, not copied, so changes the caller makes to it before
     * sendRequest runs change what gets uploaded.
     */
    private List<String> images;

    public AddJpCustomerTask(String customerName, String legalMan, String categoryId, String levelId,
        String customerTypeId, String areaCode, String cityCode, String address, String contacts, String tel,
        String fax, String website, String mail, String saleMoney, String businessteam,
        String distributionChannel, String stockDeliveryCondition, String cooperateWill, String remarks,
        String gPSAddress, double longitude, double latitude, List<String> images) {
        this.customerName = customerName;
        this.legalMan = legalMan;
        this.categoryId = categoryId;
        this.levelId = levelId;
        this.customerTypeId = customerTypeId;
        this.areaCode = areaCode;
        this.cityCode = cityCode;
        this.address = address;
        this.contacts = contacts;
        this.tel = tel;
        this.fax = fax;
        this.website = website;
        this.mail = mail;
        this.saleMoney = saleMoney;
        this.businessteam = businessteam;
        this.distributionChannel = distributionChannel;
        this.stockDeliveryCondition = stockDeliveryCondition;
        this.cooperateWill = cooperateWill;
        this.remarks = remarks;
        this.gPSAddress = gPSAddress;
        this.longitude = longitude;
        this.latitude = latitude;
        this.images = images;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        // A fresh object is built on each call, so repeated calls do not share keys.
        JSONObject object = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so any null form field is left
            // out of the body instead of being sent as JSON null.
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERNAME(), customerName);
            object.put(Constants.INSTANCE.getPARAM_FLEGALMAN(), legalMan);
            object.put(Constants.INSTANCE.getPARAM_FCATEGORYID(), categoryId);
            object.put(Constants.INSTANCE.getPARAM_FLEVELID(), levelId);
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID(), customerTypeId);
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            // The city code is sent under the FCITYID key, which is the key
            // GetJpCustomerDetailTask reads it back from.
            object.put(Constants.INSTANCE.getPARAM_FCITYID(), cityCode);
            object.put(Constants.INSTANCE.getPARAM_FADDRESS(), address);
            object.put(Constants.INSTANCE.getPARAM_FCONTACTS(), contacts);
            object.put(Constants.INSTANCE.getPARAM_FTEL(), tel);
            object.put(Constants.INSTANCE.getPARAM_FAX(), fax);
            object.put(Constants.INSTANCE.getPARAM_FWEBSITE(), website);
            object.put(Constants.INSTANCE.getPARAM_FMAIL(), mail);
            object.put(Constants.INSTANCE.getPARAM_FSALEMONEY(), saleMoney);
            object.put(Constants.INSTANCE.getPARAM_FBUSINESSTEAM(), businessteam);
            object.put(Constants.INSTANCE.getPARAM_FDISTRIBUTIONCHANNEL(), distributionChannel);
            object.put(Constants.INSTANCE.getPARAM_FSTOCKDELIVERYCONDITION(), stockDeliveryCondition);
            object.put(Constants.INSTANCE.getPARAM_FCOOPERATEWILL(), cooperateWill);
            object.put(Constants.INSTANCE.getPARAM_FREMARKS(), remarks);
            // The user id, position and name are read from CurrentSession when the body is built,
            // not when the task is constructed, so they reflect whoever is signed in at that
            // moment.
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            object.put(Constants.INSTANCE.getPARAM_FUSERNAME(),  CurrentSession.INSTANCE.getCurrentUserName());
            object.put(Constants.INSTANCE.getPARAM_FGPSADDRESS(), gPSAddress);
            // put with a double throws JSONException for NaN or infinity; for example, a NaN
            // longitude jumps to the catch, so latitude and the compress flag are never added.
            object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
            object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
            // The compress flag is always sent as false.
            object.put(Constants.INSTANCE.getPARAM_FISCOMPRESS(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // The images go with the request, and the JSON text goes under the PARAM_USERDATA
            // name; the final true is passed through as is. A malformed URL makes this method
            // return null.
            result = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getNewJpCustomerUrl()), images,
                Constants.INSTANCE.getPARAM_USERDATA(), requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        // This task uses the 3401–3403 series for success, fail and in-progress; other customer
        // tasks use their own series, such as 3101–3103 and 3501–3503.
        return 3401;
    }

    @Override
    protected int getFailResult() {
        return 3402;
    }

    @Override
    protected int getDoingResult() {
        return 3403;
    }
}
