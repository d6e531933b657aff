/*
 * Downloads one shared option list, chosen by a type id given to the constructor, and stores it in
 * the matching CurrentSession list. sendRequest sends the id to the server. parseResponse turns
 * each JSON object of the reply into CommonData, then replaces the session list that the id
 * selects. Callers get back only the id from getResultObject and read the data from
 * CurrentSession.
 */
package com.example.dm_erp.service.tasks;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Constants;
import com.example.dm_erp.service.model.CommonData;
import com.example.dm_erp.utils.HttpResult;
import com.example.dm_erp.utils.MyHttpRequest;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 说明: 获取共同数据类型的任务
 */
public class GetCommonTypeDataTask extends HttpAuthAsyncTask {
    /**
     * ===========================任务类型==============================================
     */
    public static final int ZL_COMPLAINT_TYPE = 80;// 质量投诉
    /**
     * Type ids fall in two groups, 80 to 95 and 5 to 8. Each id is both the value sent to the
     * server and the case in parseResponse that picks the session list.
     */
    public static final int WL_COMPLAINT_TYPE = 81;// 物流投诉
    public static final int SERVICE_COMPLAINT_TYPE = 82;// 服务投诉
    public static final int DEPT_LIST = 83; // header中deptId数据源 部门数据
    public static final int CATEGORY_LIST = 85;// header中categoryId数据源 岗位
    public static final int CUSTOMER_TYPE = 90;//客户类型
    public static final int SHOP_TYPE = 91;//门店类型(新)
    public static final int CUSTOMER_LEVEL = 92;//客户级别

    public static final int COMMON_TYPE_LEAVE = 93;//请假类型
    public static final int COMMON_TYPE_OVERTIME = 94;//加班类型
    public static final int JOB_TYPE = 95;//工作总结

    public static final int COMPLAINT_LEVEL = 5;//投诉级别
    public static final int CUSTOMER_CATEGORY = 6;//客户类别
    public static final int SHOP_LEVEL = 7;// 门店级别
    public static final int PICTURE_UPLOADTYPE_LEAVE = 8;//图片上传类型
    /**
     * Set only by the constructor, so one task instance loads one list.
     */
    private int getCommonTypeId = 0;
    private List<CommonData> commonDataList = null;

    /**
     * @param getCommonTypeId 表示要获取数据的共同类型id(通常使用static final 声明于各个引用类中, 使用时看名字即可判断其使用目的)
     */
    public GetCommonTypeDataTask(int getCommonTypeId) {
        // Any int is accepted here; an id without a matching case is still requested, but nothing
        // is stored.
        this.getCommonTypeId = getCommonTypeId;
    }

