/*
 * Sends a feedback message for the current user as a JSON post to the add-feedback URL. The
 * constructor stores the text. getRequestJsonObject adds the text, the session user id, the device
 * token, a device type of 0 and the device name to the object built by the superclass. sendRequest
 * posts its requestInfo string under the PARAM_USERDATA key.
 */
package com.example.dm_erp.service.tasks.user;

import com.example.dm_erp.CustomApplication;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.GetResourceUtil;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFeedbackTask extends HttpAuthAsyncTask {
    private String content;

    public AddFeedbackTask(String content) {
        super();
        this.content = content;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // A malformed URL is caught and printed, so the method returns null instead of
            // throwing.
            result = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getAddFeedBackUrl()),
                    null, Constants.INSTANCE.getPARAM_USERDATA(),
                    requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        // Fields go on top of what the superclass object already holds, and put overwrites any key
        // with the same name. A JSONException stops adding fields, but the partly filled object is
        // still returned.
        JSONObject obj = super.getRequestJsonObject();
        try {
            obj.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            obj.put(Constants.INSTANCE.getPARAM_FCONTENT(), content);
            obj.put("fUUId", CustomApplication.deviceToken);
            // This task always sends the integer 0 as the device type.
            obj.put(Constants.INSTANCE.getPARAM_FDEVICETYPE(), 0);
            obj.put("fMobileVersion", GetResourceUtil.getDeviceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        return 9701;
    }

    @Override
    protected int getFailResult() {
        return 9702;
    }

    @Override
    protected int getDoingResult() {
        return 9703;
    }
}
