/*
 * Holds the shared string keys and codes the app uses, in one singleton. Menu module IDs come
 * first, then field-name keys for request and response maps, and a few small Int codes at the end.
 * Module IDs nest by prefix: a two-digit top-level code, a four-digit child and a six-digit
 * grandchild, each made by appending two digits to its parent. Most entries are val. Those
 * declared var are writable properties of the single shared instance, so a write to one is seen by
 * every reader. Nothing here computes or checks values; callers compare or insert them exactly as
 * written.
 */
package com.example.dm_erp.service

/**
 * As a Kotlin object there is exactly one instance, created on first access, and members are
 * reached as Constants.NAME without construction. None of these vals is const, so each is read
 * through a getter rather than inlined at the call site. Java callers reach them through
 * Constants.INSTANCE and the generated getters.
 */
object Constants {
    /**
     * Module codes are kept as text so "01" keeps its leading zero. Held as the Int 1, it would no
     * longer line up by prefix with its children "0101" and "0102".
     */
    val PARAM_MOUDLEID_CLOCKIN = "01"
    /**
     * Each child code starts with its parent: "0101" is "01" followed by "01". This entry and the
     * next are var, unlike their parent, so they can be reassigned while the app runs.
     */
    var PARAM_MOUDLEID_CLOCKIN_CHILD = "0101"
    var PARAM_MOUDLEID_CLOCKIN_CHILD_QUERY = "0102"

    /**
     * Customer visit "02" has the three children "0201" to "0203". For example,
     * "0202".substring(0, 2) gives back "02", the parent code.
     */
    val PARAM_CUSTOMER_VISIT = "02"
    val PARAM_CUSTOMER_VISIT_TEMOPORARY = "0201"
    val PARAM_CUSTOMER_VISIT_SCHEDULE_MAINTENANCE = "0202"
    val PARAM_CUSTOMER_VISIT_SCHEDULE_VISIT = "0203"
    /**
     * Shop visit goes three levels deep: "030201" sits under "0302", which sits under "03". A test
     * such as startsWith("0302") would accept "0302", "030201" and "030202", but not "0303" or its
     * children.
     */
    val PARAM_SHOP_VISIT = "03"
    val PARAM_SHOP_VISIT_TEMOPORARY = "0301"
    val PARAM_SHOP_VISIT_SCHEDULE_MAINTENANCE = "0302"
    val PARAM_SHOP_VISIT_SCHEDULE_MAINTENANCE_WH = "030201"
    val PARAM_SHOP_VISIT_SCHEDULE_MAINTENANCE_BF = "030202"
    val PARAM_SHOP_VISIT_SCHEDULE_VISIT = "0303"
    val PARAM_SHOP_VISIT_SCHEDULE_VISIT_WH = "030301"
    val PARAM_SHOP_VISIT_SCHEDULE_VISIT_PLAN_WH = "030302"
    val PARAM_SHOP_VISIT_SCHEDULE_VISIT_PLAN_VISIT = "030303"
    /**
     * Codes "04" and "05" have no children here. Codes "06" and "07" each have a new child ending
     * in 01 and an approval child ending in 02.
     */
    val PARAM_SALES_UPLOAD = "04"
    val PARAM_CARS_SALES_REPOTER = "05"
    val PARAM_FY_REQUEST = "06"
    /**
     * The explicit String type matches what the other entries infer from their string literals, so
     * both forms give the same property type.
     */
    val PARAM_FY_REQUEST_NEW: String = "0601"
    val PARAM_FY_REQUEST_APPROVAL = "0602"
    val PARAM_WL_REQUEST = "07"
    val PARAM_WL_REQUEST_NEW: String = "0701"
    val PARAM_WL_REQUEST_APPROVAL: String = "0702"
    val PARAM_FY_PHOTO = "08"
    val PARAM_MOUDLEID_SUMMARY = "09"
    val PARAM_MOUDLEID_SUMMARY_NEW = "0901"
    val PARAM_MOUDLEID_SUMMARY_SEARCH = "0902"
    /**
     * Report query "10" has eleven children, "1001" to "1011", the largest set of siblings in this
     * object. A trailing underscore in some of these names is only part of the identifier and
     * never appears in the value.
     */
    val PARAM_MOUDLEID_REPOSTQUERY = "10"
    var PARAM_MOUDLEID_REPOSTQUERY_AREA_DAYS_ = "1001"
    var PARAM_MOUDLEID_REPOSTQUERY_CUSTOM_DAYS = "1002"