    /**
     * postData is ignored. A JSONException while building the request is printed and leaves the
     * result null.
     */
    @Override
    protected HttpResult sendRequest(String postData) {
        HttpResult httpResult = null;
        try {
            httpResult = MyHttpRequest.getCommonTypeDatasList(getCommonTypeId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return httpResult;
    }

    /**
     * Returns the type id rather than commonDataList; the parsed data reaches other code only
     * through the CurrentSession list updated in parseResponse.
     */
    @Override
    protected Object getResultObject() {
        return getCommonTypeId;
    }

    @Override
    protected void parseResponse(String jsonObject) throws JSONException {

        // The reply must be a JSON array; otherwise JSONArray throws and no session list is
        // touched.
        JSONArray responseArray = new JSONArray(jsonObject);

        commonDataList = new ArrayList<>();
        for (int i = 0; i < responseArray.length(); i++) {
            JSONObject object = responseArray.getJSONObject(i);
            // A missing id becomes an empty string, while a missing name below stays null.
            String commonId = "";
            if (object.has(Constants.INSTANCE.getPARAM_FCOMMONID()))
                commonId = object.getString(Constants.INSTANCE.getPARAM_FCOMMONID());
            boolean isWaterMark = false;
            if (object.has(Constants.INSTANCE.getPARAM_FISWATERMARK()))
                isWaterMark = object.getBoolean(Constants.INSTANCE.getPARAM_FISWATERMARK());
            boolean isAlbum = false;
            if (object.has(Constants.INSTANCE.getPARAM_FISALBUM()))
                isAlbum = object.getBoolean(Constants.INSTANCE.getPARAM_FISALBUM());
            String commonName = null;
            if (object.has(Constants.INSTANCE.getPARAM_FCOMMONNAME())) {
                commonName = object.getString(Constants.INSTANCE.getPARAM_FCOMMONNAME());
            }
            CommonData commonData = new CommonData(isWaterMark, commonName, commonId, isAlbum);
            commonDataList.add(commonData);
        }

        // For an id with no case here, every session list stays unchanged and the parsed list is
        // dropped.
        switch (getCommonTypeId) {
            case ZL_COMPLAINT_TYPE:
                // Each branch clears and then refills the list its getter returns, instead of
                // assigning a new one; an empty reply leaves that list empty.
                CurrentSession.INSTANCE.getZlComplaintTypeCommonDatas().clear();
                CurrentSession.INSTANCE.getZlComplaintTypeCommonDatas().addAll(commonDataList);
                break;
            case WL_COMPLAINT_TYPE:
                CurrentSession.INSTANCE.getWlComplaintTypeCommonDatas().clear();
                CurrentSession.INSTANCE.getWlComplaintTypeCommonDatas().addAll(commonDataList);
                break;
            case SERVICE_COMPLAINT_TYPE:
                CurrentSession.INSTANCE.getServiceComplaintTypeCommonDatas().clear();
                CurrentSession.INSTANCE.getServiceComplaintTypeCommonDatas()
                        .addAll(commonDataList);
                break;
            case DEPT_LIST:
                CurrentSession.INSTANCE.getDeptListCommonDatas().clear();
                CurrentSession.INSTANCE.getDeptListCommonDatas().addAll(commonDataList);
                break;
            case CATEGORY_LIST:
                CurrentSession.INSTANCE.getCategoryCommonDatas().clear();
                CurrentSession.INSTANCE.getCategoryCommonDatas().addAll(commonDataList);
                break;
            case CUSTOMER_TYPE:
                CurrentSession.INSTANCE.getCustomerTypeCommonDatas().clear();
                CurrentSession.INSTANCE.getCustomerTypeCommonDatas().addAll(commonDataList);
                break;
            case SHOP_TYPE:
                CurrentSession.INSTANCE.getShopTypeCommonDatas().clear();
                CurrentSession.INSTANCE.getShopTypeCommonDatas().addAll(commonDataList);
                break;
            case CUSTOMER_LEVEL:
                CurrentSession.INSTANCE.getCustomerLevelCommonDatas().clear();
                CurrentSession.INSTANCE.getCustomerLevelCommonDatas().addAll(commonDataList);
                break;
            case COMMON_TYPE_LEAVE:
                CurrentSession.INSTANCE.getLeaveCommonDatas().clear();
                CurrentSession.INSTANCE.getLeaveCommonDatas().addAll(commonDataList);
                break;
            case COMMON_TYPE_OVERTIME:
                CurrentSession.INSTANCE.getOvertimeCommonDatas().clear();
                CurrentSession.INSTANCE.getOvertimeCommonDatas().addAll(commonDataList);
                break;
            case JOB_TYPE:
                CurrentSession.INSTANCE.getJobCommonDatas().clear();
                CurrentSession.INSTANCE.getJobCommonDatas().addAll(commonDataList);
                break;
            case COMPLAINT_LEVEL:
                CurrentSession.INSTANCE.getComplaintLevelCommonDatas().clear();
                CurrentSession.INSTANCE.getComplaintLevelCommonDatas().addAll(commonDataList);
                break;
            case CUSTOMER_CATEGORY:
                CurrentSession.INSTANCE.getCustomerCategoryCommonDatas().clear();
                CurrentSession.INSTANCE.getCustomerCategoryCommonDatas().addAll(commonDataList);
                break;
            case SHOP_LEVEL:
 				CurrentSession.INSTANCE.getShopLevelCommonDatas().clear();
                CurrentSession.INSTANCE.getShopLevelCommonDatas().addAll(commonDataList);
                break;

            case PICTURE_UPLOADTYPE_LEAVE:
                CurrentSession.INSTANCE.getPictureUploadCommonDatas().clear();
                CurrentSession.INSTANCE.getPictureUploadCommonDatas().addAll(commonDataList);
                break;
        }
    }

    /**
     * Codes 701, 702 and 703 serve success, failure and in progress, following the 501 to 503
     * pattern of GetAreaTask.
     */
    @Override
    protected int getSuccessResult() {
        return 701;
    }

    @Override
    protected int getFailResult() {
        return 702;
    }

    @Override
    protected int getDoingResult() {
        return 703;
    }

}
