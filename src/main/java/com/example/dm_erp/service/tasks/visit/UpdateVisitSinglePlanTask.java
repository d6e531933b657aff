/*
 * Sends an edit of one customer-visit plan entry to the server as an authenticated task. The
 * constructor stores the entry's fields. sendRequest packs them into one JSON object, posts it
 * under the child-data key to the update-visit-single-plan URL, and returns the HTTP result. The
 * reply body is not parsed. The codes 7401, 7402 and 7403 tell the base task about success,
 * failure and work in progress.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 客户拜访单修改
public class UpdateVisitSinglePlanTask extends HttpAuthAsyncTask {

    private int sysId;// 系统ID
    private int billId;//单据ID
    private String custId;// 客户ID
    private String custName;// 客户姓名
    private String address;// 拜访地址
    private double longitude;// 经度
    private double latitude;// 纬度
    private String time;// 拜访时间
    private String remarks;// 备注

    public UpdateVisitSinglePlanTask(int sysId, int billId, String custId, String custName, String address, double longitude, double latitude, String time, String remarks) {
        this.sysId = sysId;
        this.billId = billId;
        this.custId = custId;
        this.custName = custName;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.remarks = remarks;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        Map<String, String> parmeters = new HashMap<String, String>();

        JSONObject object = new JSONObject();
        // If a put throws JSONException, the stack trace is printed and the keys after it are
        // skipped, but the object built so far is still serialized and posted.
        try {
            object.put(Constants.INSTANCE.getPARAM_FSYSID(), sysId);
            object.put(Constants.INSTANCE.getPARAM_FBILLID(), billId);
            object.put(Constants.INSTANCE.getPARAM_FCUSTID(), custId);
            object.put(Constants.INSTANCE.getPARAM_FCUSTNAME(), custName);
            object.put(Constants.INSTANCE.getPARAM_FADDRESS(), address);
            // org.json rejects NaN or infinite doubles, so a non-finite longitude throws here and
            // latitude, time and remarks are then left out.
            object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
            object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
            object.put(Constants.INSTANCE.getPARAM_FTIME(), time);
            object.put(Constants.INSTANCE.getPARAM_FREMARKS(), remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole entry, including the sysId and billId keys, goes as a single JSON string under
        // the child-data key rather than as separate form parameters.
        parmeters.put(Constants.INSTANCE.getPARAM_CHILDDATA(), object.toString());

        return MyHttpRequest.postJSONToURL(null, Url.Companion.getUpdateVisitSinglePlanUrl(), parmeters, true);
    }

    /**
     * Empty, so nothing from the reply body is kept; callers see only the result code.
     */
    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
    }

    @Override
    protected int getSuccessResult() {
        return 7401;
    }

    @Override
    protected int getFailResult() {
        return 7402;
    }

    @Override
    protected int getDoingResult() {
        return 7403;
    }
}
