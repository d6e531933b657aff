/*
 * Fetches the current user's visit plan for a date, position and type id, returning the entries as
 * VisitPlanModel objects. getRequestString puts the session's user id, date, line flag, longitude,
 * latitude and type id into a JSON object after the user-data key and separator constants.
 * sendRequest posts the requestInfo it receives to the visit-plan URL. parseResponse expects a
 * top-level JSON array and appends one VisitPlanModel per element to a list field that
 * getResultObject returns; the code hooks give 7201, 7202 and 7203.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.common.CurrentSession;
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

public class GetVisitPlanListTask extends HttpAuthAsyncTask {

    /**
     * Initialised once and only appended to, so the returned list is never null and stays empty
     * for a null or empty body.
     */
    private List<VisitPlanModel> visitPlanModels = new ArrayList<>();


    private String date;
    /**
     * Sent as a plain integer, not as a boolean.
     */
    private int isLine;
    private double longitude;
    private double latitude;
    private int typeId;
    public GetVisitPlanListTask(String date,int isLine, double longitude, double latitude, int typeId) {
        this.date = date;
        this.isLine = isLine;
        this.longitude = longitude;
        this.latitude = latitude;
        this.typeId = typeId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getVisitPlanListUrl(),requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());
        //这里的request为submit的value
        JSONObject object = new JSONObject();
        // put with a double throws JSONException for NaN or infinite values; a NaN longitude, for
        // example, is caught here and the latitude and type id are then left out of the sent JSON.
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FDATE(), date);
            object.put(Constants.INSTANCE.getPARAM_FISLINE(), isLine);
            object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
            object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
            object.put(Constants.INSTANCE.getPARAM_FTYPEID(), typeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // Anything other than a JSON array at top level makes this constructor throw out of
            // parseResponse.
            JSONArray dataArr = new JSONArray(dataJsonString);
            for(int i = 0; i < dataArr.length(); i++) {
                JSONObject dataObj = dataArr.getJSONObject(i);
                int sysId = dataObj.optInt(Constants.INSTANCE.getPARAM_FSYSID());
                int stepTypeId = dataObj.optInt(Constants.INSTANCE.getPARAM_FSTEPTYPEID());
                String custId = dataObj.optString(Constants.INSTANCE.getPARAM_FCUSTID());
                String custName = dataObj.optString(Constants.INSTANCE.getPARAM_FCUSTNAME());
                String time = dataObj.optString(Constants.INSTANCE.getPARAM_FTIME());
                String address = dataObj.optString(Constants.INSTANCE.getPARAM_FADDRESS());
                // Read as text, so a numeric distance from the server becomes its string form and
                // a missing one becomes an empty string.
                String distance = dataObj.optString(Constants.INSTANCE.getPARAM_FDISTANCE());
                int planBillId = dataObj.optInt(Constants.INSTANCE.getPARAM_FPLANBILLID());
                // Arguments follow the VisitPlanModel constructor order, which places custId and
                // custName before time and address, unlike the read order above.
                visitPlanModels.add(new VisitPlanModel(sysId, stepTypeId, custId, custName, time, address,distance,planBillId));
            }
        }
    }


    @Override
    protected Object getResultObject() {
        return visitPlanModels;
    }


    @Override
    protected int getSuccessResult() {
        // Fixed code; the 72xx range is not used by any other visit task shown.
        return 7201;
    }

    @Override
    protected int getFailResult() {
        return 7202;
    }

    @Override
    protected int getDoingResult() {
        return 7203;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the task that created it
     * and can only be constructed through a task instance.
     */
    public class VisitPlanModel {
        public int sysId;
        public int stepTypeId;
        public String time;
        public String custId;
        public String custName;
        public String address;
        public String distance;
        public int planBillId;

        public VisitPlanModel(int sysId,int stepTypeId, String custId, String custName, String time,String address,String distance,int planBillId) {
            this.sysId = sysId;
            this.stepTypeId = stepTypeId;
            this.custId = custId;
            this.custName = custName;
            this.time = time;
            this.address = address;
            this.distance = distance;
            this.planBillId = planBillId;
        }


    }
}
