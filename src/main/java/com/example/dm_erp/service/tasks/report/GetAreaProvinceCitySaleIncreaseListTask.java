/*
 * Fetches a sales growth summary for a report type, area code and date: one row per code and name,
 * with two monthly amounts. getRequestString posts the current user and these values as JSON after
 * the user-data parameter name. sendRequest sends that body to the list URL. parseResponse turns
 * the returned JSON array into a Result holding every row as a single page.
 */
package com.example.dm_erp.service.tasks.report;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售增长表
 */
public class GetAreaProvinceCitySaleIncreaseListTask extends HttpAuthAsyncTask {

    /**
     * Null until a reply that passes the isNull check is parsed. Each such parse replaces it.
     */
    private Result result;
    private int reportTypeId;
    private String areaCode, date;
    public GetAreaProvinceCitySaleIncreaseListTask(int reportTypeId, String areaCode, String date) {
        this.reportTypeId = reportTypeId;
        this.areaCode = areaCode;
        this.date = date;
    }
    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getAreaProvinceCitySaleIncreaseListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // A null areaCode is replaced with "" in the field itself, so the key is always sent
            // and any later call on this task also sees "".
            if(areaCode == null)
                areaCode = "";
            json.put(Constants.INSTANCE.getPARAM_FAREACODE(),this.areaCode);
            json.put(Constants.INSTANCE.getPARAM_FDATE(),this.date);
            // The report type key is a literal string rather than a Constants entry, and its value
            // is sent as a JSON number.
            json.put("fReportTypeId",reportTypeId);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        stringBuffer.append(json.toString());
        return stringBuffer.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if(!StringUtil.INSTANCE.isNull(dataJsonString)){
            JSONArray dataArr = new JSONArray(dataJsonString);
            // No paging data is read from the reply. The Result is always marked as the last page
            // with pageIndex 0, whatever the row count. For example, 25 rows give Result(list of
            // 25, true, 0).
            boolean isLastPage = true;

            List<AreaProvinceCitySaleIncreaseModel> areaProvinceCitySaleIncreaseModels = new ArrayList<>();
            for(int i = 0; i < dataArr.length(); i++){
                JSONObject object = dataArr.getJSONObject(i);

                //代码
                String code = object.optString("fcode");
                //名称
                String name = object.optString("fname");

                //本月销售额
                String currMonthMoney = object.optString("CurrMonthMoney");

                //上月销售额
                String feeMonthMoney = object.optString("FeeMonthMoney");
                areaProvinceCitySaleIncreaseModels.add(new AreaProvinceCitySaleIncreaseModel(code,name,currMonthMoney,feeMonthMoney));
            }

            result = new Result(areaProvinceCitySaleIncreaseModels,isLastPage,0);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        return 9001;
    }

    @Override
    protected int getFailResult() {
        return 9002;
    }

    @Override
    protected int getDoingResult() {
        return 9003;
    }

    /**
     * Holds the rows plus paging fields, which this task always sets to one final page.
     */
    public static class Result{
        public List<AreaProvinceCitySaleIncreaseModel> areaProvinceCitySaleIncreaseModels = null;
        public boolean isLastPage = false;
        public int pageIndex;

        public Result(List<AreaProvinceCitySaleIncreaseModel> areaProvinceCitySaleIncreaseModels, boolean isLastPage, int pageIndex) {
            this.areaProvinceCitySaleIncreaseModels = areaProvinceCitySaleIncreaseModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }

    /**
     * One summary row. The code, the name and both amounts are kept as the server's text.
     */
    public static class AreaProvinceCitySaleIncreaseModel implements Serializable {
        public String code;
        public String name;

        //本月销售额
        public String currMonthMoney;

        //上月销售额
        public String feeMonthMoney;

        public AreaProvinceCitySaleIncreaseModel(String code, String name, String currMonthMoney, String feeMonthMoney) {
            this.code = code;
            this.name = name;
            this.currMonthMoney = currMonthMoney;
            this.feeMonthMoney = feeMonthMoney;
        }
    }
}
