/*
 * Fetches one page of past tasks for a date range, optionally narrowed to a user and an area code,
 * and turns the reply into TaskModel entries. getRequestString packs the filters and the logged-in
 * user's id into one JSON object sent as a key=value form body. sendRequest posts that body to the
 * task history URL. parseResponse fills the result field that getResultObject returns. The result
 * reuses GetUnCheckTaskListTask.Result, so both task lists come back in the same shape.
 */
package com.example.dm_erp.service.tasks.taskmanage;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.TaskModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHistoryTaskListTask extends HttpAuthAsyncTask {

    /**
     * Stays null until parseResponse gets a non-empty reply; a reply that throws during parsing
     * also leaves it unset.
     */
    private GetUnCheckTaskListTask.Result result;

    private String startDate;
    private String endDate;
    private String areaCode;
    private String userId;
    /**
     * Zero-based page number, kept as given; the request sends it plus one.
     */
    private int pageIndex;

    public GetHistoryTaskListTask(String startDate, String endDate,
                                  String areaCode, String userId, int pageIndex) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.areaCode = areaCode;
        this.userId = userId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected String getRequestString() {
        // The body is PARAM_USERDATA, then PARAM_EQUAL, then the JSON text, so the whole filter
        // object travels as the value of one form field.
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA())
                .append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject obj = new JSONObject();
        try {
            obj.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            obj.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            obj.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // A null filter becomes an empty string so its key is still sent, because org.json's
            // put drops a key whose value is null. The field itself is overwritten, so later calls
            // see the empty string too.
            if (userId == null) userId = "";
            obj.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            if (areaCode == null) areaCode = "";
            obj.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);

            //开始页码从1开始
            obj.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
        } catch (JSONException e) {
            // A failed put is only logged; the body still goes out with whatever keys were added
            // before the failure.
            e.printStackTrace();
        }
        request.append(obj.toString());

        return request.toString();
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Posts the form body built by getRequestString and returns the HttpResult unchanged.
        return MyHttpRequest.postJSONTOURL(Url.Companion.getTaskHitoryUrl(), requestInfo);
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);
            // A missing flag means not the last page, and any positive number means last, so 1
            // gives true and 0 gives false. A non-numeric value makes getInt throw, which aborts
            // the whole parse.
            boolean isLastPage = false;
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
            }

            // Left null when the reply has no list key. This is distinct from an empty list, which
            // comes back when the key holds an empty array.
            List<TaskModel> taskModels = null;
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                taskModels = new ArrayList<TaskModel>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Most fields are read with opt methods, so a missing field becomes 0 or an
                    // empty string instead of failing.
                    int id = object.optInt(Constants.INSTANCE.getPARAM_FID());
                    String requestDate = object.optString(Constants.INSTANCE.getPARAM_FREQUESTDATE());

                    // Unlike the other fields, the picture flag is read with getInt, so an entry
                    // without it throws and aborts the parse. Any positive value marks the task as
                    // having pictures.
                    boolean isPic = object.getInt(Constants.INSTANCE.getPARAM_FISPIC()) > 0;
                    String levelName = object.optString(Constants.INSTANCE.getPARAM_FLEVELNAME());
                    String statusName = object.optString(Constants.INSTANCE.getPARAM_FSTATUSNAME());
                    int status = object.optInt(Constants.INSTANCE.getPARAM_FSTATUS());
                    String summary = object.optString(Constants.INSTANCE.getPARAM_FSUMMARY());
                    String userinfo = object.optString(Constants.INSTANCE.getPARAM_FUSERINFO());
                    String date = object.optString(Constants.INSTANCE.getPARAM_FDATE());
                    String title = object.optString(Constants.INSTANCE.getPARAM_FTITLE());
                    String content = object.optString(Constants.INSTANCE.getPARAM_FTASKCONTENT());
                    String procressDate = object.optString(Constants.INSTANCE.getPARAM_FPROCESSDATE());
                    String procresUserInfo = object.optString(Constants.INSTANCE.getPARAM_FPROCESSUSERINFO());

                    taskModels.add(new TaskModel(id, date,
                            requestDate, title, content,
                            levelName, statusName, status,
                            summary, userinfo, isPic, procressDate, procresUserInfo));
                }
            }

            // Stores the zero-based pageIndex that was requested, not the one-based number that
            // was sent.
            result = new GetUnCheckTaskListTask.Result(taskModels, isLastPage, pageIndex);
        }
    }

    /**
     * The codes 2001, 2002 and 2003 mark success, failure and in-progress for this task; they
     * differ from the codes of the other tasks in this package.
     */
    @Override
    protected int getSuccessResult() {
        return 2001;
    }

    @Override
    protected int getFailResult() {
        return 2002;
    }

    @Override
    protected int getDoingResult() {
        return 2003;
    }
}
