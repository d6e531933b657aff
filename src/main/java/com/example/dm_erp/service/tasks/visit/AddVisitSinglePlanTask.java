/*
 * Builds and posts a request that adds one visit plan for the session's current user. A master
 * JSON object holds the user id, position name, area code, the type id and the date given to the
 * constructor. An optional JSON array holds one object per customer in the child list. Both are
 * turned into strings and put in a parameter map under separate keys, which sendRequest posts to
 * the add-single-plan URL, and parseResponse leaves the reply body unread.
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

public class AddVisitSinglePlanTask extends HttpAuthAsyncTask {

    /**
     * Customers to include, in list order. Null leaves the child-data parameter out altogether,
     * while an empty list still sends an empty array "[]".
     */
    private List<AddVisitLineTask.ChildModel> childModelList = null;
    private int typeId = -1;
    private String date = null;

    public AddVisitSinglePlanTask(List<AddVisitLineTask.ChildModel> childModelList, int typeId,
                                  String date) {
        this.childModelList = childModelList;
        this.typeId = typeId;
        this.date = date;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        Map<String, String> parmeters = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        // User, position and area are read from CurrentSession when the request is sent, not when
        // the task is built, so a session change in between shows up in the request.
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            object.put(Constants.INSTANCE.getPARAM_FTYPEID(), typeId);
            object.put(Constants.INSTANCE.getPARAM_FDATE(), date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parmeters.put(Constants.INSTANCE.getPARAM_MASTERDATA(), object.toString());
        if (null != childModelList) {
            JSONObject childObj = null;
            JSONArray childArr = new JSONArray();
            // Each child gets a fresh object with its id, name, address, coordinates, time and
            // remarks; if one put fails, that partly filled object is still appended.
            for (int i = 0; i < childModelList.size(); i++) {
                AddVisitLineTask.ChildModel childModel = childModelList.get(i);
                childObj = new JSONObject();
                try {

                    childObj.put(Constants.INSTANCE.getPARAM_FCUSTID(), childModel.custId);
                    childObj.put(Constants.INSTANCE.getPARAM_FCUSTNAME(), childModel.custName);
                    childObj.put(Constants.INSTANCE.getPARAM_FADDRESS(), childModel.address);
                    childObj.put(Constants.INSTANCE.getPARAM_FLATITUDE(), childModel.latitude);
                    childObj.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), childModel.longitude);
                    childObj.put(Constants.INSTANCE.getPARAM_FTIME(), childModel.time);
                    childObj.put(Constants.INSTANCE.getPARAM_FREMARKS(), childModel.remarks);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                childArr.put(childObj);
            }
            parmeters.put(Constants.INSTANCE.getPARAM_CHILDDATA(), childArr.toString());
        }

        return MyHttpRequest
                .postJSONToURL(null, Url.Companion.getAddVisitSinglePlanUrl(), parmeters, true);
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        // 7301, 7302 and 7303 are this task's success, failure and in-progress codes; each task in
        // this package returns its own block of three.
        return 7301;
    }

    @Override
    protected int getFailResult() {
        return 7302;
    }

    @Override
    protected int getDoingResult() {
        return 7303;
    }
}
