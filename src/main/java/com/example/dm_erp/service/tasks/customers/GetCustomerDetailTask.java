/*
 * Fetches one customer's details by id and turns the JSON reply into a Result holding flat fields
 * plus a list of contact people. sendRequest puts the encoded id into the detail URL and ignores
 * the requestInfo it is given. parseResponse fills the result field, and getResultObject hands
 * that same object back. The nested LinkMan type is also used by UpdateCustomerLinkManTask to
 * report a newly added contact.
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerDetailTask extends HttpAuthAsyncTask {

    /**
     * Kept as the caller passed it; it is encoded only when the URL is built.
     */
    private String customerId;
    /**
     * Stays null until parseResponse gets non-empty data, so getResultObject returns null after an
     * empty or failed reply.
     */
    private Result result;
    public GetCustomerDetailTask(String customerId) {
        this.customerId = customerId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // The id is Base64-encoded first, and that output is then passed through Url.encode
            // before going into the URL. Reversing the two steps would encode different text.
            result = MyHttpRequest.requestUrl(Url.Companion.getCustomerDetailUrl(
                Url.Companion.encode(MyBase64.INSTANCE.encodeToString(customerId))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // When the data string is empty, no Result is created and the field keeps whatever value
        // it already had.
        if( !StringUtil.INSTANCE.isNull(dataJsonString)) {
            result = new Result();
            // Malformed JSON throws JSONException here, and it propagates out of parseResponse.
            JSONObject dataObj = new JSONObject(dataJsonString);

            // The opt getters never throw for a missing key: optInt gives 0 and optString gives an
            // empty string, so absent fields read as 0 or "".
            result.customerId = dataObj.optInt(Constants.INSTANCE.getPARAM_FCUSTOMERID());
            result.customerName = dataObj.optString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME());
            result.legalMan = dataObj.optString(Constants.INSTANCE.getPARAM_FLEGALMAN());
            result.levelId = dataObj.optString(Constants.INSTANCE.getPARAM_FLEVELID());
            result.levelName = dataObj.optString(Constants.INSTANCE.getPARAM_FLEVELNAME());
            result.customerTypeId = dataObj.optString(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID());
            result.typeName = dataObj.optString(Constants.INSTANCE.getPARAM_FTYPENAME());
            result.areaId = dataObj.optString(Constants.INSTANCE.getPARAM_FAREAID());
            result.areaName = dataObj.optString(Constants.INSTANCE.getPARAM_FAREANAME());
            // The city is read twice from separate keys, as an int id from FCITYID and as a text
            // code from FCITYCODE.
            result.cityId = dataObj.optInt(Constants.INSTANCE.getPARAM_FCITYID());
            result.cityCode = dataObj.optString(Constants.INSTANCE.getPARAM_FCITYCODE());
            result.cityName = dataObj.optString(Constants.INSTANCE.getPARAM_FCITYNAME());
            result.address = dataObj.optString(Constants.INSTANCE.getPARAM_FADDRESS());
            result.tel = dataObj.optString(Constants.INSTANCE.getPARAM_FTEL());
            result.fax = dataObj.optString(Constants.INSTANCE.getPARAM_FAX());
            result.website = dataObj.optString(Constants.INSTANCE.getPARAM_FWEBSITE());
            result.email = dataObj.optString(Constants.INSTANCE.getPARAM_FMAIL());
            result.isStop = dataObj.optInt(Constants.INSTANCE.getPARAM_FISSTOP());
            result.fIsStopName = dataObj.optString(Constants.INSTANCE.getPARAM_FISSTOPNAME());
            result.deliveryAddress = dataObj.optString(Constants.INSTANCE.getPARAM_FDELIVERYADDRESS());
            result.businessLocation = dataObj.optString(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION());
            result.remarks = dataObj.optString(Constants.INSTANCE.getPARAM_FREMARKS());
            result.gPSAddress = dataObj.optString(Constants.INSTANCE.getPARAM_FGPSADDRESS());
            // optDouble gives NaN for a missing or non-numeric value, so coordinates must be
            // checked with Double.isNaN rather than compared with 0.
            result.longitude = dataObj.optDouble(Constants.INSTANCE.getPARAM_FLONGITUDE());
            result.latitude = dataObj.optDouble(Constants.INSTANCE.getPARAM_FLATITUDE());

            // The list always exists after a non-empty parse and is empty when the reply has no
            // contacts.
            result.linkManList = new ArrayList<>();

            if( dataObj.has(Constants.INSTANCE.getPARAM_LINKMAN()) ) {
                // has only checks that the key is present; if its value is not an array,
                // getJSONArray throws JSONException and the parse is abandoned.
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LINKMAN());
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws JSONException, and contacts added before it stay
                    // in the list of a Result that is already stored in the field.
                    JSONObject linkObj = array.getJSONObject(i);

                    int linkId = linkObj.optInt(Constants.INSTANCE.getPARAM_FSYSID());
                    String remarks = linkObj.optString(Constants.INSTANCE.getPARAM_FREMARKS());
                    String linkman = linkObj.optString(Constants.INSTANCE.getPARAM_FLINKMAN());
                    String linkTel = linkObj.optString(Constants.INSTANCE.getPARAM_FTEL());
                    String linkEmail = linkObj.optString(Constants.INSTANCE.getPARAM_FMAIL());
                    String linkPosition = linkObj.optString(Constants.INSTANCE.getPARAM_FPOSITION());
                    String linkDept = linkObj.optString(Constants.INSTANCE.getPARAM_FDEPT());

                    result.linkManList.add(new LinkMan(linkId, remarks, linkman, linkTel, linkEmail,
                        linkPosition, linkDept ));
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
        // This task's codes are 3101 for success, 3102 for fail and 3103 for in-progress.
        return 3101;
    }

    @Override
    protected int getFailResult() {
        return 3102;
    }

    @Override
    protected int getDoingResult() {
        return 3103;
    }

    /**
     * Plain mutable holder with public fields; it does not implement Serializable, unlike LinkMan.
     */
    public static class Result {
        public int customerId;
        public String customerName;
        public String legalMan;
        public String levelId;
        public String levelName;
        public String customerTypeId;
        public String typeName;
        public String areaId;
        public String areaName;
        public int cityId;
        public String cityCode;
        public String cityName;
        public String address;
        public String tel;
        public String fax;
        public String website;
        public String email;
        public int isStop;
        public String fIsStopName;
        public String deliveryAddress;
        public String businessLocation;
        public String remarks;
        public String gPSAddress;
        public double longitude;
        public double latitude;
        public List<LinkMan> linkManList;
    }

    /**
     * Serializable, with only an int and Strings as fields, so instances can be written with Java
     * serialization. UpdateCustomerLinkManTask builds one of these for a newly added contact.
     */
    public static class LinkMan implements Serializable {
        public LinkMan(int id, String remarks, String linkMan, String tel, String email, String position,
            String dept) {
            this.id = id;
            this.remarks = remarks;
            this.linkMan = linkMan;
            this.tel = tel;
            this.email = email;
            this.position = position;
            this.dept = dept;
        }

        public int id;
        public String remarks;
        public String linkMan;
        public String tel;
        public String email;
        public String position;
        public String dept;
    }
}