    var PARAM_MOUDLEID_REPOSTQUERY_CUSTOMORDER = "1003"
    var PARAM_MOUDLEID_REPOSTQUERY_CUSTOM_MONTHS = "1004"
    var PARAM_MOUDLEID_REPOSTQUERY_CUSTOMTARGET = "1005"
    var PARAM_MOUDLEID_REPOSTQUERY_WORKERTARGET = "1006"
    var PARAM_MOUDLEID_REPOSTQUERY_ATTEMAANCEMANAGER = "1007"
    var PARAM_MOUDLEID_REPOSTQUERY_AREAMONTHS = "1008"
    var PARAM_MOUDLEID_REPOSTQUERY_PROVINCEDAYS_ = "1009"
    var PARAM_MOUDLEID_REPOSTQUERY_CITYDAYS = "1010"
    var PARAM_MOUDLEID_REPOSTQUERY_LISTMONTHS_ = "1011"
    /**
     * Codes "11" and "12" are declared var and have no child codes under them here.
     */
    var PARAM_MOUDLEID_XIANYOU_CUSTOMER = "11"
    var PARAM_MOUDLEID_JINGPING_CUSTOMER = "12"
    val PARAM_MOUDLEID_SHOP_ADD = "13"
    val PARAM_MOUDLEID_SHOP_ADD_NEW: String = "1301"
    val PARAM_MOUDLEID_SHOP_ADD_SEARCH: String = "1302"
    val PARAM_MOUDLEID_ASSIGNEETASK = "14"
    var PARAM_MOUDLEID_ASSIGNEETASK_NEW_: String = "1401"
    var PARAM_MOUDLEID_ASSIGNEETASK_DOING_: String = "1402"
    var PARAM_MOUDLEID_ASSIGNEETASK_QUERY: String = "1403"
    val PARAM_MOUDLEID_SELECTREPORTDUTY = "15"
    var PARAM_MOUDLEID_SELECTREPORTDUTY_QUERY_: String = "1501"
    var PARAM_MOUDLEID_SELECTREPORTDUTY_DO_: String = "1502"
    var PARAM_MOUDLEID_SELECTREPORTDUTY_QUERYHISTORY_: String = "1503"
    /**
     * Attendance "16" has three branches, "1601", "1602" and "1603". Each has grandchildren ending
     * in 01, 02 and 03 for request, approval and history query, in that same order. So "160302" is
     * the approval entry of the "1603" branch.
     */
    val PARAM_MOUDLEID_ATTEMDANCEMANAGER = "16"
    var PARAM_MOUDLEID_FREEDAYS: String = "1601"
    var PARAM_MOUDLEID_FREEDAYS_REQUEST_: String = "160101"
    var PARAM_MOUDLEID_FREEDAYS_APPROVAL_: String = "160102"
    var PARAM_MOUDLEID_FREEDAYS_HISTOTYQUERY_: String = "160103"
    var PARAM_MOUDLEID_LATEWORK_: String = "1602"
    var PARAM_MOUDLEID_LATEWORK_REQUEST_: String = "160201"
    var PARAM_MOUDLEID_LATEWORK_APPROVAL_: String = "160202"
    var PARAM_MOUDLEID_LATEWORK_HISTORYQUERY_: String = "160203"

    var PARAM_MOUDLEID_GOOUT_: String = "1603"
    var PARAM_MOUDLEID_GOOUT_REQUEST_: String = "160301"
    var PARAM_MOUDLEID_GOOUT_APPROVAL_: String = "160302"

    var PARAM_MOUDLEID_GOOUT_HISTORYQUERY_: String = "160303"
    val PARAM_MOUDLEID_BUSNESSMANAGER = "17"
    var PARAM_MOUDLEID_BUSNESSMANAGER_REQUEST_: String = "1701"
    var PARAM_MOUDLEID_BUSNESSMANAGER_APPROVAL_: String = "1702"
    var PARAM_MOUDLEID_BUSNESSMANAGER_INPUT_: String = "1703"
    val PARAM_MOUDLEID_REIMBURSEMENT = "18"
    var PARAM_MOUDLEID_REIMBURSEMENT_INPUT = "1801"
    var PARAM_MOUDLEID_REIMBURSEMENT_QUERY: String = "1802"
    /**
     * Complaint "19" splits into three kinds, "1901" to "1903". Each kind has an add entry ending
     * in 01 and a search entry ending in 02, so "190202" is the search entry for "1902".
     */
    val PARAM_MOOUDLEID_COMPLAINT = "19" // 投诉管理
    val PARAM_MOUDLEID_ZL_COMPLAINT: String = "1901" // 质量投诉
    val PARAM_MOUDLEID_ZL_COMPLAINT_ADD = "190101" // 新增质量投诉
    val PARAM_MOUDLEID_ZL_COMPLAINT_SEARCH = "190102" // 查询质量投诉
    val PARAM_MOUDLEID_WL_COMPLAINT = "1902" // 物流投诉
    val PARAM_MOUDLEID_WL_COMPLAINT_ADD = "190201" // 新增物流投诉
    val PARAM_MOUDLEID_WL_COMPLAINT_SEARCH = "190202" // 查询物流投诉
    val PARAM_MOUDLEID_SERVICE_COMPLAINT = "1903" // 服务投诉
    val PARAM_MOUDLEID_SERVICE_COMPLAINT_ADD = "190301" // 新增服务投诉
    val PARAM_MOUDLEID_SERVICE_COMPLAINT_SEARCH: String = "190302" // 查询服务投诉
    val PARAM_MOUDLEID_PICTUREUPLOAD = "20" // 图片上传
    var PARAM_MOUDLEID_PICTUREUPLOAD_UPLOAD_ = "2001"
    var PARAM_MOUDLEID_PICTUREUPLOAD_QUERY = "2002"
    val PARAM_MOUDLEID_CONTACT: String = "21"
    val PARAM_MOUDLEID_MESSAGELIST: String = "22"
    val PARAM_MOUDLEID_PICTUREQUERY = "23"
    val PARAM_MOUDLEID_PASSWORDUPDATE = "24"
    /**
     * Code "25" has the two children "2501" and "2502", following the same parent-plus-two-digits
     * pattern.
     */
    val PARAM_MOUDLEID_CUUSTOMORDER = "25"
    var PARAM_MOUDLEID_CUUSTOMORDER_NEW_ = "2501"
    var PARAM_MOUDLEID_CUUSTOMORDER_QUERY_ = "2502"
    /**
     * Code "30" comes after "25" with nothing between them, and no child code here starts with it.
     */
    val PARAM_MOUDLEID_COSTTAKEPHOTOSOFFACTORY: String = "30"
    /**
     * Unlike its neighbours this value is a plain word, not a numeric code. It starts with a
     * letter, so no prefix test against a module code string can match it.
     */
    val PARAM_REQUEST_HISTORY: String = "request_history"

