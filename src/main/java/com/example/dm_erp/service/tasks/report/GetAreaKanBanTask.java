/*
 * Loads sales and order figures for one area code and date and exposes them as strings in a
 * Result. getRequestString sends the current user, area code and date as JSON after the user-data
 * parameter name. sendRequest posts that body to the kanban URL. parseResponse copies each figure
 * from the reply object into result. Every figure except areaName falls back to "0" when
 * StringUtil.isNull rejects the value read.
 */
package com.example.dm_erp.service.tasks.report;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAreaKanBanTask extends HttpAuthAsyncTask {

    private String date;
    private String areaCode;
    /**
     * Stays null until a reply that passes the isNull check is parsed. getResultObject returns it
     * as it is, so a skipped parse leaves null, or the earlier result if this task already parsed
     * once.
     */
    private Result result;

    public GetAreaKanBanTask(String areaCode,String date) {
        this.areaCode = areaCode;
        this.date = date;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getAreaKanBanUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Same body layout as the other POST tasks: parameter name, equals constant, then the JSON
        // text.
        stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // org.json's put drops the key when given null, so a null areaCode or date is left out
            // of the JSON rather than sent as null.
            json.put(Constants.INSTANCE.getPARAM_FAREACODE(),this.areaCode);
            json.put(Constants.INSTANCE.getPARAM_FDATE(),this.date);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        stringBuffer.append(json.toString());
        return stringBuffer.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // An empty reply skips parsing entirely and leaves result unchanged.
        if(!StringUtil.INSTANCE.isNull(dataJsonString)){
            JSONObject dataObj = new JSONObject(dataJsonString);
            // A fresh Result is created on each parse, so no field from an earlier reply carries
            // over.
            result = new Result();
            // areaName gets no "0" fallback. optString gives an empty string when the key is
            // missing.
            result.areaName = dataObj.optString(Constants.INSTANCE.getPARAM_FAREANAME());
            //当月已取消金额
            result.monthCancelJe = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHCANCELJE());
            if(StringUtil.INSTANCE.isNull(result.monthCancelJe)){
                result.monthCancelJe = "0";
            }
            //年累计销售额
            result.yearFinished = dataObj.optString(Constants.INSTANCE.getPARAM_FYEARFINISHED());
            if(StringUtil.INSTANCE.isNull(result.yearFinished)){
                result.yearFinished = "0";
            }
            //今日销售额
            result.todaySaleJe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYSALEJE());
            if(StringUtil.INSTANCE.isNull(result.todaySaleJe)){
                result.todaySaleJe = "0";
            }
            //待发货额
            result.noSendOrderJe = dataObj.optString(Constants.INSTANCE.getPARAM_FNOSENDORDERJE());
            if(StringUtil.INSTANCE.isNull(result.noSendOrderJe)){
                result.noSendOrderJe = "0";
            }
            //月待处理量
            result.monthDCL = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHDCL());
            if(StringUtil.INSTANCE.isNull(result.monthDCL)){
                result.monthDCL = "0";
            }
            //年待处理量
            result.yearDCL = dataObj.optString(Constants.INSTANCE.getPARAM_FYEARDCL());
            if(StringUtil.INSTANCE.isNull(result.yearDCL)){
                result.yearDCL = "0";
            }
            //今日下单单数
            result.todayOrderBills = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYORDERBILLS());
            if(StringUtil.INSTANCE.isNull(result.todayOrderBills)){
                result.todayOrderBills = "0";
            }
            //月累计销售额
            result.monthSaleJe = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHSALEJE());
            if(StringUtil.INSTANCE.isNull(result.monthSaleJe)){
                result.monthSaleJe = "0";
            }
            //月下单金额
            result.monthOrderJe = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHORDERJE());
            if(StringUtil.INSTANCE.isNull(result.monthOrderJe)){
                result.monthOrderJe = "0";
            }
            //今日退货金额
            result.todayBackJe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYBACKJE());
            if(StringUtil.INSTANCE.isNull(result.todayBackJe)){
                result.todayBackJe = "0";
            }
            //今日下单金额
            result.todayOrderJe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYORDERJE());
            if(StringUtil.INSTANCE.isNull(result.todayOrderJe)){
                result.todayOrderJe = "0";
            }
            //当月已完成
            result.monthFinished = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHFINISHED());
            if(StringUtil.INSTANCE.isNull(result.monthFinished)){
                result.monthFinished = "0";
            }
            //今日取消金额
            result.todayCancelJe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYCANCELJE());
            if(StringUtil.INSTANCE.isNull(result.todayCancelJe)){
                result.todayCancelJe = "0";
            }
            //年度目标
            result.yearPlan = dataObj.optString(Constants.INSTANCE.getPARAM_FYEARPLAN());
            if(StringUtil.INSTANCE.isNull(result.yearPlan)){
                result.yearPlan = "0";
            }
            //今日退货单数
            result.todayBackBills = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYBACKBILLS());
            if(StringUtil.INSTANCE.isNull(result.todayBackBills)){
                result.todayBackBills = "0";
            }
            //月度目标
            result.monthPlan = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHPLAN());
            if(StringUtil.INSTANCE.isNull(result.monthPlan)){
                result.monthPlan = "0";
            }
            //月退货金额
            result.monthBackJe = dataObj.optString(Constants.INSTANCE.getPARAM_FMONTHBACKJE());
            if(StringUtil.INSTANCE.isNull(result.monthBackJe)){
                result.monthBackJe = "0";
            }
            //今日取消单数
            result.todayCancelBills = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYCANCELBILLS());
            if(StringUtil.INSTANCE.isNull(result.todayCancelBills)){
                result.todayCancelBills = "0";
            }
            //今日销售单数
            result.todaySaleBills = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYSALEBILLS());
            if(StringUtil.INSTANCE.isNull(result.todaySaleBills)){
                result.todaySaleBills = "0";
            }
            if(StringUtil.INSTANCE.isNull(result.todaySaleBills)){
                result.todaySaleBills = "0";
            }
            //今日客户余额
            result.todayCustYe = dataObj.optString(Constants.INSTANCE.getPARAM_FTODAYCUSTYE());
            if(StringUtil.INSTANCE.isNull(result.todayCustYe)){
                result.todayCustYe = "0";
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // This task's status codes run from 8301 to 8303, one for each outcome method.
        return 8301;
    }

    @Override
    protected int getFailResult() {
        return 8302;
    }

    @Override
    protected int getDoingResult() {
        return 8303;
    }

    /**
     * Static holder for one parsed reply. Each field is assigned from optString, which never
     * yields null here, so a parsed Result has a string in every field.
     */
    public static class Result{
        public String areaName; // 扩展字段 区域名称

        public String todaySaleJe; // 今日销售额
        public String monthDCL; // 月待处理量
        public String monthOrderJe; // 月下单金额
        public String todayOrderJe; //今日下单金额
        public String monthBackJe; // 月退货额
        public String todayBackJe; // 今日退货额
        public String monthSaleJe; // 月销售单额
        public String noSendOrderJe; // 待发货额
        public String monthFinished;// 当月已完成
        public String monthCancelJe;// 当月已取消金额
        public String todayCancelJe;//今日取消金额
        public String yearFinished; // 年累计销售额
        public String yearDCL; // 年待处理量


        public String todayOrderBills; //今日下单单数
        public String todayCancelBills;// 今日取消单数
        public String todayBackBills; // 今日退货单数
        public String todaySaleBills;//今日销售单数

        public String monthPlan; // 月度目标
        public String yearPlan; // 年度目标

        public String todayCustYe; // 今日客户余额
    }
}
