/*
 * Fetches one page of the current user's expense records, filtered by check status and a date
 * range. The constructor stores the filter and getRequestString turns it into a user-data body
 * with a one-based page number. sendRequest posts a body to the fee-list URL, and parseResponse
 * fills the result field that getResultObject returns. The zero-based page index the caller passed
 * in is echoed in the Result, so the caller can tell which page arrived.
 */
package com.example.dm_erp.service.tasks.expense;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetExpenseListTask extends HttpAuthAsyncTask {

    /**
     * One parsed page: the models, whether the server flagged it as last, and the zero-based index
     * the task was built with. expenseModels is null when the response has no list key, and empty
     * when the list key holds an empty array, so callers must handle both.
     */
    public static class Result {
        public List<ExpenseModel> expenseModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<ExpenseModel> expenseModels, boolean isLastPage, int pageIndex) {
            this.expenseModels = expenseModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    /**
     * Stays null until parseResponse sees a non-empty response; getResultObject returns it as is.
     */
    private Result result;

    private int pageIndex;
    private String startDate;
    private String endDate;
    private int checkStatus;

    public GetExpenseListTask(int pageIndex, String startDate, String endDate, int checkStatus) {
        this.pageIndex = pageIndex;
        this.startDate = startDate;
        this.endDate = endDate;
        this.checkStatus = checkStatus;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Posts requestInfo unchanged; the filter body itself is assembled in getRequestString.
        return MyHttpRequest.postJSONTOURL(Url.Companion.getUserSaleFeeListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        // The result is the user-data key constant, then the equals constant, then the JSON text,
        // appended as raw text.
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();

        // A JSONException here is only printed, so the request still goes out with whatever keys
        // were put before it.
        try {
            object.put(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), checkStatus);
            object.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            object.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // the server counts pages from 1
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

        // A null or empty body, as judged by StringUtil.isNull, leaves result unchanged.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {

            JSONObject dataObj = new JSONObject(dataJsonString);

            boolean isLastPage = false;
            // A missing flag means not last. Any positive integer means last, and zero or negative
            // means more pages follow. getInt throws if the value isn't numeric.
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
            }

            List<ExpenseModel> complaintModels = null;

            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {

                complaintModels = new ArrayList<>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);

                    // Only FID is read with getInt, so an item missing it aborts the whole parse
                    // with a JSONException. The other keys fall back to 0 or an empty string.
                    int billId = object.optInt(Constants.INSTANCE.getPARAM_FBILLID());
                    int id = object.getInt(Constants.INSTANCE.getPARAM_FID());
                    String startPlace = object.optString(Constants.INSTANCE.getPARAM_FSTARTPLACE());
                    String endPlace = object.optString(Constants.INSTANCE.getPARAM_FENDPLACE());
                    String startDate = object.optString(Constants.INSTANCE.getPARAM_FSTARTDATE());
                    String endDate = object.optString(Constants.INSTANCE.getPARAM_FENDDATE());
                    String saleFee = object.optString(Constants.INSTANCE.getPARAM_FSALEFEE());
                    String checkFee = object.optString(Constants.INSTANCE.getPARAM_FCHECKFEE());
                    String areaName = object.optString(Constants.INSTANCE.getPARAM_FAREANAME());
                    String remarks = object.optString(Constants.INSTANCE.getPARAM_FREMARKS());
                    String statusName = object.optString(Constants.INSTANCE.getPARAM_FSTATUSNAME());

                    complaintModels.add(new ExpenseModel(billId, id, startPlace, endPlace, startDate, endDate, saleFee, checkFee, areaName, remarks, statusName));
                }
            }

            // pageIndex is the caller's zero-based value, not the +1 that was sent: a task built
            // with 2 asks the server for page 3 and reports 2 here.
            result = new Result(complaintModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // This task reports its outcomes with 4701, 4702 and 4703, a range the other tasks shown
        // here don't use.
        return 4701;
    }

    @Override
    protected int getFailResult() {
        return 4702;
    }

    @Override
    protected int getDoingResult() {
        return 4703;
    }

}