    /**
     * These four Ints run 0 to 3 without gaps. A stored value such as 4 equals none of them.
     */
    val ADD_LEVEL: Int = 0 // 新增
    val DELETE_LEVEL: Int = 1 // 删除
    val TAKE_LEVEL: Int = 2 // 被指定
    val DIVIDE_LEVEL: Int = 3 // 分派
    /**
     * From here on the strings are field-name keys, mostly in the f-prefixed camel-case style. A
     * key only matches one spelled identically, with the same case, so similar-looking keys later
     * in this object are not interchangeable.
     */
    val PARAM_FCOMMONID: String = "fCommonId"
    val PARAM_FCOMMONNAME: String = "fCommonName"
    val PARAM_FCONTENT: String = "fContent"
    val PARAM_FCONTACTS: String = "fContacts"
    val PARAM_FISWATERMARK: String = "fIsWaterMark"
    val PARAM_FWATERMARK: String = "fWatermark"
    val PARAM_FISALBUM: String = "fIsAlbum"
    val PARAM_FDATATYPEID: String = "fDataTypeId"
    val PARAM_FISCHILD: String = "fIsChild"
    val PARAM_LIST: String = "list" // 列表

    val PARAM_FSIGNADDR: String = "fSignAddr"
    val PARAM_FSIGNTYPE: String = "fSignType" // 签到类型
    val PARAM_FUSERINFO: String = "fUserInfo" // 用户信息
    val PARAM_FDATE: String = "fDate" // 日期
    val PARAM_FISLINE: String = "fIsLine"
    val PARAM_FNUMBER: String = "fNumber" // 工号
    val PARAM_ISLASTPAGE: String = "isLastPage" // 是否最后一页
    val PARAM_FSTARTDATE: String = "fStartDate" // 开始时间
    val PARAM_FMONTH: String = "fMonth" // 月份
    val PARAM_FMONEY: String = "fMoney" // 金额
    val PARAM_FSEARCHVALUE: String = "fSearchValue" // 搜索条件
    val PARAM_FCLASSLEN: String = "fClassLen"
    val PARAM_FISSCANCODE: String = "fIsScanCode" // 是否扫码
    val PARAM_FSTATUS: String = "fStatus" // 状态ID
    val PARAM_FSTATUSNAME: String = "fStatusName" // 状态名称
    /**
     * Holds "fEndDate", the same text as PARAM_FENDATE further down. Either name gives an equal
     * string, but reassigning or editing one would not change the other.
     */
    val PARAM_FENDDATE: String = "fEndDate" // 结束时间
    val PARAM_FLOGINUSERID: String = "fLoginUserId" // 登录用户ID
    val PARAM_FLOGINAREACODE: String = "fLoginAreaCode" // 登录用户区域code
    val PARAM_FLOGINPOSITION: String = "fLoginPosition" // 登录用户位置ID
    val PARAM_FPAGEINDEX: String = "fPageIndex" // 页面索引
    val PARAM_PROMPT: String = "prompt" // 提示语
    val PARAM_FSIGNTYPEID: String = "fSignTypeId" // 签到类型ID
    val PARAM_FILEPATH: String = "filepath" // 文件路径
    val PARAM_FCITYNAME: String = "fCityName" // 地点城市
    val PARAM_FCITYID: String = "fCityId" // 地点城市ID
    val PARAM_FCITYCODE: String = "fCityCode" // 地点城市编码
    val PARAM_FLATITUDE: String = "fLatitude" // 纬度
    val PARAM_FLONGITUDE: String = "fLongitude" // 经度
    val PARAM_FADDRESS: String = "fAddress" // 详细地址

    val PARAM_FISCOMPRESS: String = "fIsCompress" // 是否压缩

    val PARAM_FPOSITION: String = "fPosition" // 位置

