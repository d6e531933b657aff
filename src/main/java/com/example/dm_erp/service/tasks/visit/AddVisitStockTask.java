/*
 * Builds and posts a visit record made of a master JSON object and a list of product lines. The
 * master object holds the session's user id, position and area code, plus the constructor's code,
 * name, bill type, type, visit type and plan bill id. The lines come from the sales-volume task's
 * child model, one JSON object each. Both parts are serialized into a parameter map that
 * sendRequest posts to the add-visit-stock URL, and parseResponse leaves the reply body unread.
 */
package com.example.dm_erp.service.tasks.visit;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVisitStockTask extends HttpAuthAsyncTask {
    /**
     * The two public values for billTypeId are 0 and 1. The constructor does not check that its
     * argument is one of them.
     */
    public static final int BILLTYPEID_KUCUN = 0;
    public static final int BILLTYPEID_WULIAO = 1;

    /**
     * Product lines, in list order. Null omits the child-data parameter, while an empty list sends
     * "[]".
     */
    private List<AddSalesVolumeTask.ChildModel> childModelList = null;
    private String code = null;
    private String name = null;
    private int billTypeId = -1;
    private int typeId = -1;
    private int visitTypeId = -1;
    /**
     * Only positive ids go out as numbers. For example, 42 is sent as 42, while 0 or the default
     * -1 both go out as "".
     */
    private int planBillId = -1;

    public AddVisitStockTask(List<AddSalesVolumeTask.ChildModel> childModelList, String code,
                             String name, int billTypeId, int typeId, int visitTypeId,
                             int planBillId) {
        this.childModelList = childModelList;
        this.code = code;
        this.name = name;
        this.billTypeId = billTypeId;
        this.typeId = typeId;
        this.visitTypeId = visitTypeId;
        this.planBillId = planBillId;
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        Map<String, String> parmeters = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        try {
            // Session values are read at send time, not at construction.
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            object.put(Constants.INSTANCE.getPARAM_FCODE(), code);
            object.put(Constants.INSTANCE.getPARAM_FNAME(), name);
            object.put(Constants.INSTANCE.getPARAM_FBILLTYPEID(), billTypeId);
            object.put(Constants.INSTANCE.getPARAM_FTYPEID(), typeId);
            object.put(Constants.INSTANCE.getPARAM_FVISITTYPEID(), visitTypeId);
            // Without a plan bill the id is sent as an empty string
            if(planBillId<=0) {
                object.put(Constants.INSTANCE.getPARAM_FPLANBILLID(), "");
            } else {
                object.put(Constants.INSTANCE.getPARAM_FPLANBILLID(), planBillId);
            }
        } catch (JSONException e) {
            // A JSONException here prints its trace, and the master data is still sent with only
            // the keys added before the failure.
            e.printStackTrace();
        }
        parmeters.put(Constants.INSTANCE.getPARAM_MASTERDATA(), object.toString());
        if (null != childModelList) {

            JSONArray childArr = new JSONArray();
            for (int i = 0; i < childModelList.size(); i++) {
                AddSalesVolumeTask.ChildModel childModel = childModelList.get(i);

                // A fresh object per line keeps entries separate. It holds producatId, unit name,
                // sale number, date and remark, and it is appended even if a put failed part way.
                JSONObject childObj = new JSONObject();
                try {

                    childObj.put(Constants.INSTANCE.getPARAM_FPRODUCTID(), childModel.producatId);
                    childObj.put(Constants.INSTANCE.getPARAM_FUNITNAME(), childModel.unitName);
                    childObj.put(Constants.INSTANCE.getPARAM_FSALENUMBER(), childModel.saleNumber);
                    childObj.put(Constants.INSTANCE.getPARAM_FDATE(), childModel.date);
                    childObj.put(Constants.INSTANCE.getPARAM_FREMARKS(), childModel.remark);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                childArr.put(childObj);
            }
            parmeters.put(Constants.INSTANCE.getPARAM_CHILDDATA(), childArr.toString());
        }

        // Master data goes under the master-data key, and product lines, if any, under the
        // child-data key, in one posted map.
        return MyHttpRequest
                .postJSONToURL(null, Url.Companion.getAddVisitStockUrl(), parmeters, true);
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        return 6601;
    }

    @Override
    protected int getFailResult() {
        return 6602;
    }

    @Override
    protected int getDoingResult() {
        return 6603;
    }
}
