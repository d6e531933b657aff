/*
 * Fetches month-by-month sales growth rows for one code, report type and date, and parses them
 * into a list of row models. Unlike the POST tasks, sendRequest ignores requestInfo. It issues a
 * request whose URL itself carries the user id, report type, date and encoded code. parseResponse
 * expects a top-level JSON array and fills the list that getResultObject returns.
 */
package com.example.dm_erp.service.tasks.report;

import com.example.dm_erp.common.CurrentSession;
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

/**
 *销售增长明细表
 */
public class GetAreaProvinceCitySaleIncreaseDetailTask extends HttpAuthAsyncTask{

    /**
     * Null until a reply that passes the isNull check is parsed. Each such parse replaces it with
     * a new list.
     */
    private List<AreaProvinceCitySaleIncreaseDetailModel> customerTargetReachDetailModels;
    private int reportTypeId;
    private String date, code;
    public GetAreaProvinceCitySaleIncreaseDetailTask(int reportTypeId, String date, String code) {
        this.reportTypeId = reportTypeId;
        this.date = date;
        this.code = code;
    }
    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // code is first Base64-encoded, and that text is then URL-encoded, so any characters
            // in it that are reserved in URLs are escaped before it becomes part of the address.
            result = MyHttpRequest.requestUrl(Url.Companion.getAreaProvinceCitySaleIncreaseDetailUrl(CurrentSession.INSTANCE.getCurrentUserId(),reportTypeId,date, Url.Companion.encode(MyBase64.INSTANCE.encodeToString(code))));
        } catch (IOException e) {
            // On IOException the trace is printed and null is returned as the HttpResult.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if(!StringUtil.INSTANCE.isNull(dataJsonString)){
            customerTargetReachDetailModels = new ArrayList<>();
            // The reply must be a JSON array. Anything else makes the constructor throw
            // JSONException, which parseResponse passes up.
            JSONArray dataArr = new JSONArray(dataJsonString);
            for(int i = 0; i < dataArr.length(); i++){
                // Keys are literal and case-sensitive. The two month keys start with a lowercase f
                // while the others are capitalized. A missing key reads as "".
                JSONObject object = dataArr.getJSONObject(i);

                //上月
                String lastMonth = object.optString("fLastMonth");
                //本月
                String month = object.optString("fMonth");

                //去年销售同比
                String lastYear = object.optString("LastYear");

                //今年同比
                String currYear = object.optString("CurrYear");

                //本月销售额
                String currMonthMoney = object.optString("CurrMonthMoney");

                //上月销售额
                String lastMonthMoney = object.optString("LastMonthMoney");

                //增长比
                String rate = object.optString("Rate");
                customerTargetReachDetailModels.add(new AreaProvinceCitySaleIncreaseDetailModel(lastMonth,month,lastYear,currYear,currMonthMoney,lastMonthMoney,rate));
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return customerTargetReachDetailModels;
    }

    @Override
    protected int getSuccessResult() {
        return 9101;
    }

    @Override
    protected int getFailResult() {
        return 9102;
    }

    @Override
    protected int getDoingResult() {
        return 9103;
    }


    /**
     * Serializable row that keeps every value as the server's text. The constructor arguments map
     * one-to-one, in order, onto the fields.
     */
    public static class AreaProvinceCitySaleIncreaseDetailModel implements Serializable {
        //上月
        public String lastMonth;
        //本月
        public String month;

        //去年销售同比
        public String lastYear;

        //今年同比
        public String currYear;

        //本月销售额
        public String currrMonthMoney;

        //上月销售额
        public String lastMonthMoney;

        //增长比
        public String rate;

        public AreaProvinceCitySaleIncreaseDetailModel(String lastMonth, String month, String lastYear, String currYear, String currrMonthMoney, String lastMonthMoney, String rate) {
            this.lastMonth = lastMonth;
            this.month = month;
            this.lastYear = lastYear;
            this.currYear = currYear;
            this.currrMonthMoney = currrMonthMoney;
            this.lastMonthMoney = lastMonthMoney;
            this.rate = rate;
        }
    }
}
