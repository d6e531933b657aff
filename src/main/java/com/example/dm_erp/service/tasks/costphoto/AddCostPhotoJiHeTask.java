/*
 * Uploads a set of cost photos together with the bill and check data for one activity record. The
 * constructor stores the values, getRequestJsonObject adds them as keys to the object supplied by
 * the base class, and sendRequest posts the request text under the user-data parameter together
 * with the image list. The response body is not parsed and no result object is provided, so only
 * the 6001, 6002 and 6003 codes tell the outcomes apart.
 */
package com.example.dm_erp.service.tasks.costphoto;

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

/**
 * 上传费用照片集合信息
 */
public class AddCostPhotoJiHeTask extends HttpAuthAsyncTask {

    private String userId;
    private int typeId;
    private int billid;
    private int sysId;
    private String feeKindId;
    private int checkStatus;
    private String checkMemo;
    private String userName;
    private String address;
    private List<String> images;

    public AddCostPhotoJiHeTask(String userId, int typeId, int billid, int sysId, String feeKindId, int checkStatus, String checkMemo, String userName, String address, List<String> images) {
        this.userId = userId;
        this.typeId = typeId;
        this.billid = billid;
        this.sysId = sysId;
        this.feeKindId = feeKindId;
        this.checkStatus = checkStatus;
        this.checkMemo = checkMemo;
        this.userName = userName;
        this.address = address;
        this.images = images;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        HttpResult httpResult = null;
        try {
            // Returns null when the URL text cannot be parsed, since the exception is only
            // printed.
            httpResult = MyHttpRequest.postJSONToURL(new URL(Url.Companion.addCostPhotoJiHeUrl()), images, Constants.INSTANCE.getPARAM_USERDATA(), requestInfo, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        // Starts from the base class object so its entries are kept; a key put below with the same
        // name would replace the earlier value.
        JSONObject jsonObject = super.getRequestJsonObject();
        try {
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FTYPEID(), typeId);
            // The bill id key is a literal, the same one GetActiveShopDetailTask reads its billid
            // from.
            jsonObject.put("fbillid", billid);
            jsonObject.put(Constants.INSTANCE.getPARAM_FSYSID(), sysId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FFEEKINDID(), feeKindId);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), checkStatus);
            jsonObject.put(Constants.INSTANCE.getPARAM_FCHECKMEMO(), checkMemo);
            jsonObject.put(Constants.INSTANCE.getPARAM_FUSERNAME(), userName);
            jsonObject.put(Constants.INSTANCE.getPARAM_FADDRESS(), address);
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
        return 6001;
    }

    @Override
    protected int getFailResult() {
        return 6002;
    }

    @Override
    protected int getDoingResult() {
        return 6003;
    }
}
