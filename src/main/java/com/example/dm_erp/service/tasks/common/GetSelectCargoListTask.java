/*
 * Fetches one page of products from the select-cargo endpoint, filtered by a search value and a
 * customer, with an option to treat the search as a scanned barcode. The base task builds the body
 * from getRequestString, posts it through sendRequest, and hands the response data to
 * parseResponse. It then reports the outcome with the numeric codes below and exposes
 * getResultObject. parseResponse turns the page into CargoModel objects inside a Result that also
 * carries the last-page flag and the page index.
 */
package com.example.dm_erp.service.tasks.common;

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

public  class GetSelectCargoListTask extends HttpAuthAsyncTask {
    /**
     * Stays null until parseResponse receives non-empty data, so getResultObject can return null.
     */
    private Result result;
    /**
     * Zero-based here but sent one-based, and echoed back unchanged in Result so the caller can
     * tell which page arrived.
     */
    private int pageIndex;
    private String searchValue;
    private String customerId;
    private boolean isScanCode;// true 扫描条形码

    public GetSelectCargoListTask(int pageIndex, String searchValue, String customerId, boolean isScanCode) {
        this.pageIndex = pageIndex;
        this.searchValue = searchValue;
        this.customerId = customerId;
        this.isScanCode = isScanCode;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getSelectCargoListUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        // The body is the user-data parameter name, the equal-sign constant, then the JSON object
        // as text.
        StringBuffer request = new StringBuffer();

        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FSEARCHVALUE(), searchValue);
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
            // The server receives the barcode flag as an integer rather than a boolean.
            object.put(Constants.INSTANCE.getPARAM_FISSCANCODE(), isScanCode ? 1 : 0);
            // Converts to the server's one-based paging, e.g. pageIndex 0 is sent as 1 and
            // pageIndex 2 as 3.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);

        } catch (JSONException e) {
            // On failure the trace is printed and whatever keys were already added are still sent.
            e.printStackTrace();
        }
        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // An empty response leaves result untouched rather than building an empty Result.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);

            boolean isLastPage = false;
            // A missing flag counts as not last; any positive value, e.g. 1 or 2, means last,
            // while 0 or a negative value does not; a non-numeric value makes getInt throw out of
            // parseResponse.
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
            }

            // Null when the list key is absent, but an empty list when the key holds an empty
            // array, so callers must check for both.
            List<CargoModel> cargoModels = null;
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                cargoModels = new ArrayList<>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // org.json opt getters do not throw on a missing key: optDouble gives NaN,
                    // optString gives an empty string and optInt gives 0.
                    double taxPrice = object.optDouble(Constants.INSTANCE.getPARAM_FTAXPRICE());
                    String productName = object.optString(Constants.INSTANCE.getPARAM_FPRODUCTNAME());
                    String unitId = object.optString(Constants.INSTANCE.getPARAM_FUNITID());
                    String productId = object.optString(Constants.INSTANCE.getPARAM_FPRODUCTID());
                    String imageUrl = object.optString(Constants.INSTANCE.getPARAM_FIMAGEURL());
                    double price = object.optDouble(Constants.INSTANCE.getPARAM_FPRICE());
                    String specification = object.optString(Constants.INSTANCE.getPARAM_FSPECIFICATION());
                    int taxRate = object.optInt(Constants.INSTANCE.getPARAM_FTAXRATE());
                    String unitName = object.optString(Constants.INSTANCE.getPARAM_FUNITNAME());

                    CargoModel cargoModel = new CargoModel(taxPrice, productName, unitId, productId, imageUrl, price,
                            specification, taxRate, unitName);

                    cargoModels.add(cargoModel);
                }
            }

            // Stores the local zero-based index, not the one-based value that was sent.
            result = new Result(cargoModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // Success, failure and in-progress codes are 4001, 4002 and 4003, different from the codes
        // of the material and unit tasks.
        return 4001;
    }

    @Override
    protected int getFailResult() {
        return 4002;
    }

    @Override
    protected int getDoingResult() {
        return 4003;
    }

    /**
     * Page of results shared with GetSelectMaterialListTask, which builds the same type.
     */
    public static class Result {
        public List<CargoModel> cargoModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<CargoModel> cargoModels, boolean isLastPage, int pageIndex) {
            this.cargoModels = cargoModels;
            this.isLastPage = isLastPage;
            this.pageIndex = pageIndex;
        }
    }
}