    /**
     * "fBegDate", "fBeginDate" and "fStartDate" are three different keys. Sending one where
     * another is expected leaves the expected field absent.
     */
    val PARAM_FBEGDATE: String = "fBegDate" // 开始日期

    val PARAM_FBEGINDATE: String = "fBeginDate" // 开始时间

    val PARAM_FREQDATE: String = "fReqDate" // 申请时间

    val PARAM_FCHECKOPINION: String = "fCheckOpinion" // 审核意见

    val PARAM_FDEPTNAME: String = "fDeptName" // 部门

    val PARAM_FDEPT: String = "fDept" // 公司机构

    val PARAM_FDEPTID: String = "fDeptId" // 公司机构ID

    val PARAM_FDESCRIPTION: String = "fDescription" // 描述

    /**
     * This key is var, unlike the other audit keys around it, so it can be reassigned while the
     * app runs.
     */
    var PARAM_FCHECKDESC: String = "fCheckDesc" // 审核详情

    val PARAM_FCHECKDATE: String = "fCheckDate" // 审核时间

    val PARAM_FCHECKMEMO: String = "fCheckMemo" // 审核备注

    val PARAM_FCHECKS: String = "checks" // 审核列表

    val PARAM_FENDATE: String = "fEndDate" // 结束日期

    val PARAM_FLEAVETYPEID: String = "fLeaveTypeId" // 请假类型ID

    val PARAM_FLEAVETYPENAME: String = "fLeaveTypeName" // 请假类型名称

    val PARAM_FLEVELNAME: String = "fLevelName" // 级别名称

    val PARAM_FLEGALMAN: String = "fLegalMan" // 法人

    val PARAM_FDAYS: String = "fDays" // 天数

    // 小票统计

    val PARAM_IMAGES: String = "images" // 图片列表
    /**
     * "BackImage" and "FrontImage" begin with a capital letter, unlike most keys here. They are
     * also different text from the "back" and "front" filename prefixes near the end, so neither
     * pair can stand in for the other.
     */
    val PARAM_BACKIMAGE: String = "BackImage" // 小票反面
    val PARAM_FRONTIMAGE: String = "FrontImage" // 小票正面
    val PARAM_FEVENT: String = "fEvent" // 事件描述

    val PARAM_FSUMMARY: String = "fSummary" // 摘要
    val PARAM_FBILLTYPE: String = "fBillType" // 单据类型

    val PARAM_FBILLSOURCE: String = "fBillSource" // 单据来源
    val PARAM_FBILLTYPEID: String = "fBillTypeId" // 单据类型ID

    /**
     * "fBillId" differs from PARAM_ACTIVITY_SHOP_FBILLID's "FBillID" only in case, and from
     * "fbillno" in spelling. Under an exact, case-sensitive key comparison all three are separate
     * fields.
     */
    val PARAM_FBILLID: String = "fBillId" // 业务编号

    val PARAM_FAREACODE: String = "fAreaCode" // 区域编码

    val PARAM_FISSIGNPICTURE: String = "fIsSignPicture" // 是否需要图片上传

    // 计划总结
    val PARAM_FUSERNAME: String = "fUserName" // 用户名称
    val PARAM_FDAILYREMARK: String = "fDailyRemark" // 计划内容
    // 电子档案
    val PARAM_FSHOPID: String = "fShopId" // 店铺ID
    val PARAM_FISCHECK: String = "fIsCheck" // 是否审核
    val PARAM_FSHOPNAME: String = "fShopName" // 商店名称
    val PARAM_FSHOPMAN: String = "fShopMan" // 负责人
    val PARAM_FTEL: String = "fTel" // 电话
    val PARAM_FEMAIL: String = "fEmail" // 邮箱
    /**
     * This key is "fax", lowercase with no f prefix, unlike its neighbours "fTel" and "fEmail".
     */
    val PARAM_FAX: String = "fax" // 传真

    // 基本信息
    val PARAM_FSHOPSIZE: String = "fShopSize" // 店面面积
    val PARAM_FBUSINESSLOCATION: String = "fBusinessLocation" // 经营地点
    /**
     * "linkman" has no prefix and is all lowercase. It is a different key from "fLinkMan" used in
     * the new-customer group just below.
     */
    val PARAM_LINKMAN: String = "linkman" // 联系人

    // 新增客户参数
    val PARAM_FLINKMAN: String = "fLinkMan" // 联系人

    val PARAM_FLINKTEL: String = "fLinkTel" // 联系电话

    val PARAM_FLINKPHONE: String = "fLinkPhone" // 联系手机

    val PARAM_FLINKEMAIL: String = "fLinkEmail" // 联系邮箱

    val PARAM_FCONSIGNEEMAN: String = "fConsigneeMan" // 收货人

    val PARAM_FCONSIGNEETEL: String = "fConsigneeTel" // 收货人电话

    val PARAM_FREMARKS: String = "fRemarks" // 备注

    val PARAM_FGPSADDRESS: String = "fGPSAddress" // GPS地址

