/*
 * Fetches one page of customers or competitor entries, chosen by customerTypeId, around a location
 * with optional filters. getRequestString packs the filters and the session user into a JSON body,
 * and sendRequest posts it to the customer list URL. parseResponse turns the returned page into
 * CustomerModel objects wrapped in a Result, which the base class sends to clients with message
 * 2501. When the first page of type 0 arrives, it also replaces the session's cached customer
 * list.
 */
package com.example.dm_erp.service.tasks;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.CustomerModel;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.example.dm_erp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerListTask extends HttpAuthAsyncTask{

    /**
     * Values for customerTypeId, which is sent to the server as the data type id.
     */
    public static final int XIANYOU_CUSTOMER_TYPE_ID = 0; //当前用户的客户表
    public static final int JINGPING_CUSTOMER_TYPE_ID = 1;//当前用户的竞品表
    public static final int ALL_CUSTOMER_TYPE_ID = 2;//当前用户可以查看的的竞品表

    private double longitude;
    private double latitude;
    private int customerTypeId;
    private int isVendor;
    private int pageIndex;//分页索引，0,1,2...
    private String customerName;//客户名称
    private String legalMan;//法人名称
    private String areaCode;//地区code：如，440100
    private String typeId;

    /**
     *
     * @param customerTypeId 数据类型
     * @param isVendor 1::业务员 ；0：渠道
     * @param latitude 纬度，北纬+,南纬-
     * @param longitude 经度，东经+,西经-
     * @param pageIndex  分页,当前第几页
     */
    public GetCustomerListTask(int customerTypeId, int isVendor, double latitude, double longitude,
                               int pageIndex, String customerName, String legalMan,
                               String areaCode, String typeId){

        this.isVendor = isVendor;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pageIndex = pageIndex;
        this.customerTypeId = customerTypeId;
        this.customerName = customerName;
        this.legalMan = legalMan;
        this.areaCode = areaCode;
        this.typeId = typeId;
    }

    @Override
    protected String getRequestString(){
        // The body is the user-data parameter name, then the equals constant, then the JSON text,
        // in the manner of a form field.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.INSTANCE.getPARAM_USERDATA());
        stringBuffer.append(Constants.INSTANCE.getPARAM_EQUAL());
        JSONObject object = new JSONObject();
        try {
            object.put(Constants.INSTANCE.getPARAM_FLOGINUSERID(), CurrentSession.INSTANCE.getCurrentUserId());
            // The vendor flag is read from CurrentSession at request time, not taken from the
            // isVendor constructor argument.
            object.put(Constants.INSTANCE.getPARAM_FISVENDOR(), CurrentSession.INSTANCE.isVendor());
            // org.json rejects a NaN or infinite double with a JSONException. That exception is
            // caught below, and every field after the failing put is then left out of the body.
            object.put(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
            object.put(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
            object.put(Constants.INSTANCE.getPARAM_FDATATYPEID(), customerTypeId); // 0表示客户，1表示竞品
            // The page number is sent one-based: pageIndex 0 goes out as 1 and pageIndex 2 as 3,
            // while Result keeps the zero-based value.
            object.put(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex+1);

            // With Android's JSONObject, putting a null value removes the key instead of adding
            // it, so filters passed as null are simply absent from the body.
            object.put(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERNAME(), customerName);
            object.put(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID(), typeId);
            object.put(Constants.INSTANCE.getPARAM_FLEGALMAN(), legalMan);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringBuffer.append(object.toString());
        return stringBuffer.toString();
    }

    @Override
    protected HttpResult sendRequest(String requestInfo) {
        return MyHttpRequest.postJSONTOURL(Url.Companion.getCustomerListUrl(), requestInfo);
    }

    @Override
    protected void parseResponse(String dataJsonString) throws JSONException {
        // An empty data string leaves result untouched, so getResultObject returns whatever was
        // there before, which is null on a fresh task.
        if (! StringUtil.INSTANCE.isNull(dataJsonString)) {
            JSONObject dataObj = new JSONObject(dataJsonString);
            //是否最后一页数据，0否，1是最后一页
            boolean isLastPage = false;
            // A missing flag counts as not the last page; any value above 0, for example 1, marks
            // the last page.
            if (dataObj.has(Constants.INSTANCE.getPARAM_ISLASTPAGE())) {
                if(dataObj.getInt(Constants.INSTANCE.getPARAM_ISLASTPAGE())>0){
                    isLastPage = true;
                }else{
                    isLastPage = false;
                }
            }
            List<CustomerModel> customerModels = null;
            //列表数据
            if (dataObj.has(Constants.INSTANCE.getPARAM_LIST())) {
                customerModels = new ArrayList<>();
                JSONArray jsonArray = dataObj.getJSONArray(Constants.INSTANCE.getPARAM_LIST()); // 当前页的数据
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // optString gives an empty string for a missing field, and optDouble below
                    // gives NaN, so every entry yields a model even when some of its fields are
                    // absent.
                    String areaName = jsonObject.optString(Constants.INSTANCE.getPARAM_FAREANAME());
                    String areaCode = jsonObject.optString(Constants.INSTANCE.getPARAM_FAREACODE());
                    String custId = jsonObject.optString(Constants.INSTANCE.getPARAM_FCUSTID());
                    String levelName = jsonObject.optString(Constants.INSTANCE.getPARAM_FLEVELNAME());
                    String custName = jsonObject.optString(Constants.INSTANCE.getPARAM_FCUSTNAME());
                    String address = jsonObject.optString(Constants.INSTANCE.getPARAM_FADDRESS());
                    String distance = jsonObject.optString(Constants.INSTANCE.getPARAM_FDISTANCE());
                    String cityName = jsonObject.optString(Constants.INSTANCE.getPARAM_FCITYNAME());
                    String custTypeName = jsonObject.optString(Constants.INSTANCE.getPARAM_FCUSTTYPENAME());
                    double longitude = jsonObject.optDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()); // 客户的经度
                    double latitude = jsonObject.optDouble(Constants.INSTANCE.getPARAM_FLATITUDE()); // 客户的纬度

                    customerModels.add(new CustomerModel(areaName, areaCode, custId,
                            levelName, custName, address, distance,
                            cityName, custTypeName,longitude,latitude));
                }

            }

            // 设置结果值
            result = new Result(customerModels, isLastPage, pageIndex);

            if(customerModels!=null){
                // Only the first page of the user's own customers (type 0) refreshes the session
                // list; later pages and other types leave it as it is. Because of the clear before
                // addAll, the list then holds exactly this page.
                if(pageIndex == 0 && customerTypeId == 0) {
                    CurrentSession.INSTANCE.getXianyouCustomerList().clear(); //当前用户的客户数据
                    CurrentSession.INSTANCE.getXianyouCustomerList().addAll(customerModels);
                }
            }
        }
    }

    /**
     * Set by parseResponse and null until a page has been parsed, so the doing message sent before
     * the request carries null.
     */
    private Result result;
    @Override
    protected Object getResultObject() {
        return result;
    }

    @Override
    protected int getSuccessResult() {
        return 2501;
    }

    @Override
    protected int getFailResult() {
        return 2502;
    }

    @Override
    protected int getDoingResult() {
        return 2503;
    }

    /**
     * Payload of the success message: the page's models (null when the response had no list),
     * whether this is the last page, and the zero-based index that was requested.
     */
    public static class Result{

        public List<CustomerModel> customerModels = null;
        public boolean isLastPage;
        public int pageIndex;

        public Result(List<CustomerModel> customerModels, boolean isLastPage, int pageIndex) {
            this.customerModels = customerModels;
            this.isLastPage = isLastPage;

            // 分页索引，0,1,,2....
            this.pageIndex = pageIndex;
        }


    }

}
