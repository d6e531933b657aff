/*
 * Submits a set of picture files together with a JSON description for the current user as one
 * upload request. getRequestJsonObject fills in the description fields. sendRequest posts the file
 * paths and the request text, under the user-data parameter name, to the submit URL. The reply
 * body is not read.
 */
package com.example.dm_erp.service.tasks.pictureupload;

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

public class SubmitPictureUploadTask extends HttpAuthAsyncTask {

    /**
     * Handed unchanged to the request helper as the files to send with the JSON.
     */
    private List<String> filePaths = null;
    private String typeId = null;
    private String descption = null;
    private String waterMark = null;

    public static final int LEAVE_TYPE_ID = 1;
    public static final int OVERTIME_TYPE_ID = 2;
    public static final int GOOUT_TYPE_ID = 3;

    public SubmitPictureUploadTask(List<String> filePaths,String typeId,String descption,String waterMark){
        this.filePaths = filePaths;
        this.typeId = typeId;
        this.descption = descption;
        this.waterMark = waterMark;

    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // If the submit URL cannot be parsed, the exception is only printed and null is returned
        // as the HttpResult.
        HttpResult httpResult = null;
        try {
            httpResult = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getPictureUploadSubmitUrl()), this.filePaths, Constants.INSTANCE.getPARAM_USERDATA(), requestInfo,true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            jsonObject.put(Constants.INSTANCE.getPARAM_FTYPEID(),this.typeId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FDESCRIPTION(),this.descption);
            // The compression and watermark flags are always sent as false, yet the watermark text
            // is still sent. A null waterMark goes out as an empty string.
            jsonObject.put(Constants.INSTANCE.getPARAM_FISCOMPRESS(),false);
            jsonObject.put(Constants.INSTANCE.getPARAM_FISWATERMARK(),false);
            jsonObject.put(Constants.INSTANCE.getPARAM_FWATERMARK(),this.waterMark == null ? "" : this.waterMark);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        // This task's status codes run from 1401 to 1403, one for each outcome method.
        return 1401;
    }

    @Override
    protected int getFailResult() {
        return 1402;
    }

    @Override
    protected int getDoingResult() {
        return 1403;
    }
}
