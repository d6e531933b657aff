/*
 * Loads the line items of one bill as an HttpAuthAsyncTask. sendRequest ignores requestInfo. It
 * passes the bill number through MyBase64.encodeToString and then Url.Companion.encode, and places
 * it with dataTypeId into the order-detail URL fetched by MyHttpRequest.requestUrl. parseResponse
 * maps the JSON array reply to CustomerOrderDetailModel items, keeping product name, money,
 * quantity and specification as the strings received.
 */
package com.example.dm_erp.service.tasks.report;

import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerOrderDetailTask extends HttpAuthAsyncTask {

    private int dataTypeId;
    private String billNo;
    /**
     * Stays null until parseResponse sees a non-empty body; getResultObject returns it as is.
     */
    private List<CustomerOrderDetailModel> customerTargetReachDetailModels;

    public GetCustomerOrderDetailTask(String billNo, int dataTypeId) {
        this.billNo = billNo;
        this.dataTypeId = dataTypeId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // An IOException is only logged, and null is returned in place of an HttpResult.
        HttpResult result = null;
        try {
            result = MyHttpRequest.requestUrl(Url.Companion.getCustomerOrderDetailUrl(Url.Companion.encode(MyBase64.INSTANCE.encodeToString(billNo)),
                    dataTypeId));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            // A fresh list is created on each parse, so a repeat replaces the rows rather than
            // appending. If the body is not an array, JSONException is thrown after the field
            // already holds this empty list.
            customerTargetReachDetailModels = new ArrayList<>();
            JSONArray dataArr = new JSONArray(dataJsonString);
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject object = dataArr.getJSONObject(i);
                // optString gives "" for a missing key, so every model field is non-null.
                String productName = object.optString("fProductName");
                String money = object.optString("fMoney");
                String quantity = object.optString("fQuantity");
                String specification = object.optString("fSpecification");
                customerTargetReachDetailModels.add(new CustomerOrderDetailModel(productName, money, quantity, specification));
            }
        }
    }

    @Override
    protected Object getResultObject() {
        return customerTargetReachDetailModels;
    }

    /**
     * Outcome codes 9501, 9502 and 9503; no other task in this package uses them.
     */
    @Override
    protected int getSuccessResult() {
        return 9501;
    }

    @Override
    protected int getFailResult() {
        return 9502;
    }

    @Override
    protected int getDoingResult() {
        return 9503;
    }

    public static class CustomerOrderDetailModel implements Serializable {
        public String productName;
        public String money;
        public String quantity;
        public String specification;

        public CustomerOrderDetailModel(String productName, String money, String quantity, String specification) {
            this.productName = productName;
            this.money = money;
            this.quantity = quantity;
            this.specification = specification;
        }
    }
}
