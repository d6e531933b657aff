/*
 * Fetches the list of child fee entries with a parameterless GET and turns the returned JSON array
 * into ChildFeeModel objects. These are appended to a list the task owns, and getResultObject
 * returns that list.
 */
package com.example.dm_erp.service.tasks.costphoto;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChildFeeListTask extends HttpAuthAsyncTask {

    /**
     * Created once per task and only ever appended to, so a second parse on the same task would
     * add duplicates. An empty response leaves it empty rather than null.
     */
    private List<ChildFeeModel> childFeeModels = new ArrayList<>();

    @Override
    protected HttpResult sendRequest(String s) {
        // The incoming string s is ignored; the URL is fixed.
        HttpResult httpResult = null;
        try {
            String url = Url.Companion.getChildFeeListUrl();
            httpResult = MyHttpRequest.requestUrl(url);
        } catch (IOException e) {
            // On an IOException the method returns null instead of a result.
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
            String fFeeName = obj.optString(Constants.INSTANCE.getPARAM_FFEENAME());
            // A missing or non-numeric id becomes 0, and a missing name or code becomes "".
            int fFeeID = obj.optInt(Constants.INSTANCE.getPARAM_FEEID());
            String fFeeCode = obj.optString(Constants.INSTANCE.getPARAM_FEECODE());
            childFeeModels.add(new ChildFeeModel(fFeeName, fFeeID,fFeeCode));
        }
    }

    @Override
    protected Object getResultObject() {
        return childFeeModels;
    }

    /**
     * Holds one parsed entry; the feeCode string is kept alongside the numeric feeID.
     */
    public static class ChildFeeModel implements Serializable {
        public String feeName;
        public int feeID;
        public String feeCode;

        public ChildFeeModel(String feeName,int feeID,String feeCode) {
            this.feeName = feeName;
            this.feeID = feeID;
            this.feeCode = feeCode;
        }
    }

    @Override
    protected int getSuccessResult() {
        return 5601;
    }

    @Override
    protected int getFailResult() {
        return 5602;
    }

    @Override
    protected int getDoingResult() {
        return 5603;
    }

}
