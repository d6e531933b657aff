/*
 * Saves a named visit route with its list of customer stops. sendRequest ignores its request
 * string. It builds a master JSON from the session user id, position and area code and the line
 * name, and adds the existing bill id only when billId is positive. Each ChildModel becomes one
 * object in a child array, in list order. Both go as JSON strings in a parameter map to the
 * add-line URL without images. ChildModel is also the stop type that AddVisitLinePlanTask writes
 * with the same seven keys.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增保存拜访路线
 */
public class AddVisitLineTask extends HttpAuthAsyncTask {
    private List<ChildModel> childModelList;
    /**
     * Only values above zero reach the server; for 0 or a negative number, FBILLID is omitted from
     * the master data.
     */
    private int billId;
    private String lineName;

    public AddVisitLineTask(List<ChildModel> childModelList, int billId, String lineName) {
        this.childModelList = childModelList;
        this.billId = billId;
        this.lineName = lineName;
    }

    @Override
    protected int getSuccessResult() {
        // Result codes 7001 to 7003 report this task's success, failure and in-progress states,
        // and the response body is left unparsed.
        return 7001;
    }

    @Override
    protected int getFailResult() {
        return 7002;
    }

    @Override
    protected int getDoingResult() {
        return 7003;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        Map<String, String> parmeters = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            object.put(Constants.INSTANCE.getPARAM_FLINENAME(),lineName);
            // Example: billId 15 adds FBILLID 15 to the master object, while billId 0 sends only
            // the user id, position, area code and line name.
            if(billId > 0){
                object.put(Constants.INSTANCE.getPARAM_FBILLID(),billId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parmeters.put(Constants.INSTANCE.getPARAM_MASTERDATA(), object.toString());
        if(childModelList != null){
            JSONArray childArr = new JSONArray();
            // Each stop becomes one JSON object in the list's order, and it is appended even when
            // a put inside fails partway.
            for(int i = 0 ; i < childModelList.size();i++){
                ChildModel childModel = childModelList.get(i);
                JSONObject childObj = new JSONObject();
                try {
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
        return MyHttpRequest.postJSONToURL(null,Url.Companion.getAddVisitLineUrl(), parmeters,true);
    }


    /**
     * Both route tasks read these public fields directly. Serializable lets instances go through
     * Java serialization.
     */
    public static class ChildModel implements Serializable {
        public String custId;
        public String custName;
        public String address;
        public double longitude;
        public double latitude;
        public String time;
        public String remarks;
        public ChildModel(String custId,String custName,String address,double longitude,double latitude,String time,String remarks){
            this.custId = custId;
            this.custName = custName;
            this.address = address;
            this.longitude = longitude;
            this.latitude = latitude;
            this.time = time;
            this.remarks = remarks;
        }
    }
}
