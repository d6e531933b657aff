/*
 * Requests one page of activity shops near a latitude and longitude for a user. getRequestString
 * builds a form-style body of the user-data parameter name, the separator constant and a JSON
 * object, and sendRequest posts it to the shake-list URL. parseResponse turns each element of the
 * returned array into an ActivityShopModel and wraps the list in a GetActiveShopListTask.Result,
 * which getResultObject hands back; until a non-empty response has been parsed that value is null.
 */
package com.example.dm_erp.service.tasks.costphoto;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇获取活动市场信息
 */
public class GetActiveShopByShakeListTask extends HttpAuthAsyncTask {
    private int pageIndex;
    private String userId;
    private double lat;
    private double lon;
    private GetActiveShopListTask.Result result;

    public GetActiveShopByShakeListTask(int pageIndex, String userId, double lat, double lon) {
        this.pageIndex = pageIndex;
        this.userId = userId;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getActiveShopByShakeListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            // The page number sent is one more than the stored index: constructed with pageIndex
            // 0, the request asks for page 1, while the Result built later reports 0.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
            object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), lat);
            object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), lon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // Throws JSONException if the data is not a JSON array, and getJSONObject throws if an
            // element is not an object; either way result keeps its previous value.
            JSONArray jsonArray = new JSONArray(dataJsonString);
            boolean isLastPage = true;
            List<ActivityShopModel> activityShopModels = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // optString, optInt and optDouble return an empty string, 0 and NaN when a key is
                // missing, so an incomplete row still produces a model.
                String bigClassFeeName = object.optString(Constants.INSTANCE.getPARAM_FBIGCLASSFEENAME());
                String custName = object.optString(Constants.INSTANCE.getPARAM_FCUST_NAME());
                String sDistance = object.optString(Constants.INSTANCE.getPARAM_SDISTANCE());
                int billId = object.optInt(Constants.INSTANCE.getPARAM_ACTIVITY_SHOP_FBILLID());
                String custId = object.optString(Constants.INSTANCE.getPARAM_FCUST_ID());
                double gpsX = object.optDouble(Constants.INSTANCE.getPARAM_FGPSX());
                double gpsY = object.optDouble(Constants.INSTANCE.getPARAM_FGPSY());
                String reqCompanyFee = object.optString(Constants.INSTANCE.getPARAM_FREQCOMPANYFEE());
                String reqAcDate = object.optString(Constants.INSTANCE.getPARAM_FREQACDATE());
                int rowId = object.optInt(Constants.INSTANCE.getPARAM_ROWID());
                String reqDate = object.optString(Constants.INSTANCE.getPARAM_FREQDATE());
                int feeNameId = object.optInt(Constants.INSTANCE.getPARAM_FFEENAMEID());
                String shopid = object.optString(Constants.INSTANCE.getPARAM_ACTIVITY_FSHOPID());
                String feeName = object.optString(Constants.INSTANCE.getPARAM_FFEENAME());
                String feeKindId = object.optString(Constants.INSTANCE.getPARAM_FFEEKINDID());
                String reqAcEndDate = object.optString(Constants.INSTANCE.getPARAM_FREQACENDDATE());
                int sysId = object.optInt(Constants.INSTANCE.getPARAM_FSYS_ID());
                String shopname = object.optString(Constants.INSTANCE.getPARAM_ACTIVITY_FSHOPNAME());
                String distance = object.optString(Constants.INSTANCE.getPARAM_DISTANCE());
                String gPSAddre = object.optString(Constants.INSTANCE.getPARAM_FGPSADDRE());
                // Argument order must follow the ActivityShopModel constructor exactly, since many
                // neighbouring parameters share a type.
                activityShopModels.add(new ActivityShopModel(bigClassFeeName, custName, sDistance,
                        billId, custId, gpsX, gpsY, reqCompanyFee, reqAcDate, rowId, reqDate, feeNameId,
                        shopid, feeName, feeKindId, reqAcEndDate, sysId, shopname, distance, gPSAddre));
            }
            // The stored, unshifted pageIndex goes into the result, so callers get back the index
            // they passed to the constructor.
            result = new GetActiveShopListTask.Result(activityShopModels, isLastPage, pageIndex);

        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // Codes 5801, 5802 and 5803 identify success, failure and in-progress for this task,
        // following the same last-digit pattern as the other tasks here.
        return 5801;
    }

    @Override
    protected int getFailResult() {
        return 5802;
    }

    @Override
    protected int getDoingResult() {
        return 5803;
    }
}
