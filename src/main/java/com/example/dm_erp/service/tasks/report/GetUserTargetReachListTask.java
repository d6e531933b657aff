/*
 * Requests one page of users' yearly and monthly target-reach figures and wraps the rows in a
 * Result. getRequestString builds the body from the user-data and equal parameter constants,
 * followed by a JSON object holding the logged-in user id, the filter user id, the area code, the
 * date and a one-based page number. sendRequest posts that body to the list URL. parseResponse
 * turns the JSON array reply into UserTargetReachModel rows and stores them in result, which
 * getResultObject returns. The caller's zero-based pageIndex is kept in Result so the caller can
 * tell which page came back.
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

public class GetUserTargetReachListTask extends HttpAuthAsyncTask {

    private String areaCode;
    private String userId;
    private String date;
    /**
     * Set only by parseResponse on a non-empty reply; stays null otherwise.
     */
    private Result result;

    /**
     * Zero-based page number from the caller.
     */
    private int pageIndex;

    public GetUserTargetReachListTask(int pageIndex, String userId, String areaCode, String date) {
        this.pageIndex = pageIndex;
        this.userId = userId;
        this.areaCode = areaCode;
        this.date = date;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getUserTargetReachListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // Null filters are replaced by empty strings in the fields themselves, so the JSON
            // always carries the user and area keys.
            userId = (userId == null) ? "" : userId;
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            areaCode = (areaCode == null) ? "" : areaCode;
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            object.put(Constants.INSTANCE.getPARAM_FDATE(), date);
            // Sent one-based: pageIndex 0 goes out as 1, and pageIndex 2 goes out as 3.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);


        } catch (JSONException e) {
            // A JSON error is only logged; the keys put before it are still sent.
            e.printStackTrace();
        }

        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {

            JSONArray dataArr = new JSONArray(dataJsonString);
            // Never changed below, so every Result built here marks its page as the last one.
            boolean isLastPage = true;

            List<UserTargetReachModel> userTargetReachModels = new ArrayList<GetUserTargetReachListTask.UserTargetReachModel>();


            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject object = dataArr.getJSONObject(i);
                // This local shadows the userId field, so the filter value sent in the request is
                // left untouched.
                String userId = object.optString("fUserId");
                String userName = object.optString("fUserName");
                String dept = object.optString("fDept");
                String userPos = object.optString("fUserPos");
                String yearPlan = object.optString("YearPlan");
                String yearJe = object.optString("YearJe");
                // The server keys differ in case from the field names (Yeardcl, monthdcl), so
                // match them exactly when adding fields.
                String yearDCL = object.optString("Yeardcl");
                String monthSalePlan = object.optString("MonthSalePlan");
                String monthSaleJe = object.optString("MonthSaleJe");
                String monthDCL = object.optString("monthdcl");
                userTargetReachModels.add(new UserTargetReachModel(userId, userName, dept, userPos, yearPlan, yearJe, yearDCL, monthSalePlan, monthSaleJe, monthDCL));
            }
            // Result keeps the zero-based pageIndex, not the one-based number that was sent.
            result = new Result(userTargetReachModels, isLastPage, pageIndex);


        }


    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * The 88xx codes mark this task's success, failure and in-progress outcomes.
     */
    @Override
    protected int getSuccessResult() {
        return 8801;
    }

    @Override
    protected int getFailResult() {
        return 8802;
    }

    @Override
    protected int getDoingResult() {
        return 8803;
    }


    public static class UserTargetReachModel implements Serializable {

        public String userId;
        public String userName;
        public String dept;
        public String userPos;
        public String yearPlan;
        public String yearJe;
        public String yeardcl;
        public String monthSalePlan;
        public String monthSaleJe;
        public String monthDCL;

        public UserTargetReachModel(String userId, String userName, String dept, String userPos, String yearPlan, String yearJe, String yeardcl, String monthSalePlan, String monthSaleJe, String monthDCL) {
            this.userId = userId;
            this.userName = userName;
            this.dept = dept;
            this.userPos = userPos;
            this.yearPlan = yearPlan;
            this.yearJe = yearJe;
            this.yeardcl = yeardcl;
            this.monthSalePlan = monthSalePlan;
            this.monthSaleJe = monthSaleJe;
            this.monthDCL = monthDCL;
        }
    }

    public static class Result {

        public List<UserTargetReachModel> userTargetReachModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<UserTargetReachModel> userTargetReachModels, boolean isLastPage, int pageIndex) {
            this.userTargetReachModels = userTargetReachModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

}
