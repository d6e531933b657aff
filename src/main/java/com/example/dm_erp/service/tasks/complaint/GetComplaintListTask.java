/*
 * Requests one page of the complaint list filtered by date range, customer, user, complaint type
 * and bill type, and parses the reply into ComplaintModel rows plus a last-page flag.
 * getRequestString builds the POST body and sendRequest posts that string to the list URL. The
 * parsed Result keeps the caller's pageIndex, so a caller can tell which page a reply belongs to.
 */
package com.example.dm_erp.service.tasks.complaint;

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

public class GetComplaintListTask extends HttpAuthAsyncTask {

    private String startDate, endDate, customerId, userId, complaintTypeId;
    private int billTypeId;

    /**
     * Zero-based on the caller's side; the request sends pageIndex + 1.
     */
    private int pageIndex;
    public GetComplaintListTask(int pageIndex, String startDate, String endDate, String customerId, String userId, String complaintTypeId, int billTypeId){
        this.pageIndex = pageIndex;
        this.startDate = startDate;
        this.endDate = endDate;
        this.customerId = customerId;
        this.userId = userId;
        this.complaintTypeId = complaintTypeId;
        this.billTypeId = billTypeId;
    }

    @Override
    protected HttpResult sendRequest(String string) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getComplaintListUrl(), string);
    }

    @Override
    protected String getRequestString() {
        // Body is PARAM_USERDATA, then PARAM_EQUAL, then the JSON text of the filters.
        StringBuffer sb = new StringBuffer();
        sb.append(Constants.INSTANCE.getPARAM_USERDATA());
        sb.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try{
            // org.json drops a key when put is given a null value, so any null filter string is
            // left out of the JSON instead of being sent as null.
            object.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            object.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            // The logged-in user's id comes from CurrentSession when the body is built, not from
            // the constructor.
            object.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPEID(), complaintTypeId);
            object.put(Constants.INSTANCE.getPARAM_FBILLTYPEID(), billTypeId);
            // Worked example: pageIndex 0 sends page 1, while Result still reports pageIndex 0.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);

        }catch(JSONException e){
            e.printStackTrace();
        }
        sb.append(object.toString());
        return sb.toString();
    }

    @Override
    protected int getSuccessResult() {
        return 3801;
    }

    @Override
    protected int getFailResult() {
        return 3802;
    }

    @Override
    protected int getDoingResult() {
        return 3803;
    }

    private Result result;

    @Override
    protected void parseResponse(String string) throws JSONException {
        if(!StringUtil.INSTANCE.isNull(string)){
            JSONObject data = new JSONObject(string);
            // Defaults to false when the flag key is absent; any positive integer means last page,
            // zero or negative means more pages follow.
            boolean isLastPage = false;
            if(data.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())){
                if(data.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0){
                    isLastPage = true;
                }else{
                    isLastPage = false;
                }
            }

            // Stays null when the list key is missing, and Result passes that on as a null
            // complaintModels.
            List<ComplaintModel> models = null;
            if(data.has(Constants.INSTANCE.getPARAM_LIST())){
                models = new ArrayList<>();
                JSONArray array = data.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for(int i = 0; i < array.length(); i ++){
                    JSONObject obj = array.getJSONObject(i);
                    // getInt throws JSONException if an entry lacks a numeric id, which aborts the
                    // parse and leaves result unchanged.
                    int id = obj.getInt(Constants.INSTANCE.getPARAM_FID());
                    String userName = obj.optString(Constants.INSTANCE.getPARAM_FUSERNAME());
                    String complaintInfo = obj.optString(Constants.INSTANCE.getPARAM_FCOMPLAINTINFO());
                    String date = obj.optString(Constants.INSTANCE.getPARAM_FDATE());
                    String checkName = obj.optString(Constants.INSTANCE.getPARAM_FCHECKNAME());
                    String theme = obj.optString(Constants.INSTANCE.getPARAM_FTHEME());

                    ComplaintModel model = new ComplaintModel(id, userName,complaintInfo, date, checkName, theme);
                    models.add(model);
                }
            }

            // result is replaced only after the whole list has parsed; a rejected body leaves the
            // previous result in place.
            result = new Result(models, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    public static class Result{
        public List<ComplaintModel> complaintModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<ComplaintModel> complaintModels, boolean isLastPage, int pageIndex) {
            this.complaintModels = complaintModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

}
