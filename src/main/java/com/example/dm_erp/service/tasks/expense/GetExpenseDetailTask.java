/*
 * Fetches the review details of one expense entry identified by billId and id. sendRequest
 * Base64-encodes each id, passes it through Url.Companion.encode, places both into the detail URL
 * and issues the request. parseResponse turns the returned JSON into a Result holding image
 * strings and review rows. getResultObject hands that Result out. The result stays null until
 * parseResponse runs on non-empty text, and the task reports codes 4801, 4802 and 4803.
 */
package com.example.dm_erp.service.tasks.expense;

import com.example.dm_erp.service.Constants;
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

public class GetExpenseDetailTask extends HttpAuthAsyncTask {

    /**
     * One review row. Every field is text read with optString, so a key missing from the server
     * row becomes "" rather than null.
     */
    public static class DetailModel implements Serializable {
        public String name;
        public String statusName;
        public String checkUser;
        public String saleFee;
        public String checkFee;
        public String checkDate;
        public String checkMemo;

        public DetailModel(String name,
                           String statusName,
                           String checkUser,
                           String saleFee,
                           String checkFee,
                           String checkDate,
                           String checkMemo) {
            this.name = name;
            this.statusName = statusName;
            this.checkUser = checkUser;
            this.saleFee = saleFee;
            this.checkFee = checkFee;
            this.checkDate = checkDate;
            this.checkMemo = checkMemo;
        }
    }

    /**
     * Each list stays null when its key is absent from the response, but is an empty list when the
     * key holds an empty array, so readers must handle both cases.
     */
    public static class Result {
        public List<String> images = null;
        public List<DetailModel> detailModels = null;
    }

    private int billId;
    private int id;
    /**
     * Set only by parseResponse; empty response text leaves it unchanged.
     */
    private Result result;

    public GetExpenseDetailTask(int billId, int id) {
        super();
        this.billId = billId;
        this.id = id;
    }

    @Override
    protected HttpResult sendRequest(String reqString) {
        HttpResult result = null;
        // Each id is first turned into its decimal text, for example billId 12 becomes "12", and
        // only then encoded.
        try {
            // ids are sent Base64-encoded and URL-encoded
            result = MyHttpRequest.requestUrl(Url.Companion.getUserSaleFeeDetailUrl(
                    Url.Companion.encode(MyBase64.INSTANCE.encodeToString("" + this.billId)),
                    Url.Companion.encode(MyBase64.INSTANCE.encodeToString("" + this.id))
            ));
        } catch (IOException e) {
            // On IOException the trace is printed and null is returned.
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void parseResponse(String jsonStr) throws JSONException {
        // When StringUtil judges the text null or empty, no Result is created and getResultObject
        // keeps returning the previous value.
        if (!StringUtil.INSTANCE.isNull(jsonStr)) {
            result = new Result();
            // Malformed JSON throws out of this method. So does an images or list key that is
            // present but not an array.
            JSONObject dataObj = new JSONObject(jsonStr);
            if (dataObj.has(Constants.INSTANCE.getPARAM_IMAGES())) {
                result.images = new ArrayList<String>();
                JSONArray imagesArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_IMAGES());
                for (int i = 0; i < imagesArr.length(); i++) {
                    result.images.add(imagesArr.getString(i));
                }
            }

            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                JSONArray list = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                result.detailModels = new ArrayList<DetailModel>();
                for (int i = 0; i < list.length(); i++) {
                    // Each list element must be an object, otherwise getJSONObject throws and the
                    // rows parsed so far stay in result.
                    JSONObject obj = list.getJSONObject(i);
                    String name = obj.optString(Constants.INSTANCE.getPARAM_FNAME());
                    String statusName = obj.optString(Constants.INSTANCE.getPARAM_FSTATUSNAME());
                    String checkUser = obj.optString(Constants.INSTANCE.getPARAM_FCHECKUSER());
                    String saleFee = obj.optString(Constants.INSTANCE.getPARAM_FSALEFEE());
                    String checkFee = obj.optString(Constants.INSTANCE.getPARAM_FCHECKFEE());
                    String checkDate = obj.optString(Constants.INSTANCE.getPARAM_FCHECKDATE());
                    String checkMemo = obj.optString(Constants.INSTANCE.getPARAM_FCHECKMEMO());
                    result.detailModels.add(
                            new DetailModel(
                                    name,
                                    statusName,
                                    checkUser,
                                    saleFee,
                                    checkFee,
                                    checkDate,
                                    checkMemo
                            )
                    );
                }
            }
        }
    }

    /**
     * Returns the same Result instance on every call, or null if parsing never produced one.
     */
    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * Codes 4801–4803 mark this task's success, failure and in-progress outcomes.
     */
    @Override
    protected int getSuccessResult() {
        return 4801;
    }

    @Override
    protected int getFailResult() {
        return 4802;
    }

    @Override
    protected int getDoingResult() {
        return 4803;
    }
}
