/*
 * Creates a new task from a level id, request date, title and content, plus an optional user id,
 * area code and role id. getRequestString merges these with the logged-in user's id, area code and
 * position name into one JSON object sent as a key=value form body. sendRequest posts that body to
 * the submit URL. parseResponse reads nothing, so no result object is built here.
 */
package com.example.dm_erp.service.tasks.taskmanage;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitTaskTask extends HttpAuthAsyncTask {
    private int levelId;
    private String requestDate;
    private String title;
    private String content;
    /**
     * The user id, area code and role id may be null or empty; getRequestString sends an empty
     * string for each one that is missing.
     */
    private String userId;
    private String areaCode;
    private String roleId;

    public SubmitTaskTask(int levelId, String requestDate, String title, String content,
                          String userId, String areaCode, String roleId) {
        this.levelId = levelId;
        this.requestDate = requestDate;
        this.title = title;
        this.content = content;
        this.userId = userId;
        this.areaCode = areaCode;
        this.roleId = roleId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getSubmitTaskUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        // Same body shape as the list requests: PARAM_USERDATA, then PARAM_EQUAL, then the JSON
        // text.
        request.append(Constants.INSTANCE.getPARAM_USERDATA())
                .append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject object = new JSONObject();
        try {
            // The login user id, area code and position are read from CurrentSession when the body
            // is built, not when the task is constructed.
            object.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FLOGINAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            object.put(Constants.INSTANCE.getPARAM_FLOGINPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());

            object.put(Constants.INSTANCE.getPARAM_FLEVELID(), levelId);
            object.put(Constants.INSTANCE.getPARAM_FREQUESTDATE(), requestDate);
            object.put(Constants.INSTANCE.getPARAM_FTITLE(), title);
            object.put(Constants.INSTANCE.getPARAM_FTASKCONTENT(), content);
            // The task type id depends on areaCode alone: it is 1 when StringUtil reports areaCode
            // present and 0 otherwise. So an area code of "A1" gives 1, and a null area code gives
            // 0.
            object.put(Constants.INSTANCE.getPARAM_FTASKTYPEID(), StringUtil.INSTANCE.notNull(areaCode) ? 1 : 0);

            // Missing user, area and role values are sent as empty strings rather than left out,
            // so the JSON always holds all three keys.
            if (StringUtil.INSTANCE.notNull(userId)) {
                object.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            } else {
                object.put(Constants.INSTANCE.getPARAM_FUSERID(), "");
            }
            if (StringUtil.INSTANCE.notNull(areaCode)) {
                object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            } else {
                object.put(Constants.INSTANCE.getPARAM_FAREACODE(), "");
            }

            if (StringUtil.INSTANCE.notNull(roleId)) {
                object.put(Constants.INSTANCE.getPARAM_FROLEID(), roleId);
            } else {
                object.put(Constants.INSTANCE.getPARAM_FROLEID(), "");
            }

        } catch (JSONException e) {
            // A failed put is logged, and the partly filled object is still sent.
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    /**
     * The reply is not read, so no result is built from it.
     */
    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
    }

    /**
     * The codes 1601, 1602 and 1603 report success, failure and in-progress for this task.
     */
    @Override
    protected int getSuccessResult() {
        return 1601;
    }

    @Override
    protected int getFailResult() {
        return 1602;
    }

    @Override
    protected int getDoingResult() {
        return 1603;
    }
}
