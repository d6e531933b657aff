/*
 * Fetches the full detail of one activity record identified by a system id and a fee type.
 * sendRequest ignores the prepared request text and requests a URL built from the encoded id and
 * the fee type; parseResponse reads the single JSON object in the reply into a nested Result,
 * which getResultObject returns. Result is null until a non-empty response has been parsed.
 */
package com.example.dm_erp.service.tasks.costphoto;

import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActiveShopDetailTask extends HttpAuthAsyncTask {
    private Result result;
    private int sysId;
    private String feeTypeId;

    public GetActiveShopDetailTask(int sysId, String feeTypeId) {
        this.sysId = sysId;
        this.feeTypeId = feeTypeId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        try {
            // The id is turned into its decimal text, Base64-encoded, then passed through
            // Url.encode, in that order, before being placed in the URL with feeTypeId; for sysId
            // 42 the text "42" is what gets encoded.
            return MyHttpRequest.requestUrl(Url.Companion.getActiveShopDetailUrl(Url.Companion.encode(MyBase64.INSTANCE.encodeToString(String.valueOf(sysId))), feeTypeId));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, which is printed and not rethrown.
        return null;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // A fresh Result is created on each non-empty parse, so earlier values are not carried
            // over; an empty response leaves the previous value, which starts as null.
            result = new Result();
            // Throws JSONException if the data is not a JSON object; result has already been
            // replaced by an empty Result at that point.
            JSONObject dataObj = new JSONObject(dataJsonString);
            result.reqSkuDetail = dataObj.optString(Constants.INSTANCE.getPARAM_FREQSKUDETAIL());
            result.reqSaleDesc = dataObj.optString(Constants.INSTANCE.getPARAM_FREQSALEDESC());
            result.userName = dataObj.optString(Constants.INSTANCE.getPARAM_FUSERNAME());
            result.feeDetail = dataObj.optString(Constants.INSTANCE.getPARAM_FFEEDETAIL());
            result.userId = dataObj.optString(Constants.INSTANCE.getPARAM_FUSERID());
            // optDouble yields NaN for a missing coordinate and optString an empty string, so
            // absent keys never produce null strings.
            result.gPSX = dataObj.optDouble(Constants.INSTANCE.getPARAM_FGPSX());
            result.reqAcDate = dataObj.optString(Constants.INSTANCE.getPARAM_FREQACDATE());
            result.gPSY = dataObj.optDouble(Constants.INSTANCE.getPARAM_FGPSY());
            result.fiStatus = dataObj.optInt(Constants.INSTANCE.getPARAM_FISTATUS());
            result.reqDate = dataObj.optString(Constants.INSTANCE.getPARAM_FREQDATE());
            result.feeName = dataObj.optString(Constants.INSTANCE.getPARAM_FFEENAME());
            result.custId = dataObj.optString(Constants.INSTANCE.getPARAM_FCUST_ID());
            result.billCheckJe = dataObj.optInt(Constants.INSTANCE.getPARAM_BILLCHECKJE());
            result.fiStatus = dataObj.optInt(Constants.INSTANCE.getPARAM_FSTATUS());
            result.shopName = dataObj.optString(Constants.INSTANCE.getPARAM_ACTIVITY_FSHOPNAME());
            result.reqAcNameDes = dataObj.optString(Constants.INSTANCE.getPARAM_FREQACNAMEDES());
            result.billno = dataObj.optString(Constants.INSTANCE.getPARAM_FBILLNO());
            result.gPSAddre = dataObj.optString(Constants.INSTANCE.getPARAM_FGPSADDRE());
            result.custName = dataObj.optString(Constants.INSTANCE.getPARAM_FCUST_NAME());
            result.userPos = dataObj.optString(Constants.INSTANCE.getPARAM_FUSERPOS());
            result.cityId = dataObj.optString(Constants.INSTANCE.getPARAM_FCITY_ID());
            result.cityName = dataObj.optString(Constants.INSTANCE.getPARAM_FCITY_NAME());
            result.areaName = dataObj.optString(Constants.INSTANCE.getPARAM_FAREANAME());
            result.feeKindId = dataObj.optString(Constants.INSTANCE.getPARAM_FFEEKINDID());
            result.reqAcEndDate = dataObj.optString(Constants.INSTANCE.getPARAM_FREQACENDDATE());
            // Read from the literal key that AddCostPhotoJiHeTask also uses when it sends the bill
            // id.
            result.billid = dataObj.optInt("fbillid");
            result.detailSYS_ID = dataObj.optInt(Constants.INSTANCE.getPARAM_FDETAILSYS_ID());
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        return 5901;
    }

    @Override
    protected int getFailResult() {
        return 5902;
    }

    @Override
    protected int getDoingResult() {
        return 5903;
    }

    /**
     * Plain holder of the parsed fields; all are public and written only by parseResponse in this
     * class.
     */
    public static class Result {
        public String reqSkuDetail;
        public String reqSaleDesc;
        public String userName;
        public String feeDetail;
        public String userId;
        public double gPSX;
        public String reqAcDate;
        public double gPSY;
        public int fiStatus;
        public String reqDate;
        public String feeName;
        public String custId;
        public int billCheckJe;
        public String shopName;
        public String reqAcNameDes;
        public String billno;
        public String gPSAddre;
        public String custName;
        public String userPos;
        public String cityId;
        public String cityName;
        public String areaName;
        public String feeKindId;
        public String reqAcEndDate;
        public int billid;
        public int detailSYS_ID;
    }
}
