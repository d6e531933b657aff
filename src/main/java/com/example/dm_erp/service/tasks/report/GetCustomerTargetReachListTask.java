/*
 * Fetches one page of per-customer target-reach figures as an HttpAuthAsyncTask: yearly and
 * monthly plan, amount and dcl values. The list can be narrowed by area code and customer id.
 * getRequestString sends the session user id, the filters and a one-based page index as JSON after
 * the user-data parameter name and equals token. sendRequest posts the string it is handed to the
 * target-reach list URL. parseResponse maps the JSON array reply to CustomerTargetReach rows
 * wrapped in a Result that also carries the page flag and the page index.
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

public class GetCustomerTargetReachListTask extends HttpAuthAsyncTask {
    /**
     * Zero-based page number; sent one higher and copied unchanged into Result.
     */
    private int pageIndex;
    private String customerId;
    private String areaCode;
    private String date;
    private Result result;

    public GetCustomerTargetReachListTask(int pageIndex, String customerId, String areaCode, String date) {
        this.pageIndex = pageIndex;
        this.customerId = customerId;
        this.areaCode = areaCode;
        this.date = date;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getCustomerTargetReachListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // A null area code or customer id is overwritten with "" in the field itself, so the
            // key is always sent.
            if (areaCode == null) {
                areaCode = "";
            }
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            if (customerId == null) {
                customerId = "";
            }
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
            object.put(Constants.INSTANCE.getPARAM_FDATE(), date);
            // The server counts pages from one: pageIndex 0 is sent as 1, pageIndex 4 as 5.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // A null or empty body leaves result unchanged, initially null. A non-array body throws
        // JSONException to the caller.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONArray dataArr = new JSONArray(dataJsonString);
            boolean isLastPage = true;
            List<CustomerTargetReach> customerTargetReaches = new ArrayList<>();

            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject object = dataArr.getJSONObject(i);
                String custId = object.optString("fcustId");
                String custName = object.optString("fcustname");
                String custTypeName = object.optString("custtypename");
                String yearPlan = object.optString("YearPlan");
                String yearJe = object.optString("YearJe");
                // Read from key "Yeardcl" into the field yeardcl, while "monthdcl" goes into
                // monthDCL; the keys must match the reply's spelling exactly.
                String yearDCL = object.optString("Yeardcl");
                String monthSalePlan = object.optString("MonthSalePlan");
                String monthSaleJe = object.optString("MonthSaleJe");
                String monthDCL = object.optString("monthdcl");

                customerTargetReaches.add(new CustomerTargetReach(custId, custName, custTypeName,
                        yearPlan, yearJe, yearDCL, monthSalePlan, monthSaleJe, monthDCL));
            }

            // pageIndex here is the zero-based value the task was built with, not the one-based
            // value sent.
            result = new Result(customerTargetReaches, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * Outcome codes 8601, 8602 and 8603, distinct from the other report tasks.
     */
    @Override
    protected int getSuccessResult() {
        return 8601;
    }

    @Override
    protected int getFailResult() {
        return 8602;
    }

    @Override
    protected int getDoingResult() {
        return 8603;
    }

    /**
     * Page payload: the rows, the last-page flag and the zero-based page index, so a receiver can
     * place the rows in its paged list.
     */
    public static class Result {
        public List<CustomerTargetReach> customerTargetReaches = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<CustomerTargetReach> customerTargetReaches, boolean isLastPage, int pageIndex) {
            this.customerTargetReaches = customerTargetReaches;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    /**
     * One customer's row, keeping every figure as the string the server sent; a missing key gives
     * "".
     */
    public static class CustomerTargetReach implements Serializable{
        public String custId;
        public String custName;
        public String custTypeName;
        public String yearPlan;
        public String yearJe;
        public String yeardcl;
        public String monthSalePlan;
        public String monthSaleJe;
        public String monthDCL;

        public CustomerTargetReach(String custId, String custName, String custTypeName,
                                   String yearPlan, String yearJe, String yeardcl,
                                   String monthSalePlan, String monthSaleJe, String monthDCL) {
            this.custId = custId;
            this.custName = custName;
            this.custTypeName = custTypeName;
            this.yearPlan = yearPlan;
            this.yearJe = yearJe;
            this.yeardcl = yeardcl;
            this.monthSalePlan = monthSalePlan;
            this.monthSaleJe = monthSaleJe;
            this.monthDCL = monthDCL;
        }
    }
}
