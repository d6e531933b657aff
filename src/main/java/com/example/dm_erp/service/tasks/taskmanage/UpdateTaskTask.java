/*
 * Updates an existing task's status and summary by id, sending any given files and a watermark
 * string with it. getRequestJsonObject adds these fields to the JSON object the base class builds.
 * sendRequest posts the request text together with the file list to the update URL under the
 * PARAM_USERDATA name. The reply is not parsed.
 */
package com.example.dm_erp.service.tasks.taskmanage;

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

public class UpdateTaskTask extends HttpAuthAsyncTask {

    private int id;
    private int status;
    private String summary;
    /**
     * Paths of the files sent with the update, passed as given to MyHttpRequest.postJSONToURL.
     */
    private List<String> filePaths = null;
    private String waterMark = null;

    public UpdateTaskTask(int id, int status, String summary, List<String> filePaths, String waterMark) {
        this.id = id;
        this.status = status;
        this.summary = summary;

        this.filePaths = filePaths;
        this.waterMark = waterMark;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        // Starts from the base class's object, so its fields stay and these are added to them. A
        // null summary or waterMark removes that key, because org.json's put drops null values.
        JSONObject requestObj = super.getRequestJsonObject();
        try {
            requestObj.put(Constants.INSTANCE.getPARAM_FID(), id);
            requestObj.put(Constants.INSTANCE.getPARAM_FSTATUS(), status);
            requestObj.put(Constants.INSTANCE.getPARAM_FSUMMARY(), summary);
            // The user id comes from the current session, not from a constructor argument.
            requestObj.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            requestObj.put(Constants.INSTANCE.getPARAM_FWATERMARK(), waterMark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // The request text goes under the PARAM_USERDATA name alongside the files. A
            // MalformedURLException is logged and null is returned as the HttpResult.
            result = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getUpdateTaskUrl()), filePaths,
                    Constants.INSTANCE.getPARAM_USERDATA(), requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    /**
     * The codes 1701, 1702 and 1703 report success, failure and in-progress for this task.
     */
    @Override
    protected int getSuccessResult() {
        return 1701;
    }

    @Override
    protected int getFailResult() {
        return 1702;
    }

    @Override
    protected int getDoingResult() {
        return 1703;
    }
}
