/*
 * Reports market information gathered at a customer, made of product entries with brand, price and
 * sales status, together with photos. sendRequest ignores its request string. It builds a master
 * JSON from the session user id, position and area code, plus the customer, user name, address,
 * contact, visit type and plan bill id given to the constructor. Each ChildModel becomes one
 * object in a child array. The master object and the child array are posted as JSON strings in a
 * parameter map, together with the image list, to the market-information URL. Codes 7701 to 7703
 * mark success, failure and in progress, and the response data is not parsed.
 */
package com.example.dm_erp.service.tasks.visit;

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

/**
 * 市场信息上报
 */
public class AddVisitMarketInformationTask extends HttpAuthAsyncTask {
    private List<String> images;
    private List<ChildModel> childModelList;
    /**
     * The user name comes from the caller, while the user id, position and area code are read from
     * CurrentSession when the request is sent.
     */
    private String userName;
    private String custId;
    private String custName;
    private String address;
    private String linkMan;
    /**
     * visitTypeId and planBillId are written as given under FVISITTYPEID and FPLANBILLID, with
     * zero sent like any other value.
     */
    private int visitTypeId;
    private int planBillId;

    public AddVisitMarketInformationTask(List<String> images, List<ChildModel> childModelList, String userName, String custId, String custName,
                                         String address, String linkMan, int visitTypeId, int planBillId) {
        this.images = images;
        this.childModelList = childModelList;
        this.userName = userName;
        this.custId = custId;
        this.custName = custName;
        this.address = address;
        this.linkMan = linkMan;
        this.visitTypeId = visitTypeId;
        this.planBillId = planBillId;
    }

    @Override
    protected int getSuccessResult() {
        return 7701;
    }

    @Override
    protected int getFailResult() {
        return 7702;
    }

    @Override
    protected int getDoingResult() {
        return 7703;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Map values are JSON text. The child array is added only when childModelList is not null,
        // so a null list omits PARAM_CHILDDATA and an empty one sends "[]".
        Map<String, String> parmeters = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            object.put(Constants.INSTANCE.getPARAM_FCUSTID(),custId);
            object.put(Constants.INSTANCE.getPARAM_FCUSTNAME(),custName);
            object.put(Constants.INSTANCE.getPARAM_FUSERNAME(),userName);
            object.put(Constants.INSTANCE.getPARAM_FADDRESS(),address);
            object.put(Constants.INSTANCE.getPARAM_FLINKMAN(),linkMan);
            object.put(Constants.INSTANCE.getPARAM_FVISITTYPEID(),visitTypeId);
            object.put(Constants.INSTANCE.getPARAM_FPLANBILLID(),planBillId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parmeters.put(Constants.INSTANCE.getPARAM_MASTERDATA(), object.toString());
        if(childModelList != null){
            JSONArray childArr = new JSONArray();
            for(int i = 0 ; i < childModelList.size();i++){
                ChildModel childModel = childModelList.get(i);
                JSONObject childObj = new JSONObject();
                try {
                    childObj.put(Constants.INSTANCE.getPARAM_FBRAND(),childModel.brand);
                    childObj.put(Constants.INSTANCE.getPARAM_FPRODUCTNAME(),childModel.productName);
                    childObj.put(Constants.INSTANCE.getPARAM_FSPECIFICATION(),childModel.specification);
                    childObj.put(Constants.INSTANCE.getPARAM_FSUPPLYUNIT(),childModel.supplyUnit);
                    childObj.put(Constants.INSTANCE.getPARAM_FPROMOTIONMODE(),childModel.promotionMode);
                    childObj.put(Constants.INSTANCE.getPARAM_FARRAYFORM(),childModel.arrayForm);
                    // price is a double, so a NaN or infinite price makes org.json throw. That
                    // child then loses FPRICE, FSALESSTATUS and FREMARKS but is still appended to
                    // the array.
                    childObj.put(Constants.INSTANCE.getPARAM_FPRICE(),childModel.price);
                    childObj.put(Constants.INSTANCE.getPARAM_FSALESSTATUS(), childModel.salesStatus);
                    childObj.put(Constants.INSTANCE.getPARAM_FREMARKS(),childModel.remarks);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                childArr.put(childObj);
            }
            parmeters.put(Constants.INSTANCE.getPARAM_CHILDDATA(), childArr.toString());
        }
        // Unlike the two route tasks, this call passes the image list as the first argument
        // alongside the parameter map.
        return MyHttpRequest.postJSONToURL(images,Url.Companion.getAddVisitMarketInformationUrl(), parmeters,true);
    }

    /**
     * One product line of the report. Its nine public fields map one-to-one to the child keys
     * written in sendRequest, and Serializable allows instances to go through Java serialization.
     */
    public static class ChildModel implements Serializable {
        public String brand;
        public String productName;
        public String specification;
        public String supplyUnit;
        public String promotionMode;
        public String arrayForm;
        public double price;
        public String salesStatus;
        public String remarks;
        public ChildModel(String brand,String productName,String specification,String supplyUnit,String promotionMode,String arrayForm,
                                  double price,String salesStatus,String remarks){
            this.brand = brand;
            this.productName = productName;
            this.specification = specification;
            this.supplyUnit = supplyUnit;
            this.promotionMode = promotionMode;
            this.arrayForm = arrayForm;
            this.price = price;
            this.salesStatus = salesStatus;
            this.remarks = remarks;
        }
    }
}
