/*
 * Submits an inspection record with remarks and images as an authenticated background request.
 * getRequestJsonObject adds the session user's id, area code, position and name, then the
 * inspection fields, to the base request object. sendRequest posts the supplied request string and
 * the image list to the inspect URL. The result-code overrides give 6701, 6702 and 6703 for
 * success, failure and in progress, and the response data is not read.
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
 * 新增视察
 */
public class AddVisitInspectTask extends HttpAuthAsyncTask {
    private String code;
    private String name;
    private String remarks;
    private int typeId;
    /**
     * planBillId and visibleTypeId are sent as given under FPLANBILLID and FVISITTYPEID, with no
     * range check; zero is written like any other value.
     */
    private int visibleTypeId;
    private int planBillId;
    private List<String> images;

    public AddVisitInspectTask(String code,String name,String remarks,int typeId,int visibleTypeId,int planBillId,List<String> images){
        this.code = code;
        this.name = name;
        this.remarks = remarks;
        this.typeId = typeId;
        this.visibleTypeId = visibleTypeId;
        this.planBillId = planBillId;
        this.images = images;
    }

    @Override
    protected int getSuccessResult() {
        return 6701;
    }

    @Override
    protected int getFailResult() {
        return 6702;
    }

    @Override
    protected int getDoingResult() {
        return 6703;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Null is returned if the inspect URL string fails to parse, since the exception is only
        // printed.
        HttpResult httpResult = null;
        try {
            httpResult = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getAddVisitInspectUrl()),
                    images,Constants.INSTANCE.getPARAM_USERDATA(), requestInfo,true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        // Session fields are put before the form fields. If a put throws, the object keeps the
        // base keys and whatever was added before the failure, and is still returned.
        JSONObject obj = super.getRequestJsonObject();
        try {
            obj.put(Constants.INSTANCE.getPARAM_FUSERID(),CurrentSession.INSTANCE.getCurrentUserId());
            obj.put(Constants.INSTANCE.getPARAM_FAREACODE(),CurrentSession.INSTANCE.getCurrentAreaCode());
            obj.put(Constants.INSTANCE.getPARAM_FPOSITION(),CurrentSession.INSTANCE.getCurrentUserPositionName());
            obj.put(Constants.INSTANCE.getPARAM_FUSERNAME(),CurrentSession.INSTANCE.getCurrentUserName());
            obj.put(Constants.INSTANCE.getPARAM_FCODE(),code);
            obj.put(Constants.INSTANCE.getPARAM_FNAME(),name);
            obj.put(Constants.INSTANCE.getPARAM_FREMARKS(),remarks);
            obj.put(Constants.INSTANCE.getPARAM_FTYPEID(),typeId);
            obj.put(Constants.INSTANCE.getPARAM_FVISITTYPEID(),visibleTypeId);
            obj.put(Constants.INSTANCE.getPARAM_FPLANBILLID(),planBillId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return obj;
    }
}
