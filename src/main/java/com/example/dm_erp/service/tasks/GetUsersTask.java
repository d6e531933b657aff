/*
 * Fetches the users who belong to an area code. sendRequest calls MyHttpRequest.getUsersList with
 * the code given to the constructor, and parseResponse maps each element of the returned JSON
 * array to a UserModel. The list becomes the payload of message 601, with 602 on failure and 603
 * while the task runs.
 */
package com.example.dm_erp.service.tasks;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.model.UserModel;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户列表
 */
public class GetUsersTask extends HttpAuthAsyncTask{

    private String areaCode;
    private List<UserModel> userModelList = null;

    public GetUsersTask(String areaCode){
           this.areaCode = areaCode;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult httpResult = null;
        try {
            // The body from getRequestString is not passed on. A JSONException leaves httpResult
            // null, which the base class reports as a failure with no error message.
            httpResult = MyHttpRequest.getUsersList(areaCode);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return httpResult;
    }

    @Override
    protected Object getResultObject() {
        return userModelList;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

        JSONArray array = new JSONArray(dataJsonString);

        // Rebuilt on every parse, so users from an earlier response are not kept.
        userModelList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);

            // 地区名称
            String  areaName = null;
            // Area name, user name, user id and position stay null when their keys are absent,
            // whereas the area code below becomes an empty string through optString.
            if(object.has(Constants.INSTANCE.getPARAM_FAREANAME())){
                areaName = object.getString(Constants.INSTANCE.getPARAM_FAREANAME());
            }

            String  userName = null;
            if(object.has(Constants.INSTANCE.getPARAM_FUSERNAME())){
                userName = object.getString(Constants.INSTANCE.getPARAM_FUSERNAME());
            }

            String  userIds= null;
            if(object.has(Constants.INSTANCE.getPARAM_FUSERID())){
                userIds = object.getString(Constants.INSTANCE.getPARAM_FUSERID());
            }

            String userPosition = null;
            if(object.has(Constants.INSTANCE.getPARAM_FPOSITION())){
                userPosition = object.getString(Constants.INSTANCE.getPARAM_FPOSITION());
            }

            String userAreaCode = object.optString(Constants.INSTANCE.getPARAM_FAREACODE());

            // The response fields go into the constructor alongside fixed null, 0 and empty-string
            // arguments.
            UserModel userModel = new UserModel(userIds, null, null,0, areaName, userName,
                    userAreaCode,userPosition,0,"",0);

            userModelList.add(userModel);
        }

    }

    @Override
    protected int getSuccessResult() {
        return 601;
    }

    @Override
    protected int getFailResult() {
        return 602;
    }

    @Override
    protected int getDoingResult() {
        return 603;
    }
}
