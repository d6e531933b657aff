/*
 * Fetches the list of image strings attached to one task, by task id, and collects them in reply
 * order into the list returned as the result.
 */
package com.example.dm_erp.service.tasks.taskmanage;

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

public class GetTaskImageListTask extends HttpAuthAsyncTask {

    /**
     * Created empty up front, so the result is an empty list rather than null when the reply is
     * blank; each parse appends to it.
     */
    private List<String> results = new ArrayList<String>();
    private int taskId;

    public  GetTaskImageListTask(int taskId){
        this.taskId = taskId;
    }

    @Override
    protected Object getResultObject() {
        return results;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // The id is turned into its decimal text, Base64-encoded, then URL-encoded and placed in
        // the image-list URL, so id 42 is encoded from the text "42". An IOException is logged and
        // null is returned.
        HttpResult result = null;
        try {
            result = MyHttpRequest.requestUrl(
                    Url.Companion.getTaskImageListUrl(
                            Url.Companion.encode(
                                    MyBase64.INSTANCE.encodeToString(String.valueOf(taskId)))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // The reply must be a bare JSON array; an object or malformed text makes this
            // constructor throw JSONException.
            JSONArray array = new JSONArray(dataJsonString);
            for (int i = 0; i < array.length(); i++) {
                results.add(array.getString(i));
            }
        }
    }

    @Override
    protected int getSuccessResult() {
        return 1901;
    }

    @Override
    protected int getFailResult() {
        return 1902;
    }

    @Override
    protected int getDoingResult() {
        return 1903;
    }
}
