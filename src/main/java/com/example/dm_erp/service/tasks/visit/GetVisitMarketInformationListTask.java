/*
 * Requests one page of the market information list and returns it as a Result with a last-page
 * flag. getRequestString puts the date range, shop name, the session's user id and a one-based
 * page number into a JSON object after the user-data key and separator constants. sendRequest
 * posts the requestInfo it is given to the market-information list URL. parseResponse fills the
 * private result field that getResultObject returns, and the code hooks give 8001, 8002 and 8003.
 */
package com.example.dm_erp.service.tasks.visit;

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

/**
 * Loads one page of the current user's market information bills within a date range, filtered by shop name.
 */
public class GetVisitMarketInformationListTask extends HttpAuthAsyncTask {

    /**
     * Zero-based as held by the caller; only the request converts it to one-based.
     */
    private int pageIndex;
    private String startDate;
    private String endDate;
    private String shopName;

    public GetVisitMarketInformationListTask(int pageIndex, String startDate, String endDate, String shopName) {
        this.pageIndex = pageIndex;
        this.startDate = startDate;
        this.endDate = endDate;
        this.shopName = shopName;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getVisitMarketInformationListUrl(),requestInfo);
    }

    @Override
    protected String getRequestString() {
        // The form text is the user-data key constant, the separator constant and then the JSON
        // text, joined with no encoding.
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());
        //这里的request为submit的value
        JSONObject object = new JSONObject();
        // Any JSONException is printed and swallowed; keys added before it remain and the partial
        // JSON is still sent.
        try {
            object.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            object.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            object.put(Constants.INSTANCE.getPARAM_FSHOPNAME(), shopName);
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // pageIndex 0 is sent as page 1, pageIndex 4 as page 5.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(),pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // A null or empty body leaves result null, so getResultObject returns null for it.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);
            boolean isLastPage = false;
            // True only when the key exists and its value is above zero; a missing key keeps
            // false, and a non-numeric value makes getInt throw.
            if(dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if(dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE())>0) {
                    isLastPage = true;
                }else {
                    isLastPage = false;
                }
            }
            // Null when the reply lacks the list key, an empty list when the key holds an empty
            // array.
            List<VisitMarketInformationModel> visitMarketInformationModels = null;
            if(dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                visitMarketInformationModels = new ArrayList<>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for(int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // optInt gives 0 for a missing bill id; each text field becomes an empty
                    // string when absent.
                    int billId = object.optInt(Constants.INSTANCE.getPARAM_FBILLID());
                    String shopName = object.optString(Constants.INSTANCE.getPARAM_FSHOPNAME());
                    String userInfo = object.optString(Constants.INSTANCE.getPARAM_FUSERINFO());
                    String linkMan = object.optString(Constants.INSTANCE.getPARAM_FLINKMAN());
                    String date = object.optString(Constants.INSTANCE.getPARAM_FDATE());
                    visitMarketInformationModels.add(new VisitMarketInformationModel(billId, shopName, userInfo, linkMan, date));
                }
            }
            // Result holds the zero-based pageIndex from the constructor, so the caller gets back
            // the same value it passed in.
            result = new Result(visitMarketInformationModels,isLastPage, pageIndex);
        }
    }

    /**
     * Holder for one parsed page: the bills, the server's last-page flag and the caller's
     * zero-based page index.
     */
    public static class Result {
        public List<VisitMarketInformationModel> visitMarketInformationModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<VisitMarketInformationModel> visitMarketInformationModels, boolean isLastPage, int pageIndex) {
            this.visitMarketInformationModels = visitMarketInformationModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    private Result result;
    @Override
    protected int getSuccessResult() {
        // Fixed code; the 80xx range is not used by any other visit task shown.
        return 8001;
    }

    @Override
    protected int getFailResult() {
        return 8002;
    }

    @Override
    protected int getDoingResult() {
        return 8003;
    }
}
