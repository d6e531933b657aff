/*
 * Asks the select-unit endpoint for the units available for a given unit id and price, and turns
 * the reply into UnitModel objects. Unlike the list tasks, the response is a top-level JSON array
 * with no paging. Results collect in a list created with the task, so getResultObject returns an
 * empty list rather than null when nothing is parsed.
 */
package com.example.dm_erp.service.tasks.common;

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

public class GetSelectUnitListTask extends HttpAuthAsyncTask {
    private String unitId;
    /**
     * Held and sent as a string, while each returned unit's price is read as a double.
     */
    private String price;
    /**
     * parseResponse only appends to this list, and this class never clears it.
     */
    private List<UnitModel> unitModels = new ArrayList<>();

    public GetSelectUnitListTask(String unitId, String price) {
        this.unitId = unitId;
        this.price = price;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getSelectUnitListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();

        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUNITID(), unitId);
            object.put(Constants.INSTANCE.getPARAM_FPRICE(), price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // The whole response must be a JSON array; any other shape, or an element that is not
            // an object, throws JSONException.
            JSONArray dataArr = new JSONArray(dataJsonString);
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject object = dataArr.getJSONObject(i);
                String unitId = object.optString(Constants.INSTANCE.getPARAM_FUNITID());
                // A missing price becomes NaN and missing text fields become empty strings.
                double price = object.optDouble(Constants.INSTANCE.getPARAM_FPRICE());
                String unitName = object.optString(Constants.INSTANCE.getPARAM_FUNITNAME());

                UnitModel unitModel = new UnitModel(unitId, price, unitName);

                unitModels.add(unitModel);
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return unitModels;
    }

    @Override
    protected int getSuccessResult() {
        // Uses 4101, 4102 and 4103 for success, failure and in progress.
        return 4101;
    }

    @Override
    protected int getFailResult() {
        return 4102;
    }

    @Override
    protected int getDoingResult() {
        return 4103;
    }
}
