/*
 * Fetches the detail of one market-information bill, its images and product rows, for the bill id
 * passed to the constructor. sendRequest builds the detail URL from that id and issues the request
 * without using requestInfo. parseResponse turns the JSON object into a Result whose image list
 * and AddVisitMarketInformationTask.ChildModel rows are each filled only when their key is
 * present. getResultObject returns that Result, and the code hooks give 8101, 8102 and 8103.
 */
package com.example.dm_erp.service.tasks.visit;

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

public class GetVisitMarketInformationDetailTask extends HttpAuthAsyncTask {

    /**
     * Remains null until parseResponse sees a non-empty body, so getResultObject can return null.
     */
    private Result result;

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // Uses the bill id fixed at construction; requestInfo is ignored and an IOException
            // leaves the returned HttpResult null.
            result = MyHttpRequest.requestUrl(Url.Companion.getVisitMarketInformationDetailUrl(billId));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private int billId;
    public GetVisitMarketInformationDetailTask(int billId) {
        this.billId = billId;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // Created before any key is checked, so a body that is a valid but empty JSON object
            // still yields a Result with both lists null.
            result = new Result();
            JSONObject dataObj = new JSONObject(dataJsonString);
            // images stays null when the key is absent, unlike the empty lists used in the inspect
            // task.
            if (dataObj.has(Constants.INSTANCE.getPARAM_IMAGES())) {
                result.images = new ArrayList<>();
                JSONArray imgArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_IMAGES());
                for(int i = 0; i < imgArr.length(); i++) {
                    result.images.add(imgArr.getString(i));
                }
            }
            // The list is attached to result before it is filled, so a parse error partway through
            // leaves result holding the rows read so far.
            if(dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                JSONArray listArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                List<AddVisitMarketInformationTask.ChildModel> childModels = new ArrayList<>();
                result.childModels = childModels;
                for(int i = 0; i < listArr.length(); i++) {
                    JSONObject object = listArr.getJSONObject(i);
                    // Fields are passed positionally in the ChildModel constructor order; a
                    // missing price becomes NaN through optDouble and missing text fields become
                    // empty strings.
                    AddVisitMarketInformationTask.ChildModel childModel = new AddVisitMarketInformationTask.ChildModel(object.optString(Constants.INSTANCE.getPARAM_FBRAND()),
                            object.optString(Constants.INSTANCE.getPARAM_FPRODUCTNAME()),
                            object.optString(Constants.INSTANCE.getPARAM_FSPECIFICATION()),
                            object.optString(Constants.INSTANCE.getPARAM_FSUPPLYUNIT()),
                            object.optString(Constants.INSTANCE.getPARAM_FPROMOTIONMODE()),
                            object.optString(Constants.INSTANCE.getPARAM_FARRAYFORM()),
                            object.optDouble(Constants.INSTANCE.getPARAM_FPRICE()),
                            object.optString(Constants.INSTANCE.getPARAM_FSALESSTATUS()),
                            object.optString(Constants.INSTANCE.getPARAM_FREMARKS()));

                  childModels.add(childModel);
                }
            }
        }
    }

    /**
     * Both lists are null by default and only set when their keys appear in the reply.
     */
    public static class Result {
        public List<String> images = null;
        public List<AddVisitMarketInformationTask.ChildModel> childModels;
    }

    @Override
    protected Object getResultObject() {
        return result;
    }


    @Override
    protected int getSuccessResult() {
        return 8101;
    }

    @Override
    protected int getFailResult() {
        return 8102;
    }

    @Override
    protected int getDoingResult() {
        return 8103;
    }
}
