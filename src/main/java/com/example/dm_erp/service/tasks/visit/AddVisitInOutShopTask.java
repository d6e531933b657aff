/*
 * Submits a store entry or exit record, with location and photos, as an authenticated background
 * request. getRequestJsonObject builds on the base request object and adds the session user id and
 * name. It adds the session area code, position and the customer name only for an entry, where
 * billTypeId equals BILLTYPEID_JINDIAN; any other billTypeId sends those three keys as empty
 * strings. sendRequest posts the supplied request string with the images to the in/out-shop URL,
 * and the response data is not parsed.
 */
package com.example.dm_erp.service.tasks.visit;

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

/**
 * 新增进出店客户
 */
public class AddVisitInOutShopTask extends HttpAuthAsyncTask {
    /**
     * 来源类型,0:客户,1:门店
     */
    public static final int TYPEID_CUSTOMER = 0;
    public static final int TYPEID_SHOP = 1;
    /**
     * 进出店，0 我的客户进店
     */
    public static final int BILLTYPEID_JINDIAN = 0;
    /**
     * 进出店，顾客离店
     */
    public static final int BILLTYPEID_LIDIAN = 1;


    private String code;
    private String name;
    private int typeId;
    /**
     * Picks the branch in getRequestJsonObject: only 0 counts as an entry, so 1 and any unlisted
     * value are handled alike.
     */
    private int billTypeId;
    private String address;
    private double longitude;
    private double latitude;
    private List<String> images;


    public AddVisitInOutShopTask(String code,String name,int typeId,int billTypeId,String address,
                                 double longitude,double latitude,List<String> images) {
        this.code = code;
        this.name = name;
        this.typeId = typeId;
        this.billTypeId = billTypeId;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.images = images;
    }

    @Override
    protected int getSuccessResult() {
        // Result codes 6401 to 6403 identify this task's success, failure and in-progress
        // outcomes.
        return 6401;
    }

    @Override
    protected int getFailResult() {
        return 6402;
    }

    @Override
    protected int getDoingResult() {
        return 6403;
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {

    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        // Returned as null when the URL string is malformed, because the exception is printed and
        // not rethrown.
        HttpResult httpResult = null;
        try {
            httpResult = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getAddVisitInOutShopUrl()),
                    images,Constants.INSTANCE.getPARAM_USERDATA(), requestInfo,true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        JSONObject obj = super.getRequestJsonObject();
        try {
            obj.put(Constants.INSTANCE.getPARAM_FUSERID(),CurrentSession.INSTANCE.getCurrentUserId());
            obj.put(Constants.INSTANCE.getPARAM_FUSERNAME(),CurrentSession.INSTANCE.getCurrentUserName());
            // Example: billTypeId 0 sends the session area code, the position and the name field.
            // billTypeId 1 sends FAREACODE, FPOSITION and FNAME as "", so the keys are present but
            // the name value is not sent.
            if(billTypeId == BILLTYPEID_JINDIAN){
                obj.put(Constants.INSTANCE.getPARAM_FAREACODE(),CurrentSession.INSTANCE.getCurrentAreaCode());
                obj.put(Constants.INSTANCE.getPARAM_FPOSITION(),CurrentSession.INSTANCE.getCurrentUserPositionName());
                obj.put(Constants.INSTANCE.getPARAM_FNAME(),name);
            }else {
                obj.put(Constants.INSTANCE.getPARAM_FAREACODE(),"");
                obj.put(Constants.INSTANCE.getPARAM_FPOSITION(),"");
                obj.put(Constants.INSTANCE.getPARAM_FNAME(),"");
            }
            obj.put(Constants.INSTANCE.getPARAM_FCODE(),code);
            obj.put(Constants.INSTANCE.getPARAM_FTYPEID(),typeId);
            obj.put(Constants.INSTANCE.getPARAM_FBILLTYPEID(),billTypeId);
            obj.put(Constants.INSTANCE.getPARAM_FADDRESS(),address);
            // Coordinates go in as doubles. org.json rejects NaN or infinite values with a
            // JSONException, which would leave FLONGITUDE out of the object.
            obj.put(Constants.INSTANCE.getPARAM_FLATITUDE(),latitude);
            obj.put(Constants.INSTANCE.getPARAM_FLONGITUDE(),longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
