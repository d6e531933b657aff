/*
 * Submits a sales-volume report for one shop and date range as an authenticated task. sendRequest
 * builds a master JSON object from the session's user ID and position plus the constructor's area,
 * dates, shop and promotion flag. When a product list is given, it also builds a JSON array with
 * one object per product. Both are posted as strings under the master-data and child-data keys to
 * the add-sales-volume URL. The reply is ignored. The codes 4201, 4202 and 4203 report success,
 * failure and work in progress to the base task.
 */
package com.example.dm_erp.service.tasks.volume;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 商品销量添加
public class AddSalesVolumeTask extends HttpAuthAsyncTask {

    private String areaCode; // 地区码
    private String startDate; // 开始日期
    private String endDate; // 截止日期
    private String shopId; // 商超编码
    private String shopName; // 商超名称
    private boolean isPromotion; // 是否有促销
    /**
     * May be null; in that case no child-data parameter is sent at all.
     */
    private List<ChildModel> childModelList;

    public AddSalesVolumeTask(List<ChildModel> childModelList, String areaCode, String startDate, String endDate, String shopId, String shopName, boolean isPromotion) {
        this.childModelList = childModelList;

        this.areaCode = areaCode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.shopId = shopId;
        this.shopName = shopName;
        this.isPromotion = isPromotion;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        Map<String, String> parmeters = new HashMap<String, String>();


        JSONObject object = new JSONObject();
        try {
            // User ID and position are read from CurrentSession when the request runs, not when
            // the task is built, so they reflect the user logged in at send time.
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());

            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            object.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
            object.put(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
            object.put(Constants.INSTANCE.getPARAM_FSHOPID(), shopId);
            object.put(Constants.INSTANCE.getPARAM_FSHOPNAME(), shopName);
            // The flag goes out as a number rather than a JSON boolean: true becomes 1 and false
            // becomes 0.
            object.put(Constants.INSTANCE.getPARAM_ISPROMOTION(), isPromotion ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        parmeters.put(Constants.INSTANCE.getPARAM_MASTERDATA(), object.toString());

        // A null list leaves out the child-data key, while an empty list still sends the string
        // "[]".
        if (childModelList != null) {
            JSONArray childArr = new JSONArray();
            // Array order follows list order, index 0 first.
            for (int i = 0; i < childModelList.size(); i ++) {
                ChildModel childModel = childModelList.get(i);

                JSONObject childObj = new JSONObject();
                // Only product ID, specification, unit ID, price, sale number and descs are sent;
                // producatName, unitName, date and remark are not serialized.
                try {
                    childObj.put(Constants.INSTANCE.getPARAM_FPRODUCTID(), childModel.producatId);
                    childObj.put(Constants.INSTANCE.getPARAM_FSPECIFICATION(), childModel.specification);
                    childObj.put(Constants.INSTANCE.getPARAM_FUNITID(), childModel.unitId);
                    // price is a String, so it goes out as a JSON string, while saleNumber below
                    // is a double and goes out as a JSON number.
                    childObj.put(Constants.INSTANCE.getPARAM_FPRICE(), childModel.price);
                    // A NaN or infinite saleNumber makes put throw, which skips descs for that
                    // item; the partly filled object is still appended to the array.
                    childObj.put(Constants.INSTANCE.getPARAM_FSALENUMBER(), childModel.saleNumber);
                    childObj.put(Constants.INSTANCE.getPARAM_FDESCS(), childModel.descs);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                childArr.put(childObj);
            }

            parmeters.put(Constants.INSTANCE.getPARAM_CHILDDATA(), childArr.toString());
        }

        return MyHttpRequest.postJSONToURL(null, Url.Companion.getAddSalesVolumeUrl(), parmeters, true);
    }

    /**
     * Empty: the server reply is not read, and only the result codes reach the caller.
     */
    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
    }

    @Override
    protected int getSuccessResult() {
        return 4201;
    }

    @Override
    protected int getFailResult() {
        return 4202;
    }

    @Override
    protected int getDoingResult() {
        return 4203;
    }

    /**
     * One product line of the report, with public fields set only by the constructor; six of its
     * ten fields are sent by sendRequest.
     */
    static public class ChildModel implements Serializable {
        public String producatId;
        public String producatName;
        public String specification;
        public String unitId;
        public String unitName;
        public String price;
        public double saleNumber;
        public String descs;
        public String date;
        public String remark;

        public ChildModel(String producatId, String producatName,  String specification, String unitId, String unitName, String price, double saleNumber, String descs, String date, String remark){
            this.producatName = producatName;
            this.producatId = producatId;
            this.specification = specification;
            this.unitId = unitId;
            this.unitName = unitName;
            this.price = price;
            this.saleNumber = saleNumber;
            this.descs = descs;
            this.date = date;
            this.remark = remark;
        }
    }
}
