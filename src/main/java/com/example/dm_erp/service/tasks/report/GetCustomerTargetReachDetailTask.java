/*
 * Loads the monthly target-reach rows for one customer as an HttpAuthAsyncTask. sendRequest
 * ignores requestInfo. It passes the customer id through MyBase64.encodeToString and
 * Url.Companion.encode into the target-reach detail URL, fetched via MyHttpRequest.requestUrl.
 * parseResponse maps each element of the JSON array reply to a CustomerTargetReachDetailModel,
 * holding plan, sale, month, customer, type, city and dcl values as strings.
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

public class GetCustomerTargetReachDetailTask extends HttpAuthAsyncTask {
    private String customerId;
    /**
     * Null until parseResponse sees a non-empty body; getResultObject hands it back unchanged.
     */
    private List<CustomerTargetReachDetailModel> customerTargetReachDetailModels;

    public GetCustomerTargetReachDetailTask(String customerId) {
        this.customerId = customerId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // An IOException is only logged, and null is returned instead of an HttpResult.
        HttpResult result = null;
        try {
            result = MyHttpRequest.requestUrl(Url.Companion.getCustomerTargetReachDetailUrl(Url.Companion.encode(MyBase64.INSTANCE.encodeToString(customerId))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // Each parse starts a new list, replacing earlier rows. A non-array body throws
            // JSONException after this reset.
            customerTargetReachDetailModels = new ArrayList<>();
            JSONArray dataArr = new JSONArray(dataJsonString);
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject object = dataArr.getJSONObject(i);
                // Keys are case-sensitive and must match the reply exactly, e.g. "FCustName" here
                // against "fcustname" in the target-reach list task; a mismatch silently yields
                // "".
                String curMonth = object.optString("fCurMonth");
                String monthSalePlan = object.optString("MonthSalePlan");
                String curMonthSale = object.optString("fCurMonthSale");
                String month = object.optString("fMonth");
                String custName = object.optString("FCustName");
                String custTypeName = object.optString("cCustTypeName");
                String dcl = object.optString("dcl");
                String cityName = object.optString("FCityName");

                customerTargetReachDetailModels.add(new CustomerTargetReachDetailModel(curMonth, monthSalePlan,
                        curMonthSale, month, custName, custTypeName, dcl, cityName));
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return customerTargetReachDetailModels;
    }

    /**
     * Outcome codes 8701, 8702 and 8703, distinct from the other report tasks.
     */
    @Override
    protected int getSuccessResult() {
        return 8701;
    }

    @Override
    protected int getFailResult() {
        return 8702;
    }

    @Override
    protected int getDoingResult() {
        return 8703;
    }

    public static class CustomerTargetReachDetailModel implements Serializable {
        public String curMonth;
        public String monthSalePlan;
        public String curMonthSale;
        public String month;
        public String custName;
        public String custTypeName;
        public String dcl;
        public String cityName;

        public CustomerTargetReachDetailModel(String curMonth, String monthSalePlan, String curMonthSale, String month, String custName, String custTypeName, String dcl, String cityName) {
            this.curMonth = curMonth;
            this.monthSalePlan = monthSalePlan;
            this.curMonthSale = curMonthSale;
            this.month = month;
            this.custName = custName;
            this.custTypeName = custTypeName;
            this.dcl = dcl;
            this.cityName = cityName;
        }
    }
}
