/*
 * Downloads the fee-type catalogue and flattens it into one list of FeedTypeModel. sendRequest
 * makes a plain request to the fee-type URL and ignores requestInfo. parseResponse walks a
 * top-level array of groups, each with a pinyin value and a details array of code/name pairs.
 * getResultObject returns the accumulated list.
 */
package com.example.dm_erp.service.tasks.expense;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeeTypeListTask extends HttpAuthAsyncTask {

    /**
     * Created with the task and only ever appended to, so it is never null; a null or empty
     * response yields an empty list.
     */
    private List<FeedTypeModel> results = new ArrayList<>();

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;

        try {
            // On an IOException the stack trace is printed and null is returned.
            result = MyHttpRequest.requestUrl(Url.Companion.getFeeTypeListListUrl());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {

            JSONArray dataArr = new JSONArray(dataJsonString);

            for (int i = 0; i < dataArr.length(); i++) {

                JSONObject dataObj = dataArr.getJSONObject(i);

                String pinYin = dataObj.optString(Constants.INSTANCE.getPARAM_FPINYIN());

                // Groups without a details key add nothing. Each detail becomes one model carrying
                // its group's pinyin, so three details in one group give three models with the
                // same pinyin.
                if (dataObj.has(Constants.INSTANCE.getPARAM_DETAILS())) {

                    JSONArray detailArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_DETAILS());

                    for (int j = 0; j < detailArr.length(); j++) {

                        JSONObject detailObj = detailArr.getJSONObject(j);

                        String code = detailObj.optString(Constants.INSTANCE.getPARAM_FCODE());
                        String name = detailObj.optString(Constants.INSTANCE.getPARAM_FNAME());

                        results.add(new FeedTypeModel(code, name, pinYin));
                    }
                }

            }
        }
    }

    @Override
    protected Object getResultObject() {
        return results;
    }

    @Override
    protected int getSuccessResult() {
        // This task's outcome codes are in the 450x range.
        return 4501;
    }

    @Override
    protected int getFailResult() {
        return 4502;
    }

    @Override
    protected int getDoingResult() {
        return 4503;
    }
}