    // 商店类型信息
    val PARAM_FSHOPTYPEID: String = "fShopTypeId" // 商店类型ID
    val PARAM_FSHOPTYPENAME: String = "fShopTypeName" // 商店类型名称
    val PARAM_FSHOPLEVELID: String = "fShopLevelId" // 商店级别ID
    val PARAM_FSHOPLEVELNAME: String = "fShopLevelName" // 商店级别名称

    // 所属客户信息
    val PARAM_FCUSTOMERID: String = "fCustomerId" // 客户ID
    /**
     * Customer identity appears under several spellings in this object: "fCustomerId" and
     * "fCustomerName" here, "fCustId" and "fCustName" next, and "fCust_ID" and "fcust_name"
     * further down. Each is its own key.
     */
    val PARAM_FCUSTOMERNAME: String = "fCustomerName" // 客户名称
    val PARAM_FCUSTOMERCODE: String = "fCustomerCode" // 客户编码
    val PARAM_FCUSTOMERTYPEID: String = "fCustomerTypeId" // 客户类型ID

    val PARAM_FCUSTID: String = "fCustId" // 客户ID
    val PARAM_FCUSTNAME: String = "fCustName" // 客户名称
    val PARAM_FDISTANCE: String = "fDistance" // 距离
    val PARAM_FCUSTTYPENAME: String = "fCustTypeName" // 客户类型名称
    val PARAM_FAREANAME: String = "fAreaName" // 区域名称
    val PARAM_FAREAID: String = "fAreaId" // 区域ID
    val PARAM_CHILDNODE: String = "childNode" // 子节点
    /**
     * These keys use underscores ("fFuct_Name", "fFuct_Id"), and "fParentID" ends in capital ID
     * while "fId" does not. Only the exact spelling matches.
     */
    val PARAM_FFUCTNAME: String = "fFuct_Name" // 产品分类名称
    val PARAM_FPARENTID: String = "fParentID" // 父项目ID
    val PARAM_FFUCT_ID: String = "fFuct_Id"
    val PARAM_FID: String = "fId"
    /**
     * The stored key is "modulelist", all lowercase and with no f prefix.
     */
    val PARAM_MOUDLELIST: String = "modulelist"

    // 类型信息
    val PARAM_FCERTIFICATENAME: String = "fCertificateName" // 证照类型名称
    val PARAM_FCERTIFICATETYPEID: String = "fCertificateTypeId" // 证照类型ID
    val PARAM_FMEMO: String = "fMemo" // 备注
    val PARAM_TITLE: String = "title" // 标题
    val PARAM_USERLIST: String = "userlist" // 用户列表
    val PARAM_FIPADDRESS: String = "fIPAddres" // Ip地址
    /**
     * "data", "msg", "code" and "meta" are plain lowercase keys without the f prefix. In that they
     * follow "list" and "title" rather than the f-style field names.
     */
    val PARAM_DATA: String = "data" // 数据
    val PARAM_MSG: String = "msg" // 提示语
    val PARAM_CODE: String = "code" // 状态码
    val PARAM_META: String = "meta"

    val PARAM_FUSERID: String = "fUserId" // 用户ID

    val PARAM_FTYPEID: String = "fTypeId" // 单据类型ID

    val PARAM_FVISITTYPEID: String = "fVisitTypeId" // 拜访类型ID

    val PARAM_FTYPENAME: String = "fTypeName" // 单据类型名称

    val PARAM_FCHECKSTATUS: String = "fCheckStatus" // 审核状态

    val PARAM_FCHECKUSER: String = "fCheckUser" // 审核人

    val PARAM_FCHECKFEE: String = "fCheckFee" // 审核费用

    val PARAM_FPASSWORD: String = "fPassWord" // 密码

    val PARAM_FDEVICEID: String = "fDeviceId" // 设备ID

    val PARAM_FDEVICETYPE: String = "fDeviceType" // 设备类型

    val PARAM_FDEVICENAME: String = "fDeviceName" // 设备名称

    /**
     * The value here is "fVersionNo", and PARAM_FUSERVERSION below holds "fUseVersion". Go by
     * these strings, not by the property names, when matching fields.
     */
    val PARAM_FVERSION: String = "fVersionNo" // 版本号

    val PARAM_FUSERVERSION: String = "fUseVersion" // 使用版本

    val PARAM_FDEVICETOKEN: String = "fDeviceToken" // 设备令牌

    val PARAM_FDMVERSION: String = "fDmVersion" // DM版本

    val PARAM_COMPANYDATA: String = "companydata" // 公司集合

    val PARAM_USERDATA: String = "userdata" // 用户集合

    val PARAM_SUMMARYDATA: String = "summarydata" // 小票回写数据集合

    /**
     * "MasterData", "ChildData" and "FeeData" are capitalised. They are distinct from lowercase
     * collection keys such as "companydata" and "userdata".
     */
    val PARAM_MASTERDATA: String = "MasterData" // 主表集合

    val PARAM_CHILDDATA: String = "ChildData" // 子表集合

    val PARAM_FEEDATA: String = "FeeData" // 费用集合
    /**
     * A one-character symbol rather than a field key, like "+" and "-" further down.
     */
    val PARAM_EQUAL: String = "=" // 等于

