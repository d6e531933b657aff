package com.example.dm_erp.service.tasks.customers;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.tasks.HttpAuthAsyncTask;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJpCustomerTask extends HttpAuthAsyncTask {

    /**
     * Numeric key of the record being edited, sent under the FID parameter.
     */
    private int id;
    private String customerName;
    private String legalMan;
    private String categoryId;
    private String levelId;
    private String customerTypeId;
    private String areaCode;
    private String cityCode;
    private String address;
    private String contacts;
    private String tel;
    private String fax;
    private String website;
    private String mail;
    private String saleMoney;
    private String businessteam;
    private String distributionChannel;
    private String stockDeliveryCondition;
    private String cooperateWill;
    private String remarks;
    private String gPSAddress;
    private double longitude;
    private double latitude;
    private List<String> images;


    public UpdateJpCustomerTask(
            int id,
            String customerName,
            String legalMan,
            String categoryId,
            String levelId,
            String customerTypeId,
            String areaCode,
            String cityCode,
            String address,
            String contacts,
            String tel,
            String fax,
            String website,
            String mail,
            String saleMoney,
            String businessteam,
            String distributionChannel,
            String stockDeliveryCondition,
            String cooperateWill,
            String remarks,
            String gPSAddress,
            double longitude,
            double latitude,
            List<String> images
    ) {
        super();
        this.id = id;
        this.customerName = customerName;
        this.legalMan = legalMan;
        this.categoryId = categoryId;
        this.levelId = levelId;
        this.customerTypeId = customerTypeId;
        this.areaCode = areaCode;
        this.cityCode = cityCode;
        this.address = address;
        this.contacts = contacts;
        this.tel = tel;
        this.fax = fax;
        this.website = website;
        this.mail = mail;
        this.saleMoney = saleMoney;
        this.businessteam = businessteam;
        this.distributionChannel = distributionChannel;
        this.stockDeliveryCondition = stockDeliveryCondition;
        this.cooperateWill = cooperateWill;
        this.remarks = remarks;
        this.gPSAddress = gPSAddress;
        this.longitude = longitude;
        this.latitude = latitude;
        this.images = images;
    }

    @Override
    protected JSONObject getRequestJsonObject() {
        JSONObject reqObj = new JSONObject();

        try {
            reqObj.put(Constants.INSTANCE.getPARAM_FID(), this.id);
            reqObj.put(Constants.INSTANCE.getPARAM_FCUSTOMERNAME(), this.customerName);
            reqObj.put(Constants.INSTANCE.getPARAM_FLEGALMAN(), this.legalMan);
            reqObj.put(Constants.INSTANCE.getPARAM_FCATEGORYID(), this.categoryId);
            reqObj.put(Constants.INSTANCE.getPARAM_FLEVELID(), this.levelId);
            reqObj.put(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID(), this.customerTypeId);
            reqObj.put(Constants.INSTANCE.getPARAM_FAREACODE(), this.areaCode);
            // cityCode goes out under the city-id key, and this task sends no separate city-code
            // field.
            reqObj.put(Constants.INSTANCE.getPARAM_FCITYID(), this.cityCode);
            reqObj.put(Constants.INSTANCE.getPARAM_FADDRESS(), this.address);
            reqObj.put(Constants.INSTANCE.getPARAM_FCONTACTS(), this.contacts);
            reqObj.put(Constants.INSTANCE.getPARAM_FTEL(), this.tel);
            reqObj.put(Constants.INSTANCE.getPARAM_FAX(), this.fax);
            reqObj.put(Constants.INSTANCE.getPARAM_FWEBSITE(), this.website);
            reqObj.put(Constants.INSTANCE.getPARAM_FMAIL(), this.mail);
            reqObj.put(Constants.INSTANCE.getPARAM_FSALEMONEY(), this.saleMoney);
            reqObj.put(Constants.INSTANCE.getPARAM_FBUSINESSTEAM(), this.businessteam);
            reqObj.put(Constants.INSTANCE.getPARAM_FDISTRIBUTIONCHANNEL(), this.distributionChannel);
            reqObj.put(Constants.INSTANCE.getPARAM_FSTOCKDELIVERYCONDITION(), this.stockDeliveryCondition);
            reqObj.put(Constants.INSTANCE.getPARAM_FCOOPERATEWILL(), this.cooperateWill);
            reqObj.put(Constants.INSTANCE.getPARAM_FREMARKS(), this.remarks);

            // User identity is not a constructor argument. It is read from CurrentSession when the
            // request object is built, so a session change between construction and building
            // changes who the edit is attributed to.
            reqObj.put(Constants.INSTANCE.getPARAM_FUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            reqObj.put(Constants.INSTANCE.getPARAM_FPOSITION(), CurrentSession.INSTANCE.getCurrentUserPositionName());
            reqObj.put(Constants.INSTANCE.getPARAM_FUSERNAME(), CurrentSession.INSTANCE.getCurrentUserName());
            reqObj.put(Constants.INSTANCE.getPARAM_FGPSADDRESS(), this.gPSAddress);
            reqObj.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), this.longitude);
            reqObj.put(Constants.INSTANCE.getPARAM_FLATITUDE(), this.latitude);
            // Always false here, so the server is told the uploaded images are not compressed.
            reqObj.put(Constants.INSTANCE.getPARAM_FISCOMPRESS(), false);
        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned,
            // without every field after the failing put.
            e.printStackTrace();
        }

        return reqObj;
    }

    @Override
    protected HttpResult sendRequest(String jsonStr) {
        HttpResult result = null;

        try {
            // only local files are uploaded; remote images are already on the server
            List<String> sendImages = new ArrayList<String>();
            for (String image: images) {
                if (image.startsWith("file://")) {
                    sendImages.add(image);
                }
            }

            // If the URL from Url.Companion cannot be parsed, the exception is printed and null is
            // returned instead of an HttpResult.
            result = MyHttpRequest.postJSONToURL(new URL(Url.Companion.getUpdateJpCustomerUrl()),
                    sendImages, Constants.INSTANCE.getPARAM_USERDATA(), jsonStr, true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Nothing from the response body is read or stored.
     */
    @Override
    protected void parseResponse(String jsonStr) throws JSONException {

    }

    /**
     * The 3601–3603 block is distinct from the 3201–3203 block used by UpdateXianYouCustomerTask.
     */
    @Override
    protected int getSuccessResult() {
        return 3601;
    }

    @Override
    protected int getFailResult() {
        return 3602;
    }

    @Override
    protected int getDoingResult() {
        return 3603;
    }
}
