/*
 * Fetches a monthly sales comparison for one customer and returns it as a list of
 * CustomerMonthSaleDetailModel rows. Unlike the other report tasks here, it sends no JSON body.
 * sendRequest puts the customer id, MyBase64-encoded and then passed through Url.Companion.encode,
 * into the detail URL and fetches it with MyHttpRequest.requestUrl. The class does not override
 * getRequestString, and sendRequest ignores its requestInfo argument. parseResponse turns the JSON
 * array into rows, and getResultObject returns that list, which stays null until a non-blank
 * response is parsed.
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

public class GetCustomerMonthSaleDetailTask extends HttpAuthAsyncTask {
    /**
     * Serializable row. month is filled from fMonth, zzl from zzl, and custName and cityName from
     * FCustName and FCityName. Any missing key gets optString's default.
     */
    public static class CustomerMonthSaleDetailModel implements Serializable {
        public String lastMonth;
        public String curMonth;
        public String curMonthJe;
        public String month;
        public String lstMonthJe;
        public String custName;
        public String curYear;
        public String lastYear;
        public String zzl;
        public String cityName;

        public CustomerMonthSaleDetailModel(String lastMonth, String curMonth, String curMonthJe, String month, String lstMonthJe, String custName, String curYear, String lastYear, String zzl, String cityName) {
            this.lastMonth = lastMonth;
            this.curMonth = curMonth;
            this.curMonthJe = curMonthJe;
            this.month = month;
            this.lstMonthJe = lstMonthJe;
            this.custName = custName;
            this.curYear = curYear;
            this.lastYear = lastYear;
            this.zzl = zzl;
            this.cityName = cityName;
        }
    }

    private String customerId;

    /**
     * Holds the parsed rows. It is null until parseResponse sees a non-blank payload.
     */
    private List<CustomerMonthSaleDetailModel> customerTargetReachDetailModels;

    public GetCustomerMonthSaleDetailTask(String customerId) {
        this.customerId = customerId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // The id is first encoded with MyBase64 and then escaped with Url.Companion.encode
            // before it is placed in the URL. Swapping the two steps would escape the raw id
            // instead of the encoded one.
            result = MyHttpRequest.requestUrl(Url.Companion.getCustomerMonthSaleDetailUrl(Url.Companion.encode(MyBase64.INSTANCE.encodeToString(this.customerId))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // The list is created before the array is read, so an empty array yields an empty list
            // while a flagged payload leaves the field null.
            customerTargetReachDetailModels = new ArrayList<>();

            JSONArray dataArr = new JSONArray(dataJsonString);
            JSONObject object;

            for (int i = 0; i < dataArr.length(); i++) {
                object = dataArr.getJSONObject(i);

                String lastMonth = object.optString("fLastMonth");
                String curMonth = object.optString("fCurMonth");
                String curMonthJe = object.optString("fCurMonthJe");
                // The local named money holds fMonth and becomes the model's month field. The
                // constructor takes its arguments by position, so they must stay in its parameter
                // order.
                String money = object.optString("fMonth");
                String lstMonthJe = object.optString("fLstMonthJe");
                String custName = object.optString("FCustName");
                String curYear = object.optString("fCurYear");
                String lastYear = object.optString("fLastYear");
                String zzl = object.optString("zzl");
                String cityName = object.optString("FCityName");

                CustomerMonthSaleDetailModel targetReachDetailModel = new CustomerMonthSaleDetailModel(lastMonth, curMonth, curMonthJe, money, lstMonthJe, custName,
                        curYear, lastYear, zzl, cityName);

                customerTargetReachDetailModels.add(targetReachDetailModel);
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return this.customerTargetReachDetailModels;
    }

    /**
     * Status codes for this task, distinct from those of the other report tasks shown here.
     */
    @Override
    protected int getSuccessResult() {
        return 9601;
    }

    @Override
    protected int getFailResult() {
        return 9602;
    }

    @Override
    protected int getDoingResult() {
        return 9603;
    }
}
