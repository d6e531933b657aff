/*
 * Loads one customer's dashboard figures for a given date and exposes them as a flat Result of
 * strings. getRequestString sends only the customer id and date, with no user id or page number,
 * and sendRequest posts them to the customer kanban URL. parseResponse reads a single JSON object
 * rather than an array. Each figure is read by a key name from Constants and replaced by "0" when
 * StringUtil.isNull flags it, so callers can show or parse it without another check; areaName is
 * the only field left as read. result is null until a non-blank response is parsed.
 */
package com.example.dm_erp.service.tasks.report;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerKanBanTask extends HttpAuthAsyncTask {
    /**
     * Flat holder for the dashboard: today's bill counts and amounts, month and year totals with
     * plan and finished values, the unsent order amount and the area name. Every field is a
     * String, so a caller that needs arithmetic must parse it. parseResponse assigns every field
     * on each run.
     */
    public static class Result {
        public String todayOrderBills;
        public String todayOrderJe;
        public String todayCancelBills;
        public String todayCancelJe;
        public String todaySaleBills;
        public String todaySaleJe;
        public String todayBackBills;
        public String todayBackJe;
        public String todayCustYe;

        public String monthOrderJe;
        public String monthCancelJe;
        public String monthSaleJe;
        public String monthBackJe;
        public String monthFinished;
        public String monthDCL;
        public String monthPlan;

        public String yearFinished;
        public String yearDCL;
        public String yearPlan;
        public String noSendOrderJe;
        public String areaName;
    }

    private String customerId;
    private String date;

    /**
     * Set only by parseResponse, and read back through getResultObject.
     */
    private Result result;

    public GetCustomerKanBanTask(String customerId, String date) {
        this.customerId = customerId;
        this.date = date;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getCustomerKanBanUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            // Both values are put as given, so a null customer id or date is dropped from the JSON
            // by org.json's put.
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), this.customerId);
            object.put(Constants.INSTANCE.getPARAM_FDATE(), this.date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // A flagged payload leaves result null. A payload that is not a JSON object makes the
        // JSONObject constructor throw JSONException out of parseResponse.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);

            // A fresh Result is made on each parse, so figures from an earlier call on the same
            // task are not mixed in.
            result = new Result();
            // areaName gets no "0" fallback and keeps whatever optString returns.
            result.areaName = dataObj.optString(Constants.INSTANCE.getPARAM_FAREANAME());

            // Each following pair reads one figure by its Constants key and then substitutes "0"
            // if StringUtil.isNull flags the value. Each pair touches only its own field, so their
            // order does not matter, but a new figure needs both the read and the fallback. For
            // example, if StringUtil.isNull flags the monthCancelJe value, the caller sees "0"
            // instead.
            result.monthCancelJe = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHCANCELJE());
            if (StringUtil.INSTANCE.isNull(result.monthCancelJe)) {
                result.monthCancelJe = "0";
            }
            result.yearFinished = dataObj.optString(Constants.INSTANCE.getPARAM_FYEARFINISHED());
            if (StringUtil.INSTANCE.isNull(result.yearFinished)) {
                result.yearFinished = "0";
            }
            result.todaySaleJe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYSALEJE());
            if (StringUtil.INSTANCE.isNull(result.todaySaleJe)) {
                result.todaySaleJe = "0";
            }
            result.noSendOrderJe = dataObj.optString(Constants.INSTANCE.getPARAM_FNOSENDORDERJE());
            if (StringUtil.INSTANCE.isNull(result.noSendOrderJe)) {
                result.noSendOrderJe = "0";
            }
            result.monthDCL = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHDCL());
            if (StringUtil.INSTANCE.isNull(result.monthDCL)) {
                result.monthDCL = "0";
            }
            result.yearDCL = dataObj.optString(Constants.INSTANCE.getPARAM_FYEARDCL());
            if (StringUtil.INSTANCE.isNull(result.yearDCL)) {
                result.yearDCL = "0";
            }
            result.todayOrderBills = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYORDERBILLS());
            if (StringUtil.INSTANCE.isNull(result.todayOrderBills)) {
                result.todayOrderBills = "0";
            }
            result.monthSaleJe = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHSALEJE());
            if (StringUtil.INSTANCE.isNull(result.monthSaleJe)) {
                result.monthSaleJe = "0";
            }
            result.monthOrderJe = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHORDERJE());
            if (StringUtil.INSTANCE.isNull(result.monthOrderJe)) {
                result.monthOrderJe = "0";
            }
            result.todayBackJe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYBACKJE());
            if (StringUtil.INSTANCE.isNull(result.todayBackJe)) {
                result.todayBackJe = "0";
            }
            result.todayOrderJe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYORDERJE());
            if (StringUtil.INSTANCE.isNull(result.todayOrderJe)) {
                result.todayOrderJe = "0";
            }
            result.monthFinished = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHFINISHED());
            if (StringUtil.INSTANCE.isNull(result.monthFinished)) {
                result.monthFinished = "0";
            }
            result.todayCancelJe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYCANCELJE());
            if (StringUtil.INSTANCE.isNull(result.todayCancelJe)) {
                result.todayCancelJe = "0";
            }
            result.yearPlan = dataObj.optString(Constants.INSTANCE.getPARAM_FYEARPLAN());
            if (StringUtil.INSTANCE.isNull(result.yearPlan)) {
                result.yearPlan = "0";
            }
            result.todayBackBills = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYBACKBILLS());
            if (StringUtil.INSTANCE.isNull(result.todayBackBills)) {
                result.todayBackBills = "0";
            }
            result.monthPlan = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHPLAN());
            if (StringUtil.INSTANCE.isNull(result.monthPlan)) {
                result.monthPlan = "0";
            }
            result.monthBackJe = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHBACKJE());
            if (StringUtil.INSTANCE.isNull(result.monthBackJe)) {
                result.monthBackJe = "0";
            }
            result.todayCancelBills = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYCANCELBILLS());
            if (StringUtil.INSTANCE.isNull(result.todayCancelBills)) {
                result.todayCancelBills = "0";
            }
            result.todaySaleBills = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYSALEBILLS());
            if (StringUtil.INSTANCE.isNull(result.todaySaleBills)) {
                result.todaySaleBills = "0";
            }
            // The customer balance figure is the last one read, and it gets the same "0" fallback
            // as the others.
            result.todayCustYe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYCUSTYE());
            if (StringUtil.INSTANCE.isNull(result.todayCustYe)) {
                result.todayCustYe = "0";
            }
        }
    }

    /**
     * Returns the Result built by the last non-blank parse, or null if there was none.
     */
    @Override
    protected Object getResultObject() {
        return this.result;
    }

    /**
     * Status codes for this task, distinct from those of the other report tasks shown here.
     */
    @Override
    protected int getSuccessResult() {
        return 8401;
    }

    @Override
    protected int getFailResult() {
        return 8402;
    }

    @Override
    protected int getDoingResult() {
        return 8403;
    }
}
