/*
 * Submits a new work summary made of four free-text fields. getRequestString takes the user id,
 * name, area code and position name from CurrentSession. It adds the stored texts, URL-encodes the
 * JSON and appends it after the PARAM_SUMMARYDATA key and separator. sendRequest posts that string
 * to the new-summary URL. Results use the 2901 to 2903 code block.
 */
package com.example.dm_erp.service.tasks.summary;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSummaryTask extends HttpAuthAsyncTask {

    private String workSummary;
    private String marketissues;
    private String suggestions;
    private String cemo;

    public NewSummaryTask(String workSummary, String marketissues, String suggestions, String cemo) {
        this.workSummary = workSummary;
        this.marketissues = marketissues;
        this.suggestions = suggestions;
        this.cemo = cemo;

    }

    /**
     * The session values are read when the request is built. A JSONException is only logged, and
     * the keys added before it are still sent.
     */
    @Override
    protected String getRequestString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.INSTANCE.getPARAM_SUMMARYDATA());
        stringBuffer.append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERNAME(), CurrentSession.INSTANCE.getCurrentUserName());
            jsonObject.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            jsonObject.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            jsonObject.put(Constants.INSTANCE.getPARAM_FWORKSUMMARY(), workSummary);
            jsonObject.put(Constants.INSTANCE.getPARAM_FMARKETISSUES(), marketissues);
            jsonObject.put(Constants.INSTANCE.getPARAM_FSUGGESTIONS(), suggestions);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCEMO(), cemo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Percent-encodes the JSON text using the platform default charset, since the one-argument
        // URLEncoder.encode is used.
        stringBuffer.append(URLEncoder.encode(jsonObject.toString()));
        return stringBuffer.toString();
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getNewSummaryUrl(), requestInfo);
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    /**
     * Codes 2901, 2902 and 2903 are this task's success, fail and in-progress results.
     */
    @Override
    protected int getSuccessResult() {
        return 2901;
    }

    @Override
    protected int getFailResult() {
        return 2902;
    }

    @Override
    protected int getDoingResult() {
        return 2903;
    }

}
