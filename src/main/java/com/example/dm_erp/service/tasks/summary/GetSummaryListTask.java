/*
 * Fetches one page of work summaries filtered by date range and user. getRequestString builds a
 * key-and-separator prefix followed by raw JSON that holds the filters, the logged-in user id and
 * a one-based page number. sendRequest posts that text to the summary-list URL. parseResponse
 * reads the last-page flag and the rows into SummaryModel objects, and stores them in result.
 * getResultObject hands result back, so it stays null until parseResponse has run.
 */
package com.example.dm_erp.service.tasks.summary;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.SummaryModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSummaryListTask extends HttpAuthAsyncTask {

    private String startDate;
    private String endDate;
    private String userId;
    /**
     * Zero-based on this side; the request sends pageIndex + 1, while Result keeps this unadjusted
     * value.
     */
    private int pageIndex;
    private Result result;
    public GetSummaryListTask(String startDate, String endDate, String userId, int pageIndex) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.userId = userId;
        this.pageIndex = pageIndex;
    }

    /**
     * The URL is passed as a string, so there is no MalformedURLException handling here, unlike
     * the shop tasks.
     */
    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getSummaryListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA());
        stringBuffer.append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            jsonObject.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            // Two user ids are sent: the logged-in user from the session and the userId filter
            // passed to the constructor.
            jsonObject.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            // For example, pageIndex 0 is sent as page 1 and pageIndex 2 as page 3.
            jsonObject.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
        } catch (JSONException e) {
            // A failed put is only logged; whatever keys were already added are still appended
            // below.
            e.printStackTrace();
        }
        stringBuffer.append(jsonObject.toString());
        return stringBuffer.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(dataJsonString);
        boolean isLastPage = false;
        // isLastPage is true only when the key is present and holds 1; a missing key or any other
        // number leaves it false. A value that cannot be read as an int makes getInt throw
        // JSONException out of this method.
        if(jsonObject.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
            if(jsonObject.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) == 1) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }
        }
        List<SummaryModel> summaryModelList = new ArrayList<>();
        // A missing list key still yields a Result with an empty list.
        if(jsonObject.has(Constants.INSTANCE.getPARAM_LIST())) {
            JSONArray jsonArray = jsonObject.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
            for(int i = 0; i < jsonArray.length(); i ++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // opt* getters fall back to 0 or an empty string when a row lacks a key, so
                // incomplete rows still produce a model.
                int fid = json.optInt(Constants.INSTANCE.getPARAM_FID());
                String workSummary = json.optString(Constants.INSTANCE.getPARAM_FWORKSUMMARY());
                String marketissues = json.optString(Constants.INSTANCE.getPARAM_FMARKETISSUES());
                String suggestions = json.optString(Constants.INSTANCE.getPARAM_FSUGGESTIONS());
                String cemo = json.optString(Constants.INSTANCE.getPARAM_FCEMO());
                String areaName = json.optString(Constants.INSTANCE.getPARAM_FAREANAME());
                String userName = json.optString(Constants.INSTANCE.getPARAM_FUSERNAME());
                String date = json.optString(Constants.INSTANCE.getPARAM_FDATE());
                String position = json.optString(Constants.INSTANCE.getPARAM_FPOSITION());
                // This local userId comes from the row and shadows the userId filter field.
                String userId = json.optString(Constants.INSTANCE.getPARAM_FUSERID());
                SummaryModel summaryModel = new SummaryModel(fid, workSummary, marketissues, suggestions, cemo, areaName, userName, date, position, userId);
                summaryModelList.add(summaryModel);
            }
        }
        // Result gets the zero-based pageIndex, not the page number that was sent.
        result = new Result(summaryModelList, isLastPage, pageIndex);

    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        return 3001;
    }

    @Override
    protected int getFailResult() {
        return 3002;
    }

    @Override
    protected int getDoingResult() {
        return 3003;
    }

    /**
     * A non-static inner class, so each Result holds a reference to the task that made it.
     */
    public class Result {
        public List<SummaryModel> summaryModels = null;
        public boolean isLastPage = false;
        public int pageIndex;

        public Result(List<SummaryModel> summaryModels, boolean isLastPage, int pageIndex) {
            this.summaryModels = summaryModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }
}
