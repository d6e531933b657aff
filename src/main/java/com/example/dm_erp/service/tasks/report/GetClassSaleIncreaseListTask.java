/*
 * Fetches one page of per-customer sales rows for a class code and class length, filtered by area,
 * date and customer, and wraps them in a Result. getRequestString sends the current user id, those
 * filters and a one-based page number, and sendRequest posts them to the class sale increase list
 * URL. parseResponse builds the Result that getResultObject returns, and that Result is null until
 * a non-blank response is parsed. Each row keeps its own customer id, code and class length, the
 * same three values GetClassSaleIncreaseDetailTask's constructor takes.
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

public class GetClassSaleIncreaseListTask extends HttpAuthAsyncTask {
    /**
     * One customer row. yearJe is filled from FeeMonthMoney and monthJe from CurrMonthMoney.
     * classLen comes from optInt, so a missing value becomes 0.
     */
    public static class CustomerMonthSaleModel implements Serializable {
        public String custName;
        public String yearJe;
        public String monthJe;
        public String custId;
        public String custTypeName;
        public String code;
        public int classLen;

        public CustomerMonthSaleModel(String custName, String yearJe, String monthJe, String custId, String custTypeName, String code, int classLen) {
            this.custName = custName;
            this.yearJe = yearJe;
            this.monthJe = monthJe;
            this.custId = custId;
            this.custTypeName = custTypeName;
            this.code = code;
            this.classLen = classLen;
        }
    }

    /**
     * Page wrapper holding the rows, the last-page flag and the zero-based index the task was
     * built with.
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

    private String code;
    /**
     * Kept and sent as a String, while each row's classLen is parsed back as an int.
     */
    private String classLen;
    private String customerId;
    private String areaCode;
    private String date;

    /**
     * Zero-based page number, copied unchanged into Result.pageIndex.
     */
    private int pageIndex;

    private Result result;

    public GetClassSaleIncreaseListTask(int pageIndex, String customerId, String areaCode, String date, String classLen, String code) {
        this.pageIndex = pageIndex;
        this.customerId = customerId;
        this.areaCode = areaCode;
        this.date = date;
        this.classLen = classLen;
        this.code = code;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getClassSaleIncreaseListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // A null area code or customer id is turned into an empty string and stored back, so
            // its key still appears. date and code get no such default, so a null there is dropped
            // from the JSON by org.json's put.
            this.areaCode = (this.areaCode == null ? "" : this.areaCode);
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), this.areaCode);
            object.put(Constants.INSTANCE.getPARAM_FDATE(), this.date);
            this.customerId = (this.customerId == null ? "" : this.customerId);
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), this.customerId);
            // The literal key fClassLen is the same name parseResponse reads back from each row.
            object.put("fClassLen", this.classLen);
            object.put(Constants.INSTANCE.getPARAM_FCODE(), this.code);
            // Pages go out one-based: pageIndex 0 is requested as 1, and pageIndex 4 as 5.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), this.pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // A payload that StringUtil.isNull flags leaves result untouched.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONArray dataArr = new JSONArray(dataJsonString);
            JSONObject object;
            // isLastPage starts true and the loop never changes it, so every Result built here
            // carries true.
            boolean isLastPage = true;

            List<CustomerMonthSaleModel> customerMonthSaleModels = new ArrayList<>();

            // Rows keep the server's order, and an empty array gives a Result with an empty list.
            // A non-object element makes getJSONObject throw JSONException out of parseResponse.
            for (int i = 0; i < dataArr.length(); i++) {
                object = dataArr.getJSONObject(i);

                String custName = object.optString("fname");
                String yearJe = object.optString("FeeMonthMoney");
                String monthJe = object.optString("CurrMonthMoney");
                String custId = object.optString("fcustId");
                String custTypeName = object.optString("custtypename");
                String code = object.optString("fcode");
                // optInt returns 0 when fClassLen is missing, so such a row's classLen is 0.
                int classEn = object.optInt("fClassLen");

                CustomerMonthSaleModel customerMonthSaleModel = new CustomerMonthSaleModel(custName, yearJe, monthJe, custId, custTypeName, code, classEn);
                customerMonthSaleModels.add(customerMonthSaleModel);
            }

            this.result = new Result(customerMonthSaleModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return this.result;
    }

    /**
     * Status codes for this task, distinct from those of the other report tasks shown here.
     */
    @Override
    protected int getSuccessResult() {
        return 9201;
    }

    @Override
    protected int getFailResult() {
        return 9202;
    }

    @Override
    protected int getDoingResult() {
        return 9203;
    }
}
