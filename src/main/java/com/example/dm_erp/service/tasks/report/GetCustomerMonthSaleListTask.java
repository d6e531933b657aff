/*
 * Fetches one page of per-customer yearly and monthly sales amounts for the session user as an
 * HttpAuthAsyncTask. The list can be narrowed by area code and customer id. getRequestString
 * builds the body: the user-data parameter name, the equals token, then a JSON object holding the
 * user id and the filters. sendRequest posts the string it is handed to the month-sale list URL.
 * parseResponse turns the JSON array reply into CustomerMonthSaleModel rows inside a Result, and
 * getResultObject returns that Result.
 */
package com.example.dm_erp.service.tasks.report;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerMonthSaleListTask extends HttpAuthAsyncTask {
    /**
     * Zero-based page number held by the caller; it is sent one higher and copied back unchanged
     * into Result.
     */
    private int pageIndex;
    private String customerId;
    private String areaCode;
    private String date;
    private Result result;

    public GetCustomerMonthSaleListTask(int pageIndex, String customerId, String areaCode, String date) {
        this.pageIndex = pageIndex;
        this.customerId = customerId;
        this.areaCode = areaCode;
        this.date = date;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getCustomerMonthSaleListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // A null area code or customer id is overwritten with "" in the field itself, so the
            // key is always sent and later reads of the field see the empty string.
            if (areaCode == null) {
                areaCode = "";
            }
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            if (customerId == null) {
                customerId = "";
            }
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
            object.put(Constants.INSTANCE.getPARAM_FDATE(), date);
            // The server page index is one-based: pageIndex 0 goes out as 1, pageIndex 2 as 3.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // On a null or empty body, result is left as it was, so getResultObject returns null
        // unless an earlier parse set it. A body that is not a JSON array makes the constructor
        // throw JSONException.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONArray dataArr = new JSONArray(dataJsonString);
            boolean isLastPage = true;
            List<CustomerMonthSaleModel> customerMonthSaleModels = new ArrayList<>();

            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject object = dataArr.getJSONObject(i);
                // optString gives "" for a missing key, so no model field is null.
                String custName = object.optString("fcustname");
                String yearJe = object.optString("YearJe");
                String monthJe = object.optString("MonthJe");
                String custId = object.optString("fcustId");
                String custTypeName = object.optString("custtypename");
                customerMonthSaleModels.add(new CustomerMonthSaleModel(custName, yearJe, monthJe, custId, custTypeName));
            }
            result = new Result(customerMonthSaleModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * Outcome codes for this task; each other report task in this package uses its own distinct
     * triple.
     */
    @Override
    protected int getSuccessResult() {
        return 8501;
    }

    @Override
    protected int getFailResult() {
        return 8502;
    }

    @Override
    protected int getDoingResult() {
        return 8503;
    }

    /**
     * Page payload: the parsed rows, the last-page flag and the zero-based page index the task was
     * built with, so a receiver can tell which page the rows belong to.
     */
    public static class Result {
        public List<CustomerMonthSaleModel> customerMonthSaleModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<CustomerMonthSaleModel> customerMonthSaleModels, boolean isLastPage, int pageIndex) {
            this.customerMonthSaleModels = customerMonthSaleModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    public static class CustomerMonthSaleModel implements Serializable{
        public String custName;
        public String yearJe;
        public String monthJe;
        public String custId;
        public String custTypeName;

        public CustomerMonthSaleModel(String custName, String yearJe, String monthJe, String custId, String custTypeName) {
            this.custName = custName;
            this.yearJe = yearJe;
            this.monthJe = monthJe;
            this.custId = custId;
            this.custTypeName = custTypeName;
        }
    }
}
