/*
 * Loads the current user's visit lines with their customer stops and returns them as a list of
 * VisitLineModel. sendRequest issues a request to a URL built from the session's user id and
 * ignores its requestInfo argument. parseResponse expects a top-level JSON array; each element
 * becomes one VisitLineModel whose details array is mapped to AddVisitLineTask.ChildModel entries.
 * The parsed lines accumulate in a field that getResultObject returns, and the code hooks give
 * 6901, 6902 and 6903.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVisitLineListTask extends HttpAuthAsyncTask {

    /**
     * Created once per task and only appended to, so getResultObject never returns null here; an
     * empty or missing body leaves it empty.
     */
    private List<VisitLineModel> visitLineModels = new ArrayList<>();


    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // An IOException is printed and swallowed, so the method then returns null instead of
        // throwing.
        HttpResult result = null;
        try {
            result = MyHttpRequest.requestUrl(Url.Companion.getVisitLineListUrl(CurrentSession.INSTANCE.getCurrentUserId()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }




    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // The body must be a JSON array at top level; an object or other text makes this
            // constructor throw JSONException out of parseResponse.
            JSONArray dataArr = new JSONArray(dataJsonString);
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject dataObj = dataArr.getJSONObject(i);
                int billId = dataObj.optInt(Constants.INSTANCE.getPARAM_FBILLID());
                String lineName = dataObj.optString(Constants.INSTANCE.getPARAM_FLINENAME());
                JSONArray detailsArr = dataObj.optJSONArray(Constants.INSTANCE.getPARAM_DETAILS());
                List<AddVisitLineTask.ChildModel> visitLineChildModels = new ArrayList<>();
                // The null check sits in the loop condition, so a line with no details array, or a
                // non-array value, gets an empty child list instead of failing.
                for(int j = 0; detailsArr != null && j < detailsArr.length(); j++) {
                    JSONObject detailObj = detailsArr.getJSONObject(j);
                    int sysId = detailObj.optInt(Constants.INSTANCE.getPARAM_FSYSID());
                    String custId = detailObj.optString(Constants.INSTANCE.getPARAM_FCUSTID());
                    String custName = detailObj.optString(Constants.INSTANCE.getPARAM_FCUSTNAME());
                    String time = detailObj.optString(Constants.INSTANCE.getPARAM_FTIME());
                    String address = detailObj.optString(Constants.INSTANCE.getPARAM_FADDRESS());
                    // optDouble yields NaN when a coordinate is missing or not numeric, and that
                    // NaN is passed on into the child model.
                    double longitude = detailObj.optDouble(Constants.INSTANCE.getPARAM_FLONGITUDE());
                    double latitude = detailObj.optDouble(Constants.INSTANCE.getPARAM_FLATITUDE());
                    String remarks = detailObj.optString(Constants.INSTANCE.getPARAM_FREMARKS());
                    // Arguments follow the ChildModel constructor order, which differs from the
                    // read order: time is passed after the coordinates and before remarks.
                    visitLineChildModels.add(new AddVisitLineTask.ChildModel(custId, custName, address, longitude, latitude, time, remarks));
                }
                // optInt gives 0 for a missing bill id and optString gives an empty string for a
                // missing line name.
                visitLineModels.add(new VisitLineModel(billId, lineName, visitLineChildModels));
            }
        }
    }



    @Override
    protected Object getResultObject() {
        return visitLineModels;
    }


    @Override
    protected int getSuccessResult() {
        return 6901;
    }

    @Override
    protected int getFailResult() {
        return 6902;
    }

    @Override
    protected int getDoingResult() {
        return 6903;
    }
}
