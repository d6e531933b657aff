/*
 * Fetches one in-work record for a given user and exposes it as a Result. sendRequest puts the
 * encoded user id into the request URL and ignores requestInfo. parseResponse reads a single JSON
 * object, not an array, into a fresh Result, which getResultObject returns. The id read here uses
 * the same FID key that UpdateInWorkBaoGangTask sends back.
 */
package com.example.dm_erp.service.tasks.inwork;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInWorkBaoGangListTask extends HttpAuthAsyncTask {

    /**
     * Flat holder. Every field is read with optString or optInt, so a string defaults to empty and
     * id defaults to 0 when its key is absent.
     */
    public static class Result {
        public String requestRemark;
        public String requestDate;
        public String requestCondition;
        public int id;
        public String requestUserInfo;
        public String requestPhoto;
    }

    /**
     * Null until a non-empty response is parsed.
     */
    private Result result;

    private String userId;

    public GetInWorkBaoGangListTask(String userId) {
        this.userId = userId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        // The expression "" + userId turns a null id into the text "null" before it is encoded.
        try {
            // the user id goes into the URL Base64-encoded and then URL-encoded
            result = MyHttpRequest.requestUrl(Url.Companion.getInWorkBaoGangListUrl(Url.Companion.encode(MyBase64.INSTANCE.encodeToString("" + userId))));
        } catch (IOException e) {
            // On an IOException the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {

            // A new Result is built on each parse; a null or empty body leaves the field
            // untouched.
            result = new Result();

            JSONObject dataObj = new JSONObject(dataJsonString);

            result.id = dataObj.optInt(Constants.INSTANCE.getPARAM_FID());
            result.requestRemark = dataObj.optString(Constants.INSTANCE.getPARAM_FREQUESTREMARK());
            result.requestDate = dataObj.optString(Constants.INSTANCE.getPARAM_FREQUESTDATE());
            result.requestCondition = dataObj.optString(Constants.INSTANCE.getPARAM_FREQUESTCONDITION());
            result.requestUserInfo = dataObj.optString(Constants.INSTANCE.getPARAM_FREQUESTUSERINFO());
            result.requestPhoto = dataObj.optString(Constants.INSTANCE.getPARAM_FREQUESTPHOTO());
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // This task's outcome codes are in the 550x range.
        return 5501;
    }

    @Override
    protected int getFailResult() {
        return 5502;
    }

    @Override
    protected int getDoingResult() {
        return 5503;
    }
}