    /**
     * A fixed text value rather than a key name: the literal string "Android".
     */
    val PARAM_CLIENT_OS: String = "Android" // Android

    val PARAM_FCOMPANYCODE: String = "fCompanyCode" // 公司编码

    val PARAM_FOUTBEGINTIME: String = "fOutBeginTime" // 开始时间

    val PARAM_FOUTENDTIME: String = "fOutEndTime" // 结束时间

    val PARAM_NAME: String = "name"
    /**
     * The value stored under this name is "score".
     */
    val PARAM_SCOPE: String = "score"
    val PARAM_LEVEL: String = "level"
    val PARAM_SUBJECT: String = "subject"
    val PARAM_BODY: String = "body"
    /**
     * "+" and "-" are one-character Strings, not Char values. Compare them with other Strings,
     * because a Char holding '+' is a different type.
     */
    val PARAM_ADD: String = "+"
    val PARAM_DELETE: String = "-"

    val PARAM_FLEVELID: String = "fLevelId"

    val PARAM_FCATEGORYID: String = "fCategoryId"

    val PARAM_FCATEGORYNAME: String = "fCategoryName"

    val PARAM_FREQUESTDATE: String = "fRequestDate"

    val PARAM_FTITLE: String = "fTitle"

    val PARAM_FTASKCONTENT: String = "fTaskContent"

    val PARAM_FTASKTYPEID: String = "fTaskTypeId"

    val PARAM_FROLEID: String = "fRoleId"

    val PARAM_ROLENAME: String = "RoleName"

    val PARAM_FREQCHKMEMO: String = "fReqChkMemo"

    val PARAM_FREQCHKDATE: String = "fReqChkDate"

    val PARAM_CHECKNAME: String = "checkname"

    val PARAM_FISPIC: String = "fIsPic"

    val PARAM_FPROCESSDATE: String = "fProcessDate"

    val PARAM_FPROCESSUSERINFO: String = "fProcessUserInfo"

    val PARAM_FMESSAGETYPENAME: String = "fMessageTypeName" // 消息类型名称
    val PARAM_FISREAD: String = "fIsRead" // 是否查看
    val PARAM_FISVENDOR: String = "fIsVendor" // 是否供应商
    val PARAM_FISVISIT: String = "fIsVisit" // 是否拜访客户
    val PARAM_FWORKSUMMARY: String = "fWorkSummary" // 工作总结
    val PARAM_FWEBSITE: String = "fWebsite" // 网址
    val PARAM_FMAIL: String = "fMail" // 邮箱
    val PARAM_FISSTOP: String = "fIsStop" // 是否停用
    val PARAM_FISSTOPNAME: String = "fIsStopName" // 是否停用名称
    val PARAM_FDELIVERYADDRESS: String = "fDeliveryAddress" // 送货地址
    val PARAM_FSUGGESTIONS: String = "fSuggestions" // 意见建议
    val PARAM_FMARKETISSUES: String = "fMarketissues" // 市场热点
    val PARAM_FCEMO: String = "fCemo" // 客情
    // 新增客户参数
    val PARAM_FSYSID: String = "fSysId" // 系统ID
    val PARAM_FSALEMONEY: String = "fSaleMoney" // 销售额
    val PARAM_FBUSINESSTEAM: String = "fBusinessteam" // 业务团队
    val PARAM_FDISTRIBUTIONCHANNEL: String = "fDistributionChannel" // 主要经销渠道
    val PARAM_FSTOCKDELIVERYCONDITION: String = "fStockDeliveryCondition" // 进货送货情况
    val PARAM_FCOOPERATEWILL: String = "fCooperateWill" // 合作意愿
    val PARAM_FTHEME: String = "fTheme" // 主题
    // 投诉参数
    val PARAM_FCOMPLAINTTYPEID: String = "fComplaintTypeId" // 投诉类型ID
    val PARAM_FCOMPLAINTTYPENAME: String = "fComplaintTypeName" // 投诉类型
    val PARAM_FCOMPLAINTLEVELID: String = "fComplaintLevelId" // 投诉级别ID
    val PARAM_FCOMPLAINTLEVELNAME: String = "fComplaintLevelName" // 投诉级别
    val PARAM_FCARGONAME: String = "fCargoName" // 货物名称
    val PARAM_FQUESTION: String = "fQuestion" // 问题
    val PARAM_FCUSTOMEROPINION: String = "fCustomerOpinion" // 客户意见
    val PARAM_FREQUSEROPINION: String = "fReqUserOpinion" // 我方意见
    val PARAM_FCOMPLAINTUSERNAME: String = "fComplaintUserName" // 投诉人
    val PARAM_FCOMPLAINTINFO: String = "fComplaintInfo" // 投诉内容
    val PARAM_FCHECKNAME: String = "fCheckName" // 审核人
    // 我的订单参数
    val PARAM_FTAXPRICE: String = "fTaxPrice" // 含税单价
    val PARAM_FPRODUCTNAME: String = "fProductName" // 产品名称
    val PARAM_FUNITID: String = "fUnitId" // 产品单位ID
    val PARAM_FPRODUCTID: String = "fProductId" // 产品ID
    val PARAM_FIMAGEURL: String = "fImageUrl" // 产品图片
    val PARAM_FPRICE: String = "fPrice" // 单价
    val PARAM_FSPECIFICATION: String = "fSpecification" // 规格
    val PARAM_FTAXRATE: String = "fTaxRate" // 税率
    val PARAM_FUNITNAME: String = "fUnitName" // 单位名称
    val PARAM_ISPROMOTION: String = "IsPromotion" // 是否促销
    val PARAM_FSALENUMBER: String = "fSaleNumber" // 销售数量
    val PARAM_FDESCS: String = "fDescs" // 介绍
    // 通讯录
    val PARAM_FGENDER: String = "fGender" // 性别
    val PARAM_FPINYIN: String = "fPinyin" // 拼音
    // 版本升级
    val PARAM_FVERSIONNAME: String = "fVersionName" // 版本名称
    var PARAM_FVERSIONID: String = "fVersionId" // 版本ID
    val PARAM_FCODE: String = "fCode" // 编号
    val PARAM_FNAME: String = "fName" // 名称
    val PARAM_FCOLOR: String = "fColor" // 颜色
    val PARAM_FSHORTNAME: String = "fShortName" // 简称

