/*
 * Fetches one page of shops for the cost-photo fee lists, filtered by date range, user, fee type,
 * shop, customer, sort type and location. getRequestString builds the body from the constructor's
 * values, and sendRequest POSTs whatever string it is handed to the active-shop-list URL.
 * parseResponse turns the returned JSON array into ActivityShopModel objects and stores them in
 * result, which getResultObject hands back. The Result always reports a last page and echoes the
 * zero-based page index it was built with.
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
 * 获取费用单 - 店铺列表
 */
public class GetActiveShopListTask extends HttpAuthAsyncTask {

    private String startDate;
    private String endDate;
    private String userId;
    private String feeTypeCode;
    private String shopId;
    private String customerId;
    /**
     * Zero or negative means no sort; it is sent as an empty string instead of a number.
     */
    private int sortTypeId;
    /**
     * Zero-based on this side: the request sends pageIndex + 1, while Result keeps the original
     * value.
     */
    private int pageIndex;
    /**
     * lat and lon are sent only when strictly positive, so any non-positive value, including a
     * negative coordinate, goes out as an empty string.
     */
    private double lat;
    private double lon;

    /**
     * Stays null until parseResponse succeeds on a non-empty response; getResultObject returns it
     * as is.
     */
    private Result result;

    /**
     * The arguments come in a different order from the fields; the last one is a fee type code,
     * which is sent under the fee-type-id key.
     */
    public GetActiveShopListTask(int pageIndex, String startDate, String endDate, String customerId, String userId, String shopId ,int sortTypeId,double lat,double lon,String feeTyoeCode) {
        this.pageIndex = pageIndex;
        this.startDate = startDate;
        this.endDate = endDate;
        this.customerId = customerId;
        this.userId = userId;
        this.shopId = shopId;
        this.sortTypeId = sortTypeId;
        this.lat = lat;
        this.lon = lon;
        this.feeTypeCode = feeTyoeCode;
    }

    @Override
    protected HttpResult sendRequest(String s) {
        HttpResult httpResult;
        String url = Url.Companion.getActiveShopListUrl();
        // The body is posted exactly as received; this method does not call getRequestString
        // itself.
        httpResult = MyHttpRequest.postJSONTOURL(url, s);
        return httpResult;
    }

    @Override
    protected String getRequestString() {
        // The body is the PARAM_USERDATA constant, then PARAM_EQUAL, then the JSON text, joined
        // with no separators.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA());
        stringBuffer.append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject param = new JSONObject();
        // If a put throws, the keys after the failing one are left out, but the partial JSON is
        // still appended and returned.
        try {

            param.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            param.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            param.put(Constants.INSTANCE.getPARAM_FUSERID(), userId);
            param.put(Constants.INSTANCE.getPARAM_FFEETYPEID(), feeTypeCode);
            param.put(Constants.INSTANCE.getPARAM_FSHOPID(), shopId);
            param.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
            // For example, sortTypeId 0 is sent as "" and 3 is sent as 3.
            if (sortTypeId <= 0) {
                param.put(Constants.INSTANCE.getPARAM_FSORYTYPEID(), "");
            } else {
                param.put(Constants.INSTANCE.getPARAM_FSORYTYPEID(), sortTypeId);
            }
            // For example, pageIndex 0 requests server page 1 and pageIndex 2 requests page 3.
            param.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
            if (lat <= 0.0) {
                param.put(Constants.INSTANCE.getPARAM_FLATITUDE(), "");
            } else {
                param.put(Constants.INSTANCE.getPARAM_FLATITUDE(), lat);
            }
            if (lon <= 0.0) {
                param.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), "");
            } else {
                param.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), lon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringBuffer.append(param.toString());
        return stringBuffer.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // An empty response returns early and leaves result unchanged, so it is still null on a
        // first call.
        if (StringUtil.INSTANCE.isNull(dataJsonString))
            return;
        JSONArray jsonArray = new JSONArray(dataJsonString);
        boolean isLastPage;
        // Never set to false, so callers always see a last page whatever the number of rows
        // returned.
        isLastPage = true;
        List<ActivityShopModel> retList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws if an element is not an object; that aborts the parse and
            // result is not replaced.
            JSONObject obj = jsonArray.getJSONObject(i);

