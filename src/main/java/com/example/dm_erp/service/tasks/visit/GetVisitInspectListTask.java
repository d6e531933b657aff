/*
 * Fetches one page of the current user's inspection records for a date range, shop name and type
 * id, and turns the reply into a Result. getRequestString packs the filters and the session's user
 * id into a JSON object placed after the user-data key and separator constants. sendRequest posts
 * whatever requestInfo string it is handed to the inspect-list URL. parseResponse reads the
 * optional last-page flag and record array into a private Result field, which getResultObject
 * hands back; the three code hooks give the fixed values 7901, 7902 and 7903.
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

public class GetVisitInspectListTask extends HttpAuthAsyncTask {

    /**
     * Zero-based page index held by the caller; the request sends it plus one, while Result
     * carries this unchanged value back.
     */
    private int pageIndex;
    private String startDate;
    private String endDate;
    private String shopName;
    private int typeId;

    public GetVisitInspectListTask(int pageIndex, String startDate, String endDate, String shopName, int typeId) {
        this.pageIndex = pageIndex;
        this.startDate = startDate;
        this.endDate = endDate;
        this.shopName = shopName;
        this.typeId = typeId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getVisitInspectListUrl(),requestInfo);
    }

    @Override
    protected String getRequestString() {
        // Builds the form text as the user-data key constant, then the separator constant, then
        // the JSON object's text, with no URL encoding applied here.
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());
        //这里的request为submit的value
        JSONObject object = new JSONObject();
        // A JSONException is only printed: keys put before the failing one stay in the object and
        // the request string is still built and returned.
        try {
            object.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            object.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FSHOPNAME(), shopName);
            object.put(Constants.INSTANCE.getPARAM_FTYPEID(), typeId);
            // Converts to the one-based page number in the request, e.g. pageIndex 0 is sent as 1
            // and pageIndex 2 as 3.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(),pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // For a null or empty body no Result is built, so the result field keeps its default null
        // and getResultObject returns null.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);
            // Stays false when the key is absent; when present any value above zero means last
            // page, e.g. 1 gives true while 0 or -1 give false, and a non-numeric value makes
            // getInt throw out of parseResponse.
            boolean isLastPage = false;
            if(dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if(dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE())>0) {
                    isLastPage = true;
                }else {
                    isLastPage = false;
                }
            }
            // Left null when the reply has no list key, but becomes an empty list when the key
            // holds an empty array, so callers see two different "no rows" shapes.
            List<VisitInspectModel> visitInspectModels = null;
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                visitInspectModels = new ArrayList<>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String shopName = object.optString(Constants.INSTANCE.getPARAM_FSHOPNAME());
                    String remarks = object.optString(Constants.INSTANCE.getPARAM_FREMARKS());
                    String userName = object.optString(Constants.INSTANCE.getPARAM_FUSERNAME());
                    String date = object.optString(Constants.INSTANCE.getPARAM_FDATE());
                    // When the image key is absent the model still gets an empty list rather than
                    // null; the front-image block below follows the same rule.
                    List<String> backImages = new ArrayList<>();
                    if(object.has(Constants.INSTANCE.getPARAM_BACKIMAGE())) {
                        JSONArray imgArr = object.optJSONArray(Constants.INSTANCE.getPARAM_BACKIMAGE());
                        for(int j=0; j < imgArr.length(); j++) {
                            backImages.add(imgArr.getString(j));
                        }
                    }
                    List<String> frontImages = new ArrayList<>();
                    if(object.has(Constants.INSTANCE.getPARAM_FRONTIMAGE())) {
                        JSONArray imgArr = object.optJSONArray(Constants.INSTANCE.getPARAM_FRONTIMAGE());
                        for(int j=0; j < imgArr.length(); j++) {
                            frontImages.add(imgArr.getString(j));
                        }
                    }
                    visitInspectModels.add(new VisitInspectModel(shopName, remarks, userName, date, backImages, frontImages));
                }
            }
            // The stored pageIndex is the zero-based value from the constructor, not the one-based
            // number that was sent.
            result = new Result(visitInspectModels, isLastPage, pageIndex);
        }
    }

    /**
     * Plain holder for one parsed page: the records, whether the server flagged this page as the
     * last, and the caller's zero-based page index.
     */
    public static class Result {
        public List<VisitInspectModel> visitInspectModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<VisitInspectModel> listModels,boolean isLastPage,int pageIndex) {
            this.visitInspectModels = listModels;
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
        // Fixed code for this hook; the 79xx codes differ from those of the other visit tasks
        // shown (69xx, 80xx, 81xx, 72xx, 63xx).
        return 7901;
    }

    @Override
    protected int getFailResult() {
        return 7902;
    }

    @Override
    protected int getDoingResult() {
        return 7903;
    }
}
