/*
 * Posts a request that deletes one visit plan by bill id. sendRequest turns the single-plan delete
 * address into a URL and passes the bill-id parameter name and the id as their own name/value
 * pair. getRequestString builds the same pair as "key=value" text. The reply body is not parsed.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

public class DeleteVisitSinglePlanTask extends HttpAuthAsyncTask {

    private int billId = 0;

    public DeleteVisitSinglePlanTask(int billId) {
        this.billId = billId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // If the URL string is malformed, the trace is printed and null is returned in place of an
        // HttpResult.
        HttpResult result = null;
        try {
            URL url = new URL(Url.Companion.getDeleteVisitSinglePlanUrl());
            // The id travels as text, so billId 57 is sent as "57".
            result = MyHttpRequest.postJSONToURL(url,
                    null, Constants.INSTANCE.getPARAM_FBILLID(), String.valueOf(billId), true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected String getRequestString() {
        StringBuffer requestBuf = new StringBuffer();
        requestBuf.append(Constants.INSTANCE.getPARAM_FBILLID());
        requestBuf.append(Constants.INSTANCE.getPARAM_EQUAL());
        requestBuf.append(billId);
        return requestBuf.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        return 7501;
    }

    @Override
    protected int getFailResult() {
        return 7502;
    }

    @Override
    protected int getDoingResult() {
        return 7503;
    }
}
