/*
 * Submits a sales-fee claim with attached files as three form parameters. Master data holds the
 * signed-in user's id, position and area from CurrentSession. Child data holds the trip's area,
 * dates, places and remarks. An optional fee array holds code and amount pairs. All of it is built
 * inside sendRequest, which ignores the string it is given, and is posted with filePaths to the
 * sales-fee URL. parseResponse reads nothing, and the task reports codes 4601, 4602 and 4603.
 */
package com.example.dm_erp.service.tasks.expense;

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

public class AddUserSalesFeeTask extends HttpAuthAsyncTask {

    /**
     * Paths of files sent along with the form parameters, passed to MyHttpRequest without
     * filtering.
     */
    private List<String> filePaths;
    private List<FeeDataModel> feeDataModels;
    private String areaCode;
    private String startDate;
    private String endDate;
    private String startPlace;
    private String endPlace;
    private String remarks;

    public AddUserSalesFeeTask(List<String> filePaths,
                               List<FeeDataModel> feeDataModels,
                               String areaCode,
                               String startDate,
                               String endDate,
                               String startPlace,
                               String endPlace,
                               String remarks) {
        super();
        this.filePaths = filePaths;
        this.feeDataModels = feeDataModels;
        this.areaCode = areaCode;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startPlace = startPlace;
        this.endPlace = endPlace;
        this.remarks = remarks;
    }

    @Override
    protected HttpResult sendRequest(String reqString) {
        Map<String, String> parmeters = new HashMap<String, String>();

        JSONObject masterObj = new JSONObject();
        try {
            masterObj.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            masterObj.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            // This area comes from the session, while child data below uses the constructor's
            // areaCode, so the two values can differ.
            masterObj.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each part is a separate form value holding JSON text, keyed by the MASTERDATA, CHILDDATA
        // and FEEDATA parameter names.
        parmeters.put(Constants.INSTANCE.getPARAM_MASTERDATA(), masterObj.toString());

        JSONObject childObj = new JSONObject();
        try {
            childObj.put(Constants.INSTANCE.getPARAM_FAREACODE(), this.areaCode);
            childObj.put(Constants.INSTANCE.getPARAM_FSTARTDATE(), this.startDate);
            childObj.put(Constants.INSTANCE.getPARAM_FENDDATE(), this.endDate);
            childObj.put(Constants.INSTANCE.getPARAM_FSTARTPLACE(), this.startPlace);
            childObj.put(Constants.INSTANCE.getPARAM_FENDPLACE(), this.endPlace);
            childObj.put(Constants.INSTANCE.getPARAM_FREMARKS(), this.remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parmeters.put(Constants.INSTANCE.getPARAM_CHILDDATA(), childObj.toString());

        // A null list drops the fee parameter entirely, while an empty list sends "[]".
        if (feeDataModels != null) {
            JSONArray feeArr = new JSONArray();
            for (int i = 0; i < feeDataModels.size(); i++) {
                FeeDataModel feeDataModel = feeDataModels.get(i);
                JSONObject childObject = new JSONObject();
                try {
                    // For example, FeeDataModel("A1", 12.5) becomes an object with "A1" under the
                    // FCODE key and the number 12.5 under the FSALEFEE key.
                    childObject.put(Constants.INSTANCE.getPARAM_FCODE(), feeDataModel.code);
                    childObject.put(Constants.INSTANCE.getPARAM_FSALEFEE(), feeDataModel.saleFee);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Added even if a put failed, so a row can lack its code or amount.
                feeArr.put(childObject);
            }
            parmeters.put(Constants.INSTANCE.getPARAM_FEEDATA(), feeArr.toString());
        }

        // The reqString argument is never used; all request content comes from fields and the
        // session.
        return MyHttpRequest.postJSONToURL(filePaths, Url.Companion.getUserSaleFeeUrl(),
                parmeters, true);
    }

    @Override
    protected void parseResponse(String loadDataResult) throws JSONException {

    }

    @Override
    protected int getSuccessResult() {
        return 4601;
    }

    @Override
    protected int getFailResult() {
        return 4602;
    }

    @Override
    protected int getDoingResult() {
        return 4603;
    }

    /**
     * One fee line: a fee type code and its claimed amount, both public and mutable.
     */
    public static class FeeDataModel implements Serializable {
        public String code;
        public double saleFee;

        public FeeDataModel(String code, double saleFee) {
            this.code = code;
            this.saleFee = saleFee;
        }
    }
}
