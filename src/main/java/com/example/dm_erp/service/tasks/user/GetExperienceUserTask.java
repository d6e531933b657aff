/*
 * Fetches the experience accounts and flattens them into ExperienceUserModel objects. sendRequest
 * ignores requestInfo and requests the experience-user URL directly. parseResponse fills
 * experienceUserModels, which getResultObject hands back.
 */
package com.example.dm_erp.service.tasks.user;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetExperienceUserTask extends HttpAuthAsyncTask {

    /**
     * Created once per task and never cleared, so it is empty rather than null after a blank
     * response, and a second parse would append to it.
     */
    private List<ExperienceUserModel> experienceUserModels = new ArrayList<>();

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // An IOException is printed and null is returned.
            result = MyHttpRequest.requestUrl(Url.Companion.getExperienceUserUrl());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected Object getResultObject() {
        return experienceUserModels;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // When StringUtil reports the data as null, parsing stops and the list stays empty.
        if (StringUtil.INSTANCE.isNull(dataJsonString))
            return;

        // The data must be a JSON array of objects; anything else throws JSONException here or
        // from getJSONObject.
        JSONArray dataArr = new JSONArray(dataJsonString);

        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject dataObj = dataArr.getJSONObject(i);
            String versionName = dataObj.optString(Constants.INSTANCE.getPARAM_FVERSIONNAME());
            // Each outer element gives its version name to every entry in its list, and an element
            // without a list adds nothing. For example, [{version A, list of two users}, {version
            // B, no list}] yields two models, both with version A. Missing fields become empty
            // strings through optString.
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                JSONArray listArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int j = 0; j < listArr.length(); j++) {
                    JSONObject detailObj = listArr.getJSONObject(j);
                    String userName = detailObj.optString(Constants.INSTANCE.getPARAM_FUSERNAME());
                    String userId = detailObj.optString(Constants.INSTANCE.getPARAM_FUSERID());
                    String passWord = detailObj.optString(Constants.INSTANCE.getPARAM_FPASSWORD());
                    String versionId = detailObj.optString(Constants.INSTANCE.getPARAM_FVERSIONID());
                    experienceUserModels.add(
                            new ExperienceUserModel(
                                    versionName,
                                    userName,
                                    userId,
                                    passWord,
                                    versionId
                            )
                    );
                }
            }
        }
    }

    @Override
    protected int getSuccessResult() {
        return 4401;
    }

    @Override
    protected int getFailResult() {
        return 4402;
    }

    @Override
    protected int getDoingResult() {
        return 4403;
    }
}
