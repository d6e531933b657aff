/*
 * Fetches the list of photo entries stored for one record and fee kind. sendRequest builds the URL
 * the same way as GetActiveShopDetailTask, Base64 and then Url.encode on the id, and parseResponse
 * appends each array element as a string to the images list that getResultObject returns.
 */
package com.example.dm_erp.service.tasks.costphoto;

import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取费用照片集合
 */
public class GetActiveShopImageHistoryTask extends HttpAuthAsyncTask {
    private int sysId;
    private String feeKindId;
    /**
     * Created with the task, so getResultObject returns an empty list rather than null when the
     * data is empty; parsing appends and never clears it.
     */
    private List<String> images = new ArrayList<>();

    public GetActiveShopImageHistoryTask(int sysId, String feeKindId) {
        this.sysId = sysId;
        this.feeKindId = feeKindId;
    }


    @Override
    protected HttpResult sendRequest(String requestInfo) {
        try {
            return MyHttpRequest.requestUrl(Url.Companion.getActiveShopImageHistoryUrl(Url.Companion.encode(MyBase64.INSTANCE.encodeToString(String.valueOf(sysId))), feeKindId));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONArray jsonArray = new JSONArray(dataJsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                images.add(jsonArray.getString(i));
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return images;
    }

    @Override
    protected int getSuccessResult() {
        // 6201 to 6203 mark success, failure and in-progress for this task.
        return 6201;
    }

    @Override
    protected int getFailResult() {
        return 6202;
    }

    @Override
    protected int getDoingResult() {
        return 6203;
    }
}
