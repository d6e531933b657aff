/*
 * Fetches one complaint's full detail by id and turns the JSON reply into a Result with its image
 * list and check entries. The id is Base64-encoded and passed through Url.encode before it goes
 * into the detail URL. parseResponse fills the result field and getResultObject hands back that
 * same object, so it stays null until a non-empty reply has been parsed. The three status methods
 * give this task its own codes for the HttpAuthAsyncTask hooks.
 */
package com.example.dm_erp.service.tasks.complaint;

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

public class GetComplaintDetailTask extends HttpAuthAsyncTask {

    /**
     * Numeric id of the complaint to fetch; it is turned into a string and encoded only when the
     * request is sent.
     */
    private int complaintId;

    public GetComplaintDetailTask(int complaintId){
        this.complaintId = complaintId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Stays null if building or running the request throws IOException, so that failure makes
        // sendRequest return null.
        HttpResult result  = null;
        try {
            // Steps: id to decimal string, MyBase64 encoding, Url.encode, then the detail URL; for
            // id 42 the string "42" is what gets encoded.
            result = MyHttpRequest.requestUrl(Url.Companion.getComplaintDetailUrl(Url.Companion.encode(MyBase64.INSTANCE.encodeToString(String.valueOf(complaintId)))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // Success, fail and in-progress codes here are 3901-3903, distinct from the list
        // (3801-3803) and submit (3701-3703) codes.
        return 3901;
    }

    @Override
    protected int getFailResult() {
        return 3902;
    }

    @Override
    protected int getDoingResult() {
        return 3903;
    }

    /**
     * Written only by parseResponse and returned as is by getResultObject.
     */
    private Result result;

    @Override
    protected void parseResponse(String string) throws JSONException {
        // A body that StringUtil.isNull rejects leaves result untouched, so getResultObject then
        // returns whatever was there before, null on a first call.
        if(!StringUtil.INSTANCE.isNull(string)){
            result = new Result();
            JSONObject data = new JSONObject(string);

            if(data.has(Constants.INSTANCE.getPARAM_IMAGES())){
                // The list is created only when the key exists, so a missing image key leaves
                // images null rather than empty; an empty JSON array gives an empty list.
                result.images = new ArrayList<>();
                JSONArray array = data.getJSONArray(Constants.INSTANCE.getPARAM_IMAGES());
                for(int i = 0; i < array.length(); i ++){
                    result.images.add(array.getString(i));
                }
            }
            // optString yields an empty string for an absent key, so these text fields are never
            // null after a parse, unlike images and checkModels.
            result.shopName = data.optString(Constants.INSTANCE.getPARAM_FSHOPNAME());
            result.customerName = data.optString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME());
            result.linkMan = data.optString(Constants.INSTANCE.getPARAM_FLINKMAN());
            result.linkTel = data.optString(Constants.INSTANCE.getPARAM_FLINKTEL());
            result.linkPhone = data.optString(Constants.INSTANCE.getPARAM_FLINKPHONE());
            result.linkEmail = data.optString(Constants.INSTANCE.getPARAM_FLINKEMAIL());
            result.complaintUserName = data.optString(Constants.INSTANCE.getPARAM_FCOMPLAINTUSERNAME());
            result.deptName = data.optString(Constants.INSTANCE.getPARAM_FDEPTNAME());
            result.cargoName = data.optString(Constants.INSTANCE.getPARAM_FCARGONAME());
            result.question = data.optString(Constants.INSTANCE.getPARAM_FQUESTION());
            result.reqUserOpinion = data.optString(Constants.INSTANCE.getPARAM_FREQUSEROPINION());
            result.customerOpinion = data.optString(Constants.INSTANCE.getPARAM_FCUSTOMEROPINION());
            result.complaintTypeName = data.optString(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPENAME());
            result.complaintLevelName = data.optString(Constants.INSTANCE.getPARAM_FCOMPLAINTLEVELNAME());
            result.userInfo = data.optString(Constants.INSTANCE.getPARAM_FUSERINFO());
            result.date = data.optString(Constants.INSTANCE.getPARAM_FDATE());
            result.theme = data.optString(Constants.INSTANCE.getPARAM_FTHEME());

            if(data.has(Constants.INSTANCE.getPARAM_FCHECKS())){
                // Each check entry becomes a CheckModel in reply order; getJSONObject throws
                // JSONException if an element is not an object, which aborts the whole parse.
                result.checkModels = new ArrayList<>();
                JSONArray array = data.getJSONArray(Constants.INSTANCE.getPARAM_FCHECKS());
                for(int i = 0; i < array.length(); i ++){
                    JSONObject obj = array.getJSONObject(i);
                    String roleName = obj.optString(Constants.INSTANCE.getPARAM_ROLENAME());
                    String chkMemo = obj.optString(Constants.INSTANCE.getPARAM_FREQCHKMEMO());
                    String chkDate = obj.optString(Constants.INSTANCE.getPARAM_FREQCHKDATE());
                    String checkName = obj.optString(Constants.INSTANCE.getPARAM_CHECKNAME());
                    CheckModel model = new CheckModel(roleName, chkMemo, chkDate, checkName);
                    result.checkModels.add(model);
                }
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * Parsed detail; images and checkModels are null when their keys are missing from the reply.
     */
    public static class Result{
        public List<String> images = null;
        public String shopName;
        public String customerName;
        public String linkMan;
        public String linkTel;
        public String linkPhone;
        public String linkEmail;
        public String complaintUserName;
        public String deptName;
        public String cargoName;
        public String question;
        public String customerOpinion;
        public String reqUserOpinion;
        public String complaintTypeName;
        public String complaintLevelName;
        public String userInfo;
        public String date;
        public String theme;
        public List<CheckModel> checkModels;
    }

    /**
     * One check step taken from the reply's check array.
     */
    public static class CheckModel{
        public String roleName;
        public String reqChkMemo;
        public String reqChkDate;
        public String checkname;

        public CheckModel(String roleName, String reqChkMemo, String reqChkDate, String checkname) {
            this.roleName = roleName;
            this.reqChkMemo = reqChkMemo;
            this.reqChkDate = reqChkDate;
            this.checkname = checkname;
        }
    }
}
