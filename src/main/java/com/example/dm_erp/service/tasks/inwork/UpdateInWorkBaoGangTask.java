/*
 * Sends the daily report for an existing in-work record, with location, remark and images.
 * sendRequest ignores requestInfo and builds a JSON object from the record id, the session user's
 * id and name, and the constructor's values. It posts that object as the user-data parameter
 * together with the image list. The reply is not parsed, and the class supplies no result object
 * of its own.
 */
package com.example.dm_erp.service.tasks.inwork;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInWorkBaoGangTask extends HttpAuthAsyncTask {

    /**
     * The record key, sent as FID, the same key that GetInWorkBaoGangListTask reads into its
     * Result.id.
     */
    private int id;
    private String dailyRemark;
    private String fAddress;
    /**
     * The constructor takes longitude before latitude. The JSON keys are separate, so only the
     * order at the call site matters.
     */
    private double longitude, latitude;
    /**
     * Passed straight to postJSONToURL as its first argument; the task keeps the caller's list
     * reference.
     */
    private List<String> images;

    public UpdateInWorkBaoGangTask(int id, String dailyRemark, String fAddress, double longitude,
                                   double latitude, List<String> images) {
        this.id = id;
        this.dailyRemark = dailyRemark;
        this.fAddress = fAddress;
        this.longitude = longitude;
        this.latitude = latitude;
        this.images = images;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {

        Map<String, String> parmeters = new HashMap<>();

        JSONObject object = new JSONObject();

        // The user id and name are read from CurrentSession when the task runs. A JSONException is
        // printed, and the partial object is still sent.
        try {
            object.put(Constants.INSTANCE.getPARAM_FID(), id);
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FUSERNAME(), CurrentSession.INSTANCE.getCurrentUserName());
            object.put(Constants.INSTANCE.getPARAM_FDAILYREMARK(), dailyRemark);
            object.put(Constants.INSTANCE.getPARAM_FADDRESS(), fAddress);
            object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
            object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        parmeters.put(Constants.INSTANCE.getPARAM_USERDATA(), object.toString());

        return MyHttpRequest.postJSONToURL(images, Url.Companion.getUpdateInWorkBaoGangUrl(), parmeters, true);
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        // This task's outcome codes are in the 520x range.
        return 5201;
    }

    @Override
    protected int getFailResult() {
        return 5202;
    }

    @Override
    protected int getDoingResult() {
        return 5203;
    }
}
