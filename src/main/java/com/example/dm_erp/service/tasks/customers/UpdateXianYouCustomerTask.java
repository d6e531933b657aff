/*
 * Sends an edited customer record as one text body: the user-data parameter name, an equals sign,
 * then a JSON object. getRequestString builds that body from the values stored by the constructor,
 * and sendRequest posts the given string to the update-customer URL. Unlike UpdateJpCustomerTask,
 * it uploads no images and adds no session user fields. parseResponse reads nothing, and the task
 * reports codes 3201, 3202 and 3203.
 */
package com.example.dm_erp.service.tasks.customers;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateXianYouCustomerTask extends HttpAuthAsyncTask {

    private String customerId;
    private String customerName;
    private String legalMan;
    private String levelId;
    private String customerTypeId;
    private String areaCode;
    /**
     * The numeric cityId and the text cityCode are both sent, under FCITYID and FCITYCODE
     * respectively.
     */
    private int cityId;
    private String cityCode;
    private String address;
    private String tel;
    private String fax;
    private String website;
    private String mail;
    /**
     * Integer sent unchanged under FISSTOP, with no range check in this class.
     */
    private int isStop;
    private String deliveryAddress;
    private String businessLocation;
    private String remarks;
    private String gPSAddress;
    private double longitude;
    private double latitude;

    public UpdateXianYouCustomerTask(
            String customerId,
            String customerName,
            String legalMan,
            String levelId,
            String customerTypeId,
            String areaCode,
            int cityId,
            String cityCode,
            String address,
            String tel,
            String fax,
            String website,
            String mail,
            int isStop,
            String deliveryAddress,
            String businessLocation,
            String remarks,
            String gPSAddress,
            double longitude,
            double latitude
    ) {
        super();
        this.customerId = customerId;
        this.customerName = customerName;
        this.legalMan = legalMan;
        this.levelId = levelId;
        this.customerTypeId = customerTypeId;
        this.areaCode = areaCode;
        this.cityId = cityId;
        this.cityCode = cityCode;
        this.address = address;
        this.tel = tel;
        this.fax = fax;
        this.website = website;
        this.mail = mail;
        this.isStop = isStop;
        this.deliveryAddress = deliveryAddress;
        this.businessLocation = businessLocation;
        this.remarks = remarks;
        this.gPSAddress = gPSAddress;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected String getRequestString() {
        // The JSON text is appended after the equals sign as-is, with no escaping or URL encoding
        // in this method.
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA());
        stringBuffer.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), this.customerId);
            reqObj.put(Constants.INSTANCE.getPARAM_FCUSTOMERNAME(), this.customerName);
            reqObj.put(Constants.INSTANCE.getPARAM_FLEGALMAN(), this.legalMan);
            reqObj.put(Constants.INSTANCE.getPARAM_FLEVELID(), this.levelId);
            reqObj.put(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID(), this.customerTypeId);
            // Same key and value as the first put, so the object still holds a single customer-id
            // entry.
            reqObj.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), this.customerId);
            reqObj.put(Constants.INSTANCE.getPARAM_FAREACODE(), this.areaCode);
            reqObj.put(Constants.INSTANCE.getPARAM_FCITYID(), this.cityId);
            reqObj.put(Constants.INSTANCE.getPARAM_FCITYCODE(), this.cityCode);
            reqObj.put(Constants.INSTANCE.getPARAM_FADDRESS(), this.address);
            reqObj.put(Constants.INSTANCE.getPARAM_FTEL(), this.tel);
            reqObj.put(Constants.INSTANCE.getPARAM_FAX(), this.fax);
            reqObj.put(Constants.INSTANCE.getPARAM_FWEBSITE(), this.website);
            reqObj.put(Constants.INSTANCE.getPARAM_FMAIL(), this.mail);
            reqObj.put(Constants.INSTANCE.getPARAM_FISSTOP(), this.isStop);
            reqObj.put(Constants.INSTANCE.getPARAM_FDELIVERYADDRESS(), this.deliveryAddress);
            reqObj.put(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION(), this.businessLocation);
            reqObj.put(Constants.INSTANCE.getPARAM_FREMARKS(), this.remarks);
            reqObj.put(Constants.INSTANCE.getPARAM_FGPSADDRESS(), this.gPSAddress);
            reqObj.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), this.longitude);
            reqObj.put(Constants.INSTANCE.getPARAM_FLATITUDE(), this.latitude);
        } catch (JSONException e) {
            // On JSONException the partly built object is still appended and sent.
            e.printStackTrace();
        }

        stringBuffer.append(reqObj.toString());
        return stringBuffer.toString();
    }

    @Override
    protected HttpResult sendRequest(String reqString) {
        // Posts reqString unchanged, with the URL given as a string. It goes through
        // postJSONTOURL, a different MyHttpRequest method from the postJSONToURL used by the other
        // tasks.
        return MyHttpRequest.postJSONTOURL(Url.Companion.getUpdateCustomerUrl(), reqString);
    }

    /**
     * Nothing from the response body is read or stored.
     */
    @Override
    protected void parseResponse(String jsonStr) throws JSONException {

    }

    /**
     * Codes 3201–3203 mark this task's success, failure and in-progress outcomes.
     */
    @Override
    protected int getSuccessResult() {
        return 3201;
    }

    @Override
    protected int getFailResult() {
        return 3202;
    }

    @Override
    protected int getDoingResult() {
        return 3203;
    }
}
