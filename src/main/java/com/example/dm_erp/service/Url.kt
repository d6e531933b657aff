/*
 * Builds the full request URLs for the app's backend by joining a base address to fixed path
 * segments and, for some endpoints, caller-supplied IDs. All of the state lives in the companion
 * object: a fixed default base, a settable current base, and a few path constants that only the
 * init block fills in. Most getters prefix currentBaseUrl, so changing it redirects nearly every
 * request. A few getters prefix DEFAULT_BASE_URl instead, and the company-info URL is already
 * absolute, so those ignore the current base. Property initializers run before the init block, so
 * by the time any getter returns, the fields hold their init values.
 */
package com.example.dm_erp.service

import android.net.Uri
import com.example.dm_erp.utils.MyBase64

/**
 * The class has no instance members; callers use the companion's functions, as in
 * Url.getLoginUrl().
 */
class Url {
    companion object {

    /**
     * Fixed base address, set once in init. getMobileVersionUrl and getExperienceUserUrl use it
     * even after currentBaseUrl has been changed.
     */
    private var DEFAULT_BASE_URl: String = ""
    /**
     * Public and nullable, so other code can change the base for every getter that uses it. If it
     * is null, Kotlin's String?.plus turns it into the text "null", which then becomes the start
     * of every such URL.
     */
    var currentBaseUrl: String? = null

    //得到公司信息Url
    var GETCOMPANYINFO_URL = ""
        /**
         * The setter is private, so only the companion itself can assign this path; callers can
         * only read it.
         */
        private set

    //打卡Url
    var CLOCK_IN_URL = ""
        private set

    //得到签到列表Url
    var GET_USER_SIGN_LIST_URL = ""
        private set

    //得到用户区域或城市Url
    var GET_USER_AREA_OR_CITY_URL = ""
        private set

    //用户登陆Url
    var LOGIN_URL = ""
        private set

    /**
     * Joins the current base and the login path, for example currentBaseUrl + "user/getUserLogin".
     */
    fun getLoginUrl(): String{
        return currentBaseUrl+LOGIN_URL
    }

    /**
     * Uses the fixed default base rather than the current one. For version 5 it returns
     * DEFAULT_BASE_URl + "upgrade/getMobileVersion/5/0", with the trailing "/0" always added.
     */
    fun getMobileVersionUrl(version: Int): String {
        return DEFAULT_BASE_URl + "upgrade/getMobileVersion/" + version + "/0"
    }

    fun getClockInUrl(): String {
        return currentBaseUrl + CLOCK_IN_URL
    }

    fun getUserSignListUrl(): String {
        return currentBaseUrl + GET_USER_SIGN_LIST_URL
    }

    fun getUserAreaOrCityUrl(): String {
        return currentBaseUrl + GET_USER_AREA_OR_CITY_URL
    }

    /**
     * areaCode is appended as given, with no percent-encoding, so any "/" in it adds another path
     * segment.
     */
    fun getUsersUrl(areaCode: String): String {
        return currentBaseUrl + "user/getUserList/" + areaCode
    }

    fun getCommonTypeDataUrl(commonTypeId: Int): String {
        return currentBaseUrl + "common/getCommonTypeData/" + commonTypeId
    }

    fun getUserKaoqinSubmitUrl():String{
        return currentBaseUrl+"leave/addUserKaoQin"
    }

    fun getPictureUploadSubmitUrl():String{
        return currentBaseUrl+"certificate/addUserCertificate"
    }

    fun getUserKaoqinUpdateUrl():String{
        return currentBaseUrl+"leave/updateUserKaoQin"
    }

    fun getUserKaoqinApprovalsUrl():String{
        return currentBaseUrl+"leave/getUserKaoQinCheckList"
    }

    fun getUserKaoqinHistorysUrl():String{
        return currentBaseUrl+"leave/getUserKaoQinList"
    }

        /**
         * Turns the Int id into its decimal text, Base64-encodes that with MyBase64, and passes
         * the result through encode so it can sit in a single path segment.
         */
        fun getUserKaoqinDetailUrl(id: Int): String {
            return currentBaseUrl + "leave/getUserKaoQinDetail/" + encode(MyBase64.encodeToString(id.toString()))
        }
        /**
         * Removes every "\n" and then percent-encodes the rest with Uri.encode. Uri.encode escapes
         * "+", "/" and "=", so the input "ab+/=\n" becomes "ab%2B%2F%3D".
         */
        fun encode(value:String):String{
            val newValue = value.replace("\n","")
            return Uri.encode(newValue)
        }

    fun getPictureUploadsUrl():String{
        return currentBaseUrl+"certificate/getUserCertificateList"
    }

    fun getSubmitTaskUrl():String{
        return currentBaseUrl+"WorkTask/addWorkTask"
    }

    fun getUpdateTaskUrl(): String {
        return currentBaseUrl + "WorkTask/updateWorkTask"
    }

    /**
     * Path is userId, then the page number as decimal text. userId "u1" with pageIndex 2 gives
     * ".../WorkTask/getWorkTaskProcessList/u1/2".
     */
    fun getTaskProcessUrl(userId:String,pageIndex:Int): String{
        return currentBaseUrl + "WorkTask/getWorkTaskProcessList/"+ userId+"/"+ pageIndex.toString()
    }

    fun getTaskHitoryUrl():String{
        return currentBaseUrl + "WorkTask/getWorkTaskHistoryList"
    }

    fun getNoticeListUrl():String{
        return currentBaseUrl + "user/getNoticeList"
    }

    fun getNoticeDetailUrl():String{
        return currentBaseUrl + "user/getNoticeDetail"
    }

    fun getNewShopUrl(): String {
        return currentBaseUrl + "shop/addMobileShop"
    }

    fun getUpdateShopUrl(): String {
        return currentBaseUrl + "shop/updateMobileShopOrSysShop"
    }

    fun getCustomerListUrl(): String {
        return currentBaseUrl + "customer/getCustomerList"
    }

    fun getShopListUrl(): String {
        return currentBaseUrl + "shop/getShopList"
    }

    fun getPeripheryShopUrl():String{
        return currentBaseUrl+"shop/getPeripheryShop"
    }

    fun getShopDetailUrl(): String {
        return currentBaseUrl +"shop/getMobileShopOrSysShopDetail"
    }

    fun getNewSummaryUrl(): String {
        return currentBaseUrl + "summary/insertSummary"
    }

    fun getSummaryListUrl(): String {
        return currentBaseUrl + "summary/getSummaryList"
    }

    fun getCustomerDetailUrl(customerId: String): String {
        return currentBaseUrl + "customer/getCustomerDetail/" + customerId
    }

    fun getJpCustomerDetailUrl(customerId:String):String{
        return currentBaseUrl + "competing/getCompetingCustomerDetail/" + customerId
    }

    fun getUpdateCustomerUrl(): String {
        return currentBaseUrl + "customer/updateCustomer"
    }

    fun getUpdateCustomerLinkManUrl():String{
        return currentBaseUrl + "customer/saveCustomerLinkMan"
    }

    fun getNewJpCustomerUrl(): String {
        return currentBaseUrl + "competing/addCompeting"
    }

    fun getUpdateJpCustomerUrl() :String{
        return currentBaseUrl + "competing/updateCompeting"
    }

    fun getComplaintSubmitUrl():String{
        return currentBaseUrl + "complaint/addComplaint"
    }

    fun getComplaintListUrl():String{
        return currentBaseUrl + "complaint/getComplaintList"
    }

    fun getComplaintDetailUrl(id:String):String{
        // The id goes into the path through a string template without encoding.
        return currentBaseUrl + "complaint/getComplaintDetail/$id"
    }

    fun getSelectCargoListUrl():String{
        return currentBaseUrl + "common/getSelectCargo"
    }

    fun getSelectUnitListUrl():String{
        return currentBaseUrl + "common/getSelectUnit"
    }

    fun getAddSalesVolumeUrl():String{
        return currentBaseUrl + "volume/addSalesVolume"
    }

    fun getUserMailListUrl():String{
        return currentBaseUrl + "user/getUserMailList"
    }

    /**
     * Like getMobileVersionUrl, this uses the fixed default base, so it does not change when
     * currentBaseUrl is reassigned.
     */
    fun getExperienceUserUrl(): String {
        return DEFAULT_BASE_URl + "user/getExperienceUser"
    }

    fun getFeeTypeListListUrl(): String {
        return currentBaseUrl + "expense/getFeeTypeList"
    }

    fun getUserSaleFeeUrl(): String {
        return currentBaseUrl + "expense/addUserSaleFee"
    }

    fun getUserSaleFeeListUrl(): String {
        return currentBaseUrl + "expense/getUserSaleFeeList"
    }

    /**
     * Two path segments in this order: billId, then id.
     */
    fun getUserSaleFeeDetailUrl(billId:String,id:String): String {
        return currentBaseUrl + "expense/getUserSaleFeeDetail/$billId/$id"
    }

    fun getAddUserMobileOrderUrl():String{
        return currentBaseUrl + "order/addUserMobileOrder "
    }

    fun getUserMobileOrderListUrl():String{
        return currentBaseUrl + "order/getUserMobileOrderList "
    }

    fun getUserMobileOrderDetailUrl(billId:String):String{
        return currentBaseUrl + "order/getUserMobileOrderDetail/$billId"
    }

    fun getUpdateInWorkBaoGangUrl():String{
        return currentBaseUrl + "InWork/updateInWorkBaoGang"
    }

    fun getAddinWrokUrl() : String {
        return currentBaseUrl + "InWork/addInWork"
    }

    fun getInWorkHistoryListUrl() :String{
        return currentBaseUrl + "InWork/getInWorkHistoryList"
    }

    /**
     * userId becomes the last path segment, with no encoding.
     */
    fun getInWorkBaoGangListUrl(userId:String):String{
        return currentBaseUrl + "InWork/getInWorkBaoGangList/$userId"
    }

    fun getChildFeeListUrl():String{
        return currentBaseUrl + "CostPhoto/getChildFeeList"
    }

    fun getActiveShopListUrl():String{
        return currentBaseUrl + "CostPhoto/getActiveShopList"
    }

    fun getActiveShopByShakeListUrl():String{
        return currentBaseUrl + "CostPhoto/getActiveShopByShakeList"
    }

    /**
     * The same id and feeKindId path pattern is used by the next two getters. The order of the two
     * arguments decides the order of the segments.
     */
    fun getActiveShopDetailUrl(id:String,feeKindId:String):String{
        return currentBaseUrl + "CostPhoto/getActiveShopDetail/$id/$feeKindId"
    }

    fun getJiHeHistoryListUrl(id:String,feeKindId:String):String{
        return currentBaseUrl + "CostPhoto/getJiHeHistoryList/$id/$feeKindId"
    }

    fun getActiveShopImageHistoryUrl(id:String,feeKindId:String):String{
        return currentBaseUrl + "CostPhoto/getActiveShopImageHistory/$id/$feeKindId"
    }

    fun addCostPhotoJiHeUrl():String{
        return currentBaseUrl + "CostPhoto/addCostPhotoJiHe"
    }

    fun getVisitStepListUrl():String{
        return currentBaseUrl + "Visit/getVisitStepList"
    }

    fun getAddVisitInOutShopUrl():String{
        return currentBaseUrl + "Visit/addVisitInOutShop"
    }

    fun getAddVisitCommunicateUrl():String{
        return currentBaseUrl + "Visit/addVisitCommunicate"
    }

    fun getAddVisitInspectUrl():String{
        return currentBaseUrl + "Visit/addVisitInspect"
    }

    fun getSelectMaterialUrl():String{
        return currentBaseUrl + "common/getSelectMaterial"
    }

    fun getVisitLineListUrl(userID:String):String{
        return currentBaseUrl + "Visit/getVisitLineList/$userID"
    }

    fun getAddVisitLineUrl():String{
        return currentBaseUrl + "Visit/addVisitLine"
    }

    fun getDeleteVisitLineUrl():String{
        return currentBaseUrl + "Visit/deleteVisitLine"
    }

    fun getVisitPlanListUrl():String{
        return currentBaseUrl + "Visit/getVisitPlanList"
    }

    fun getAddVisitSinglePlanUrl():String{
        return currentBaseUrl + "Visit/addVisitSinglePlan"
    }

    fun getUpdateVisitSinglePlanUrl():String{
        return currentBaseUrl + "Visit/updateVisitSinglePlan"
    }

    fun getDeleteVisitSinglePlanUrl():String{
        return currentBaseUrl + "Visit/deleteVisitSinglePlan"
    }

    fun getAddVisitLinePlanUrl():String{
        return currentBaseUrl + "Visit/addVisitLinePlan"
    }

    fun getAddVisitMarketInformationUrl():String{
        return currentBaseUrl + "Visit/addVisitMarketInformation"
    }

    fun getVisitInspectListUrl():String{
        return currentBaseUrl + "Visit/getVisitInspectList"
    }

    fun getAddVisitStockUrl():String{
        return currentBaseUrl + "Visit/addVisitStock"
    }

    fun getVisitCommunicateListUrl():String{
        return currentBaseUrl + "Visit/getVisitCommunicateList"
    }

    fun getVisitMarketInformationListUrl():String{
        return currentBaseUrl + "Visit/getVisitMarketInformationList"
    }

    /**
     * billId is an Int, so String concatenation adds its decimal form: 42 gives
     * ".../getVisitMarketInformationDetail/42".
     */
    fun getVisitMarketInformationDetailUrl(billId:Int):String{
        return currentBaseUrl + "Visit/getVisitMarketInformationDetail/"+billId
    }

    fun getPeripheryShop():String{
        return currentBaseUrl + "shop/getPeripheryShop"
    }

    fun getAreaKanBanUrl():String{
        return currentBaseUrl + "report/getAreaKanBan"
    }

    fun getCustomerOrderListUrl():String{
        return currentBaseUrl + "report/getCustomerOrderList"
    }

    fun getCustomerKanBanUrl():String{
        return currentBaseUrl + "report/getCustomerKanBan"
    }

    fun getUserTargetReachListUrl():String{
        return currentBaseUrl + "report/getUserTargetReachList"
    }

    fun getCustomerMonthSaleListUrl():String{
        return currentBaseUrl + "report/getCustomerMonthSaleList"
    }

    fun getCustomerTargetReachListUrl():String{
        return currentBaseUrl + "report/getCustomerTargetReachList"
    }

    fun getCustomerTargetReachDetailUrl(custtomerId:String):String{
        return currentBaseUrl + "report/getCustomerTargetReachDetail/$custtomerId"
    }

    fun getUserTargetReachDetailUrl(userId:String):String{
        return currentBaseUrl + "report/getUserTargetReachDetail/$userId"
    }

    fun getAreaProvinceCitySaleIncreaseListUrl():String{
        return currentBaseUrl + "report/getAreaProvinceCitySaleIncreaseList"
    }

    /**
     * Four raw segments in argument order: userId, reportTypeId, date, code. A date that contains
     * "/" would split into extra segments.
     */
    fun getAreaProvinceCitySaleIncreaseDetailUrl(userId:String,reportTypeId:Int,date:String,code:String):String{
        return currentBaseUrl + "report/getAreaProvinceCitySaleIncDetail/$userId/$reportTypeId/$date/$code"
    }

    fun getClassSaleIncreaseListUrl():String{
        return currentBaseUrl + "report/getClassSaleIncreaseList"
    }

    fun getClassSaleIncreaseDetailUrl():String{
        return currentBaseUrl + "report/getClassSaleIncreaseDetail"
    }

    /**
     * billNo is inserted unencoded, then dataTypeId as a decimal number.
     */
    fun getCustomerOrderDetailUrl(billNo:String,dataTypeId:Int):String{
        return currentBaseUrl + "report/getCustomerOrderDetail/$billNo/$dataTypeId"
    }

    fun getCustomerMonthSaleDetailUrl(customerId:String):String{
        return currentBaseUrl + "report/getCustomerMonthSaleDetail/$customerId"
    }

    fun getTaskImageListUrl(taskId:String):String{
        return currentBaseUrl + "WorkTask/getWorkTaskImageList/$taskId"
    }

    fun getAddFeedBackUrl():String{
        return currentBaseUrl + "user/addFeedback"
    }

    fun getInsertUserTranceRecordUrl():String{
        return currentBaseUrl + "UserTrance/insertUserTranceRecord"
    }

    fun getModifyUserPassWordUrl():String{
        return currentBaseUrl + "user/modifyUserPassWord"
    }

    fun getClassOrCargoListUrl():String{
        return currentBaseUrl + "report/getClassOrCargoList"
    }

    /**
     * Runs once, when the companion is first initialized. It replaces the "" initial values of the
     * path constants and the default base, and ends by copying the default base into
     * currentBaseUrl. Before that last step, every currentBaseUrl getter would produce URLs
     * starting with "null".
     */
    init {
        CLOCK_IN_URL = "user/addUserSign"
        DEFAULT_BASE_URl = "https://erp.example:8019/DmMarketing/"
        GETCOMPANYINFO_URL =
            "https://erp.example:8019/DmMarketing/user/getYunCompanyCode"
        GET_USER_AREA_OR_CITY_URL = "user/getUserAreaOrCity"
        GET_USER_SIGN_LIST_URL = "user/getUserSignList"
        LOGIN_URL = "user/getUserLogin"
        DEFAULT_BASE_URl="https://erp.example:8019/DmMarketing/"
        // Builds the company-info URL as an absolute address from the default base, so it does not
        // depend on currentBaseUrl.
        GETCOMPANYINFO_URL = DEFAULT_BASE_URl + "user/getYunCompanyCode"
        CLOCK_IN_URL = "user/addUserSign"
        GET_USER_SIGN_LIST_URL = "user/getUserSignList"
        GET_USER_AREA_OR_CITY_URL = "user/getUserAreaOrCity"
        LOGIN_URL = "user/getUserLogin"
        // This must come after DEFAULT_BASE_URl is assigned. Otherwise currentBaseUrl would be set
        // to the empty string.
        currentBaseUrl=DEFAULT_BASE_URl

    }


}
}
