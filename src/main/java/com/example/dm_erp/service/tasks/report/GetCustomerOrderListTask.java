/*
 * Requests the order rows for one customer and date, filtered by dataTypeId, from the customer
 * order list URL. It parses the totals and rows into a Result. The request body is the user-data
 * parameter name, the equals token and a JSON object of the three filters. Response keys come from
 * Constants rather than literals, except "fBillNo". The Result is filled field by field instead of
 * through a constructor.
 */
package com.example.dm_erp.service.tasks.report;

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

public class GetCustomerOrderListTask extends HttpAuthAsyncTask {
    private String customerId;
    private String date;
    private int dataTypeId;
    private Result result;

    public GetCustomerOrderListTask(String customerId, String date, int dataTypeId) {
        this.customerId = customerId;
        this.date = date;
        this.dataTypeId = dataTypeId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getCustomerOrderListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        StringBuffer request = new StringBuffer();
        request.append(Constants.INSTANCE.getPARAM_USERDATA()).append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject object = new JSONObject();
        try {
            // customerId is put as given; with org.json a null value leaves the key out of the
            // object.
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
            object.put(Constants.INSTANCE.getPARAM_FDATE(), date);
            object.put(Constants.INSTANCE.getPARAM_FDATATYPEID(), dataTypeId);
        } catch (JSONException e) {
            // Only logged; the request is still built from the keys added before the failure.
            e.printStackTrace();
        }
        request.append(object.toString());
        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);
            // result is replaced only for a non-empty body; otherwise the previous value,
            // initially null, is returned.
            result = new Result();

            result.totalQuantity = dataObj.optString(Constants.INSTANCE.getPARAM_FTOTALQUANTITY());
            result.totalMoney = dataObj.optString(Constants.INSTANCE.getPARAM_FTOTALMONEY());

            List<CustomerOrderModel> customerOrderModels = new ArrayList<>();
            // The list is attached before it is filled, so a reply without the list key still
            // yields an empty, non-null list.
            result.customerOrderModelList = customerOrderModels;
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                // getJSONArray throws JSONException if the list key holds something other than an
                // array, ending the parse with result already holding the totals and an empty
                // list.
                JSONArray listArr = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < listArr.length(); i++) {
                    JSONObject obj = listArr.getJSONObject(i);
                    CustomerOrderModel customerOrderModel = new CustomerOrderModel();
                    customerOrderModel.totalQuantity = obj.optString(Constants.INSTANCE.getPARAM_FTOTALQUANTITY());
                    customerOrderModel.money = obj.optString(Constants.INSTANCE.getPARAM_FMONEY());
                    customerOrderModel.quantity = obj.optString(Constants.INSTANCE.getPARAM_FQUANITY());
                    customerOrderModel.totalMoney = obj.optString(Constants.INSTANCE.getPARAM_FTOTALMONEY());
                    customerOrderModel.date = obj.optString(Constants.INSTANCE.getPARAM_FDATE());
                    customerOrderModel.billNo = obj.optString("fBillNo");
                    customerOrderModels.add(customerOrderModel);
                }
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * Outcome codes 10001, 10002 and 10003, distinct from the other report tasks.
     */
    @Override
    protected int getSuccessResult() {
        return 10001;
    }

    @Override
    protected int getFailResult() {
        return 10002;
    }

    @Override
    protected int getDoingResult() {
        return 10003;
    }

    /**
     * Has no constructor; fields stay null until parseResponse assigns them.
     */
    public static class Result {
        public String totalQuantity;
        public String totalMoney;
        public List<CustomerOrderModel> customerOrderModelList;
    }

    public static class CustomerOrderModel {
        public String totalQuantity;
        public String money;
        public String quantity;
        public String totalMoney;
        public String date;
        public String billNo;
    }

}
