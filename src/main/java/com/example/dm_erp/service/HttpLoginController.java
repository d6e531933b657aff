/*
 * Turns requests from the screens into background tasks by passing Android Messages. Each static
 * create method packs its arguments into a Message: a numeric what code, sometimes one value in
 * obj, and the rest in a Bundle keyed by getters on Constants.INSTANCE. sendMessageToService posts
 * that Message to a static Handler, whose dispatchMessage switches on the code, reads the same obj
 * and keys back, builds the matching task and passes it to AsyncTaskController.startTask.
 * notifyClientMessage forwards result messages to the single client Handler installed by
 * setDataHandler. Each builder and its case must agree on code, keys and value types, because
 * nothing checks them.
 */
package com.example.dm_erp.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.dm_erp.service.tasks.CheckMobileVersionTask;
import com.example.dm_erp.service.tasks.CompressImageTask;
import com.example.dm_erp.service.tasks.GetAreaTask;
import com.example.dm_erp.service.tasks.GetCommonTypeDataTask;
import com.example.dm_erp.service.tasks.GetCompanyInfoTask;
import com.example.dm_erp.service.tasks.GetCustomerListTask;
import com.example.dm_erp.service.tasks.GetLastAreaOrCitysTask;
import com.example.dm_erp.service.tasks.GetUsersTask;
import com.example.dm_erp.service.tasks.UserLoginTask;
import com.example.dm_erp.service.tasks.attendancemanage.GetAttendanceManageApprovalListTask;
import com.example.dm_erp.service.tasks.attendancemanage.GetAttendanceManageDetailTask;
import com.example.dm_erp.service.tasks.attendancemanage.GetAttendanceManageHistoryListTask;
import com.example.dm_erp.service.tasks.attendancemanage.SubmitAttendanceManageTask;
import com.example.dm_erp.service.tasks.attendancemanage.UpdateAttendanceManageStatusTask;
import com.example.dm_erp.service.tasks.clockin.ClockInTask;
import com.example.dm_erp.service.tasks.clockin.GetUserSignTask;
import com.example.dm_erp.service.tasks.common.GetSelectCargoListTask;
import com.example.dm_erp.service.tasks.common.GetSelectMaterialListTask;
import com.example.dm_erp.service.tasks.common.GetSelectUnitListTask;
import com.example.dm_erp.service.tasks.complaint.GetComplaintDetailTask;
import com.example.dm_erp.service.tasks.complaint.GetComplaintListTask;
import com.example.dm_erp.service.tasks.complaint.SubmitComplaintTask;
import com.example.dm_erp.service.tasks.costphoto.AddCostPhotoJiHeTask;
import com.example.dm_erp.service.tasks.costphoto.GetActiveShopByShakeListTask;
import com.example.dm_erp.service.tasks.costphoto.GetActiveShopDetailTask;
import com.example.dm_erp.service.tasks.costphoto.GetActiveShopImageHistoryTask;
import com.example.dm_erp.service.tasks.costphoto.GetActiveShopListTask;
import com.example.dm_erp.service.tasks.costphoto.GetChildFeeListTask;
import com.example.dm_erp.service.tasks.costphoto.GetJiHeHistoryListTask;
import com.example.dm_erp.service.tasks.customers.AddJpCustomerTask;
import com.example.dm_erp.service.tasks.customers.GetCustomerDetailTask;
import com.example.dm_erp.service.tasks.customers.GetJpCustomerDetailTask;
import com.example.dm_erp.service.tasks.customers.UpdateCustomerLinkManTask;
import com.example.dm_erp.service.tasks.customers.UpdateJpCustomerTask;
import com.example.dm_erp.service.tasks.customers.UpdateXianYouCustomerTask;
import com.example.dm_erp.service.tasks.expense.AddUserSalesFeeTask;
import com.example.dm_erp.service.tasks.expense.GetExpenseDetailTask;
import com.example.dm_erp.service.tasks.expense.GetExpenseListTask;
import com.example.dm_erp.service.tasks.expense.GetFeeTypeListTask;
import com.example.dm_erp.service.tasks.inwork.AddInWorkTask;
import com.example.dm_erp.service.tasks.inwork.GetInWorkBaoGangListTask;
import com.example.dm_erp.service.tasks.inwork.GetInWorkHistoryListTask;
import com.example.dm_erp.service.tasks.inwork.UpdateInWorkBaoGangTask;
import com.example.dm_erp.service.tasks.notice.GetNoticeDetailask;
import com.example.dm_erp.service.tasks.notice.GetNoticeListTask;
import com.example.dm_erp.service.tasks.order.AddUserMobileOrderTask;
import com.example.dm_erp.service.tasks.order.GetUserMobileOrderDetailTask;
import com.example.dm_erp.service.tasks.order.GetUserMobileOrderListTask;
import com.example.dm_erp.service.tasks.pictureupload.GetPictureUploadsTask;
import com.example.dm_erp.service.tasks.pictureupload.SubmitPictureUploadTask;
import com.example.dm_erp.service.tasks.report.GetAreaKanBanTask;
import com.example.dm_erp.service.tasks.report.GetAreaProvinceCitySaleIncreaseDetailTask;
import com.example.dm_erp.service.tasks.report.GetAreaProvinceCitySaleIncreaseListTask;
import com.example.dm_erp.service.tasks.report.GetClassOrCargoListTask;
import com.example.dm_erp.service.tasks.report.GetClassSaleIncreaseDetailTask;
import com.example.dm_erp.service.tasks.report.GetClassSaleIncreaseListTask;
import com.example.dm_erp.service.tasks.report.GetCustomerKanBanTask;
import com.example.dm_erp.service.tasks.report.GetCustomerMonthSaleDetailTask;
import com.example.dm_erp.service.tasks.report.GetCustomerMonthSaleListTask;
import com.example.dm_erp.service.tasks.report.GetCustomerOrderDetailTask;
import com.example.dm_erp.service.tasks.report.GetCustomerOrderListListTask;
import com.example.dm_erp.service.tasks.report.GetCustomerTargetReachDetailTask;
import com.example.dm_erp.service.tasks.report.GetCustomerTargetReachListTask;
import com.example.dm_erp.service.tasks.report.GetUserTargetReachDetailTask;
import com.example.dm_erp.service.tasks.report.GetUserTargetReachListTask;
import com.example.dm_erp.service.tasks.shop.GetShopDetailTask;
import com.example.dm_erp.service.tasks.shop.GetShopListTask;
import com.example.dm_erp.service.tasks.shop.NewShopTask;
import com.example.dm_erp.service.tasks.shop.UpdateShopTask;
import com.example.dm_erp.service.tasks.summary.GetSummaryListTask;
import com.example.dm_erp.service.tasks.summary.NewSummaryTask;
import com.example.dm_erp.service.tasks.taskmanage.GetHistoryTaskListTask;
import com.example.dm_erp.service.tasks.taskmanage.GetTaskImageListTask;
import com.example.dm_erp.service.tasks.taskmanage.GetUnCheckTaskListTask;
import com.example.dm_erp.service.tasks.taskmanage.SubmitTaskTask;
import com.example.dm_erp.service.tasks.taskmanage.UpdateTaskTask;
import com.example.dm_erp.service.tasks.user.AddFeedbackTask;
import com.example.dm_erp.service.tasks.user.GetExperienceUserTask;
import com.example.dm_erp.service.tasks.user.GetUserMailListTask;
import com.example.dm_erp.service.tasks.user.InsertUserTranceRecordTask;
import com.example.dm_erp.service.tasks.user.ModifyUserPassWordTask;
import com.example.dm_erp.service.tasks.visit.AddVisitCommunicateTask;
import com.example.dm_erp.service.tasks.visit.AddVisitInOutShopTask;
import com.example.dm_erp.service.tasks.visit.AddVisitInspectTask;
import com.example.dm_erp.service.tasks.visit.AddVisitLinePlanTask;
import com.example.dm_erp.service.tasks.visit.AddVisitLineTask;
import com.example.dm_erp.service.tasks.visit.AddVisitMarketInformationTask;
import com.example.dm_erp.service.tasks.visit.AddVisitSinglePlanTask;
import com.example.dm_erp.service.tasks.visit.AddVisitStockTask;
import com.example.dm_erp.service.tasks.visit.DeleteVisitLineTask;
import com.example.dm_erp.service.tasks.visit.DeleteVisitSinglePlanTask;
import com.example.dm_erp.service.tasks.visit.GetPeripheryShopTask;
import com.example.dm_erp.service.tasks.visit.GetVisitCommunicateListTask;
import com.example.dm_erp.service.tasks.visit.GetVisitInspectListTask;
import com.example.dm_erp.service.tasks.visit.GetVisitLineListTask;
import com.example.dm_erp.service.tasks.visit.GetVisitMarketInformationDetailTask;
import com.example.dm_erp.service.tasks.visit.GetVisitMarketInformationListTask;
import com.example.dm_erp.service.tasks.visit.GetVisitPlanListTask;
import com.example.dm_erp.service.tasks.visit.GetVisitStepListTask;
import com.example.dm_erp.service.tasks.visit.UpdateVisitSinglePlanTask;
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask;
import com.example.dm_erp.utils.AsyncTaskController;

import java.io.Serializable;
import java.util.List;

/**
 * All members are static, so the class serves the whole process as one request switchboard. The
 * two Handler fields are its only state: handler receives requests, and clientHandler receives
 * notifications. Adding a request takes three matching edits: a builder that picks an unused what
 * code, a case with the same number in dispatchMessage, and the same keys and value types on both
 * sides.
 */
public class HttpLoginController {
    /**
     * Holds the one client that notifyClientMessage delivers to. It stays null until
     * setDataHandler runs and goes back to null after clearDataHandler. While it is null,
     * notifications are dropped without an error. A second setDataHandler call replaces the first
     * client rather than adding to it.
     */
    private static Handler clientHandler = null;

    /**
     * Code 10200 carries no obj and no Bundle, because case 10200 builds CheckMobileVersionTask
     * with no arguments. The first argument to obtain is null, so the Message has no target until
     * sendMessageToService hands it to the request handler.
     */
    public static Message createGetMobileVersionMessage() {
        return Message.obtain(null, 10200);
    }

