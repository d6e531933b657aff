/*
 * Submits a new complaint together with its image list to the submit URL. getRequestJsonObject
 * builds the payload on top of the base class's object, adding session data and then either
 * customer fields or department fields depending on billType. The two constructors match those two
 * shapes, and whatever a constructor leaves unset stays null. No data is read from the reply.
 */
package com.example.dm_erp.service.tasks.complaint;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitComplaintTask extends HttpAuthAsyncTask {

    /**
     * billType values: 0 and 1 take the customer branch in getRequestJsonObject; every other
     * value, including 2, takes the department branch.
     */
    public static final int ZL_COMPLAINT_TYPE = 0;
    public static final int WL_COMPLAINT_TYPE = 1;
    public static final int SERVICE_COMPLAINT_TYPE = 2;

    private String customerId;
    private String shopName;
    private String theme;
    private String linkMan;
    private String linkTel;
    private String linkPhone;
    private String linkEmail;
    private String complaintTypeId;
    private String complaintLevelId;
    private String cargoName;
    private String question;
    private String customerOpinion;
    private String reqUserOpinion;
    private int billType;

    private String deptId;
    private String complaintUserName;

    /**
     * Passed to MyHttpRequest.postJSONToURL with the request; the list reference is kept as given.
     */
    private List<String> images;

    /**
     * Sets the fields the customer branch sends; deptId and complaintUserName stay null, so with a
     * billType other than 0 or 1 the department keys are simply absent.
     */
    public SubmitComplaintTask(
            String customerId, String shopName, String theme, String linkMan, String linkTel,
            String linkPhone, String linkEmail, String complaintTypeId,String complaintLevelId,
            String cargoName, String question,String customerOpinion,String reqUserOpinion, int billType,
            List<String> images){
        this.customerId = customerId;
        this.shopName = shopName;
        this.theme = theme;
        this.linkMan = linkMan;
        this.linkTel = linkTel;
        this.linkPhone = linkPhone;
        this.linkEmail = linkEmail;
        this.complaintTypeId = complaintTypeId;
        this.complaintLevelId = complaintLevelId;
        this.cargoName = cargoName;
        this.question = question;
        this.customerOpinion = customerOpinion;
        this.reqUserOpinion = reqUserOpinion;
        this.billType = billType;
        this.images = images;
    }

    /**
     * Sets the fields the department branch sends; customerId, shopName, complaintLevelId,
     * cargoName and both opinions stay null, so pairing it with billType 0 or 1 leaves those keys
     * out.
     */
    public SubmitComplaintTask(
            String theme, String linkMan, String linkTel, String linkPhone, String linkEmail,
            String complaintTypeId, String question, int billType, String deptId,
            String complaintUserName, List<String> images){
        this.theme = theme;
        this.linkMan = linkMan;
        this.linkTel = linkTel;
        this.linkPhone = linkPhone;
        this.linkEmail = linkEmail;
        this.complaintTypeId = complaintTypeId;
        this.question = question;
        this.billType = billType;
        this.deptId = deptId;
        this.complaintUserName = complaintUserName;
        this.images = images;
    }

    @Override
    protected HttpResult sendRequest(String string) {
        // Stays null if the submit URL string is malformed, since the exception is only printed.
        HttpResult result  = null;
        try {
            // Posts the request string under the PARAM_USERDATA field name, together with the
            // images, to the URL from getComplaintSubmitUrl.
            result = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getComplaintSubmitUrl()), images, Constants.INSTANCE.getPARAM_USERDATA(), string, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        // Starts from the base class's object, so keys it already holds are kept unless a put
        // below uses the same name.
        JSONObject object = super.getRequestJsonObject();
        try {
            // User id, position name and area code are read from CurrentSession when the object is
            // built, not when the task is constructed.
            object.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            object.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), CurrentSession.INSTANCE.getCurrentAreaCode());
            // Example: billType 1 adds customer id, shop, level, cargo and both opinions; billType
            // 2 adds department id and complaint user name instead.
            if(billType == ZL_COMPLAINT_TYPE || billType == WL_COMPLAINT_TYPE){
                object.put(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerId);
                object.put(Constants.INSTANCE.getPARAM_FSHOPNAME(), shopName);
                object.put(Constants.INSTANCE.getPARAM_FCOMPLAINTLEVELID(), complaintLevelId);
                object.put(Constants.INSTANCE.getPARAM_FCARGONAME(), cargoName);
                object.put(Constants.INSTANCE.getPARAM_FCUSTOMEROPINION(), customerOpinion);
                object.put(Constants.INSTANCE.getPARAM_FREQUSEROPINION(), reqUserOpinion);
            }else{
                object.put(Constants.INSTANCE.getPARAM_FDEPTID(), deptId);
                object.put(Constants.INSTANCE.getPARAM_FCOMPLAINTUSERNAME(), complaintUserName);
            }
            // Sent for every billType; null strings are dropped from the JSON by put, while
            // billType and the compress flag are always present.
            object.put(Constants.INSTANCE.getPARAM_FTHEME(), theme);
            object.put(Constants.INSTANCE.getPARAM_FLINKMAN(), linkMan);
            object.put(Constants.INSTANCE.getPARAM_FLINKTEL(), linkTel);
            object.put(Constants.INSTANCE.getPARAM_FLINKPHONE(), linkPhone);
            object.put(Constants.INSTANCE.getPARAM_FLINKEMAIL(), linkEmail);
            object.put(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPEID(), complaintTypeId);
            object.put(Constants.INSTANCE.getPARAM_FQUESTION(), question);
            object.put(Constants.INSTANCE.getPARAM_FBILLTYPE(), billType);
            object.put(Constants.INSTANCE.getPARAM_FISCOMPRESS(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected int getSuccessResult() {
        return 3701;
    }

    @Override
    protected int getFailResult() {
        return 3702;
    }

    @Override
    protected int getDoingResult() {
        return 3703;
    }

    /**
     * The reply body is not read, so submission produces no parsed result.
     */
    @Override
    protected void parseResponse(String string) throws JSONException {

    }
}
