/*
 * Fetches the check history for a given sysId and fee kind with a GET request and turns the
 * returned JSON array into JiHeHistoryModel entries. The sysId is turned into text,
 * Base64-encoded, URL-encoded and then placed into the URL together with feeKindId. Parsed entries
 * are appended to a list that getResultObject returns.
 */
package com.example.dm_erp.service.tasks.costphoto;

import com.example.dm_erp.service.Constants;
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
import org.json.JSONObject;

public class GetJiHeHistoryListTask extends HttpAuthAsyncTask {

    /**
     * Appended to by each parse and never cleared, so reusing the task would give duplicate
     * entries. An empty response leaves it empty.
     */
    private List<JiHeHistoryModel> jiHeHistoryModels = new ArrayList<>();

    private int sysId;
    private String feeKindId;

    public GetJiHeHistoryListTask(int sysId,String feeKindId) {
        this.sysId = sysId;
        this.feeKindId = feeKindId;
    }

    @Override
    protected HttpResult sendRequest(String s) {
        HttpResult httpResult = null;
        try {
            // Only sysId is encoded: it goes int to decimal string, then Base64 through MyBase64,
            // then Url.encode. feeKindId is passed to the URL builder unchanged.
            String url = Url.Companion.getJiHeHistoryListUrl(Url.Companion.encode((MyBase64.INSTANCE.encodeToString(String.valueOf(sysId)))),feeKindId);
            httpResult = MyHttpRequest.requestUrl(url);
        } catch (IOException e) {
            // On an IOException the method returns null.
            e.printStackTrace();
        }
        return httpResult;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (StringUtil.INSTANCE.isNull(dataJsonString))
            return;
        JSONArray jsonArray = new JSONArray(dataJsonString);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            // Every field is read with optString, so a missing key gives "" and never throws.
            String fUserName = obj.optString(Constants.INSTANCE.getPARAM_FUSER_NAME());
            String fPosition = obj.optString(Constants.INSTANCE.getPARAM_JIHE_FPOSITION());
            String fCheckStatus = obj.optString(Constants.INSTANCE.getPARAM_FCHECKSTATUS());
            String checkdate = obj.optString(Constants.INSTANCE.getPARAM_CHECKDATE());
            String fCheckMemo = obj.optString(Constants.INSTANCE.getPARAM_FCHECKMEMO());
            jiHeHistoryModels.add(new JiHeHistoryModel(fUserName, fPosition, fCheckStatus, checkdate, fCheckMemo));
        }
    }

    @Override
    protected Object getResultObject() {
        return jiHeHistoryModels;
    }

    @Override
    protected int getSuccessResult() {
        return 6101;
    }

    @Override
    protected int getFailResult() {
        return 6102;
    }

    @Override
    protected int getDoingResult() {
        return 6103;
    }

}
