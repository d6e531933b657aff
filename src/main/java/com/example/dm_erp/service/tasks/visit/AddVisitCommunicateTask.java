/*
 * Submits one visit communication record to the server as an authenticated background request. The
 * constructor captures the visit details. getRequestJsonObject extends the base request object
 * with the logged-in user's id, area code, position and name from CurrentSession, then adds those
 * details. sendRequest posts the request string it is given, together with the image list, to the
 * communicate URL. The three result-code overrides give this task's success, failure and
 * in-progress codes, and nothing is read from the response data.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增沟通信息
 */
public class AddVisitCommunicateTask extends HttpAuthAsyncTask {
    /**
     * 拜访类型，0代表临时拜访
     */
    public static final int VISIT_TYPEID_LINSHI = 0;
    /**
     * 拜访类型，1代表计划内拜访
     */
    public static final int VISIT_TYPEID_JIHUA = 1;

    private String code;
    private String name;
    private String linkMan;
    private String tel;
    /**
     * typeId is sent under the FTYPEID key and visibleTypeId under the FVISITTYPEID key; both are
     * written as given, with no check against VISIT_TYPEID_LINSHI or VISIT_TYPEID_JIHUA.
     */
    private int typeId;
    private int visibleTypeId;
    private int planBillId;
    private String objective;
    private String content;
    private String conclusion;
    /**
     * Passed as the first argument of MyHttpRequest.postJSONToURL in sendRequest; the images are
     * never placed in the JSON object.
     */
    private List<String> images;

    public AddVisitCommunicateTask(String code,String name,String linkMan,String tel,int typeId,int visibleTypeId,int planBillId,
                                   String objective,String content,String conclusion,List<String> images){
        this.code = code;
        this.name = name;
        this.linkMan = linkMan;
        this.tel = tel;
        this.typeId = typeId;
        this.visibleTypeId = visibleTypeId;
        this.planBillId = planBillId;
        this.objective = objective;
        this.content = content;
        this.conclusion = conclusion;
        this.images = images;
    }

    @Override
    protected int getSuccessResult() {
        // Codes 6501 to 6503 belong to this task alone among these visit tasks, each of which uses
        // its own block (64xx, 67xx, 70xx, 76xx, 77xx).
        return 6501;
    }

    @Override
    protected int getFailResult() {
        return 6502;
    }

    @Override
    protected int getDoingResult() {
        return 6503;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Stays null if the URL string cannot be parsed, because the MalformedURLException is only
        // printed; the caller then receives null instead of an exception.
        HttpResult httpResult = null;
        try {
            httpResult = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getAddVisitCommunicateUrl()),
                    images,Constants.INSTANCE.getPARAM_USERDATA(), requestInfo,true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    @Override
    protected JSONObject getRequestJsonObject() {
        // Starts from the base class object so its keys are kept, then adds the session fields
        // first and the form fields after.
        JSONObject obj = super.getRequestJsonObject();
        try {
            obj.put(Constants.INSTANCE.getPARAM_FUSERID(),CurrentSession.INSTANCE.getCurrentUserId());
            obj.put(Constants.INSTANCE.getPARAM_FAREACODE(),CurrentSession.INSTANCE.getCurrentAreaCode());
            obj.put(Constants.INSTANCE.getPARAM_FPOSITION(),CurrentSession.INSTANCE.getCurrentUserPositionName());
            obj.put(Constants.INSTANCE.getPARAM_FUSERNAME(),CurrentSession.INSTANCE.getCurrentUserName());
            obj.put(Constants.INSTANCE.getPARAM_FCODE(),code);
            obj.put(Constants.INSTANCE.getPARAM_FNAME(),name);
            obj.put(Constants.INSTANCE.getPARAM_FLINKMAN(),linkMan);
            obj.put(Constants.INSTANCE.getPARAM_FTEL(),tel);
            obj.put(Constants.INSTANCE.getPARAM_FTYPEID(),typeId);
            obj.put(Constants.INSTANCE.getPARAM_FVISITTYPEID(),visibleTypeId);
            obj.put(Constants.INSTANCE.getPARAM_FPLANBILLID(),planBillId);
            obj.put(Constants.INSTANCE.getPARAM_FOBJECTIVE(),objective);
            obj.put(Constants.INSTANCE.getPARAM_FCONTENT(),content);
            obj.put(Constants.INSTANCE.getPARAM_FCONCLUSION(),conclusion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
