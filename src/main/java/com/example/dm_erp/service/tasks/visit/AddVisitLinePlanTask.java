/*
 * Saves an execution log for a visit route on a given date, made of one master record and a list
 * of customer stops. sendRequest does not use the request string handed to it. Instead it builds
 * its own master JSON from the session user id, position and area code, the route bill id and the
 * date. It also builds a child JSON array from AddVisitLineTask.ChildModel entries. Both are sent
 * as strings in a parameter map to the line-plan URL with no images. Codes 7601 to 7603 mark
 * success, failure and in progress, and the response data is not read.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存拜访执行计划日志
 */
public class AddVisitLinePlanTask extends HttpAuthAsyncTask {
    private List<AddVisitLineTask.ChildModel> childModelList;
    private int lineBillId;
    private String date;

    /**
     * 保存拜访执行计划日志
     * @param lineBillId 路线编号
     * @param date 日期
     */
    public AddVisitLinePlanTask(List<AddVisitLineTask.ChildModel> childModelList, int lineBillId, String date) {
        this.childModelList = childModelList;
        this.lineBillId = lineBillId;
        this.date = date;
    }

    @Override
    protected int getSuccessResult() {
        return 7601;
    }

    @Override
    protected int getFailResult() {
        return 7602;
    }

    @Override
    protected int getDoingResult() {
        return 7603;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Map values are JSON text: the master object goes under PARAM_MASTERDATA and, when a list
        // was given, the child array goes under PARAM_CHILDDATA.
        Map<String, String> parmeters = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            object.put(Constants.INSTANCE.getPARAM_FLINEBILLID(),lineBillId);
            object.put(Constants.INSTANCE.getPARAM_FDATE(),date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parmeters.put(Constants.INSTANCE.getPARAM_MASTERDATA(), object.toString());
        // A null list leaves PARAM_CHILDDATA out of the map entirely, while an empty list sends
        // "[]".
        if(childModelList != null){
            JSONArray childArr = new JSONArray();
            for(int i = 0 ; i < childModelList.size();i++){
                AddVisitLineTask.ChildModel childModel = childModelList.get(i);
                JSONObject childObj = new JSONObject();
                try {
                    // A null String field such as remarks drops its key instead of setting it,
                    // because org.json's put removes the mapping for a null value.
                    childObj.put(Constants.INSTANCE.getPARAM_FCUSTID(),childModel.custId);
                    childObj.put(Constants.INSTANCE.getPARAM_FCUSTNAME(),childModel.custName);
                    childObj.put(Constants.INSTANCE.getPARAM_FADDRESS(),childModel.address);
                    childObj.put(Constants.INSTANCE.getPARAM_FLATITUDE(),childModel.latitude);
                    childObj.put(Constants.INSTANCE.getPARAM_FLONGITUDE(),childModel.longitude);
                    childObj.put(Constants.INSTANCE.getPARAM_FTIME(),childModel.time);
                    childObj.put(Constants.INSTANCE.getPARAM_FREMARKS(),childModel.remarks);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                childArr.put(childObj);
            }
            parmeters.put(Constants.INSTANCE.getPARAM_CHILDDATA(), childArr.toString());
        }
        // The null first argument means no images go with this request.
        return MyHttpRequest.postJSONToURL(null,Url.Companion.getAddVisitLinePlanUrl(), parmeters,true);
    }
}
