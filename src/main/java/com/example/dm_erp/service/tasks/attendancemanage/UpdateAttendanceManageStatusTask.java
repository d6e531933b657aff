/*
 * Sends a reviewer's decision on an attendance record. getRequestString builds a body from the
 * user-data parameter, an equals sign, and a JSON object with the record id, the current user id,
 * the review comment and the new status. sendRequest posts that string to the attendance update
 * URL. The reply is not parsed, and the outcome is reported through the codes 1301, 1302 and 1303.
 */
package com.example.dm_erp.service.tasks.attendancemanage;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAttendanceManageStatusTask extends HttpAuthAsyncTask {
    private int id;
    private String checkDesc;
    private int status;

    public UpdateAttendanceManageStatusTask(int id, String checkDesc,int status) {
        this.id = id;
        this.checkDesc = checkDesc;
        this.status = status;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = MyHttpRequest.postJSONTOURL(Url.Companion.getUserKaoqinUpdateUrl(), requestInfo);

        return result;
    }

    @Override
    protected String getRequestString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Constants.INSTANCE.getPARAM_USERDATA());
        sb.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.INSTANCE.getPARAM_FID(), id);
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            jsonObject.put(Constants.INSTANCE.getPARAM_FCHECKDESC(), checkDesc);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append(jsonObject.toString());

        return sb.toString();
    }

    @Override
    protected void parseResponse(String s) throws JSONException {

    }


    @Override
    protected int getSuccessResult() {
        return 1301;
    }

    @Override
    protected int getFailResult() {
        return 1302;
    }

    @Override
    protected int getDoingResult() {
        return 1303;
    }
}
