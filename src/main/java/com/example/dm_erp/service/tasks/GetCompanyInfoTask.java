/*
 * Resolves a company code to the address of its server. sendRequest asks MyHttpRequest for the
 * company's info, and the base class checks the response and hands its data part to parseResponse.
 * parseResponse then switches the shared base URL in Url and records it in MyPreference. Progress,
 * success and failure reach clients as messages 203, 201 and 202.
 */
package com.example.dm_erp.service.tasks;

import com.example.dm_erp.CustomApplication;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MLog;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCompanyInfoTask extends HttpAuthAsyncTask {

    private String companyCode;

    public GetCompanyInfoTask(String companyCode){
         this.companyCode = companyCode;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {

        HttpResult httpResult = null;
        try {
            // The body built by getRequestString is not passed on; only companyCode is sent. A
            // JSONException leaves httpResult null, which the base class reports as a failure.
            httpResult = MyHttpRequest.getCompanyInfo(companyCode);
        } catch (JSONException e) {
            MLog.e(e);
        }
        return httpResult;
    }

    /**
     * 泛型dataJsonString：解析后的data字符串
     * @param dataJsonString
     * @throws JSONException
     */
    @Override
    protected void parseResponse(final String dataJsonString) throws JSONException {

        JSONObject jsonObj = new JSONObject(dataJsonString);
        //成功获取到后台返回信息
        if(jsonObj!=null && jsonObj.has(Constants.INSTANCE.getPARAM_FIPADDRESS())){
            // The base URL has to be set first, because the three saves below read it back from
            // Url. If the address key is missing, nothing changes, yet the task still reports
            // success.
            Url.Companion.setCurrentBaseUrl(jsonObj.getString(Constants.INSTANCE.getPARAM_FIPADDRESS()));
            MyPreference.getInstance(CustomApplication.context).setCompanyCode(companyCode);//保存公司编码
            MyPreference.getInstance(CustomApplication.context).setCompanyUrl(Url.Companion.getCurrentBaseUrl());//最后使用的url
            MyPreference.getInstance(CustomApplication.context).setCompanyCacheUrl(companyCode,Url.Companion.getCurrentBaseUrl());//缓存公司对应的url
        }

    }

    @Override
    protected int getSuccessResult() {
        return 201;
    }

    @Override
    protected int getFailResult() {
        return 202;
    }

    @Override
    protected int getDoingResult() {
        return 203;
    }
}
