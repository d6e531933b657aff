/*
 * Loads one page of in-work history filtered by date range, data type, area and user. The
 * constructor stores the filter. getRequestString serialises it, with the logged-in user id and a
 * one-based page number, into a user-data body that sendRequest posts to the history URL.
 * parseResponse turns the reply into a Result holding InWorkHistoryModel rows, the last-page flag
 * and the caller's zero-based page index, and getResultObject returns it.
 */
package com.example.dm_erp.service.tasks.inwork;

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

public class GetInWorkHistoryListTask extends HttpAuthAsyncTask {

    /**
     * inWorkHistoryModels is null when the reply lacks the list key and empty when the list is an
     * empty array, so callers must check for both.
     */
    public static class Result {
        public List<InWorkHistoryModel> inWorkHistoryModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<InWorkHistoryModel> inWorkHistoryModels, boolean isLastPage, int pageIndex) {
            this.inWorkHistoryModels = inWorkHistoryModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    /**
     * Null until parseResponse handles a non-empty body.
     */
    private Result result;

    /**
     * Zero-based on the caller's side; it is shifted by one only inside the request.
     */
    private int pageIndex;
    private String startDate;
    private String endDate;
    private int dataTypeId;
    private String areaCode;
    private String userId;

    public GetInWorkHistoryListTask(int pageIndex, String startDate, String endDate, int dataTypeId,
                                    String areaCode, String userId) {
        this.pageIndex = pageIndex;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dataTypeId = dataTypeId;
        this.areaCode = areaCode;
        this.userId = userId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // requestInfo is posted unchanged to the history URL.
        return MyHttpRequest.postJSONTOURL(Url.Companion.getInWorkHistoryListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        // The body is the user-data key constant, then the equals constant, then the JSON text,
        // appended as raw text.
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();

        // FLOGINUSERID comes from CurrentSession at run time, while FUSERID is the constructor's
        // userId, so the two can differ. A JSONException is printed and the request still goes
        // out.
        try {
            object.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            object.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            object.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FDATATYPEID(), dataTypeId);
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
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

        // A null or empty reply, as judged by StringUtil.isNull, leaves result as it was.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {

            JSONObject dataObj = new JSONObject(dataJsonString);

            boolean isLastPage = false;
            // An absent flag counts as not last. A positive integer means this is the last page,
            // and zero or negative means more pages follow.
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
            }

            List<InWorkHistoryModel> inWorkHistoryModels = null;

            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {

                inWorkHistoryModels = new ArrayList<>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {

                    // Every field uses optString, so a row missing keys still produces a model
                    // with empty strings. Only an element that isn't a JSON object makes
                    // getJSONObject throw.
                    JSONObject object = array.getJSONObject(i);

                    String requestRemark = object.optString(Constants.INSTANCE.getPARAM_FREQUESTREMARK());
                    String requestDate = object.optString(Constants.INSTANCE.getPARAM_FREQUESTDATE());
                    String requestCondition = object.optString(Constants.INSTANCE.getPARAM_FREQUESTCONDITION());
                    String requestPhoto = object.optString(Constants.INSTANCE.getPARAM_FREQUESTPHOTO());
                    String requestUserInfo = object.optString(Constants.INSTANCE.getPARAM_FREQUESTUSERINFO());
                    String dailyUserInfo = object.optString(Constants.INSTANCE.getPARAM_FDAILYUSERINFO());
                    String dailyDate = object.optString(Constants.INSTANCE.getPARAM_FDAILYDATE());
                    String dailyAddress = object.optString(Constants.INSTANCE.getPARAM_FDAILYADDRESS());
                    String dailyRemark = object.optString(Constants.INSTANCE.getPARAM_FDAILYREMARK());
                    String picture = object.optString(Constants.INSTANCE.getPARAM_FPICTURE());

                    // The argument order must match InWorkHistoryModel's constructor, whose ten
                    // String parameters can't be told apart by type.
                    inWorkHistoryModels.add(new InWorkHistoryModel(requestRemark, requestDate, requestCondition, requestPhoto,
                            requestUserInfo, dailyUserInfo, dailyDate, dailyAddress, dailyRemark, picture));
                }
            }

            // Example: a task built with pageIndex 1 asked the server for page 2 and stores 1
            // here.
            result = new Result(inWorkHistoryModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // This task's outcome codes are in the 540x range.
        return 5401;
    }

    @Override
    protected int getFailResult() {
        return 5402;
    }

    @Override
    protected int getDoingResult() {
        return 5403;
    }
}
