/*
 * Uploads the location records held in the local database in one post, then clears them.
 * getRequestString reads the LocationRecordModel list from DBManager and turns it into a JSON
 * array. sendRequest posts its requestInfo under the PARAM_USERDATA key to the insert-trace-record
 * URL. parseResponse calls DBManager's delete.
 */
package com.example.dm_erp.service.tasks.user;

import com.example.dm_erp.CustomApplication;
import com.example.dm_erp.db.DBManager;
import com.example.dm_erp.db.LocationRecordModel;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertUserTranceRecordTask extends HttpAuthAsyncTask {

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult result = null;
        try {
            // A malformed URL is printed and null is returned.
            result = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getInsertUserTranceRecordUrl()),
                    null, Constants.INSTANCE.getPARAM_USERDATA(),
                    requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String getRequestString() {

        // With no stored records the loop is skipped and the string sent is [].
        JSONArray array = new JSONArray();

        List<LocationRecordModel> locationRecordModelList = DBManager.getInstance(CustomApplication.context).getLocationModels();
        for (LocationRecordModel locationRecordModel : locationRecordModelList) {
            JSONObject object = new JSONObject();
            try {
                // Each record becomes one object holding user id, area code, position, address,
                // longitude, latitude, city name and time.
                object.put(Constants.INSTANCE.getPARAM_FUSERID(), locationRecordModel.userId);
                object.put(Constants.INSTANCE.getPARAM_FAREACODE(), locationRecordModel.areaCode);
                object.put(Constants.INSTANCE.getPARAM_FPOSITION(), locationRecordModel.position);
                object.put(Constants.INSTANCE.getPARAM_FADDRESS(), locationRecordModel.address);
                object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), locationRecordModel.longitude);
                object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), locationRecordModel.latitude);
                object.put(Constants.INSTANCE.getPARAM_FCITYNAME(), locationRecordModel.cityName);
                object.put(Constants.INSTANCE.getPARAM_FTIME(), locationRecordModel.time);

                // The object is added only after every put succeeds, so a record whose put throws
                // is left out of the upload entirely.
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array.toString();

    }

    /**
     * The response body is not inspected; delete is called with no arguments whenever this method
     * runs.
     */
    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // Records have been uploaded, so clear them from the local database
        DBManager.getInstance(CustomApplication.context).delete();
    }

    @Override
    protected int getSuccessResult() {
        return 9801;
    }

    @Override
    protected int getFailResult() {
        return 9802;
    }

    @Override
    protected int getDoingResult() {
        return 9803;
    }
}
