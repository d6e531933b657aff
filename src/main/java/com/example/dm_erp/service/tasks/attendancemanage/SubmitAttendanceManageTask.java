/*
 * Builds an attendance request for leave, overtime or going out from the current session and the
 * caller's form values. It posts the request to the attendance submit URL together with any
 * attached files. getRequestJsonObject assembles the JSON body and adds each optional field only
 * when it is present. sendRequest posts the given request text with filePaths under the user-data
 * parameter. The reply body is not read, and the outcome is reported only through the codes 901,
 * 902 and 903.
 */
package com.example.dm_erp.service.tasks.attendancemanage;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAttendanceManageTask extends HttpAuthAsyncTask {
    /**
     * These values are passed as leaveTypeId and sent as the bill type: 1 is leave, 2 is overtime
     * and 3 is going out.
     */
    public static final int LEAVE_TYPE_ID = 1;//请假
    public static final int OVERTIME_TYPE_ID = 2;//加班
    public static final int GOOUT_TYPE_ID = 3;//外出
    /**
     * The constructor always overwrites the 0 default, and the value is sent unconditionally as
     * the bill type field.
     */
    private int leaveTypeId = 0;
    /**
     * Files uploaded alongside the JSON by postJSONToURL, passed through exactly as given,
     * including null.
     */
    private List<String> filePaths = null;
    private String startDate;
    private String endDate;
    private String days;
    private String commonId;
    private String content;
    private String info;
    private String outBeginDate;
    private String outStartTime;
    private String outEndTIme;

    public SubmitAttendanceManageTask(int leaveTypeId, List<String> filePaths, String startDate, String endDate, String days, String commonId, String content, String info, String outBeginDate, String outStartTime, String outEndTIme) {
        this.leaveTypeId = leaveTypeId;
        this.filePaths = filePaths;
        this.startDate = startDate;
        this.endDate = endDate;
        this.days = days;
        this.commonId = commonId;
        this.content = content;
        this.info = info;
        this.outBeginDate = outBeginDate;
        this.outStartTime = outStartTime;
        this.outEndTIme = outEndTIme;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult httpResult = null;

        // A malformed URL is only printed, so the method then returns null instead of a result.
        try {
            URL url = new URL(Url.Companion.getUserKaoqinSubmitUrl());

            // The user-data parameter name and the final true flag go straight to MyHttpRequest,
            // which decides how the files and the JSON are encoded together.
            httpResult = MyHttpRequest.postJSONToURL(url, filePaths, Constants.INSTANCE.getPARAM_USERDATA(), requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return httpResult;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            // User id, area code and position name come from CurrentSession and are sent on every
            // request, even when all the optional fields are empty.
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            jsonObject.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            jsonObject.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            // Each optional field is put only when StringUtil.notNull accepts it, so absent values
            // are left out of the body rather than sent as null.
            if (StringUtil.INSTANCE.notNull(startDate)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FBEGDATE(), startDate);
            }
            if (StringUtil.INSTANCE.notNull(endDate)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            }
            if (StringUtil.INSTANCE.notNull(commonId)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FLEAVETYPEID(), commonId);
            }
            if (StringUtil.INSTANCE.notNull(days)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FDAYS(), days);
            }

            if (StringUtil.INSTANCE.notNull(content)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FEVENT(), content);
            }
            if (StringUtil.INSTANCE.notNull(info)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FSUMMARY(), info);
            }
            // outBeginDate uses the same key as startDate, and put replaces an existing key. So
            // when both are set, only the going-out begin date reaches the body.
            if (StringUtil.INSTANCE.notNull(outBeginDate)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FBEGDATE(), outBeginDate);
            }
            if (StringUtil.INSTANCE.notNull(outStartTime)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FOUTBEGINTIME(), outStartTime);
            }
            if (StringUtil.INSTANCE.notNull(outEndTIme)) {
                jsonObject.put(Constants.INSTANCE.getPARAM_FOUTENDTIME(), outEndTIme);
            }
            jsonObject.put(Constants.INSTANCE.getPARAM_FBILLTYPEID(), leaveTypeId);

            jsonObject.put(Constants.INSTANCE.getPARAM_FISCOMPRESS(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The reply body is ignored, so this task leaves no result object for callers.
     */
    @Override
    protected void parseResponse(String s) throws JSONException {

    }


    @Override
    protected int getSuccessResult() {
        return 901;
    }

    @Override
    protected int getFailResult() {
        return 902;
    }

    @Override
    protected int getDoingResult() {
        return 903;
    }
}