    val PARAM_FMOBILE: String = "fMobile" // 电话号码
    val PARAM_DETAILS: String = "details" // 详情集合
    val PARAM_FSTARTPLACE: String = "fStartPlace" // 起点
    val PARAM_FENDPLACE: String = "fEndPlace" // 终点
    val PARAM_FSALEFEE: String = "fSaleFee" // 销售费用
    val PARAM_FREQUESTCONDITION: String = "fRequestCondition" // 要求情况
    val PARAM_FREQUESTREMARK: String = "fRequestRemark" // 要求备注
    val PARAM_FISUPLOADPHOTO: String = "fIsUploadPhoto" // 是否需要上传照片
    val PARAM_FZHAGANGTYPEID: String = "fZhaGangTypeId" // 扎杠情况
    val PARAM_FREQUESTPHOTO: String = "fRequestPhoto" // 拍照要求
    val PARAM_FREQUESTUSERINFO: String = "fRequestUserInfo" // 负责人
    val PARAM_FDAILYUSERINFO: String = "fDailyUserInfo" // 负责人
    val PARAM_FDAILYDATE: String = "fDailyDate" // 计划日期
    val PARAM_FDAILYADDRESS: String = "fDailyAddress" // 地点
    val PARAM_FPICTURE: String = "fPicture" // 图片
    val PARAM_FFEENAME: String = "fFeeName" // 费用名称
    val PARAM_FEEID: String = "FeeID" // 费用ID
    val PARAM_FEECODE: String = "FeeCode" // 费用编码
    val PARAM_FFEETYPEID: String = "fFeeTypeId" // 费用类型ID
    /**
     * The value here is "fSortTypeId".
     */
    val PARAM_FSORYTYPEID: String = "fSortTypeId" // 分类类型ID
    val PARAM_FBIGCLASSFEENAME: String = "fBigClassFeeName" // 大类
    val PARAM_FCUST_NAME: String = "fcust_name" // 客户名称
    val PARAM_SDISTANCE: String = "sDistance" // 客户距离
    val PARAM_ACTIVITY_SHOP_FBILLID: String = "FBillID"
    val PARAM_FCUST_ID: String = "fCust_ID"
    val PARAM_FGPSX: String = "fGPSX"
    val PARAM_FGPSY: String = "fGPSY"
    val PARAM_FREQCOMPANYFEE: String = "fReqCompanyFee"
    val PARAM_FREQACDATE: String = "fReqAcDate"
    val PARAM_ROWID: String = "rowId"
    val PARAM_FFEENAMEID: String = "fFeeNameId"
    /**
     * "fshopid" and "fshopname" below are all lowercase. They are different keys from "fShopId"
     * and "fShopName" defined earlier.
     */
    val PARAM_ACTIVITY_FSHOPID: String = "fshopid"
    val PARAM_FFEEKINDID: String = "fFeeKindId"
    val PARAM_FREQACENDDATE: String = "fReqAcEndDate"
    val PARAM_FSYS_ID: String = "fSYS_ID"
    val PARAM_ACTIVITY_FSHOPNAME: String = "fshopname"
    /**
     * "Distance", "fDistance" and "sDistance" are three separate keys for a distance value.
     */
    val PARAM_DISTANCE: String = "Distance"
    /**
     * "fGPSAddre" is a different key from "fGPSAddress" defined earlier. Each matches only its own
     * spelling.
     */
    val PARAM_FGPSADDRE: String = "fGPSAddre"
    val PARAM_FREQSKUDETAIL: String = "fReqSkuDetail"
    val PARAM_FREQSALEDESC: String = "fReqSaleDesc"
    val PARAM_FFEEDETAIL: String = "fFeeDetail"
    val PARAM_FISTATUS: String = "fiStatus"
    val PARAM_BILLCHECKJE: String = "BillCheckJe"
    val PARAM_FREQACNAMEDES: String = "fReqAcNameDes"
    val PARAM_FBILLNO: String = "fbillno"
    val PARAM_FUSERPOS: String = "fUserPos"
    /**
     * "fCity_id" and "fcity_name" differ in case and underscores from "fCityId" and "fCityName".
     * They are not interchangeable with them.
     */
    val PARAM_FCITY_ID: String = "fCity_id"
    val PARAM_FCITY_NAME: String = "fcity_name"
    val PARAM_FDETAILSYS_ID: String = "FDetailSYS_ID"
    val PARAM_FUSER_NAME: String = "fUser_Name"
    /**
     * "fposition" is lowercase and differs from "fPosition" only in case.
     */
    val PARAM_JIHE_FPOSITION: String = "fposition"
    val PARAM_CHECKDATE: String = "checkdate"