    /**
     * Builds code 10100 for the class-or-cargo lookup. The int classLen is boxed into obj and
     * unboxed by the (int) cast in case 10100, while fClassLen is a String under FCLASSLEN.
     * Example: (2, "4", "abc") reaches GetClassOrCargoListTask as (2, "4", "abc").
     */
    public static Message createGetClassOrCargoListMessage(int classLen, String fClassLen, String fSearchValue) {
        // Message.obtain takes a recycled Message from the global pool when one is free, so every
        // builder returns a fresh or reset instance and never one that is still in use elsewhere.
        Message message = Message.obtain(null, 10100, classLen);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCLASSLEN(), fClassLen);
        bundle.putString(Constants.INSTANCE.getPARAM_FSEARCHVALUE(), fSearchValue);
        message.setData(bundle);
        return message;
    }

    //修改密码
    public static Message createUpdatePasswordMessage(String oldpassword, String newpassword) {
        // Puts the new password in obj and the old one in the Bundle under FPASSWORD. Case 9900
        // passes the Bundle value first and the obj second, so ModifyUserPassWordTask receives
        // (old, new). Swapping the two placements here would silently swap which password the task
        // treats as current.
        Message message = Message.obtain(null, 9900, newpassword);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FPASSWORD(), oldpassword);
        message.setData(bundle);
        return message;
    }

    //记录用户操作痕迹
    public static Message createInsertUserTranceRecordMessage() {
        // Code 9800 needs no data; case 9800 starts InsertUserTranceRecordTask with no arguments.
        Message message = Message.obtain(null, 9800);
        return message;
    }

    //添加意见反馈
    public static Message createAddFeedBackMessage(String fContent) {
        // The feedback text travels in obj. Case 9700 casts it to String, so obj must stay a
        // String; any other type would throw ClassCastException on the handler thread. A null
        // fContent passes the cast and reaches AddFeedbackTask as null.
        Message message = Message.obtain(null, 9700, fContent);
        return message;
    }

    //获取任务图片
    public static Message createGetTaskImageListMessage(int taskBillId) {
        // taskBillId is boxed to Integer in obj. Case 1900 unboxes it with (int) msg.obj, which
        // cannot see null here because the parameter is a primitive int.
        Message message = Message.obtain(null, 1900, taskBillId);
        return message;
    }

    //获取历史任务信息
    public static Message createGetHistoryTasksMessage(String fStartDate, String fEndDate, String fAreaCode, String fRoleId, int pageIndex) {
        // The page index rides in obj while the filters go in the Bundle. fRoleId is stored under
        // the FUSERID key, and case 2000 reads FUSERID into the fourth argument of
        // GetHistoryTaskListTask. So the value passed as fRoleId is what the task receives in that
        // slot.
        Message message = Message.obtain(null, 2000, pageIndex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), fStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), fEndDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), fRoleId);
        message.setData(bundle);
        return message;
    }

    //更新任务
    public static Message createUpdateTaskMessage(int taskBillID, int fStatus, String fSummary, List<String> imgPathList, String watermarks) {
        // Message.obj holds a plain reference, so the list arrives at case 1700 as the same object
        // that was passed in, not a copy. If the caller changes the list after sending, and before
        // the handler thread runs, the task sees those changes.
        Message message = Message.obtain(null, 1700, imgPathList);
        Bundle bundle = new Bundle();
        // Case 1700 reads FID, FSTATUS and FSUMMARY, then the obj list, then FWATERMARK, matching
        // UpdateTaskTask's parameter order. Missing int keys read back as 0 and missing strings as
        // null, so a key renamed on only one side fails quietly.
        bundle.putInt(Constants.INSTANCE.getPARAM_FID(), taskBillID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FSTATUS(), fStatus);
        bundle.putString(Constants.INSTANCE.getPARAM_FSUMMARY(), fSummary);
        bundle.putString(Constants.INSTANCE.getPARAM_FWATERMARK(), watermarks);
        message.setData(bundle);
        return message;
    }

    //客户月销售数量明细
    public static Message createGeCustomerMonthSaleDetailMessage(String shopID) {
        // Code 9600 sends only the shop id, stored under FCUSTOMERID; case 9600 reads that key as
        // the only argument of GetCustomerMonthSaleDetailTask.
        Message message = Message.obtain(null, 9600);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), shopID);
        message.setData(bundle);
        return message;
    }

    //经销商订单明细
    public static Message createGeCustomerOrderDetailMessage(int pageindex, String shopID) {
        // The page index goes in obj, and shopID goes in the Bundle under FBILLNO. Case 9500
        // builds GetCustomerOrderDetailTask with the FBILLNO string first and the unboxed page
        // second, the opposite of their order here.
        Message message = Message.obtain(null, 9500, pageindex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FBILLNO(), shopID);
        message.setData(bundle);
        return message;
    }

    //获取经销商订单列表
    public static Message createGetCustomerOrderListMessage(int pageindex, String fCustomerID, String fMonth) {
        // fMonth is stored under the general FDATE key. Case 9400 reads it as the third argument,
        // after the obj page index and FCUSTOMERID.
        Message message = Message.obtain(null, 9400, pageindex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fMonth);
        message.setData(bundle);
        return message;
    }

    //获取产品大类销售增长明细
    public static Message createGetClassSaleIncreaseDetailMessage(int cargoLen, String fCustomerID, String fCode) {
        // cargoLen goes in obj and is unboxed as the first argument of
        // GetClassSaleIncreaseDetailTask in case 9300; the customer id and code follow from the
        // Bundle.
        Message message = Message.obtain(null, 9300, cargoLen);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCODE(), fCode);
        message.setData(bundle);
        return message;
    }

    //获取产品大类销售增长列表
    public static Message createGetClassSaleIncreaseListMessage(int classLen, String fCustomerID, String fAreaCode, String fMonth, String fClassCode, String fCode) {
        // Unlike most list builders, obj here holds the String fClassCode, while the int classLen
        // goes into the Bundle under FPAGEINDEX. Case 9200 reads FPAGEINDEX first and casts obj to
        // String as the fifth argument. Example: (3, "C1", "A1", "2020-01", "K", "X") becomes
        // GetClassSaleIncreaseListTask(3, "C1", "A1", "2020-01", "K", "X").
        Message message = Message.obtain(null, 9200, fClassCode);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPAGEINDEX(), classLen);
        bundle.putString(Constants.INSTANCE.getPARAM_FCODE(), fCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fMonth);
        message.setData(bundle);
        return message;
    }

    //获取省市销售增长明细
    public static Message createGetAreaProvinceCitySaleIncreaseDetailMessage(int reportType, String fAreaCode, String fCode) {
        // fAreaCode is stored under FDATE and fCode under FCODE. Case 9100 passes the unboxed
        // reportType, then FDATE, then FCODE, so the task's second argument is the value given
        // here as fAreaCode.
        Message message = Message.obtain(null, 9100, reportType);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCODE(), fCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fAreaCode);
        message.setData(bundle);
        return message;
    }

    //获取省市销售增长列表
    public static Message createGetAreaProvinceCitySaleIncreaseListMessage(int reportType, String fCustomerID, String fAreaCode) {
        // fCustomerID is stored under FAREACODE and fAreaCode under FDATE. Case 9000 reads
        // FAREACODE and then FDATE, so GetAreaProvinceCitySaleIncreaseListTask receives
        // (reportType, fCustomerID, fAreaCode) in the order given here.
        Message message = Message.obtain(null, 9000, reportType);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fAreaCode);
        message.setData(bundle);
        return message;
    }

    //获取销售目标达成人员明细
    public static Message createGetUserTargetReachDetailMessage(String fCustomerID) {
        // Code 8900 has no obj; the single customer id under FCUSTOMERID is all that case 8900
        // reads.
        Message message = Message.obtain(null, 8900);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        message.setData(bundle);
        return message;
    }

    //获取销售目标达成人员列表
    public static Message createGetUserTargetReachListMessage(int pageindex, String fCustomerID, String fAreaCode, String fDate) {
        // The page index rides in obj, and the three filters share the same keys as the 8500 and
        // 8600 builders. Case 8800 passes them to GetUserTargetReachListTask in the order
        // customer, area, date.
        Message message = Message.obtain(null, 8800, pageindex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fDate);
        message.setData(bundle);
        return message;
    }

    //获取经销商销售目标达成明细
    public static Message createGetCustomerTargetReachDetailMessage(String fCustomerID) {
        // Code 8700 mirrors 8900 but reaches GetCustomerTargetReachDetailTask; both read only
        // FCUSTOMERID.
        Message message = Message.obtain(null, 8700);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        message.setData(bundle);
        return message;
    }

    //获取经销商销售目标达成列表
    public static Message createGetCustomerTargetReachMessage(int pageindex, String fCustomerID, String fAreaCode, String fDate) {
        // Same layout as 8500 and 8800: page in obj, then customer, area and date in the Bundle.
        // Only the what code 8600 selects GetCustomerTargetReachListTask.
        Message message = Message.obtain(null, 8600, pageindex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fDate);
        message.setData(bundle);
        return message;
    }

    //获取经销商月销售
    public static Message createGetCustomerMonthSaleListMessage(int pageindex, String fCustomerID, String fAreaCode, String fDate) {
        // Page index in obj; case 8500 unboxes it as the first argument of
        // GetCustomerMonthSaleListTask, followed by FCUSTOMERID, FAREACODE and FDATE.
        Message message = Message.obtain(null, 8500, pageindex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fDate);
        message.setData(bundle);
        return message;
    }

    //经销看板
    public static Message createGetCustomerKanBanMessage(String fCustomerID, String fDate) {
        // The customer id is stored under FAREACODE, the same key the 8300 builder uses for an
        // area code. Case 8400 reads FAREACODE as the first argument of GetCustomerKanBanTask, so
        // the two boards differ only by their what code.
        Message message = Message.obtain(null, 8400);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fDate);
        message.setData(bundle);
        return message;
    }

    //片区看板
    public static Message createGetAreaKanBanMessage(String fAreaCode, String fDate) {
        // Code 8300 carries the area code and date in the Bundle and nothing in obj.
        Message message = Message.obtain(null, 8300);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fDate);
        message.setData(bundle);
        return message;
    }

    //获取周边门店
    public static Message createGetPeripheryShopListMessage(int pageIndex, String fKeyWords, double fLongitude, double fLatitude) {
        // The page index goes in obj. The keyword is stored under the FKEYWORS key, and case 8200
        // must read the same key. Coordinates are doubles; a missing double key reads back as 0.0.
        Message message = Message.obtain(null, 8200, pageIndex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FKEYWORS(), fKeyWords);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        message.setData(bundle);
        return message;
    }

    //市场信息详细
    public static Message createGetVisitMarketInfoMationDetailMessage(int billID) {
        // Code 8100 carries only the bill id in obj, unboxed in case 8100 for
        // GetVisitMarketInformationDetailTask.
        Message message = Message.obtain(null, 8100, billID);
        return message;
    }

    //市场信息列表
    public static Message createGetVisitMarketInfoMationListMessage(int pageIndex, String sStartDate, String sEndDate, String sShopName) {
        // pageIndex rides in obj, the dates go under FSTARTDATE and FENDDATE, the shop under FSHOPNAME.
        Message message = Message.obtain(null, 8000, pageIndex);
        // Case 8000 builds GetVisitMarketInformationListTask as (page, start date, end date, shop
        // name).
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), sStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), sEndDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPNAME(), sShopName);
        message.setData(bundle);
        return message;
    }

    //沟通信息列表
    public static Message createGetVisitCommunicateListMessage(int pageIndex, String sStartDate, String sEndDate, String sShopName, int billTypeID) {
        // Same Bundle layout as the inspect list below, plus billTypeID under FTYPEID. Only the
        // code tells them apart: 7800 reaches GetVisitCommunicateListTask and 7900 reaches
        // GetVisitInspectListTask.
        Message message = Message.obtain(null, 7800, pageIndex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), sStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), sEndDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPNAME(), sShopName);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), billTypeID);
        message.setData(bundle);
        return message;
    }

    //巡查信息列表
    public static Message createGetVisitInSpectListMessage(int pageIndex, String sStartDate, String sEndDate, String sShopName, int billTypeID) {
        // Identical fields to the 7800 builder; only the what code 7900 changes, which sends the
        // request to GetVisitInspectListTask.
        Message message = Message.obtain(null, 7900, pageIndex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), sStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), sEndDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPNAME(), sShopName);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), billTypeID);
        message.setData(bundle);
        return message;
    }

    //新增市场信息
    public static Message createAddVisitMarketInfomationMessage(List<String> imgPathList, List<AddVisitMarketInformationTask.ChildModel> childModels,
                                                                String sUserName, String sCustID, String sCustomName, String sAddress, String sLinkMan,
                                                                int visitTypeID, int planBillID) {
        // The child models ride in obj, while the image paths go into the Bundle as a Serializable
        // under IMAGES. The (Serializable) cast needs a list class that implements Serializable,
        // such as ArrayList, or it throws ClassCastException here; a null list passes the cast.
        // Case 7700 reads the paths back with getSerializable.
        Message message = Message.obtain(null, 7700, childModels);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.INSTANCE.getPARAM_IMAGES(), (Serializable) imgPathList);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERNAME(), sUserName);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTID(), sCustID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTNAME(), sCustomName);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), sAddress);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKMAN(), sLinkMan);
        bundle.putInt(Constants.INSTANCE.getPARAM_FVISITTYPEID(), visitTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPLANBILLID(), planBillID);
        message.setData(bundle);
        return message;
    }

    //新增线路计划
    public static Message createAddVisitLinePlanMessage(List<AddVisitLineTask.ChildModel> childModels, int lineBillID, String dateTime) {
        // The child models go in obj, and the line bill id and date go in the Bundle. Case 7600
        // casts obj to List of AddVisitLineTask.ChildModel, so callers must pass that element
        // type.
        Message message = Message.obtain(null, 7600, childModels);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FLINEBILLID(), lineBillID);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), dateTime);
        message.setData(bundle);
        return message;
    }

    //删除单项计划
    public static Message createUpdateVisitSinglePlanMessage(int billID) {
        // This overload takes one int and builds code 7500, which case 7500 dispatches to
        // DeleteVisitSinglePlanTask. The nine-argument overload with the same name builds the
        // update, code 7400. Java picks between them by argument count.
        Message message = Message.obtain(null, 7500, billID);
        return message;
    }

    //修改单项计划
    public static Message createUpdateVisitSinglePlanMessage(int sysID, int billID, String custID, String custName, String address, double fLongitude, double fLatitude,
                                                             String date, String remarks) {
        // The nine-argument overload builds code 7400 with everything in the Bundle. Case 7400
        // passes FSYSID, FBILLID, the customer fields, the coordinates, FTIME and FREMARKS to
        // UpdateVisitSinglePlanTask in that order.
        Message message = Message.obtain(null, 7400);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FSYSID(), sysID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLID(), billID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTID(), custID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTNAME(), custName);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), address);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        // The date is stored under FTIME rather than FDATE; case 7400 reads FTIME, so the key must
        // stay the same on both sides.
        bundle.putString(Constants.INSTANCE.getPARAM_FTIME(), date);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), remarks);
        message.setData(bundle);
        return message;
    }

    //新增单项计划
    public static Message createAddVisitSinglePlanMessage(List<AddVisitLineTask.ChildModel> childModels, int typeID, String dateTime) {
        // Code 7300 uses the same ChildModel list type as the line builders. The type id goes
        // under FTYPEID, and case 7300 passes it between the list and the date.
        Message message = Message.obtain(null, 7300, childModels);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), typeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), dateTime);
        message.setData(bundle);
        return message;
    }

    //获取拜访计划列表
    public static Message createGetVisitPlanListMessage(String fDate, int fIsLine, double fLongitude, double fLatitude, int typeID) {
        // Everything for code 7200 is in the Bundle. fIsLine is an int read back with getInt, so a
        // missing value arrives at GetVisitPlanListTask as 0.
        Message message = Message.obtain(null, 7200);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FDATE(), fDate);
        bundle.putInt(Constants.INSTANCE.getPARAM_FISLINE(), fIsLine);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), typeID);
        message.setData(bundle);
        return message;
    }

    //删除线路
    public static Message createDeleteVisitLineMessage(int billID) {
        // Code 7100 carries the line's bill id in obj for DeleteVisitLineTask.
        Message message = Message.obtain(null, 7100, billID);
        return message;
    }

    //添加拜访线路
    public static Message createAddVisitLineMessage(List<AddVisitLineTask.ChildModel> childModels, int typeID, String lineName) {
        // typeID is stored under FBILLID, and case 7000 reads FBILLID as the second argument of
        // AddVisitLineTask after the obj child list.
        Message message = Message.obtain(null, 7000, childModels);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLID(), typeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINENAME(), lineName);
        message.setData(bundle);
        return message;
    }

    //拜访线路
    public static Message createGetVisitLineListMessage() {
        // Code 6900 has no payload; case 6900 starts GetVisitLineListTask with no arguments.
        Message message = Message.obtain(null, 6900);
        return message;
    }

    //获取物料列表
    public static Message createGetMaterialListMessage(int pageindex, String searchValue) {
        // The page index goes in obj and the search text under FSEARCHVALUE. Case 6800 passes both
        // to GetSelectMaterialListTask.
        Message message = Message.obtain(null, 6800, pageindex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSEARCHVALUE(), searchValue);
        message.setData(bundle);
        return message;
    }

    //新增拜访巡检
    public static Message createAddVisitInspectMessage(String fCode, String fName, String fRemarks, int fTypeID, int fVisitTypeID, int fPlanBillID, List<String> imgPathList) {
        // The image paths ride in obj. Case 6700 passes them last, after code, name, remarks and
        // the three int ids, matching AddVisitInspectTask's parameter order.
        Message message = Message.obtain(null, 6700, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCODE(), fCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FNAME(), fName);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), fRemarks);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), fTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FVISITTYPEID(), fVisitTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPLANBILLID(), fPlanBillID);
        message.setData(bundle);
        return message;
    }

    //新增拜访库存
    public static Message createAddVisitStockMessage(List<AddSalesVolumeTask.ChildModel> childModels, String fCode, String fName, int fBillType, int fTypeID, int fVisitTypeID, int fPlanBillID) {
        // Stock entries reuse AddSalesVolumeTask.ChildModel, and case 6600 casts obj to that list
        // type. FBILLTYPEID and FTYPEID are separate int keys; a missing one reads back as 0.
        Message message = Message.obtain(null, 6600, childModels);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCODE(), fCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FNAME(), fName);
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLTYPEID(), fBillType);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), fTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FVISITTYPEID(), fVisitTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPLANBILLID(), fPlanBillID);
        message.setData(bundle);
        return message;
    }

    //新增拜访沟通
    public static Message createAddVisitCommunicateMessage(String fCode, String fName, String fLinkMan, String fTel, int fTypeID, int fVisitTypeID, int fPlanBillID,
                                                           String fObjective, String fContent, String FConclusion, List<String> imgPathList) {
        // Code 6500 keeps the image list in obj and ten fields in the Bundle. Case 6500 reads
        // code, name, link man, tel, the three ids, then objective, content and conclusion, and
        // finally the list.
        Message message = Message.obtain(null, 6500, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCODE(), fCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FNAME(), fName);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKMAN(), fLinkMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FTEL(), fTel);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), fTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FVISITTYPEID(), fVisitTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPLANBILLID(), fPlanBillID);
        bundle.putString(Constants.INSTANCE.getPARAM_FOBJECTIVE(), fObjective);
        bundle.putString(Constants.INSTANCE.getPARAM_FCONTENT(), fContent);
        bundle.putString(Constants.INSTANCE.getPARAM_FCONCLUSION(), FConclusion);
        message.setData(bundle);
        return message;
    }

    //新增拜访进出店
    public static Message createAddVisitInOutShopMessage(String fCode, String fName, int fTypeID, int fBillTypeID,
                                                         String fAddress, double fLongitude, double fLatitude, List<String> imgPathList) {
        // Unlike the other visit entries, code 6400 carries no visit type or plan bill id, but it
        // does carry an address and coordinates. Case 6400 reads them in the order the
        // AddVisitInOutShopTask constructor expects.
        Message message = Message.obtain(null, 6400, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCODE(), fCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FNAME(), fName);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), fTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLTYPEID(), fBillTypeID);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), fAddress);
        message.setData(bundle);
        return message;
    }

    //获取拜访录入步骤
    public static Message createGetVisitStepListMessage(String fCode, int fTypeID) {
        // fTypeID goes in obj and fCode in the Bundle. Case 6300 passes the Bundle code first and
        // the unboxed obj second, the reverse of this method's parameters.
        Message message = Message.obtain(null, 6300, fTypeID);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCODE(), fCode);
        message.setData(bundle);
        return message;
    }

    //新增费用稽核
    public static Message createAddCostPhotoJiHeMessage(String fUserID, int fTypeID, int fBillID, int sysID, String fFeeKindID,
                                                        int fCheckStatus, String fCheckMemo, String fUserName, String fAddress, List<String> imgPathList) {
        // The image list goes in obj, and three separate int keys hold type, bill and sys ids.
        // Case 6000 reads the string user id first and the obj list last for AddCostPhotoJiHeTask.
        Message message = Message.obtain(null, 6000, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), fUserID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), fTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLID(), fBillID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FSYSID(), sysID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), fCheckStatus);
        bundle.putString(Constants.INSTANCE.getPARAM_FFEEKINDID(), fFeeKindID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCHECKMEMO(), fCheckMemo);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERNAME(), fUserName);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), fAddress);
        message.setData(bundle);
        return message;
    }

    //获取活动明细图
    public static Message createGetActiveShopImageHistoryMessage(int billID, String fFeeKindID) {
        // Code 6200 carries the bill id in obj and the fee kind under FFEEKINDID, the same layout
        // as 6100; only the code separates the image history from the check history.
        Message message = Message.obtain(null, 6200, billID);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FFEEKINDID(), fFeeKindID);
        message.setData(bundle);
        return message;
    }

    //获取稽核历史列表
    public static Message createGetJiHeHistoryListMessage(int billID, String fFeeKindID) {
        // Case 6100 unboxes the bill id and reads FFEEKINDID for GetJiHeHistoryListTask.
        Message message = Message.obtain(null, 6100, billID);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FFEEKINDID(), fFeeKindID);
        message.setData(bundle);
        return message;
    }

    //获取门店活动费用明细
    public static Message createGetActiveShopDetailMessage(int sysID, String fFeeTypeID) {
        // The fee type id is stored under FFEEKINDID, which case 5900 reads as the second argument
        // of GetActiveShopDetailTask after the unboxed sys id.
        Message message = Message.obtain(null, 5900, sysID);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FFEEKINDID(), fFeeTypeID);
        message.setData(bundle);
        return message;
    }

    //摇一摇获取附近活动门店
    public static Message createGetActiveShopByShakeListMessage(int pageindex, String fUserID, double fLatitude, double fLongitude) {
        // Bundle keys are looked up by name, so the order of the put calls does not matter. Case
        // 5800 reads latitude before longitude, matching GetActiveShopByShakeListTask.
        Message message = Message.obtain(null, 5800, pageindex);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), fUserID);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        message.setData(bundle);
        return message;
    }

    //获取门店活动费用列表
    public static Message createGetActiveShopListMessage(int index, String fStartDate, String fENdActe, String fCustomerID, String fUserID,
                                                         String fShopID, int fSoryTypeID, double fLatitude, double fLongitude, String fFeeCodeTypeID) {
        // The page index goes in obj. The end date is stored under FENDDATE, and the sort type
        // under the FSORYTYPEID key as an int. Case 5700 reads nine Bundle values after the page,
        // ending with FFEETYPEID.
        Message message = Message.obtain(null, 5700, index);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), fStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), fENdActe);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), fUserID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPID(), fShopID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FSORYTYPEID(), fSoryTypeID);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putString(Constants.INSTANCE.getPARAM_FFEETYPEID(), fFeeCodeTypeID);
        message.setData(bundle);
        return message;
    }

    //获取子费用类型列表
    public static Message createGetChildFeeListMessage() {
        // Code 5600 has no payload; case 5600 starts GetChildFeeListTask with no arguments.
        Message message = Message.obtain(null, 5600);
        return message;
    }

    //获取报岗信息
    public static Message createGetInWorkBaoGangListMessage(String fUserID) {
        // The user id travels as a String in obj, and case 5500 casts it back for
        // GetInWorkBaoGangListTask.
        Message message = Message.obtain(null, 5500, fUserID);
        return message;
    }

    //获取在岗历史信息
    public static Message createGetInWorkHistoryListMessage(int index, String fStartDate, String fENdActe, int dateTypeID,
                                                            String areaCode, String fUserID) {
        // The page index goes in obj and the date type as an int under FDATATYPEID. Case 5400
        // reads the area code before the user id, which is the reverse of this method's
        // parameters.
        Message message = Message.obtain(null, 5400, index);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), fStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), fENdActe);
        bundle.putInt(Constants.INSTANCE.getPARAM_FDATATYPEID(), dateTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), fUserID);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
        message.setData(bundle);
        return message;
    }

    //新增在岗信息
    public static Message createAddInWorkMessage(String requestContact, String requestRemark, int isPhoto, int typeID, String userID,
                                                 String codeAeaCode, String fRoleID) {
        // Code 5300 has no obj; the photo flag and the type are ints, and case 5300 reads the two
        // strings first, then the two ints, then user, area and role.
        Message message = Message.obtain(null, 5300);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FISUPLOADPHOTO(), isPhoto);
        bundle.putInt(Constants.INSTANCE.getPARAM_FZHAGANGTYPEID(), typeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FREQUESTCONDITION(), requestContact);
        bundle.putString(Constants.INSTANCE.getPARAM_FREQUESTREMARK(), requestRemark);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), userID);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), codeAeaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FROLEID(), fRoleID);
        message.setData(bundle);
        return message;
    }

    //更新报岗信息
    public static Message createUpdateInWorkBaoGangMessage(int id, String dailyRemark, String fAddress, double fLongitude, double fLatitude, List<String> imgPathList) {
        // The image list goes in obj. Case 5200 reads FID, the remark and address, then longitude
        // before latitude, and passes the list last to UpdateInWorkBaoGangTask.
        Message message = Message.obtain(null, 5200, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FID(), id);
        bundle.putString(Constants.INSTANCE.getPARAM_FDAILYREMARK(), dailyRemark);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), fAddress);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        message.setData(bundle);
        return message;
    }

    //App我的订单明细详情
    public static Message createGetUserMobileOrderDetailMessage(int billID) {
        // Code 5100 carries the order bill id in obj for GetUserMobileOrderDetailTask.
        Message message = Message.obtain(null, 5100, billID);
        return message;
    }

    //App我的订单明细列表
    public static Message createGetUserMobileOrderListMessage(int index, String fMonth, String customerID, int checkStatus) {
        // The page index goes in obj; the month is stored under FMONTH as a String, and the check
        // status as an int that reads back as 0 if absent.
        Message message = Message.obtain(null, 5000, index);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FMONTH(), fMonth);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), checkStatus);
        message.setData(bundle);
        return message;
    }

    //App新增订单
    public static Message createAddUserMobileOrderMessage(List<AddSalesVolumeTask.ChildModel> childModels, String customerID, String shopID) {
        // The order lines reuse AddSalesVolumeTask.ChildModel in obj; case 4900 passes them with
        // the customer and shop ids to AddUserMobileOrderTask.
        Message message = Message.obtain(null, 4900, childModels);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), customerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPID(), shopID);
        message.setData(bundle);
        return message;
    }

    //获取用户报销详情
    public static Message createGetUserSalesFeeListMessage(int billID, int sysID) {
        // This two-int overload builds the detail request 4800: billID under FBILLID and sysID
        // under FID. Case 4800 passes both to GetExpenseDetailTask. The four-argument overload
        // with the same name builds the list request 4700.
        Message message = Message.obtain(null, 4800);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLID(), billID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FID(), sysID);
        message.setData(bundle);
        return message;
    }

    //获取用户报销列表
    public static Message createGetUserSalesFeeListMessage(int index, String fStartDate, String fENdActe, int checkStatus) {
        // The page index goes in obj, and case 4700 unboxes it as the first argument of
        // GetExpenseListTask, followed by the dates and the check status.
        Message message = Message.obtain(null, 4700, index);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), fStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), fENdActe);
        bundle.putInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), checkStatus);
        message.setData(bundle);
        return message;
    }

    //用户报销提交
    public static Message createAddUserSalesFeeMessage(List<String> imgPathList, List<AddUserSalesFeeTask.FeeDataModel> feeDataModels,
                                                       String areaCode, String fStartDate, String fENdActe, String fStartPlace, String fEndPlace, String fRemarks) {
        // The fee models ride in obj, and the image paths go into the Bundle as a Serializable
        // under IMAGES, the same split as code 7700. Case 4600 passes the paths first and the fee
        // list second, so swapping them would break both casts.
        Message message = Message.obtain(null, 4600, feeDataModels);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.INSTANCE.getPARAM_IMAGES(), (Serializable) imgPathList);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), fStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), fENdActe);
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTPLACE(), fStartPlace);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDPLACE(), fEndPlace);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), fRemarks);
        message.setData(bundle);
        return message;
    }

    //获取费用类型列表
    public static Message createGetFeedTypeListMessage() {
        // Code 4500 starts GetFeeTypeListTask with no payload.
        Message message = Message.obtain(null, 4500);
        return message;
    }

    //获取邮件列表
    public static Message createGetUserMailListMessage() {
        // Code 4300 is the mail list and 4400 the experience account; neither carries data.
        Message message = Message.obtain(null, 4300);
        return message;
    }

    //获取体验账号信息
    public static Message createGetExperienceUserMessage() {
        // Code 4400 starts GetExperienceUserTask with no arguments.
        Message message = Message.obtain(null, 4400);
        return message;
    }

    //新增销量信息
    public static Message createAddSalesVolumeMessage(List<AddSalesVolumeTask.ChildModel> childModels, String areaCode, String fStartDate, String fENdActe,
                                                      String fShopID, String fShopName, boolean isPromotion) {
        // The sales lines go in obj; the promotion flag is a boolean under ISPROMOTION, which
        // reads back as false if missing.
        Message message = Message.obtain(null, 4200, childModels);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), areaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), fStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), fENdActe);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPID(), fShopID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPNAME(), fShopName);
        bundle.putBoolean(Constants.INSTANCE.getPARAM_ISPROMOTION(), isPromotion);
        message.setData(bundle);
        return message;
    }

    //获取物料单位
    public static Message createGetUnitListMessage(String unitID, String fBillID) {
        // fBillID is stored under the FPRICE key, and case 4100 reads FPRICE as the second
        // argument of GetSelectUnitListTask.
        Message message = Message.obtain(null, 4100);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FUNITID(), unitID);
        bundle.putString(Constants.INSTANCE.getPARAM_FPRICE(), fBillID);
        message.setData(bundle);
        return message;
    }

    //获取物料列表
    public static Message createGetCargoListMessage(int index, String fSearchValue, String fCustomerID, boolean isScanCode) {
        // The page index goes in obj, and the scan flag is a boolean under FISSCANCODE. Case 4000
        // passes page, search text, customer and flag in that order.
        Message message = Message.obtain(null, 4000, index);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSEARCHVALUE(), fSearchValue);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putBoolean(Constants.INSTANCE.getPARAM_FISSCANCODE(), isScanCode);
        message.setData(bundle);
        return message;
    }

    //获取客诉详细信息
    public static Message createGetComplaintDetailMessage(int fBillID) {
        // Code 3900 carries the complaint bill id in obj for GetComplaintDetailTask.
        Message message = Message.obtain(null, 3900, fBillID);
        return message;
    }

    //获取客诉列表
    public static Message createListComplaintMessage(int index, String fStartDate, String fENdActe, String fCustomerID, String fUserID,
                                                     String complaintTypeID, int billTypeID) {
        // The end date goes under FENDATE, not FENDDATE, and case 3800 reads FENDATE. The two keys
        // are different entries, so mixing them on one side would deliver a null end date.
        Message message = Message.obtain(null, 3800, index);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), fStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDATE(), fENdActe);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), fUserID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPEID(), complaintTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLTYPEID(), billTypeID);
        message.setData(bundle);
        return message;
    }

    //新增客诉
    public static Message createNewComplaintWithZlAndWlMessage(String requestCustomerID, String fShopName, String fTheme, String flinkMan, String flinkTel,
                                                               String flinkPhone, String fLinkEMail, String fComplaintTypeID, String fComplaintLevelID,
                                                               String fCarGoName, String fQuestion, String fCustomOpinion, String fRequestOpinion, int billTpeID, List<String> imgPathList) {
        // This builder and the service builder below both use code 3700. Case 3700 tells them
        // apart only by the int under FBILLTYPEID: the value 2 takes the service branch, and any
        // other value, including 0 from a missing key, takes the fourteen-field branch that reads
        // the keys set here.
        Message message = Message.obtain(null, 3700, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), requestCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPNAME(), fShopName);
        bundle.putString(Constants.INSTANCE.getPARAM_FTHEME(), fTheme);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKMAN(), flinkMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKTEL(), flinkTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKPHONE(), flinkPhone);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKEMAIL(), fLinkEMail);
        bundle.putString(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPEID(), fComplaintTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCOMPLAINTLEVELID(), fComplaintLevelID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCARGONAME(), fCarGoName);
        bundle.putString(Constants.INSTANCE.getPARAM_FQUESTION(), fQuestion);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMEROPINION(), fCustomOpinion);
        bundle.putString(Constants.INSTANCE.getPARAM_FREQUSEROPINION(), fRequestOpinion);
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLTYPEID(), billTpeID);
        message.setData(bundle);
        return message;
    }

    //新增服务客诉
    public static Message createNewComplaintWithServiceMessage(String fTheme, String flinkMan, String flinkTel,
                                                               String flinkPhone, String fLinkEMail, String fComplaintTypeID, String fQuestion, int billTpeID,
                                                               String fDeptID, String fComplaintUserName, List<String> imgPathList) {
        // Shares code 3700 with the builder above. Callers must pass billTpeID 2 so that case 3700
        // takes the service branch, which reads FDEPTID and FCOMPLAINTUSERNAME. Any other value
        // sends the request down the branch that reads customer, shop and opinion keys this
        // builder never sets, so those arrive as null.
        Message message = Message.obtain(null, 3700, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FTHEME(), fTheme);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKMAN(), flinkMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKTEL(), flinkTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKPHONE(), flinkPhone);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKEMAIL(), fLinkEMail);
        bundle.putString(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPEID(), fComplaintTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FQUESTION(), fQuestion);
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLTYPEID(), billTpeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FDEPTID(), fDeptID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCOMPLAINTUSERNAME(), fComplaintUserName);
        message.setData(bundle);
        return message;
    }

    //修改Jp客户信息
    public static Message createUpdateJpCustomerMessage(int fID, String fCustomerName, String fLegalMan,
                                                        String fCategoryID, String fLevelID, String fCustomerTypeID, String fAreaCode,
                                                        String fCityCode, String fAddress, String fContacts, String fTel, String fFax,
                                                        String fWebSite, String mail, String fSaleMoney, String fBusinessTeam,
                                                        String fDistributionChannel, String fStockdeliveryCondition, String fCooperateWill,
                                                        String fRemarks, String fGPSAddress, double fLongitude, double fLatitude, List<String> imgPathList) {
        // Uses the same Bundle keys as the 3400 builder plus FID for the record being changed. The
        // image list rides in obj, and case 3600 passes it as the last constructor argument of
        // UpdateJpCustomerTask.
        Message message = Message.obtain(null, 3600, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FID(), fID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCOOPERATEWILL(), fCooperateWill);
        bundle.putString(Constants.INSTANCE.getPARAM_FCATEGORYID(), fCategoryID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME(), fCustomerName);
        bundle.putString(Constants.INSTANCE.getPARAM_FLEGALMAN(), fLegalMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FCONTACTS(), fContacts);
        bundle.putString(Constants.INSTANCE.getPARAM_FLEVELID(), fLevelID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID(), fCustomerTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSALEMONEY(), fSaleMoney);
        bundle.putString(Constants.INSTANCE.getPARAM_FCITYCODE(), fCityCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FWEBSITE(), fWebSite);
        bundle.putString(Constants.INSTANCE.getPARAM_FBUSINESSTEAM(), fBusinessTeam);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), fAddress);
        bundle.putString(Constants.INSTANCE.getPARAM_FMAIL(), mail);
        bundle.putString(Constants.INSTANCE.getPARAM_FTEL(), fTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FAX(), fFax);
        bundle.putString(Constants.INSTANCE.getPARAM_FDISTRIBUTIONCHANNEL(), fDistributionChannel);
        bundle.putString(Constants.INSTANCE.getPARAM_FSTOCKDELIVERYCONDITION(), fStockdeliveryCondition);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), fRemarks);
        bundle.putString(Constants.INSTANCE.getPARAM_FGPSADDRESS(), fGPSAddress);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        message.setData(bundle);
        return message;
    }

    //新增Jp客户信息
    public static Message createNewJpCustomerMessage(String fCustomerName, String fLegalMan,
                                                     String fCategoryID, String fLevelID, String fCustomerTypeID, String fAreaCode,
                                                     String fCityCode, String fAddress, String fContacts, String fTel, String fFax,
                                                     String fWebSite, String mail, String fSaleMoney, String fBusinessTeam,
                                                     String fDistributionChannel, String fStockdeliveryCondition, String fCooperateWill,
                                                     String fRemarks, String fGPSAddress, double fLongitude, double fLatitude, List<String> imgPathList) {
        // Case 3400 reads these keys in AddJpCustomerTask's order, not the order of the put calls
        // here. For example FCUSTOMERNAME is read first even though FCOOPERATEWILL is put first.
        Message message = Message.obtain(null, 3400, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCOOPERATEWILL(), fCooperateWill);
        bundle.putString(Constants.INSTANCE.getPARAM_FCATEGORYID(), fCategoryID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME(), fCustomerName);
        bundle.putString(Constants.INSTANCE.getPARAM_FLEGALMAN(), fLegalMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FCONTACTS(), fContacts);
        bundle.putString(Constants.INSTANCE.getPARAM_FLEVELID(), fLevelID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID(), fCustomerTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSALEMONEY(), fSaleMoney);
        bundle.putString(Constants.INSTANCE.getPARAM_FCITYCODE(), fCityCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FWEBSITE(), fWebSite);
        bundle.putString(Constants.INSTANCE.getPARAM_FBUSINESSTEAM(), fBusinessTeam);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), fAddress);
        bundle.putString(Constants.INSTANCE.getPARAM_FMAIL(), mail);
        bundle.putString(Constants.INSTANCE.getPARAM_FTEL(), fTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FAX(), fFax);
        bundle.putString(Constants.INSTANCE.getPARAM_FDISTRIBUTIONCHANNEL(), fDistributionChannel);
        bundle.putString(Constants.INSTANCE.getPARAM_FSTOCKDELIVERYCONDITION(), fStockdeliveryCondition);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), fRemarks);
        bundle.putString(Constants.INSTANCE.getPARAM_FGPSADDRESS(), fGPSAddress);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        message.setData(bundle);
        return message;
    }


    //修改客户联系人
    public static Message createUpdateCustomerLinkManMessage(int sysID, String fCustomerID, String fLinkMan, String fDept, String fPosition, String fTel,
                                                             String fEmail, String fRemarks, int fTypeID) {
        // Building the Bundle before obtaining the Message makes no difference, because setData
        // attaches it afterwards. Both ints and strings must use the same keys case 3300 reads.
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FSYSID(), sysID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKMAN(), fLinkMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FDEPT(), fDept);
        bundle.putString(Constants.INSTANCE.getPARAM_FPOSITION(), fPosition);
        bundle.putString(Constants.INSTANCE.getPARAM_FTEL(), fTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FEMAIL(), fEmail);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), fRemarks);
        bundle.putInt(Constants.INSTANCE.getPARAM_FTYPEID(), fTypeID);

        // Code 3300 has no obj; every field of the link man travels in the Bundle.
        Message message = Message.obtain(null, 3300);
        message.setData(bundle);
        return message;
    }

    //获取客户详细信息
    public static Message createGetXianyouCustomerDetailMessage(String customerID) {
        // The customer id goes in obj as a String, and case 3100 casts it for
        // GetCustomerDetailTask. Code 3500 uses the same layout for the other detail task.
        Message message = Message.obtain(null, 3100, customerID);
        return message;
    }

    //获取Jp客户详细信息
    public static Message createGetJpCustomerDetailMessage(String customerID) {
        // Same layout as code 3100, but case 3500 sends it to GetJpCustomerDetailTask.
        Message message = Message.obtain(null, 3500, customerID);
        return message;
    }

    //获取工作汇总列表
    public static Message createGetSummaryListMessage(String startDate, String endDate, String userID, int index) {
        // Unlike most list builders, the page index for 3000 goes in the Bundle under FPAGEINDEX,
        // and obj stays empty. The end date uses the FENDATE key that case 3000 reads.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDATE(), endDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), userID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPAGEINDEX(), index);
        Message message = Message.obtain(null, 3000);
        message.setData(bundle);
        return message;
    }

    //新增用户工作汇总
    public static Message createNewSummaryMessage(String workSummary, String marketissues, String suggestions, String cemo) {
        // Code 2900 carries four strings. Case 2900 passes them to NewSummaryTask as summary,
        // market issues, suggestions and FCEMO.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FWORKSUMMARY(), workSummary);
        bundle.putString(Constants.INSTANCE.getPARAM_FMARKETISSUES(), marketissues);
        bundle.putString(Constants.INSTANCE.getPARAM_FSUGGESTIONS(), suggestions);
        bundle.putString(Constants.INSTANCE.getPARAM_FCEMO(), cemo);
        Message message = Message.obtain(null, 2900);
        message.setData(bundle);
        return message;
    }

    //门店详细
    public static Message createGetShopDetailMessage(String shopID, boolean isCheck) {
        // The check flag is a boolean under FISCHECK and reads back as false if missing. Case 2700
        // passes it after the shop id.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPID(), shopID);
        bundle.putBoolean(Constants.INSTANCE.getPARAM_FISCHECK(), isCheck);
        Message message = Message.obtain(null, 2700);
        message.setData(bundle);
        return message;
    }

    //获取门店列表
    public static Message createGetShopListMessage(int pageindex, String fAreaCode, String fCustomerCode, String fShopName, double fLongitude,
                                                   double fLatitude, int dateTypeID) {
        // The page index is in the Bundle here. Case 2600 reads longitude before latitude when
        // building GetShopListTask, whatever order they are put in.
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageindex);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERCODE(), fCustomerCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPNAME(), fShopName);
        bundle.putInt(Constants.INSTANCE.getPARAM_FDATATYPEID(), dateTypeID);
        Message message = Message.obtain(null, 2600);
        message.setData(bundle);
        return message;
    }

    //获取客户信息列表
    public static Message createCustomerListMessage(int dateTypeID, int fIsVendor, double fLatitude, double fLongitude, int index, String fCustomerName,
                                                    String fLegalMan, String fAreaCode, String fTypeID) {
        // fTypeID is a String under FTYPEID, while several other builders store an int under that
        // key. Each case reads the type its own builder wrote, and Bundle returns null or 0 on a
        // type mismatch, so changing the put type here means changing the getString in case 2500
        // as well.
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FISVENDOR(), fIsVendor);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPAGEINDEX(), index);
        bundle.putInt(Constants.INSTANCE.getPARAM_FDATATYPEID(), dateTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME(), fCustomerName);
        bundle.putString(Constants.INSTANCE.getPARAM_FLEGALMAN(), fLegalMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FTYPEID(), fTypeID);
        Message message = Message.obtain(null, 2500);
        message.setData(bundle);
        return message;
    }

    //获取区域或城市信息
    public static Message createGetLastAreaOrCityMessage(int requestCode) {
        // Code 2400 carries the request code in obj, and case 2400 unboxes it for
        // GetLastAreaOrCitysTask.
        Message message = Message.obtain(null, 2400, requestCode);
        return message;
    }

    //修改客户资料
    public static Message createUpdateCustomerMessage(String requestCustomerID, String customerName, String legalMan,
                                                      String levelID, String customerTypeID, String codeAeaCode, int cityID, String cityCode, String address,
                                                      String tel, String fax, String website, String mail, int isStop, String fDeliveryAddress,
                                                      String fBussiness, String fremarks, String fGPSAddress, double fLongitude, double fLatitude) {
        // Code 3200 has no obj and no images. Case 3200 reads the keys into
        // UpdateXianYouCustomerTask's order: id, name, legal man, level, type, area code, city id,
        // city code, and so on to the coordinates.
        Message message = Message.obtain(null, 3200);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), requestCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME(), customerName);
        bundle.putString(Constants.INSTANCE.getPARAM_FLEGALMAN(), legalMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), requestCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FLEVELID(), levelID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID(), customerTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FCITYID(), cityID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCITYCODE(), cityCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), codeAeaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FWEBSITE(), website);
        bundle.putString(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION(), fBussiness);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), address);
        bundle.putString(Constants.INSTANCE.getPARAM_FMAIL(), mail);
        bundle.putString(Constants.INSTANCE.getPARAM_FTEL(), tel);
        bundle.putString(Constants.INSTANCE.getPARAM_FAX(), fax);
        bundle.putInt(Constants.INSTANCE.getPARAM_FISSTOP(), isStop);
        bundle.putString(Constants.INSTANCE.getPARAM_FDELIVERYADDRESS(), fDeliveryAddress);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), fremarks);
        bundle.putString(Constants.INSTANCE.getPARAM_FGPSADDRESS(), fGPSAddress);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);

        message.setData(bundle);
        return message;
    }

    //修改门店信息
    public static Message createUpdateShopMessage(String fShopID, boolean isCheck, List<String> imgPathList, String fShopName, String fCustomerID,
                                                  String fShopTypeID, String fShopLevelID, int fCityID, String fCityCode, String fArcCode, double fShopSize,
                                                  String fBusinessLocation, String fAddress, String fShopMan, String fTel, String fax, String fLinkMan,
                                                  String fLinkTel, String fConsigneeMan, String fConsigneeTel, String fRemarks, String fGPSAddress,
                                                  double fLongitude, double fLatitude) {
        // Same keys as the new shop builder below, plus FSHOPID and FISCHECK at the front. The
        // image list rides in obj, and case 2800 places it third, after the shop id and check
        // flag.
        Message message = Message.obtain(null, 2800, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPID(), fShopID);
        bundle.putBoolean(Constants.INSTANCE.getPARAM_FISCHECK(), isCheck);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPNAME(), fShopName);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPTYPEID(), fShopTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPLEVELID(), fShopLevelID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FCITYID(), fCityID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCITYCODE(), fCityCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fArcCode);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FSHOPSIZE(), fShopSize);
        bundle.putString(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION(), fBusinessLocation);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), fAddress);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPMAN(), fShopMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FTEL(), fTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FAX(), fax);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKMAN(), fLinkMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKTEL(), fLinkTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FCONSIGNEEMAN(), fConsigneeMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FCONSIGNEETEL(), fConsigneeTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), fRemarks);
        bundle.putString(Constants.INSTANCE.getPARAM_FGPSADDRESS(), fGPSAddress);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);

        message.setData(bundle);
        return message;
    }

    //新增门店信息
    public static Message createNewShopMessage(List<String> imgPathList, String fShopName, String fCustomerID, String fShopTypeID,
                                               String fShopLevelID, int fCityID, String fCityCode, String fArcCode, double fShopSize,
                                               String fBusinessLocation, String fAddress, String fShopMan, String fTel, String fax, String fLinkMan,
                                               String fLinkTel, String fConsigneeMan, String fConsigneeTel, String fRemarks, String fGPSAddress,
                                               double fLongitude, double fLatitude) {
        // Code 2300 puts the image list in obj, and case 2300 passes it as the first argument of
        // NewShopTask, followed by the Bundle fields in constructor order.
        Message message = Message.obtain(null, 2300, imgPathList);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPNAME(), fShopName);
        bundle.putString(Constants.INSTANCE.getPARAM_FCUSTOMERID(), fCustomerID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPTYPEID(), fShopTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPLEVELID(), fShopLevelID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FCITYID(), fCityID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCITYCODE(), fCityCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fArcCode);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FSHOPSIZE(), fShopSize);
        bundle.putString(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION(), fBusinessLocation);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), fAddress);
        bundle.putString(Constants.INSTANCE.getPARAM_FSHOPMAN(), fShopMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FTEL(), fTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FAX(), fax);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKMAN(), fLinkMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FLINKTEL(), fLinkTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FCONSIGNEEMAN(), fConsigneeMan);
        bundle.putString(Constants.INSTANCE.getPARAM_FCONSIGNEETEL(), fConsigneeTel);
        bundle.putString(Constants.INSTANCE.getPARAM_FREMARKS(), fRemarks);
        bundle.putString(Constants.INSTANCE.getPARAM_FGPSADDRESS(), fGPSAddress);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), fLongitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), fLatitude);
        message.setData(bundle);
        return message;
    }

    //获取公告明细
    public static Message createGetNoticeDetailMessage(int id) {
        // Code 2200 carries the notice id in obj; case 2200 starts GetNoticeDetailask with it.
        Message message = Message.obtain(null, 2200, id);
        return message;
    }

    //获取公告列表
    public static Message createGetNoticeListMessage(int dataTypeID) {
        // Code 2100 carries the data type id in obj for GetNoticeListTask.
        Message message = Message.obtain(null, 2100, dataTypeID);
        return message;
    }

    //获取未处理任务
    public static Message createGetUnCheckTaskListMessage(int dataTypeID) {
        // Code 1800 carries the data type id in obj for GetUnCheckTaskListTask.
        Message message = Message.obtain(null, 1800, dataTypeID);
        return message;
    }

    //新增任务单
    public static Message createSubmitTaskMessage(int fLevelID, String fRequestDate, String fTitle, String fTaskContent,
                                                  String fuserID, String fAreaCode, String FRoleID) {
        // Code 1600 has no obj; the level id is an int, and case 1600 reads it first, then date,
        // title, content, user, area and role.
        Message message = Message.obtain(null, 1600);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FLEVELID(), fLevelID);
        bundle.putString(Constants.INSTANCE.getPARAM_FREQUESTDATE(), fRequestDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FTITLE(), fTitle);
        bundle.putString(Constants.INSTANCE.getPARAM_FTASKCONTENT(), fTaskContent);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), fuserID);
        bundle.putString(Constants.INSTANCE.getPARAM_FAREACODE(), fAreaCode);
        bundle.putString(Constants.INSTANCE.getPARAM_FROLEID(), FRoleID);
        message.setData(bundle);
        return message;
    }

    //获取上传图片列表
    public static Message createGetPictureUploadsMessage(String fStartDate, String FEDate, int pageindex, String FUserID, String fCode) {
        // fCode is stored as a String under FTYPEID and the end date under FENDATE. Case 1500
        // reads both with getString, so the value types here must stay Strings.
        Message message = Message.obtain(null, 1500);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), fStartDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDATE(), FEDate);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageindex);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), FUserID);
        bundle.putString(Constants.INSTANCE.getPARAM_FTYPEID(), fCode);
        message.setData(bundle);
        return message;
    }

    //上传图片
    public static Message createSubmitPictureUploadMessage(List<String> imgPathList, String fTypeID, String fDesc, String watermarks) {
        // The type id is a String under FTYPEID. The image list goes into obj only when obtain is
        // called below, and case 1400 passes it first to SubmitPictureUploadTask.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FTYPEID(), fTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FDESCRIPTION(), fDesc);
        bundle.putString(Constants.INSTANCE.getPARAM_FWATERMARK(), watermarks);

        Message message = Message.obtain(null, 1400, imgPathList);
        message.setData(bundle);
        return message;
    }

    //我的考勤审核 审核操作
    public static Message createUpdateAttendanceManageDetailMessage(int manageBillID, String fCheckDesc, int status) {
        // manageBillID is stored both in obj and under FID. Case 1300 reads only FID, so the obj
        // copy does not affect the task.
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FID(), manageBillID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCHECKDESC(), fCheckDesc);
        bundle.putInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), status);
        Message message = Message.obtain(null, 1300, manageBillID);
        message.setData(bundle);
        return message;
    }

    //我的考勤详细
    public static Message createGetAttendanceManageDetailListMessage(int manageBillID) {
        // Code 1200 carries the attendance bill id in obj for GetAttendanceManageDetailTask.
        Message message = Message.obtain(null, 1200, manageBillID);
        return message;
    }

    //我的考勤历史
    public static Message createGetAttendanceManageHistoryListMessage(int dataTypeID, int pageIndex) {
        // Code 1100 keeps both ints in the Bundle, with the data type under FBILLTYPEID, and case
        // 1100 reads the two back in the same order.
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLTYPEID(), dataTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex);
        Message message = Message.obtain(null, 1100);
        message.setData(bundle);
        return message;
    }

    //我的考勤审核
    public static Message createGetAttendanceManageApprovalListMessage(String startDate, String endDate,
                                                                       String userID, int status, int dataTypeID, int pageIndex) {
        // Code 1000 has no obj. Case 1000 reads start date, end date, user id, status, type and
        // page, which differs from this method's parameter order.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), userID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS(), status);
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
        bundle.putInt(Constants.INSTANCE.getPARAM_FBILLTYPEID(), dataTypeID);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex);
        Message message = Message.obtain(null, 1000);
        message.setData(bundle);
        return message;
    }

    //我的考勤 提交申请
    public static Message createSubmitAttendanceManageTask(int leaveTypeID, List<String> imgPathList, String startDate,
                                                           String endDate, String days, String nowProbID, String postRole, String workDesc) {
        // The eight-argument form delegates with null for the three outing fields. putString
        // accepts null, so case 900 reads those keys back as null.
        return createSubmitAttendanceManageTask(leaveTypeID, imgPathList, startDate,
                endDate, days, nowProbID, postRole, workDesc, null, null, null);
    }

    public static Message createSubmitAttendanceManageTask(int leaveTypeID, List<String> imgPathList, String startDate,
                                                           String endDate, String days, String nowProbID, String postRole, String workDesc,
                                                           String outBeginDay, String outStartTime, String outEndTIme) {
        // The image list is stored as a Serializable under FILEPATH, the key the clock-in builder
        // uses for a single String path. Case 900 casts getSerializable back to a List, so this
        // list must be Serializable, such as an ArrayList.
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INSTANCE.getPARAM_FLEAVETYPEID(), leaveTypeID);
        bundle.putSerializable(Constants.INSTANCE.getPARAM_FILEPATH(), (Serializable) imgPathList);
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FDAYS(), days);
        bundle.putString(Constants.INSTANCE.getPARAM_FCOMMONID(), nowProbID);
        bundle.putString(Constants.INSTANCE.getPARAM_FEVENT(), postRole);
        bundle.putString(Constants.INSTANCE.getPARAM_FSUMMARY(), workDesc);

        // These three keys are written even when the short overload supplies null, so the Bundle
        // always has them for case 900 to read.
        bundle.putString(Constants.INSTANCE.getPARAM_FBEGDATE(), outBeginDay);
        bundle.putString(Constants.INSTANCE.getPARAM_FOUTBEGINTIME(), outStartTime);
        bundle.putString(Constants.INSTANCE.getPARAM_FOUTENDTIME(), outEndTIme);
        Message message = Message.obtain(null, 900);
        message.setData(bundle);
        return message;
    }

    //压缩图片
    public static Message createCompressFileMessage(String fileName) {
        // Code 800 carries the file name in obj, and case 800 casts it to String for
        // CompressImageTask.
        Message message = Message.obtain(null, 800, fileName);
        return message;
    }

    //获取通用类型数据
    public static Message creatListCommonTypeDatasMessage(int dataTypeID) {
        // Code 700 carries the data type id in obj, boxed to Integer and unboxed in case 700.
        Message message = Message.obtain(null, 700, dataTypeID);
        return message;
    }

    //获取用户列表
    public static Message creatListUsersMessage(String fAreaCode) {
        // Code 600 carries the area code String in obj for GetUsersTask.
        Message message = Message.obtain(null, 600, fAreaCode);
        return message;
    }

    //获取区域列表
    public static Message creatListAreasMessage() {
        // Code 500 has no payload; case 500 starts GetAreaTask.
        Message message = Message.obtain(null, 500);
        return message;
    }

    //签到信息
    public static Message creatListSignsMessage(String startDate, String endDate, int pageIndex, String userID) {
        // Code 400 keeps the page index in the Bundle and has no obj. Case 400 reads start date,
        // end date, page and user id.
        Message message = Message.obtain(null, 400);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FSTARTDATE(), startDate);
        bundle.putString(Constants.INSTANCE.getPARAM_FENDDATE(), endDate);
        bundle.putInt(Constants.INSTANCE.getPARAM_FPAGEINDEX(), pageIndex);
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), userID);
        message.setData(bundle);
        return message;
    }

    //签到
    public static Message creatClockinMessage(String fileName, int signTypeID, String cityName,
                                              double latitude, double longitude, String address) {
        // Here FILEPATH holds one String path, unlike code 900 where it holds a list. Case 300
        // reads latitude before longitude for ClockInTask, which is the order of this method's
        // parameters.
        Message message = Message.obtain(null, 300);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FILEPATH(), fileName);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLONGITUDE(), longitude);
        bundle.putDouble(Constants.INSTANCE.getPARAM_FLATITUDE(), latitude);
        bundle.putInt(Constants.INSTANCE.getPARAM_FSIGNTYPEID(), signTypeID);
        bundle.putString(Constants.INSTANCE.getPARAM_FCITYNAME(), cityName);
        bundle.putString(Constants.INSTANCE.getPARAM_FADDRESS(), address);
        message.setData(bundle);
        return message;
    }

    //登录
    public static Message createLoginMessage(String userID, String passWord, String deviceID, String versionID, boolean isMD5Pwd) {
        // The isMD5Pwd flag is stored as a boolean under the FMONTH key, and case 100 reads it
        // back with getBoolean from that same key. Other builders put a String under FMONTH, but
        // each Message has its own Bundle, so the two uses never meet.
        Message message = Message.obtain(null, 100);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FUSERID(), userID);
        bundle.putString(Constants.INSTANCE.getPARAM_FPASSWORD(), passWord);
        bundle.putString(Constants.INSTANCE.getPARAM_FDEVICEID(), deviceID);
        bundle.putString(Constants.INSTANCE.getPARAM_FVERSIONID(), versionID);
        bundle.putBoolean(Constants.INSTANCE.getPARAM_FMONTH(), isMD5Pwd);
        message.setData(bundle);
        return message;
    }

    //获取公司信息
    public static Message createGetCompanyInfoMessage(String companyID) {
        // Code 200 carries the company code under FCOMPANYCODE for GetCompanyInfoTask.
        Message message = Message.obtain(null, 200);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INSTANCE.getPARAM_FCOMPANYCODE(), companyID);
        message.setData(bundle);
        return message;
    }

    /**
     * Queues the Message on the request handler's Looper and returns at once. The task is built
     * later on that Looper's thread, not inside this call. A Message that is already queued cannot
     * be sent again, so each request needs a fresh one from a builder.
     */
    public static void sendMessageToService(final Message getMsg) {
        // The field is set by the static initializer, so after class initialisation this check
        // only guards against that field being null.
        if (HttpLoginController.handler != null) {
            HttpLoginController.handler.sendMessage(getMsg);
        }
    }

    /**
     * The static initializer runs on whichever thread first uses this class. The no-argument
     * Handler constructor binds to that thread's Looper and throws if it has none, so the first
     * use must come from a thread with a Looper, such as the main thread.
     */
    private static Handler handler = new Handler() {
        // Overriding dispatchMessage instead of handleMessage routes every message through the
        // switch below, including ones that carry a callback.
        @Override
        public void dispatchMessage(Message msg) {
            // getData creates an empty Bundle when none was set, so the cases that read only obj,
            // or nothing at all, still get a non-null bundle. Missing keys then yield 0, 0.0,
            // false or null from the typed getters.
            Bundle bundle = msg.getData();
            // A what value with no matching case falls through the switch and starts nothing. Each
            // matched case starts exactly one task. Casts on obj throw ClassCastException, or
            // NullPointerException when unboxing a null, on the handler thread if a builder and
            // its case disagree.
            switch (msg.what) {
                // Reads the five login values in UserLoginTask's order, including the MD5 flag
                // from the FMONTH key written by createLoginMessage.
                case 100: {
                    AsyncTaskController.startTask(
                            new UserLoginTask(bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                                    bundle.getString(Constants.INSTANCE.getPARAM_FPASSWORD()),
                                    bundle.getString(Constants.INSTANCE.getPARAM_FDEVICEID()),
                                    bundle.getString(Constants.INSTANCE.getPARAM_FVERSIONID()),
                                    bundle.getBoolean(Constants.INSTANCE.getPARAM_FMONTH())));
                    break;
                }
                case 200: {
                    AsyncTaskController.startTask(
                            new GetCompanyInfoTask(bundle.getString(Constants.INSTANCE.getPARAM_FCOMPANYCODE())));
                    break;
                }
                // Passes latitude third and longitude fourth. The put order in creatClockinMessage
                // does not matter, but this read order must match the ClockInTask constructor.
                case 300: {
                    AsyncTaskController.startTask(new ClockInTask(bundle.getString(Constants.INSTANCE.getPARAM_FILEPATH()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FSIGNTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCITYNAME()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS())));
                    break;
                }
                case 400: {
                    AsyncTaskController.startTask(new GetUserSignTask(bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPAGEINDEX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID())));
                    break;
                }
                case 500: {
                    AsyncTaskController.startTask(new GetAreaTask());
                    break;
                }
                // The area code String from obj goes straight to GetUsersTask.
                case 600: {
                    AsyncTaskController.startTask(new GetUsersTask((String) msg.obj));
                    break;
                }

                // Unboxes the Integer that creatListCommonTypeDatasMessage boxed; a non-Integer
                // obj would throw here.
                case 700: {
                    AsyncTaskController.startTask(new GetCommonTypeDataTask((int) msg.obj));
                    break;
                }

                case 800: {
                    AsyncTaskController.startTask(new CompressImageTask((String) msg.obj));
                    break;
                }
                // The unchecked cast trusts that FILEPATH holds a List of Strings, which
                // createSubmitAttendanceManageTask guarantees. The three outing values may be null
                // when the short overload was used.
                case 900: {
                    AsyncTaskController.startTask(new SubmitAttendanceManageTask(bundle.getInt(Constants.INSTANCE.getPARAM_FLEAVETYPEID()),
                            (List<String>) bundle.getSerializable(Constants.INSTANCE.getPARAM_FILEPATH()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDAYS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCOMMONID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FEVENT()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSUMMARY()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FBEGDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FOUTBEGINTIME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FOUTENDTIME())));
                    break;
                }

                case 1000: {
                    AsyncTaskController.startTask(new GetAttendanceManageApprovalListTask(bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FBILLTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPAGEINDEX())));
                    break;
                }

                case 1100: {
                    AsyncTaskController.startTask(new GetAttendanceManageHistoryListTask(bundle.getInt(Constants.INSTANCE.getPARAM_FBILLTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPAGEINDEX())));

                    break;
                }
                case 1200: {
                    AsyncTaskController.startTask(new GetAttendanceManageDetailTask((int) msg.obj));
                    break;
                }
                // Takes the bill id from FID rather than obj, although
                // createUpdateAttendanceManageDetailMessage fills both.
                case 1300: {
                    AsyncTaskController.startTask(
                            new UpdateAttendanceManageStatusTask(bundle.getInt(Constants.INSTANCE.getPARAM_FID()),
                                    bundle.getString(Constants.INSTANCE.getPARAM_FCHECKDESC()),
                                    bundle.getInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS())));
                    break;
                }
                // The image list is the obj reference set by the builder, so the task works on the
                // caller's own list object.
                case 1400: {
                    AsyncTaskController.startTask(new SubmitPictureUploadTask((List<String>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDESCRIPTION()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FWATERMARK())));
                    break;
                }

                case 1500: {
                    AsyncTaskController.startTask(new GetPictureUploadsTask(bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDATE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPAGEINDEX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTYPEID())));
                    break;
                }

                case 1600: {
                    AsyncTaskController.startTask(new SubmitTaskTask(bundle.getInt(Constants.INSTANCE.getPARAM_FLEVELID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREQUESTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTITLE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTASKCONTENT()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FROLEID())));
                    break;
                }

                case 1700: {
                    AsyncTaskController.startTask(new UpdateTaskTask(bundle.getInt(Constants.INSTANCE.getPARAM_FID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FSTATUS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSUMMARY()),
                            (List<String>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FWATERMARK())));
                    break;
                }
                case 1800: {
                    AsyncTaskController.startTask(new GetUnCheckTaskListTask((int) msg.obj));
                    break;
                }
                case 1900: {
                    AsyncTaskController.startTask(new GetTaskImageListTask((int) msg.obj));
                    break;
                }
                // The page index comes last here, unboxed from obj, after the four Bundle strings,
                // including the FUSERID value.
                case 2000: {
                    AsyncTaskController.startTask(new GetHistoryTaskListTask(bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            (int) msg.obj));
                    break;
                }
                case 2100: {
                    AsyncTaskController.startTask(new GetNoticeListTask((int) msg.obj));
                    break;
                }
                case 2200: {
                    AsyncTaskController.startTask(new GetNoticeDetailask((int) msg.obj));
                    break;
                }
                // The obj image list is the first argument and twenty Bundle fields follow in
                // NewShopTask's order. Doubles such as the shop size read back as 0.0 if absent.
                case 2300: {
                    AsyncTaskController.startTask(new NewShopTask((List<String>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPLEVELID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FCITYID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCITYCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FSHOPSIZE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLINKMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLINKTEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCONSIGNEEMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCONSIGNEETEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FGPSADDRESS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE())));
                    break;
                }
                case 2400: {
                    AsyncTaskController.startTask(new GetLastAreaOrCitysTask((int) msg.obj));
                    break;
                }
                // The data type id comes first here, although createCustomerListMessage takes it
                // as its first parameter too. FTYPEID is read as a String, matching how that
                // builder wrote it.
                case 2500: {
                    AsyncTaskController.startTask(new GetCustomerListTask(bundle.getInt(Constants.INSTANCE.getPARAM_FDATATYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FISVENDOR()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPAGEINDEX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLEGALMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTYPEID())));
                    break;
                }
                case 2600: {
                    AsyncTaskController.startTask(new GetShopListTask(bundle.getInt(Constants.INSTANCE.getPARAM_FPAGEINDEX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPNAME()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FDATATYPEID())));
                    break;
                }
                case 2700: {
                    AsyncTaskController.startTask(new GetShopDetailTask(bundle.getString(Constants.INSTANCE.getPARAM_FSHOPID()),
                            bundle.getBoolean(Constants.INSTANCE.getPARAM_FISCHECK())));
                    break;
                }
                // Shop id and check flag come first and the obj image list third, then the same
                // field sequence as case 2300.
                case 2800: {
                    AsyncTaskController.startTask(new UpdateShopTask(bundle.getString(Constants.INSTANCE.getPARAM_FSHOPID()),
                            bundle.getBoolean(Constants.INSTANCE.getPARAM_FISCHECK()),
                            (List<String>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPLEVELID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FCITYID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCITYCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FSHOPSIZE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLINKMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLINKTEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCONSIGNEEMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCONSIGNEETEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FGPSADDRESS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE())));
                    break;
                }
                case 2900: {
                    AsyncTaskController.startTask(new NewSummaryTask(bundle.getString(Constants.INSTANCE.getPARAM_FWORKSUMMARY()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FMARKETISSUES()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSUGGESTIONS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCEMO())));
                    break;
                }

                case 3000: {
                    AsyncTaskController.startTask(new GetSummaryListTask(bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPAGEINDEX())));
                    break;
                }

                case 3100: {
                    AsyncTaskController.startTask(new GetCustomerDetailTask((String) msg.obj));
                    break;
                }
                // Every value comes from the Bundle; FCITYID and FISSTOP are ints and the rest are
                // strings or doubles.
                case 3200: {
                    AsyncTaskController.startTask(new UpdateXianYouCustomerTask(bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLEGALMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLEVELID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FCITYID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCITYCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FWEBSITE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FMAIL()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FISSTOP()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDELIVERYADDRESS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FBUSINESSLOCATION()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FGPSADDRESS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE())));
                    break;
                }

                case 3300: {
                    AsyncTaskController.startTask(new UpdateCustomerLinkManTask(bundle.getInt(Constants.INSTANCE.getPARAM_FSYSID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLINKMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDEPT()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FPOSITION()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FEMAIL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID())));
                    break;
                }

                // The obj image list comes last here, unlike case 2300 where the image list comes
                // first.
                case 3400: {
                    AsyncTaskController.startTask(new AddJpCustomerTask(bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLEGALMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCATEGORYID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLEVELID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCITYCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCONTACTS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FWEBSITE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FMAIL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSALEMONEY()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FBUSINESSTEAM()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDISTRIBUTIONCHANNEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTOCKDELIVERYCONDITION()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCOOPERATEWILL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FGPSADDRESS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            (List<String>) msg.obj));
                    break;
                }

                case 3500: {
                    AsyncTaskController.startTask(new GetJpCustomerDetailTask((String) msg.obj));
                    break;
                }
                case 3600: {
                    AsyncTaskController.startTask(new UpdateJpCustomerTask(bundle.getInt(Constants.INSTANCE.getPARAM_FID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLEGALMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCATEGORYID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLEVELID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCITYCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCONTACTS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FWEBSITE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FMAIL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSALEMONEY()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FBUSINESSTEAM()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDISTRIBUTIONCHANNEL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTOCKDELIVERYCONDITION()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCOOPERATEWILL()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FGPSADDRESS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            (List<String>) msg.obj));
                    break;
                }

                case 3700: {
                    // The complaint kind is read from the Bundle before choosing a constructor;
                    // both builders write it under FBILLTYPEID.
                    int billType = bundle.getInt(Constants.INSTANCE.getPARAM_FBILLTYPEID());
                    // Only the value 2 selects this branch. Example:
                    // createNewComplaintWithServiceMessage with billTpeID 2 lands here, and the
                    // dept and complaint user name reach SubmitComplaintTask.
                    if (billType == 2) {//2为服务客诉
                        AsyncTaskController.startTask(new SubmitComplaintTask(bundle.getString(Constants.INSTANCE.getPARAM_FTHEME()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FLINKMAN()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FLINKTEL()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FLINKPHONE()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FLINKEMAIL()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPEID()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FQUESTION()),
                                bundle.getInt(Constants.INSTANCE.getPARAM_FBILLTYPEID()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FDEPTID()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FCOMPLAINTUSERNAME()),
                                (List<String>) msg.obj));
                    } else {

                        // Any bill type other than 2 lands here and uses the fifteen-argument
                        // SubmitComplaintTask constructor with the customer, shop, level, cargo
                        // and opinion keys.
                        AsyncTaskController.startTask(new SubmitComplaintTask(bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FSHOPNAME()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FTHEME()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FLINKMAN()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FLINKTEL()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FLINKPHONE()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FLINKEMAIL()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPEID()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FCOMPLAINTLEVELID()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FCARGONAME()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FQUESTION()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMEROPINION()),
                                bundle.getString(Constants.INSTANCE.getPARAM_FREQUSEROPINION()),
                                bundle.getInt(Constants.INSTANCE.getPARAM_FBILLTYPEID()),
                                (List<String>) msg.obj));
                    }
                    break;
                }

                // The page index is unboxed from obj, and the end date comes from FENDATE,
                // matching createListComplaintMessage.
                case 3800: {
                    AsyncTaskController.startTask(new GetComplaintListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCOMPLAINTTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FBILLTYPEID())));
                    break;
                }

                case 3900: {
                    AsyncTaskController.startTask(new GetComplaintDetailTask((int) msg.obj));
                    break;
                }

                case 4000: {
                    AsyncTaskController.startTask(new GetSelectCargoListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSEARCHVALUE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getBoolean(Constants.INSTANCE.getPARAM_FISSCANCODE())));
                    break;
                }
                case 4100: {
                    AsyncTaskController.startTask(new GetSelectUnitListTask(bundle.getString(Constants.INSTANCE.getPARAM_FUNITID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FPRICE())));
                    break;
                }

                case 4200: {
                    AsyncTaskController.startTask(new AddSalesVolumeTask((List<AddSalesVolumeTask.ChildModel>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPNAME()),
                            bundle.getBoolean(Constants.INSTANCE.getPARAM_ISPROMOTION())));
                    break;
                }
                case 4300: {
                    AsyncTaskController.startTask(new GetUserMailListTask());
                    break;
                }

                case 4400: {
                    AsyncTaskController.startTask(new GetExperienceUserTask());
                    break;
                }
                case 4500: {
                    AsyncTaskController.startTask(new GetFeeTypeListTask());
                    break;
                }

                case 4600: {
                    // The image paths come from the Bundle's IMAGES entry and the fee models from
                    // obj; each cast must match what createAddUserSalesFeeMessage stored.
                    AsyncTaskController.startTask(new AddUserSalesFeeTask((List<String>) bundle.getSerializable(Constants.INSTANCE.getPARAM_IMAGES()),
                            (List<AddUserSalesFeeTask.FeeDataModel>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTPLACE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDPLACE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS())));
                    break;
                }

                case 4700: {
                    AsyncTaskController.startTask(new GetExpenseListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS())));
                    break;
                }
                case 4800: {
                    AsyncTaskController.startTask(new GetExpenseDetailTask(bundle.getInt(Constants.INSTANCE.getPARAM_FBILLID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FID())));
                    break;
                }

                case 4900: {
                    AsyncTaskController.startTask(new AddUserMobileOrderTask((List<AddSalesVolumeTask.ChildModel>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPID())));
                    break;
                }

                case 5000: {
                    AsyncTaskController.startTask(new GetUserMobileOrderListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FMONTH()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS())));
                    break;
                }
                case 5100: {
                    AsyncTaskController.startTask(new GetUserMobileOrderDetailTask((int) msg.obj));
                    break;
                }
                case 5200: {
                    AsyncTaskController.startTask(new UpdateInWorkBaoGangTask(bundle.getInt(Constants.INSTANCE.getPARAM_FID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDAILYREMARK()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            (List<String>) msg.obj));
                    break;
                }

                case 5300: {
                    AsyncTaskController.startTask(new AddInWorkTask(bundle.getString(Constants.INSTANCE.getPARAM_FREQUESTCONDITION()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREQUESTREMARK()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FISUPLOADPHOTO()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FZHAGANGTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FROLEID())));
                    break;
                }

                case 5400: {
                    AsyncTaskController.startTask(new GetInWorkHistoryListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FDATATYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID())));
                    break;
                }
                case 5500: {
                    AsyncTaskController.startTask(new GetInWorkBaoGangListTask((String) msg.obj));
                    break;
                }

                case 5600: {
                    AsyncTaskController.startTask(new GetChildFeeListTask());
                    break;
                }

                case 5700: {
                    AsyncTaskController.startTask(new GetActiveShopListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FSORYTYPEID()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FFEETYPEID())));
                    break;
                }

                case 5800: {
                    AsyncTaskController.startTask(new GetActiveShopByShakeListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE())));
                    break;
                }
                case 5900: {
                    AsyncTaskController.startTask(new GetActiveShopDetailTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FFEEKINDID())));
                    break;
                }
                case 6000: {
                    // The user id comes first, then four ints, then four strings, and the obj
                    // image list last, for AddCostPhotoJiHeTask.
                    AsyncTaskController.startTask(new AddCostPhotoJiHeTask(bundle.getString(Constants.INSTANCE.getPARAM_FUSERID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FBILLID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FSYSID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FFEEKINDID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FCHECKSTATUS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCHECKMEMO()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            (List<String>) msg.obj));
                    break;
                }
                case 6100: {
                    AsyncTaskController.startTask(new GetJiHeHistoryListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FFEEKINDID())));
                    break;
                }

                case 6200: {
                    AsyncTaskController.startTask(new GetActiveShopImageHistoryTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FFEEKINDID())));
                    break;
                }

                case 6300: {
                    AsyncTaskController.startTask(new GetVisitStepListTask(bundle.getString(Constants.INSTANCE.getPARAM_FCODE()),
                            (int) msg.obj));
                    break;
                }

                case 6400: {
                    AsyncTaskController.startTask(new AddVisitInOutShopTask(bundle.getString(Constants.INSTANCE.getPARAM_FCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FNAME()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FBILLTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            (List<String>) msg.obj));
                    break;
                }

                case 6500: {
                    AsyncTaskController.startTask(new AddVisitCommunicateTask(bundle.getString(Constants.INSTANCE.getPARAM_FCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLINKMAN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTEL()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FVISITTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPLANBILLID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FOBJECTIVE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCONTENT()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCONCLUSION()),
                            (List<String>) msg.obj));
                    break;
                }

                case 6600: {
                    AsyncTaskController.startTask(new AddVisitStockTask((List<AddSalesVolumeTask.ChildModel>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FNAME()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FBILLTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FVISITTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPLANBILLID())));
                    break;
                }

                case 6700: {
                    AsyncTaskController.startTask(new AddVisitInspectTask(bundle.getString(Constants.INSTANCE.getPARAM_FCODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FVISITTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPLANBILLID()),
                            (List<String>) msg.obj));
                    break;
                }

                case 6800: {
                    AsyncTaskController.startTask(new GetSelectMaterialListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSEARCHVALUE())));
                    break;
                }

                case 6900: {
                    AsyncTaskController.startTask(new GetVisitLineListTask());
                    break;
                }

                case 7000: {
                    AsyncTaskController.startTask(new AddVisitLineTask((List<AddVisitLineTask.ChildModel>) msg.obj,
                            bundle.getInt(Constants.INSTANCE.getPARAM_FBILLID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLINENAME())));
                    break;
                }
                case 7100: {
                    AsyncTaskController.startTask(new DeleteVisitLineTask((int) msg.obj));
                    break;
                }
                case 7200: {
                    AsyncTaskController.startTask(new GetVisitPlanListTask(bundle.getString(Constants.INSTANCE.getPARAM_FDATE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FISLINE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID())));
                    break;
                }
                case 7300: {
                    AsyncTaskController.startTask(new AddVisitSinglePlanTask((List<AddVisitLineTask.ChildModel>) msg.obj,
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }

                case 7400: {
                    AsyncTaskController.startTask(new UpdateVisitSinglePlanTask(bundle.getInt(Constants.INSTANCE.getPARAM_FSYSID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FBILLID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FTIME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FREMARKS())));
                    break;
                }

                case 7500: {
                    AsyncTaskController.startTask(new DeleteVisitSinglePlanTask((int) msg.obj));
                    break;
                }
                case 7600: {
                    AsyncTaskController.startTask(new AddVisitLinePlanTask((List<AddVisitLineTask.ChildModel>) msg.obj,
                            bundle.getInt(Constants.INSTANCE.getPARAM_FLINEBILLID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }
                case 7700: {
                    AsyncTaskController.startTask(new AddVisitMarketInformationTask((List<String>) bundle.getSerializable(Constants.INSTANCE.getPARAM_IMAGES()),
                            (List<AddVisitMarketInformationTask.ChildModel>) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FUSERNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTNAME()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FADDRESS()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FLINKMAN()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FVISITTYPEID()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FPLANBILLID())));
                    break;
                }
                case 7800: {
                    AsyncTaskController.startTask(new GetVisitCommunicateListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPNAME()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID())));
                    break;
                }
                case 7900: {
                    AsyncTaskController.startTask(new GetVisitInspectListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPNAME()),
                            bundle.getInt(Constants.INSTANCE.getPARAM_FTYPEID())));
                    break;
                }
                case 8000: {
                    AsyncTaskController.startTask(new GetVisitMarketInformationListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FSTARTDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FENDDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSHOPNAME())));
                    break;
                }
                case 8100: {
                    AsyncTaskController.startTask(new GetVisitMarketInformationDetailTask((int) msg.obj));
                    break;
                }

                case 8200: {
                    AsyncTaskController.startTask(new GetPeripheryShopTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FKEYWORS()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLONGITUDE()),
                            bundle.getDouble(Constants.INSTANCE.getPARAM_FLATITUDE())));
                    break;
                }

                case 8300: {
                    AsyncTaskController.startTask(new GetAreaKanBanTask(bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }

                case 8400: {
                    AsyncTaskController.startTask(new GetCustomerKanBanTask(bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }

                case 8500: {
                    AsyncTaskController.startTask(new GetCustomerMonthSaleListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }
                case 8600: {
                    AsyncTaskController.startTask(new GetCustomerTargetReachListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }
                case 8700: {
                    AsyncTaskController.startTask(new GetCustomerTargetReachDetailTask(bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID())));
                    break;
                }
                case 8800: {
                    AsyncTaskController.startTask(new GetUserTargetReachListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }
                case 8900: {
                    AsyncTaskController.startTask(new GetUserTargetReachDetailTask(bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID())));
                    break;
                }

                case 9000: {
                    AsyncTaskController.startTask(new GetAreaProvinceCitySaleIncreaseListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }
                case 9100: {
                    AsyncTaskController.startTask(new GetAreaProvinceCitySaleIncreaseDetailTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCODE())));
                    break;
                }

                case 9200: {
                    // The first argument comes from FPAGEINDEX, which holds the classLen value
                    // from createGetClassSaleIncreaseListMessage. The fifth is obj cast to String,
                    // which holds the class code.
                    AsyncTaskController.startTask(new GetClassSaleIncreaseListTask(bundle.getInt(Constants.INSTANCE.getPARAM_FPAGEINDEX()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FAREACODE()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE()),
                            (String) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCODE())));
                    break;
                }
                case 9300: {
                    AsyncTaskController.startTask(new GetClassSaleIncreaseDetailTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FCODE())));
                    break;
                }

                case 9400: {
                    AsyncTaskController.startTask(new GetCustomerOrderListListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FDATE())));
                    break;
                }
                case 9500: {
                    // The FBILLNO string is passed before the unboxed page index; swapping them
                    // would not compile, since the constructor's types differ.
                    AsyncTaskController.startTask(new GetCustomerOrderDetailTask(bundle.getString(Constants.INSTANCE.getPARAM_FBILLNO()), (int) msg.obj));
                    break;
                }

                case 9600: {
                    AsyncTaskController.startTask(new GetCustomerMonthSaleDetailTask(bundle.getString(Constants.INSTANCE.getPARAM_FCUSTOMERID())));
                    break;
                }

                case 9700: {
                    AsyncTaskController.startTask(new AddFeedbackTask((String) msg.obj));
                    break;
                }

                case 9800: {
                    AsyncTaskController.startTask(new InsertUserTranceRecordTask());
                    break;
                }
                case 9900: {
                    // The old password comes from the Bundle and the new one from obj; this order
                    // decides which value ModifyUserPassWordTask treats as the current password.
                    AsyncTaskController.startTask(new ModifyUserPassWordTask(bundle.getString(Constants.INSTANCE.getPARAM_FPASSWORD()), (String) msg.obj));
                    break;
                }
                case 10100: {
                    // classLen is unboxed from obj, while FCLASSLEN comes back as a String from
                    // the Bundle.
                    AsyncTaskController.startTask(new GetClassOrCargoListTask((int) msg.obj,
                            bundle.getString(Constants.INSTANCE.getPARAM_FCLASSLEN()),
                            bundle.getString(Constants.INSTANCE.getPARAM_FSEARCHVALUE())));
                    break;
                }

                case 10200: {
                    AsyncTaskController.startTask(new CheckMobileVersionTask());
                    break;
                }

            }
        }
    };

    /**
     * Installs the single receiver for notifyClientMessage and replaces any earlier one. The
     * receiver's own Looper thread runs its callbacks, not the caller's thread.
     */
    public static void setDataHandler(Handler handler) {
        clientHandler = handler;
    }

    /**
     * After this call notifyClientMessage drops every message until setDataHandler runs again.
     */
    public static void clearDataHandler() {
        clientHandler = null;
    }

    /**
     * Only positive codes are forwarded. Example: notifyClientMessage(5) obtains a Message with
     * what 5 and passes it on, while 0 or -1 do nothing.
     */
    public static void notifyClientMessage(int msg) {
        if (msg > 0) {
            notifyClientMessage(Message.obtain(null, msg));
        }
    }

    public static void notifyClientMessage(Message msg) {
        // A null Message is ignored rather than passed on.
        if (msg != null) {
            // With no client installed the message is dropped and never recycled back to the pool.
            if (clientHandler != null) {
                clientHandler.sendMessage(msg);
            }
        }
    }
}
