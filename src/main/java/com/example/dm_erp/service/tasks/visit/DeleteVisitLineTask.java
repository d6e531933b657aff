/*
 * Posts a request that deletes one visit line identified by a bill id. getRequestString builds a
 * form-style "key=value" string from the bill-id parameter name, the equals separator and the id.
 * sendRequest posts whatever request string it receives to the delete-visit-line URL. The reply
 * body is not parsed.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import org.json.JSONException;

public class DeleteVisitLineTask extends HttpAuthAsyncTask {

    private int billId = 0;

    public DeleteVisitLineTask(int billId) {
        this.billId = billId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getDeleteVisitLineUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer stringBuffer = new StringBuffer();
        // For example, billId 12 yields the bill-id key, the equals separator, then "12".
        stringBuffer.append(Constants.INSTANCE.getPARAM_FBILLID());
        stringBuffer.append(Constants.INSTANCE.getPARAM_EQUAL());
        stringBuffer.append(billId);
        return stringBuffer.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        return 7101;
    }

    @Override
    protected int getFailResult() {
        return 7102;
    }

    @Override
    protected int getDoingResult() {
        return 7103;
    }
}
