/*
 * Fetches one page of tasks awaiting processing for the logged-in user and parses them into
 * TaskModel entries. sendRequest builds a GET URL from the session user's id and the one-based
 * page number. parseResponse reads the paging flag and the task array into a Result, which
 * getResultObject returns. GetHistoryTaskListTask fills the same Result type in the same way.
 */
package com.example.dm_erp.service.tasks.taskmanage;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.TaskModel;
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

public class GetUnCheckTaskListTask extends HttpAuthAsyncTask {

    /**
     * Holds one page of tasks: the list, whether this page is the last, and the zero-based page
     * index that was asked for.
     */
    public static class Result {
        /**
         * Null when the reply had no list key; otherwise a list, which may be empty.
         */
        public List<TaskModel> taskModelList = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<TaskModel> taskModelList, boolean isLastPage,int pageIndex) {
            this.taskModelList = taskModelList;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    /**
     * Null until a non-empty reply has been parsed.
     */
    private Result result;

    private int pageIndex;
    /**
     * pageIndex is zero-based; sendRequest adds one.
     */
    public GetUnCheckTaskListTask(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // The session user id is Base64-encoded, then URL-encoded for the URL, and the page
            // number is pageIndex + 1, so pageIndex 0 asks for page 1. requestInfo is not used
            // here.
            result = MyHttpRequest.requestUrl(Url.Companion.getTaskProcessUrl(Url.Companion
                            .encode(MyBase64.INSTANCE.encodeToString(CurrentSession.INSTANCE.getCurrentUserId())),
                    pageIndex + 1));
        } catch (IOException e) {
            // An IOException is logged and null is returned as the HttpResult.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);
            boolean isLastPage = false;
            // An absent flag leaves isLastPage false; a positive number sets it, and zero or below
            // clears it.
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
            }

            List<TaskModel> taskModels = null;
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                taskModels = new ArrayList<TaskModel>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Every field is read with opt methods, so a missing value becomes 0 or an
                    // empty string and no single entry aborts the parse. This list carries no
                    // picture flag or process details, so the ten-argument TaskModel constructor
                    // is used.
                    int id = object.optInt(Constants.INSTANCE.getPARAM_FID());
                    String requestDate = object.optString(Constants.INSTANCE.getPARAM_FREQUESTDATE());
                    String levelName = object.optString(Constants.INSTANCE.getPARAM_FLEVELNAME());
                    String statusName = object.optString(Constants.INSTANCE.getPARAM_FSTATUSNAME());
                    int status = object.optInt(Constants.INSTANCE.getPARAM_FSTATUS());
                    String summary = object.optString(Constants.INSTANCE.getPARAM_FSUMMARY());
                    String userinfo = object.optString(Constants.INSTANCE.getPARAM_FUSERINFO());
                    String date = object.optString(Constants.INSTANCE.getPARAM_FDATE());
                    String title = object.optString(Constants.INSTANCE.getPARAM_FTITLE());
                    String content = object.optString(Constants.INSTANCE.getPARAM_FTASKCONTENT());

                    taskModels.add(new TaskModel(id, date,
                            requestDate, title, content,
                            levelName, statusName, status,
                            summary, userinfo));
                }
            }

            // The stored pageIndex is the zero-based one passed to the constructor.
            result = new Result(taskModels, isLastPage, pageIndex);
        }
    }

    /**
     * The codes 1801, 1802 and 1803 report success, failure and in-progress for this task.
     */
    @Override
    protected int getSuccessResult() {
        return 1801;
    }

    @Override
    protected int getFailResult() {
        return 1802;
    }

    @Override
    protected int getDoingResult() {
        return 1803;
    }
}
