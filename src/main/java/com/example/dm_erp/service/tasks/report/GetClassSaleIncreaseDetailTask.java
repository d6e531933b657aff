/*
 * Requests month-by-month sales-increase detail for one class code and class length, optionally
 * narrowed to a customer, and returns the rows as a list of
 * GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel.
 * getRequestString sends the current user id, empty area and date values, the customer id, the
 * class length as a number and the MyBase64-encoded code. sendRequest posts that body, and
 * parseResponse fills the list that getResultObject returns. The list is null until a non-blank
 * response has been parsed, and unlike the list tasks here there is no paging.
 */
package com.example.dm_erp.service.tasks.report;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassSaleIncreaseDetailTask extends HttpAuthAsyncTask {
    private String customerId;

    private String code;

    private int classLen;

    /**
     * Holds the parsed rows. It is null until parseResponse sees a non-blank payload.
     */
    private List<GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel> customerTargetReachDetailModels;

    public GetClassSaleIncreaseDetailTask(int classLen, String customerId, String code) {
        this.classLen = classLen;
        this.customerId = customerId;
        this.code = code;
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // Area and date always go out as empty strings, so this request is narrowed only by
            // user, customer, class length and code.
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), "");
            object.put(Constants.INSTANCE.getPARAM_FDATE(), "");
            // A null customer id is replaced by an empty string and written back to the field, so
            // the fCustomerId key is still sent. org.json's put drops a key whose value is null.
            this.customerId = (this.customerId == null ? "" : this.customerId);
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), this.customerId);
            object.put(Constants.INSTANCE.getPARAM_FCLASSLEN(), this.classLen);
            // Only the code passes through MyBase64, and it goes under the literal key fcode
            // instead of a Constants name. classLen is an int field, so it is sent as a JSON
            // number.
            object.put("fcode", MyBase64.INSTANCE.encodeToString(this.code));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getClassSaleIncreaseDetailUrl(), requestInfo);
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

                // The seven values go to the model constructor by position, so their order here
                // must match its parameters. A missing key gets optString's default.
                String lastMonth = object.optString("fLastMonth");
                String month = object.optString("fMonth");
                String lastYear = object.optString("LastYear");
                String currYear = object.optString("CurrYear");
                String currMonthMoney = object.optString("CurrMonthMoney");
                String lastMonthMoney = object.optString("LastMonthMoney");
                String rate = object.optString("Rate");

                GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel targetReachDetailModel = new GetAreaProvinceCitySaleIncreaseDetailTask
                        .AreaProvinceCitySaleIncreaseDetailModel(lastMonth, month, lastYear, currYear, currMonthMoney, lastMonthMoney, rate);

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
        return 9301;
    }

    @Override
    protected int getFailResult() {
        return 9302;
    }

    @Override
    protected int getDoingResult() {
        return 9303;
    }
}
