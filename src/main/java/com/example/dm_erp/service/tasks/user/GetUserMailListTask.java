/*
 * Downloads the user mail list, grouped by pinyin. sendRequest ignores requestInfo and requests
 * the mail-list URL. parseResponse builds a new Result holding each group's pinyin in blist and
 * one UserMailModel per detail entry, and getResultObject returns that Result.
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

public class GetUserMailListTask extends HttpAuthAsyncTask {

    /**
     * The two lists line up only at group level: blist has one entry per outer element, while
     * userMailModelList has one per detail entry.
     */
    public static class Result {
        public List<UserMailModel> userMailModelList = new ArrayList<>();
        public List<String> blist = new ArrayList<>();
    }

    /**
     * Stays null until parseResponse gets non-null data, so getResultObject can return null.
     */
    private Result result;

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // This local shadows the result field, which is not touched here.
        HttpResult result = null;
        try {
            result = MyHttpRequest.requestUrl(Url.Companion.getUserMailListUrl());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (StringUtil.INSTANCE.isNull(dataJsonString))
            return;

        JSONArray dataArr = new JSONArray(dataJsonString);

        // A fresh Result is made on each parse, replacing any earlier one instead of appending to
        // it.
        result = new Result();

        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject dataObj = dataArr.getJSONObject(i);
            String pinYin = dataObj.optString(Constants.INSTANCE.getPARAM_FPINYIN());
            // The pinyin is recorded before the check for details, so a group with no details
            // still appears in blist. For example, [{pinyin A, two details}, {pinyin B, no
            // details}] gives blist [A, B] and two models, both tagged A.
            result.blist.add(pinYin);
            if (dataObj.has(Constants.INSTANCE.getPARAM_DETAILS())) {
                JSONArray detailArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_DETAILS());
                for (int j = 0; j < detailArr.length(); j++) {
                    JSONObject detailObj = detailArr.getJSONObject(j);
                    // Absent detail fields become empty strings through optString, not null.
                    String color = detailObj.optString(Constants.INSTANCE.getPARAM_FCOLOR());
                    String deptName = detailObj.optString(Constants.INSTANCE.getPARAM_FDEPTNAME());
                    String email = detailObj.optString(Constants.INSTANCE.getPARAM_FEMAIL());
                    String gender = detailObj.optString(Constants.INSTANCE.getPARAM_FGENDER());
                    String mobile = detailObj.optString(Constants.INSTANCE.getPARAM_FMOBILE());
                    String position = detailObj.optString(Constants.INSTANCE.getPARAM_FPOSITION());
                    String shortName = detailObj.optString(Constants.INSTANCE.getPARAM_FSHORTNAME());
                    String tel = detailObj.optString(Constants.INSTANCE.getPARAM_FTEL());
                    String userName = detailObj.optString(Constants.INSTANCE.getPARAM_FUSERNAME());
                    String areaName = detailObj.optString(Constants.INSTANCE.getPARAM_FAREANAME());
                    // The arguments are positional Strings, so their order must match the
                    // UserMailModel constructor exactly. The pinyin comes from the group, not from
                    // the detail object.
                    result.userMailModelList.add(
                            new UserMailModel(
                                    color,
                                    deptName,
                                    email,
                                    gender,
                                    mobile,
                                    position,
                                    shortName,
                                    tel,
                                    userName,
                                    pinYin,
                                    areaName
                            )
                    );
                }

            }
        }
    }

    @Override
    protected int getSuccessResult() {
        return 4301;
    }

    @Override
    protected int getFailResult() {
        return 4302;
    }

    @Override
    protected int getDoingResult() {
        return 4303;
    }
}
