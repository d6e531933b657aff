/*
 * Holds the logged-in user and server-supplied lists in one process-wide singleton for the
 * session. Other code sets the user with setCurrentUser and clears it with logout, and the getters
 * read that single field. When no user is set, most getters fall back to an empty string, -1 or
 * false. getCurrentUserId alone tries to rebuild the user from the stored login before it answers.
 * The remaining fields are plain holders: other code fills them, and they keep their values until
 * the process ends.
 */
package com.example.dm_erp.common

import com.example.dm_erp.CustomApplication
import com.example.dm_erp.service.Url
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.model.MoudleModel
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.service.tasks.UserLoginTask
import com.example.dm_erp.utils.MyPreference
import com.example.dm_erp.utils.StringUtil

/**
 * 临时保存的信息、包括服务器返回的一些列表
 */
object CurrentSession {

    /**
     * Whether the app counts as logged in depends only on this field being non-null; it is held in
     * memory and lost when the process restarts.
     */
    private var currentUserModel: UserModel? = null

    /**
     * app是否已登录了。
     */
    fun isLogined():Boolean = currentUserModel != null

    /**
     * Clears both the in-memory user and the stored login response and company URL, so a later
     * getCurrentUserId has no saved response left to restore from.
     */
    fun logout() {
        currentUserModel = null
        MyPreference.getInstance(CustomApplication.context).userResponse = ""
        MyPreference.getInstance(CustomApplication.context).companyUrl = ""
    }

    fun getCurrentMoudleList(): List<MoudleModel>? = currentUserModel?.moudleModelList

    fun setCurrentUser(user : UserModel?) {

        this.currentUserModel = user
    }

    /***
     * 是否是供应商。1--是，0--否 -1--未知
     */
    fun isVendor():Int = currentUserModel?.isVendor ?:-1

    /**
     *部门id
     */
    fun getDeptId():String? = if (currentUserModel == null) "" else currentUserModel!!.deptId
    /**
     * Returns an empty string rather than null when no user is set, unlike getDeptId, which may
     * pass through a null deptId.
     */
    fun getCurrentAreaCode():String  = if (currentUserModel == null) "" else currentUserModel!!.areaCode
    fun getCurrentAreaName():String  = if (currentUserModel == null) "" else currentUserModel!!.areaName
    /**
     * Returns false when no user is set.
     */
    fun isNeedSignPicture() = currentUserModel?.isNeedSignPicture ?: false

    fun getCurrentUserName():String = if (currentUserModel == null) "" else currentUserModel!!.userName

    /**
     * 获取当前登录人id
     */
    fun getCurrentUserId():String  {

        // Restoring is attempted only when no user is in memory, for example after the process was
        // recreated.
        if (currentUserModel == null) {
            var mp = MyPreference.getInstance(CustomApplication.context)
            var password = mp.password
            // With no stored password, no restore is attempted and the method returns an empty
            // string.
            if (StringUtil.notNull(password)) {

                // Sets the base URL from the stored company URL before the saved response is
                // parsed again.
                Url.currentBaseUrl = mp.companyUrl
                //再自动登录一次得到userModel
                UserLoginTask.parseUserResponse(
                    mp.userResponse,
                    mp.userCode,
                    mp.password
                )
            }

        }


        // The field is checked again after the restore attempt, so an empty string comes back if
        // it is still null.
        return if (currentUserModel != null) currentUserModel!!.userId else ""
    }

    fun getCurrentUserPositionName(): String  = if (currentUserModel == null) "" else currentUserModel!!.positionName

    /**
     * A flag that other code sets and reads; nothing in this object acts on it.
     */
    var requestUserInfoAgain = false//请求一次用户信息



    /**
     * 常见问题url
     */
    var commonProblemUrl = ""
    /**
     * 公司介绍
     */
    var companyIntroduction = ""
    /**
     * 产品介绍
     */
    var productIntroduction = ""
    /**
     * 最新消息
     */
    var news = ""
    /**
     * 联系我们
     */
    var contactUs = ""
    /**
     * 软件分享内容
     */
    var shareSoftware = ""
    var shareTitle = ""
    var shareImage = ""
    var shareContent = ""

    /*
    * 上下级用户列表
    * */
    var xianyouCustomerList: List<CustomerModel> = mutableListOf<CustomerModel>()


    /**
     * The lists start empty and are replaced whole by other code; their declared List type does
     * not let callers add items in place.
     */
    var jobCommonDatas: List<CommonData> = mutableListOf<CommonData>()

    /**
     * 多功能请假
     */
    var leaveCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    /**
     * 多功能加班
     */
    var overtimeCommonDatas: List<CommonData> = mutableListOf<CommonData>()

    /**
     * 多功能拍照上传
     */
    var pictureUploadCommonDatas: List<CommonData> = mutableListOf<CommonData>()

    //客户类型
    var shopTypeCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    //客户级别
    var shopLevelCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    //经销商类型
    var customerTypeCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    //经销商级别
    var customerLevelCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    //经销商类别
    var customerCategoryCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    //物流投诉类型
    var wlComplaintTypeCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    //客诉级别
    var complaintLevelCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    //质量投诉类型
    var zlComplaintTypeCommonDatas: List<CommonData> = mutableListOf<CommonData>()
    //售后服务投诉类型
    var serviceComplaintTypeCommonDatas: List<CommonData> = mutableListOf<CommonData>()

    //全部部门
    var deptListCommonDatas: List<CommonData> = mutableListOf<CommonData>()

    //附加信息存放 类别
    var categoryCommonDatas: List<CommonData> = mutableListOf<CommonData>()


}
