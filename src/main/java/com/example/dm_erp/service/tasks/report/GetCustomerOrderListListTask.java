/*
 * Fetches a customer's order rows plus overall totals as an HttpAuthAsyncTask, posting to the same
 * customer order list URL as GetCustomerOrderListTask. getRequestString packs date, customer id
 * and dataTypeId into a JSON object appended after the user-data parameter name and equals token.
 * parseResponse reads a JSON object reply. Its top-level fTotalQuantity and fTotalMoney become the
 * Result totals, and each entry of the list array becomes a CustomerOrderModel.
 */
package com.example.dm_erp.service.tasks.report;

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

public class GetCustomerOrderListListTask extends HttpAuthAsyncTask {
    private int dataTypeId;
    private String customerId;
    private String date;
    private Result result;

    public GetCustomerOrderListListTask(int dataTypeId, String customerId, String date) {
        this.dataTypeId = dataTypeId;
        this.customerId = customerId;
        this.date = date;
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
            object.put(Constants.INSTANCE.getPARAM_FDATE(), date);
            // A null customer id is overwritten with "" in the field, so the key is always present
            // in the request.
            if (customerId == null) {
                customerId = "";
            }
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
            object.put(Constants.INSTANCE.getPARAM_FDATATYPEID(), dataTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // A body that is not a JSON object throws JSONException. A null or empty body leaves
            // result unchanged, initially null.
            JSONObject dataObj = new JSONObject(dataJsonString);
            List<CustomerOrderModel> customerMonthSaleModels = new ArrayList<>();
            String fTotalQuantity = dataObj.optString("fTotalQuantity");
            String fTotalMoney = dataObj.optString("fTotalMoney");

            // optJSONArray returns null when the list key is missing or not an array; the Result
            // is then built with an empty list instead of failing.
            JSONArray dataArr = dataObj.optJSONArray(Constants.INSTANCE.getPARAM_LIST());
            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject object = dataArr.getJSONObject(i);
                    String totalQuantity = object.optString("fTotalQuantity");
                    String money = object.optString("fMoney");
                    String quantity = object.optString("fQuantity");
                    String totalMoney = object.optString("fTotalMoney");
                    // This local shadows the date field, so parsing leaves the request filter
                    // stored in the field unchanged.
                    String date = object.optString("fDate");
                    String billNo = object.optString("fBillNo");

                    customerMonthSaleModels.add(new CustomerOrderModel(totalQuantity, money, quantity, totalMoney,
                            date, billNo));
                }
            }

            // Totals stay strings exactly as the server sent them; missing keys give "".
            result = new Result(customerMonthSaleModels, fTotalQuantity, fTotalMoney);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    /**
     * Outcome codes 9401, 9402 and 9403, distinct from the other report tasks.
     */
    @Override
    protected int getSuccessResult() {
        return 9401;
    }

    @Override
    protected int getFailResult() {
        return 9402;
    }

    @Override
    protected int getDoingResult() {
        return 9403;
    }

    public static class Result {
        public List<CustomerOrderModel> customerMonthSaleModels = null;
        public String totalQuantity;
        public String totalMoney;

        public Result(List<CustomerOrderModel> customerMonthSaleModels, String totalQuantity, String totalMoney) {
            this.customerMonthSaleModels = customerMonthSaleModels;
            this.totalQuantity = totalQuantity;
            this.totalMoney = totalMoney;
        }
    }

    /**
     * One order row with its bill number, date, quantity, money and the row's total fields, all
     * kept as received strings.
     */
    public static class CustomerOrderModel implements Serializable{
        public String totalQuantity;
        public String money;
        public String quantity;
        public String totalMoney;
        public String date;
        public String billNo;

        public CustomerOrderModel(String totalQuantity, String money, String quantity, String totalMoney, String date, String billNo) {
            this.totalQuantity = totalQuantity;
            this.money = money;
            this.quantity = quantity;
            this.totalMoney = totalMoney;
            this.date = date;
            this.billNo = billNo;
        }
    }
}
