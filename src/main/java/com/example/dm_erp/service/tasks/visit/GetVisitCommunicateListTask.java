/*
 * Requests one page of visit communication records for the session's user between two dates,
 * filtered by shop name and type id, and parses the reply into a page Result. getRequestString
 * writes the filters and a one-based page number as JSON after the user-data key, and sendRequest
 * posts a request string to the communicate-list URL. parseResponse maps each list entry,
 * including its images, to a VisitCommunicateModel. It stores them with the last-page flag and the
 * caller's page index in the nested Result, which getResultObject returns.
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

public class GetVisitCommunicateListTask extends HttpAuthAsyncTask {
    /**
     * Stays null until a reply that StringUtil does not treat as null has been parsed, so
     * getResultObject can return null.
     */
    private Result result = null;
    private int pageIndex = 0;
    private String startDate = null;
    private String endDate = null;
    private String shopName = null;
    private int typeId = 0;

    public GetVisitCommunicateListTask(int pageIndex, String startDate, String endDate,
                                       String shopName, int typeId) {
        this.pageIndex = pageIndex;
        this.startDate = startDate;
        this.endDate = endDate;
        this.shopName = shopName;
        this.typeId = typeId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest
                .postJSONTOURL(Url.Companion.getVisitCommunicateListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            object.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            // The user id comes from CurrentSession when the string is built, not from the
            // constructor.
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FSHOPNAME(), shopName);
            object.put(Constants.INSTANCE.getPARAM_FTYPEID(), typeId);
            // The page is sent one-based: a pageIndex of 0 asks for page 1.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);
            boolean isLastPage = false;
            // A missing flag leaves false. A present flag is true only when above 0, so 1 is last,
            // while 0 is not.
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
            }
            // Null when the reply has no list key. An empty array gives an empty list instead.
            List<VisitCommunicateModel> visitCommunicateModels = null;
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                visitCommunicateModels = new ArrayList<VisitCommunicateModel>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    String shopName = object.optString(Constants.INSTANCE.getPARAM_FSHOPNAME());
                    String linkMan = object.optString(Constants.INSTANCE.getPARAM_FLINKMAN());
                    String userInfo = object.optString(Constants.INSTANCE.getPARAM_FUSERINFO());
                    String date = object.optString(Constants.INSTANCE.getPARAM_FDATE());
                    String tel = object.optString(Constants.INSTANCE.getPARAM_FTEL());
                    String objective = object.optString(Constants.INSTANCE.getPARAM_FOBJECTIVE());
                    String content = object.optString(Constants.INSTANCE.getPARAM_FCONTENT());
                    String conclusion = object.optString(Constants.INSTANCE.getPARAM_FCONCLUSION());

                    // Image entries keep the server's order. Without an images key the model gets
                    // an empty list rather than null.
                    List<String> images = new ArrayList<>();
                    if (object.has(Constants.INSTANCE.getPARAM_IMAGES())) {
                        JSONArray imgArr = object.optJSONArray(Constants.INSTANCE.getPARAM_IMAGES());
                        for (int j = 0; j < imgArr.length(); j++) {
                            images.add(imgArr.getString(j));
                        }
                    }

                    visitCommunicateModels.add(new VisitCommunicateModel(shopName, linkMan, userInfo, date,
                            tel, objective, content, conclusion, images));
                }
            }
            // The stored index is the caller's zero-based pageIndex, not the one-based value that
            // was sent.
            result = new Result(visitCommunicateModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return this.result;
    }

    @Override
    protected int getSuccessResult() {
        return 7801;
    }

    @Override
    protected int getFailResult() {
        return 7802;
    }

    @Override
    protected int getDoingResult() {
        return 7803;
    }


    /**
     * Holds one parsed page in public fields: the records, whether the server flagged this page as
     * the last, and the zero-based index of the page that was requested, which ties the page to
     * its request.
     */
    public static class Result {
        public List<VisitCommunicateModel> visitCommunicateModels = null;
        public boolean isLastPage = false;
        public int pageIndex = 0;


        /**
         * newPageIndex is stored unchanged as pageIndex. The list may be null when the reply had
         * no list key.
         */
        public Result(List<VisitCommunicateModel> visitCommunicateModels, boolean isLastPage,
                      int newPageIndex) {
            this.visitCommunicateModels = visitCommunicateModels;
            this.isLastPage = isLastPage;
            this.pageIndex = newPageIndex;
        }
    }
}
