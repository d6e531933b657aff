/*
 * Loads the visit steps for a code and step type for the current user and returns them as
 * VisitStepModel objects. getRequestString puts the session's user id, the code and the step type
 * id into a JSON object after the user-data key and separator constants. sendRequest posts the
 * requestInfo it receives to the step-list URL. parseResponse maps each element of a top-level
 * JSON array into the list field that getResultObject returns, and the code hooks give 6301, 6302
 * and 6303.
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

public class GetVisitStepListTask extends HttpAuthAsyncTask {

    /**
     * Never reassigned, so getResultObject always returns a list, empty when the body was null or
     * empty.
     */
    private List<VisitStepModel> visitStepModels = new ArrayList<>();


    private String code;
    private int stepTypeId;
    public GetVisitStepListTask(String code, int stepTypeId) {
        this.code = code;
        this.stepTypeId = stepTypeId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getVisitStepListUrl(),requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());
        //这里的request为submit的value
        JSONObject object = new JSONObject();
        // A JSONException here is printed only; the request is still built from whatever keys were
        // put.
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FCODE(), code);
            object.put(Constants.INSTANCE.getPARAM_FSTEPTYPEID(), stepTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // The reply must be a top-level JSON array; other text throws JSONException out of
            // parseResponse.
            JSONArray dataArr = new JSONArray(dataJsonString);
            for(int i = 0; i < dataArr.length(); i++) {
                JSONObject dataObj = dataArr.getJSONObject(i);
                int id = dataObj.optInt(Constants.INSTANCE.getPARAM_FID());
                // optBoolean gives false when the flag is absent, and it also accepts the strings
                // "true" or "false".
                boolean isVisit = dataObj.optBoolean(Constants.INSTANCE.getPARAM_FISVISIT());
                String time = dataObj.optString(Constants.INSTANCE.getPARAM_FTIME());
                String name = dataObj.optString(Constants.INSTANCE.getPARAM_FNAME());
                // Constructor order puts name before time, the reverse of the order they are read
                // in.
                visitStepModels.add(new VisitStepModel(id, isVisit, name, time));
            }
        }
    }



    @Override
    protected Object getResultObject() {
        return visitStepModels;
    }


    @Override
    protected int getSuccessResult() {
        return 6301;
    }

    @Override
    protected int getFailResult() {
        return 6302;
    }

    @Override
    protected int getDoingResult() {
        return 6303;
    }
}
