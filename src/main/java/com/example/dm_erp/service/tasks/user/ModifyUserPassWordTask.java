/*
 * Changes the current user's password by posting the old and new passwords to the modify-password
 * URL. The constructor keeps both plain strings. getRequestJsonObject adds the session user id and
 * both passwords, each passed through MyBase64.encodeToString, to the object built by the
 * superclass. sendRequest posts requestInfo under the PARAM_USERDATA key.
 */
package com.example.dm_erp.service.tasks.user;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserPassWordTask extends HttpAuthAsyncTask {
    private String oldPassWord;
    private String newPassWord;

    public ModifyUserPassWordTask(String oldPassWord, String newPassWord) {
        super();
        this.oldPassWord = oldPassWord;
        this.newPassWord = newPassWord;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // A malformed URL is printed and null is returned.
            result = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getModifyUserPassWordUrl()),
                    null, Constants.INSTANCE.getPARAM_USERDATA(),
                    requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        // A JSONException stops adding fields, but the partly filled object is still returned.
        JSONObject obj = super.getRequestJsonObject();
        try {
            obj.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // Both passwords are encoded the same way, and the literal keys fOldPassWord and
            // fNewPassWord are used instead of Constants entries.
            obj.put("fOldPassWord", MyBase64.INSTANCE.encodeToString(oldPassWord));
            obj.put("fNewPassWord", MyBase64.INSTANCE.encodeToString(newPassWord));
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
        return 9901;
    }

    @Override
    protected int getFailResult() {
        return 9902;
    }

    @Override
    protected int getDoingResult() {
        return 9903;
    }
}
