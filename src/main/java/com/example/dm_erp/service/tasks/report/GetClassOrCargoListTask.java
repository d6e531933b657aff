/*
 * Fetches one page of class-or-cargo entries for a search value and class length, and turns the
 * returned JSON array into a Result. getRequestString builds the body from the PARAM_USERDATA
 * prefix, the PARAM_EQUAL separator and a JSON object of the search value, class length and page
 * number. sendRequest posts that body to the class-or-cargo list URL. parseResponse builds a
 * Result into the result field, and getResultObject hands that field back, so it stays null until
 * a non-blank response has been parsed.
 */
package com.example.dm_erp.service.tasks.report;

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

public class GetClassOrCargoListTask extends HttpAuthAsyncTask {
    /**
     * Serializable row holding the name, id and row id read from sCgName, sCG_ID and rowId. A key
     * missing from a row gets optString's default rather than null.
     */
    public static class ClassOrCargoModel implements Serializable {
        public String cgName;
        public String cgId;
        public String rowId;

        public ClassOrCargoModel(String cgName, String cgId, String rowId) {
            this.cgName = cgName;
            this.cgId = cgId;
            this.rowId = rowId;
        }
    }

    /**
     * Page wrapper: the parsed rows, the last-page flag and the zero-based page index the task was
     * created with, so a caller can tell which page the rows belong to.
     */
    public static class Result {
        public List<ClassOrCargoModel> classOrCargoModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<ClassOrCargoModel> classOrCargoModels, boolean isLastPage, int pageIndex) {
            this.classOrCargoModels = classOrCargoModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    private String searchValue;
    private String classLen;

    /**
     * Zero-based page number, copied unchanged into Result.pageIndex.
     */
    private int pageIndex;

    private Result result;

    public GetClassOrCargoListTask(int pageIndex, String classLen, String searchValue) {
        this.pageIndex = pageIndex;
        this.classLen = classLen;
        this.searchValue = searchValue;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getClassOrCargoListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FSEARCHVALUE(), this.searchValue);
            object.put(Constants.INSTANCE.getPARAM_FCLASSLEN(), this.classLen);
            // The server expects one-based pages: pageIndex 0 is sent as 1, and pageIndex 3 as 4.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), this.pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // A payload that StringUtil.isNull flags leaves result as it was, so getResultObject then
        // returns null on a fresh task.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONArray dataArr = new JSONArray(dataJsonString);
            JSONObject object;
            // isLastPage starts true and nothing in the loop changes it, so every Result built
            // here carries true.
            boolean isLastPage = true;

            List<ClassOrCargoModel> classOrCargoModels = new ArrayList<>();

            // Rows keep the server's order, and an empty array gives a Result with an empty list.
            // An element that is not an object makes getJSONObject throw JSONException out of
            // parseResponse.
            for (int i = 0; i < dataArr.length(); i++) {
                object = dataArr.getJSONObject(i);

                String cgName = object.optString("sCgName");
                String cgId = object.optString("sCG_ID");
                String rowId = object.optString("rowId");

                ClassOrCargoModel classOrCargoModel = new ClassOrCargoModel(cgName, cgId, rowId);
                classOrCargoModels.add(classOrCargoModel);
            }

            this.result = new Result(classOrCargoModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return this.result;
    }

    /**
     * This task's three status codes are distinct from those of the other report tasks shown here.
     */
    @Override
    protected int getSuccessResult() {
        return 10101;
    }

    @Override
    protected int getFailResult() {
        return 10102;
    }

    @Override
    protected int getDoingResult() {
        return 10103;
    }
}
