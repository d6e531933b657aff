/*
 * Fetches the month-by-month target-reach rows for one user and turns them into a list of
 * UserTargetReachDetailModel. No request body is built here: sendRequest ignores requestInfo and
 * puts the user id, Base64-encoded and then URL-encoded, into the request URL. parseResponse reads
 * the JSON array reply into a new list. getResultObject hands back that same list, so it is null
 * until a non-empty reply has been parsed.
 */
package com.example.dm_erp.service.tasks.report;

import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserTargetReachDetailTask extends HttpAuthAsyncTask {




    /**
     * Only input of the task; it is used only to build the request URL.
     */
    private String userId;

    /**
     * Filled by parseResponse and returned as-is by getResultObject.
     */
    private List<UserTargetReachDetailModel> customerTargetReachDetailModels;




    public GetUserTargetReachDetailTask(String userId){

        this.userId=userId;
    }


    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult retStr = null;
        try {
            // the user id is Base64-encoded, then URL-encoded into the request url
            retStr = MyHttpRequest
                    .requestUrl(Url.Companion.getUserTargetReachDetailUrl(Url.Companion.encode(MyBase64.INSTANCE.encodeToString(userId))));

        } catch (IOException e) {
            // An I/O failure is logged and reported as a null HttpResult rather than thrown.
            e.printStackTrace();
            retStr = null;
        }
        return retStr;

    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if(!StringUtil.INSTANCE.isNull(dataJsonString)){

            // A new list per parse, so parsing twice replaces the rows instead of appending to
            // them.
            customerTargetReachDetailModels=new ArrayList<UserTargetReachDetailModel>();

            // The body must be a top-level JSON array; anything else throws JSONException out of
            // parseResponse.
            JSONArray dataArr = new JSONArray(dataJsonString);

            for(int i=0; i<dataArr.length(); i++){
                JSONObject object = dataArr.getJSONObject(i);
                // optString yields an empty string for a missing key, so no model field is ever
                // null.
                String areaName =object.optString("FAreaName");
                String curMonth=object.optString("fCurMonth");
                String month=object.optString("fMonth");
                String userName=object.optString("FUserName");
                String monthSalePlan=object.optString("MonthSalePlan");
                String curMonthSale=object.optString("fCurMonthSale");
                String dcl=object.optString("dcl");
                // Only dcl gets a default: a value StringUtil treats as null is stored as "0", so
                // a row without dcl carries dcl "0".
                dcl=StringUtil.INSTANCE.isNull(dcl)?"0":dcl;
                String position=object.optString("FPosition");

                customerTargetReachDetailModels.add(new UserTargetReachDetailModel(areaName, curMonth, month, userName, monthSalePlan, curMonthSale, dcl,position));

            }


        }


    }

    @Override
    protected Object getResultObject() {
        return customerTargetReachDetailModels;
    }

    /**
     * 8901 to 8903 are this task's success, failure and in-progress codes.
     */
    @Override
    protected int getSuccessResult() {
        return 8901;
    }

    @Override
    protected int getFailResult() {
        return 8902;
    }

    @Override
    protected int getDoingResult() {
        return 8903;
    }

    /**
     * Serializable value holder; every field keeps the raw string from the reply.
     */
    public static class UserTargetReachDetailModel implements Serializable{

        public String areaName;
        public String curMonth;
        public String month;
        public String userName;
        public String monthSalePlan;
        public String curMonthSale;
        public String dcl;
        public String position;


        public UserTargetReachDetailModel(String areaName,String curMonth,String month,String userName,String monthSalePlan,String curMonthSale,String dcl,String position){

            this.areaName=areaName;
            this.curMonth=curMonth;
            this.month=month;
            this.userName=userName;
            this.monthSalePlan=monthSalePlan;
            this.curMonthSale=curMonthSale;
            this.dcl=dcl;
            this.position=position;
        }
    }


}