    val PARAM_FSTEPTYPEID: String = "fStepTypeId"

    val PARAM_FTIME: String = "fTime"

    val PARAM_FPLANBILLID: String = "fPlanBillId"

    val PARAM_FOBJECTIVE: String = "fObjective"

    val PARAM_FCONCLUSION: String = "fConclusion"

    val PARAM_FLINENAME: String = "fLineName"

    val PARAM_FLINEBILLID: String = "fLineBillId"

    val PARAM_FBRAND: String = "fBrand"

    val PARAM_FSUPPLYUNIT: String = "fSupplyUnit"

    val PARAM_FPROMOTIONMODE: String = "fPromotionMode"

    val PARAM_FARRAYFORM: String = "fArrayForm"

    val PARAM_FSALESSTATUS: String = "fSalesStatus"

    val PARAM_FKEYWORS: String = "fKeyWords"

    val PARAM_FOWNEDCUSTOMER: String = "fOwnedCustomer"

    /**
     * Per its comment this is the start of a photo file name. A check like
     * name.startsWith("front") accepts "front_1.jpg" but not "Front_1.jpg", because the comparison
     * is case-sensitive by default.
     */
    val PARAM_FILE_START_NAME_FRONT: String = "front" // 拍照名字开头 正面

    val PARAM_FILE_START_NAME_BACK: String = "back" // 拍照名字开头 反面
    /**
     * The sales and work summary block holds key names only. The types of the values sent under
     * these keys are not set here.
     */
    val PARAM_FMONTHCANCELJE: String = "fMonthCancelJe" // 月作废金额
    val PARAM_FYEARFINISHED: String = "fYearFinished" // 年实施工作
    val PARAM_FTODAYSALEJE: String = "fTodaySaleJe" // 今日销售金额
    val PARAM_FNOSENDORDERJE: String = "fNoSendOrderJe" // 未发货订单金额
    val PARAM_FMONTHDCL: String = "fMonthDCL" // 月待执行
    val PARAM_FYEARDCL: String = "fYearDCL" // 年待执行
    val PARAM_FTODAYORDERBILLS: String = "fTodayOrderBills" // 今日订货单张数
    val PARAM_FMONTHSALEJE: String = "fMonthSaleJe" // 月销售金额
    val PARAM_FMONTHORDERJE: String = "fMonthOrderJe" // 月订货金额
    val PARAM_FTODAYBACKJE: String = "fTodayBackJe" // 今日退货金额
    val PARAM_FTODAYBACKBILLS: String = "fTodayBackBills" // 今日退货单张数
    val PARAM_FTODAYORDERJE: String = "fTodayOrderJe" // 今日订货单金额
    val PARAM_FMONTHFINISHED: String = "fMonthFinished" // 月实施工作
    val PARAM_FTODAYCANCELJE: String = "fTodayCancelJe" // 今日作废金额
    val PARAM_FYEARPLAN: String = "fYearPlan" // 年计划工作
    val PARAM_FMONTHPLAN: String = "fMonthPlan" // 月计划工作
    val PARAM_FMONTHBACKJE: String = "fMonthBackJe" // 月退货金额
    val PARAM_FTODAYCANCELBILLS: String = "fTodayCancelBills" // 今日作废单张数
    val PARAM_FTODAYSALEBILLS: String = "fTodaySaleBills" // 今日销售单张数
    val PARAM_FTODAYCUSTYE: String = "fTodayCustYe" // 截止今日客户余额
    val PARAM_FTOTALQUANTITY: String = "fTotalQuantity" // 总数量
    val PARAM_FTOTALMONEY: String = "fTotalMoney" // 总金额
    val PARAM_FQUANITY: String = "fQuantity" // 数量
    /**
     * This is the four-letter text "null", not Kotlin's null. A String variable holding null is
     * not equal to it, but one holding the text "null" is.
     */
    val PARAM_NULL: String = "null" // 空
    /**
     * The sign-in and sign-out codes are the Ints 1 and 2. These also equal DELETE_LEVEL and
     * TAKE_LEVEL, so a bare Int cannot tell which set of codes it came from.
     */
    val SIGN_IN_CLOCKIN: Int = 1 // 签到
    val SIGN_OUT_CLOCKIN: Int = 2 // 签离
}
