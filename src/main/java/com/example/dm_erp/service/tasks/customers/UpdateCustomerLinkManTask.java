/*
 * Adds, updates or deletes one contact person of a customer, depending on typeId. getRequestString
 * builds the form body as the PARAM_USERDATA name, the PARAM_EQUAL separator and a JSON object
 * whose keys depend on the action. sendRequest posts that text to the link-man URL. parseResponse
 * builds a Result that records the action, and only for an add does it read the id the server
 * assigned.
 */
package com.example.dm_erp.service.tasks.customers;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCustomerLinkManTask extends HttpAuthAsyncTask {

    /**
     * These values are compared in the switch and sent unchanged under FTYPEID.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_DELETE = 2;

    private int id;
    private String customerId;
    private String linkMan;
    private String dept;
    private String position;
    private String tel;
    private String email;
    private String remarks;
    private int typeId;

    /**
     * Replaced by a new object on every parseResponse call.
     */
    private Result result;

    public UpdateCustomerLinkManTask(int id, String customerId, String linkMan, String dept, String position,
        String tel, String email, String remarks, int typeId) {
        this.id = id;
        this.customerId = customerId;
        this.linkMan = linkMan;
        this.dept = dept;
        this.position = position;
        this.tel = tel;
        this.email = email;
        this.remarks = remarks;
        this.typeId = typeId;
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected String getRequestString() {
        // The body is the PARAM_USERDATA name, then the PARAM_EQUAL separator, then the JSON text,
        // all joined into one string.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA());
        stringBuffer.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();

        // A typeId other than the three constants matches no case, so the JSON holds only FTYPEID.
        switch (typeId) {
            case TYPE_ADD: {
                try {
                    // An add sends no FSYSID because the server has not assigned one yet; the
                    // contact's email goes under FEMAIL.
                    object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
                    object.put(Constants.INSTANCE.getPARAM_FLINKMAN(), linkMan);
                    object.put(Constants.INSTANCE.getPARAM_FDEPT(), dept);
                    object.put(Constants.INSTANCE.getPARAM_FPOSITION(), position);
                    object.put(Constants.INSTANCE.getPARAM_FTEL(), tel);
                    object.put(Constants.INSTANCE.getPARAM_FEMAIL(), email);
                    object.put(Constants.INSTANCE.getPARAM_FREMARKS(), remarks);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case TYPE_UPDATE: {
                try {
                    object.put(Constants.INSTANCE.getPARAM_FSYSID(), id);
                    object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
                    object.put(Constants.INSTANCE.getPARAM_FLINKMAN(), linkMan);
                    object.put(Constants.INSTANCE.getPARAM_FDEPT(), dept);
                    object.put(Constants.INSTANCE.getPARAM_FPOSITION(), position);
                    object.put(Constants.INSTANCE.getPARAM_FTEL(), tel);
                    object.put(Constants.INSTANCE.getPARAM_FEMAIL(), email);
                    object.put(Constants.INSTANCE.getPARAM_FREMARKS(), remarks);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case TYPE_DELETE: {
                try {
                    // A delete sends only the contact's id. The customer id and contact fields are
                    // not needed.
                    object.put(Constants.INSTANCE.getPARAM_FSYSID(), id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // FTYPEID is added after the switch, so every action, including an unknown one,
            // carries its type.
            object.put(Constants.INSTANCE.getPARAM_FTYPEID(), typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        stringBuffer.append(object.toString());

        return stringBuffer.toString();
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Unlike the other customer tasks, this passes the URL string to postJSONTOURL without
        // wrapping it in java.net.URL.
        return MyHttpRequest.postJSONTOURL(Url.Companion.getUpdateCustomerLinkManUrl(), requestInfo );
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // id and actionTypeId echo the constructor arguments, not values from the server.
        result = new Result();
        result.id = id;
        result.actionTypeId = typeId;

        // Only an add returns the id the server assigned to the new link man
        if( typeId == TYPE_ADD ) {
            JSONObject object = new JSONObject(dataJsonString);
            // For example, adding with id 0 when the reply has FSYSID 57 gives result.id 0 and
            // savedLinkMan.id 57. A reply without FSYSID gives 0, and a non-JSON reply throws
            // JSONException. Update and delete leave savedLinkMan null.
            result.savedLinkMan = new GetCustomerDetailTask.LinkMan(
                object.optInt(Constants.INSTANCE.getPARAM_FSYSID()), remarks, linkMan, tel, email, position, dept);
        }
    }

    @Override
    protected int getSuccessResult() {
        // This task's codes are 3301 for success, 3302 for fail and 3303 for in-progress.
        return 3301;
    }

    @Override
    protected int getFailResult() {
        return 3302;
    }

    @Override
    protected int getDoingResult() {
        return 3303;
    }

    /**
     * A non-static inner class, so each Result keeps a reference to the task that created it.
     */
    public class Result {
        public int id;
        public int actionTypeId;
        public GetCustomerDetailTask.LinkMan savedLinkMan;
    }
}