            // Missing keys do not fail: optString gives "", optInt gives 0 and optDouble gives
            // NaN, so an absent coordinate becomes NaN.
            String fBigClassFeeName = obj.optString(Constants.INSTANCE.getPARAM_FBIGCLASSFEENAME());
            String fCust_Name = obj.optString(Constants.INSTANCE.getPARAM_FCUST_NAME());
            String sDistance = obj.optString(Constants.INSTANCE.getPARAM_SDISTANCE());
            int fBillID = obj.optInt(Constants.INSTANCE.getPARAM_ACTIVITY_SHOP_FBILLID());
            String fCust_Id = obj.optString(Constants.INSTANCE.getPARAM_FCUST_ID());
            double fGPSX = obj.optDouble(Constants.INSTANCE.getPARAM_FGPSX());
            double fGPSY = obj.optDouble(Constants.INSTANCE.getPARAM_FGPSY());
            String fReqCompanyFee = obj.optString(Constants.INSTANCE.getPARAM_FREQCOMPANYFEE());
            String fReqAcDate = obj.optString(Constants.INSTANCE.getPARAM_FREQACDATE());
            int RowId = obj.optInt(Constants.INSTANCE.getPARAM_ROWID());
            String fReqDate = obj.optString(Constants.INSTANCE.getPARAM_FREQDATE());
            int fFeeNameID = obj.optInt(Constants.INSTANCE.getPARAM_FFEENAMEID());
            String fShopid = obj.optString(Constants.INSTANCE.getPARAM_ACTIVITY_FSHOPID());
            String fFeeName = obj.optString(Constants.INSTANCE.getPARAM_FFEENAME());
            String fFeeKindID = obj.optString(Constants.INSTANCE.getPARAM_FFEEKINDID());
            String fReqAcEndDate = obj.optString(Constants.INSTANCE.getPARAM_FREQACENDDATE());
            int fSys_Id = obj.optInt(Constants.INSTANCE.getPARAM_FSYS_ID());
            String fShopName = obj.optString(Constants.INSTANCE.getPARAM_ACTIVITY_FSHOPNAME());
            // The row carries two distance values, sDistance and fDistance, under different keys;
            // both are kept as text.
            String fDistance = obj.optString(Constants.INSTANCE.getPARAM_DISTANCE());
            String fGPSAddre = obj.optString(Constants.INSTANCE.getPARAM_FGPSADDRE());

            retList.add(new ActivityShopModel(fBigClassFeeName, fCust_Name, sDistance, fBillID,
                    fCust_Id, fGPSX, fGPSY, fReqCompanyFee, fReqAcDate, RowId, fReqDate, fFeeNameID,
                    fShopid, fFeeName, fFeeKindID, fReqAcEndDate, fSys_Id, fShopName, fDistance, fGPSAddre));
        }
        // A new list and Result replace any previous result rather than adding to it.
        result = new Result(retList, isLastPage, pageIndex);
    }

    @Override
    protected Object getResultObject() {
        return result;
    }


    public static class Result {
        public List<ActivityShopModel> activityShopModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<ActivityShopModel> activityShopModels, boolean isLastPage, int pageIndex) {
            this.activityShopModels = activityShopModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    /**
     * Each task in this package returns its own set of three codes: 5701–5703 here, 5601–5603 and
     * 6101–6103 in the others.
     */
    @Override
    protected int getSuccessResult() {
        return 5701;
    }

    @Override
    protected int getFailResult() {
        return 5702;
    }

    @Override
    protected int getDoingResult() {
        return 5703;
    }
}
