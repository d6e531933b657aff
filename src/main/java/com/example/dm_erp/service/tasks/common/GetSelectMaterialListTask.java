/*
 * Fetches one page of materials from the select-material endpoint, filtered only by a search
 * value. It follows the same send, build and parse cycle as GetSelectCargoListTask but sends no
 * customer or barcode fields. It reuses that task's Result and CargoModel types, so the same code
 * can consume both kinds of page. Only its URL and its outcome codes differ.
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

public class GetSelectMaterialListTask extends HttpAuthAsyncTask {
    /**
     * Same Result type as the cargo task, null until a non-empty response is parsed.
     */
    private GetSelectCargoListTask.Result result;
    private int pageIndex;
    private String searchValue;

    public GetSelectMaterialListTask(int pageIndex, String searchValue) {
        this.pageIndex = pageIndex;
        this.searchValue = searchValue;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getSelectMaterialUrl(), requestInfo);
    }

    @Override
    protected String getRequestString() {
        // Body layout matches the cargo task: user-data name, equal-sign constant, JSON text.
        StringBuffer request = new StringBuffer();

        request.append(Constants.INSTANCE.getPARAM_USERDATA());
        request.append(Constants.INSTANCE.getPARAM_EQUAL());

        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FSEARCHVALUE(), searchValue);
            // One-based on the wire: local page 0 goes out as 1.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.append(object.toString());

        return request.toString();
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // Empty data leaves result null, so getResultObject returns null.
        if (!StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);

            boolean isLastPage = false;
            // Absent flag means not last; a positive integer means last; a non-integer throws
            // JSONException.
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if (dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE()) > 0) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
            }

            // Null when the list key is missing, an empty list when the array is empty.
            List<CargoModel> cargoModels = null;
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                cargoModels = new ArrayList<>();
                JSONArray array = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Missing fields fall back to empty strings, NaN for prices and 0 for the tax
                    // rate.
                    String productId = object.optString(Constants.INSTANCE.getPARAM_FPRODUCTID());
                    String productName = object.optString(Constants.INSTANCE.getPARAM_FPRODUCTNAME());
                    String specification = object.optString(Constants.INSTANCE.getPARAM_FSPECIFICATION());
                    String imageUrl = object.optString(Constants.INSTANCE.getPARAM_FIMAGEURL());
                    String unitId = object.optString(Constants.INSTANCE.getPARAM_FUNITID());
                    String unitName = object.optString(Constants.INSTANCE.getPARAM_FUNITNAME());
                    double price = object.optDouble(Constants.INSTANCE.getPARAM_FPRICE());
                    double taxPrice = object.optDouble(Constants.INSTANCE.getPARAM_FTAXPRICE());
                    int taxRate = object.optInt(Constants.INSTANCE.getPARAM_FTAXRATE());

                    // Fields are read in a different order above, but the arguments must follow
                    // the constructor's order: tax-inclusive price first, plain price sixth.
                    CargoModel cargoModel = new CargoModel(taxPrice, productName, unitId, productId, imageUrl, price,
                            specification, taxRate, unitName);

                    cargoModels.add(cargoModel);
                }
            }

            // Carries the zero-based pageIndex back, not the value sent.
            result = new GetSelectCargoListTask.Result(cargoModels, isLastPage, pageIndex);
        }
    }

    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        // Uses 6801, 6802 and 6803 for success, failure and in progress.
        return 6801;
    }

    @Override
    protected int getFailResult() {
        return 6802;
    }

    @Override
    protected int getDoingResult() {
        return 6803;
    }
}
