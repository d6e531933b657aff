/*
 * Submits a new in-work request and reports only the outcome. All the work happens in sendRequest,
 * which ignores requestInfo. It packs the session's login user, area and position, plus the
 * constructor's values, into one JSON object and posts it as the user-data form field.
 * parseResponse does nothing with the reply, and the class does not override getResultObject.
 */
package com.example.dm_erp.service.tasks.inwork;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInWorkTask extends HttpAuthAsyncTask {

    /**
     * Caller-supplied values. userId, areaCode and roleId are sent as FUSERID, FAREACODE and
     * FROLEID alongside the logged-in user's id and area, which are read from CurrentSession at
     * send time.
     */
    private String requestCondition;
    private String requestRemark;
    private int isUploadPhoto;
    private int zhaGangTypeId;
    private String userId;
    private String areaCode;
    private String roleId;

    public AddInWorkTask(String requestCondition, String requestRemark, int isUploadPhoto, int zhaGangTypeId,
                         String userId, String areaCode, String roleId) {
        this.requestCondition = requestCondition;
        this.requestRemark = requestRemark;
        this.isUploadPhoto = isUploadPhoto;
        this.zhaGangTypeId = zhaGangTypeId;
        this.userId = userId;
        this.areaCode = areaCode;
        this.roleId = roleId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {

        Map<String, String> parmeters = new HashMap<>();

        JSONObject object = new JSONObject();

        // Session values are read when the task runs, not when it is built. A JSONException is
        // only printed, and the partial object is still posted.
        try {
            object.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FLOGINAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            object.put(Constants.INSTANCE.getPARAM_FLOGINPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            object.put(Constants.INSTANCE.getPARAM_FREQUESTCONDITION(), requestCondition);
            object.put(Constants.INSTANCE.getPARAM_FREQUESTREMARK(), requestRemark);
            object.put(Constants.INSTANCE.getPARAM_FISUPLOADPHOTO(), isUploadPhoto);
            object.put(Constants.INSTANCE.getPARAM_FZHAGANGTYPEID(), zhaGangTypeId);
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            object.put(Constants.INSTANCE.getPARAM_FROLEID(), roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        parmeters.put(Constants.INSTANCE.getPARAM_USERDATA(), object.toString());

        // Passes null where UpdateInWorkBaoGangTask passes its image list. The JSON travels as the
        // single user-data parameter.
        return MyHttpRequest.postJSONToURL(null, Url.Companion.getAddinWrokUrl(), parmeters, true);
    }

    /**
     * Empty on purpose in effect: the reply body is never read, so callers learn only the outcome
     * code.
     */
    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        // This task's outcome codes are in the 530x range.
        return 5301;
    }

    @Override
    protected int getFailResult() {
        return 5302;
    }

    @Override
    protected int getDoingResult() {
        return 5303;
    }
}
