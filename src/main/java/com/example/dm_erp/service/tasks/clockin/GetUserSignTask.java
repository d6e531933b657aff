/*
 * Fetches one page of sign-in records for a user and a date range. sendRequest asks
 * MyHttpRequest.getUserSignList for that page, turning the zero-based pageIndex into a one-based
 * page number. parseResponse converts the reply into SignModel entries plus a last-page flag and
 * stores them in a Result, which getResultObject returns. Missing fields fall back to null text or
 * zero coordinates instead of failing.
 */
package com.example.dm_erp.service.tasks.clockin;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.model.SignModel;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户签到列表Task
 *
 */
public class GetUserSignTask extends HttpAuthAsyncTask {
    private String startDate;
    private String endDate;
    /**
     * Zero-based within this class; the request sends pageIndex + 1.
     */
    private int pageIndex;
    private String userId;
    /**
     * Stays null until parseResponse completes, so getResultObject returns null before a
     * successful parse.
     */
    private Result result;

    /**
     * 用户签到列表Task
     *
     * @param startDate 开始日期
     *
     */
    public GetUserSignTask(String startDate, String endDate, int pageIndex, String userId) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.pageIndex = pageIndex;
        this.userId = userId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;

        try {
            // For example, pageIndex 0 requests page 1 from the server, while Result still reports
            // 0, so callers keep counting from their own index.
            result = MyHttpRequest.getUserSignList(startDate, endDate, pageIndex + 1, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void parseResponse(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        boolean isLast = false;
        // Only the integer 1 marks the last page; any other number, or a missing key, leaves
        // isLast false.
        if(jsonObject.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
            int pageFlag = jsonObject.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE());
            isLast = pageFlag == 1 ? true : false;
        }

        JSONArray jsonArray = null;
        List<SignModel> modelList = new ArrayList<>();
        // Without a list key, the Result holds an empty list rather than null.
        if(jsonObject.has(Constants.INSTANCE.getPARAM_LIST())) {
            jsonArray = jsonObject.getJSONArray(Constants.INSTANCE.getPARAM_LIST());

            for(int index = 0; index < jsonArray.length(); index++) {
                JSONObject pjsonObject = jsonArray.getJSONObject(index);
                String fsignaddr = null;
                if(pjsonObject.has(Constants.INSTANCE.getPARAM_FSIGNADDR())) {
                    fsignaddr = pjsonObject.getString(Constants.INSTANCE.getPARAM_FSIGNADDR());
                }
                String fsigntype = null;
                if(pjsonObject.has(Constants.INSTANCE.getPARAM_FSIGNTYPE())) {
                    fsigntype = pjsonObject.getString(Constants.INSTANCE.getPARAM_FSIGNTYPE());
                }
                String fuserinfo = null;
                if(pjsonObject.has(Constants.INSTANCE.getPARAM_FUSERINFO())) {
                    fuserinfo = pjsonObject.getString(Constants.INSTANCE.getPARAM_FUSERINFO());
                }
                String fdate = null;
                if(pjsonObject.has(Constants.INSTANCE.getPARAM_FDATE())) {
                    fdate = pjsonObject.getString(Constants.INSTANCE.getPARAM_FDATE());
                }
                // Absent coordinates become 0.0, which callers cannot tell apart from a real zero
                // reading.
                double lat = 0d;
                if(pjsonObject.has(Constants.INSTANCE.getPARAM_FLATITUDE())) {
                    lat = pjsonObject.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE());
                }
                double lon = 0d;
                if(pjsonObject.has(Constants.INSTANCE.getPARAM_FLONGITUDE())) {
                    lon = pjsonObject.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE());
                }

                // The picture is read with optString, so a missing picture gives optString's
                // default instead of null, unlike the other text fields.
                SignModel model = new SignModel(fsignaddr, fsigntype, fuserinfo, lat, lon, fdate, pjsonObject.optString(Constants.INSTANCE.getPARAM_FPICTURE()));
                modelList.add(model);
            }
        }

        // Stores the zero-based index the task was created with, not the page number that was
        // sent.
        this.result = new Result(modelList, isLast, pageIndex);
    }

    @Override
    protected Object getResultObject() {
        return result;
    }


    /**
     * Non-static inner class, so each Result belongs to the task instance that built it. Callers
     * read its public fields directly.
     */
    public class Result {
        public List<SignModel> signModelList = null;
        public boolean isLastPage = false;
        public int pageIndex;

        public Result(List<SignModel> signModelList, boolean isLastPage, int pageIndex) {
            this.signModelList = signModelList;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    @Override
    protected int getSuccessResult() {
        // The codes 401, 402 and 403 report success, failure and in-progress for this task.
        return 401;
    }

    @Override
    protected int getFailResult() {
        return 402;
    }

    @Override
    protected int getDoingResult() {
        return 403;
    }
}
