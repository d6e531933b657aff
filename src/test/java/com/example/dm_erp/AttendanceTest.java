package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity;
import com.example.dm_erp.activitys.SelectUserListActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AttendanceManageDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.search.ApprovalKaoqinListActivity;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.views.polllistview.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Leave, overtime and go-out requests: submit, search, approve or reject, history. */
public class AttendanceTest extends FormSteps {

    @Before
    public void forgetCommonTypes() {
        CurrentSession.INSTANCE.setLeaveCommonDatas(new ArrayList<>());
        CurrentSession.INSTANCE.setOvertimeCommonDatas(new ArrayList<>());
    }

    @Test
    public void leaveRequestWithPhotoReachesServerAsBillType1() throws Exception {
        logIn("wangwu", "333333");
        Activity form = openModule("考勤管理", "请假", "请假申请");
        pickDate(form, R.id.tv_start_date, 2024, 7, 1);
        pickTime(9, 0);
        pickDate(form, R.id.tv_end_date, 2024, 7, 2);
        pickTime(18, 0);
        type(form, R.id.et_days, "2");
        click(form, R.id.tv_type);
        chooseItem(1);
        assertEquals("病假", text(form, R.id.tv_type));
        type(form, R.id.tv_reason, "看病");
        addGalleryPhoto(form, R.id.attachmentList);
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        assertTrue(form.isFinishing());
        JSONObject row = only("kaoqin");
        assertEquals(1, row.getInt("fBillTypeId"));
        assertEquals("wangwu", row.getString("fUserId"));
        assertEquals("2024-07-01 09:00", row.getString("fBeginDate"));
        assertEquals("2024-07-02 18:00", row.getString("fEndDate"));
        assertEquals("病假", row.getString("fLeaveTypeName"));
        assertEquals("看病", row.getString("fEvent"));
        assertEquals(1, row.getJSONArray("images").length());
    }

    @Test
    public void leaveChecksGiveTheirToastsInOrder() {
        Activity form = openModule("考勤管理", "请假", "请假申请");
        pickDate(form, R.id.tv_start_date, 2024, 7, 3);
        pickTime(9, 0);
        pickDate(form, R.id.tv_end_date, 2024, 7, 2);
        pickTime(9, 0);
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_startdate_cannot_biggerthan_enddate));
        pickDate(form, R.id.tv_end_date, 2024, 7, 4);
        pickTime(9, 0);
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_leavedays_can_not_be_null));
        type(form, R.id.et_days, "1");
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_leavetype_can_not_be_null));
        click(form, R.id.tv_type);
        chooseItem(0);
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_leavereason_can_not_be_null));
        // a date whose time dialog is cancelled shows at once, as the checks read it
        pickDate(form, R.id.tv_end_date, 2024, 7, 5);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(text(form, R.id.tv_end_date).startsWith("2024-07-05"));
        assertEquals(0, server.table("kaoqin").length());
    }

    @Test
    public void overtimeRequestReachesServerAsBillType2() throws Exception {
        Activity form = openModule("考勤管理", "加班", "加班申请");
        pickDate(form, R.id.tv_start_date, 2024, 7, 6);
        pickTime(9, 0);
        pickDate(form, R.id.tv_end_date, 2024, 7, 6);
        pickTime(17, 30);
        type(form, R.id.et_days, "8.5");
        click(form, R.id.tv_type);
        chooseItem(1);
        type(form, R.id.tv_reason, "盘点");
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        assertTrue(form.isFinishing());
        JSONObject row = only("kaoqin");
        assertEquals(2, row.getInt("fBillTypeId"));
        assertEquals("周末加班", row.getString("fLeaveTypeName"));
        assertEquals("8.5", row.getString("fDays"));
        assertEquals("2024-07-06 17:30", row.getString("fEndDate"));
    }

    @Test
    public void goOutRequestReachesServerAsBillType3AndChecksTimesAndReason() throws Exception {
        Activity form = openModule("考勤管理", "外出", "外出申请");
        pickDate(form, R.id.tv_goout_date, 2024, 7, 8);
        click(form, R.id.tv_start_time);
        pickTime(14, 0);
        click(form, R.id.tv_end_time);
        pickTime(11, 30);
        type(form, R.id.tv_reason, "拜访客户");
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_startdate_cannot_biggerthan_enddate));
        click(form, R.id.tv_start_time);
        pickTime(9, 0);
        type(form, R.id.tv_reason, "");
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_gooutreason_can_not_be_null));
        assertEquals(0, server.table("kaoqin").length());

        type(form, R.id.tv_reason, "拜访客户");
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        JSONObject row = only("kaoqin");
        assertEquals(3, row.getInt("fBillTypeId"));
        assertEquals("2024-07-08", row.getString("fBeginDate"));
        assertEquals("09:00", row.getString("fOutBeginTime"));
        assertEquals("11:30", row.getString("fOutEndTime"));
        assertEquals("拜访客户", row.getString("fEvent"));
    }

    @Test
    public void searchFindsPendingRequestsOfTheApplicantPickedByName() throws Exception {
        seedKaoqin(1, "wangwu", 1, 0);
        seedKaoqin(2, "lisi", 1, 0);
        seedKaoqin(3, "wangwu", 2, 0);
        seedKaoqin(4, "wangwu", 1, 1);
        Activity search = openModule("考勤管理", "请假", "请假审批");
        pickDate(search, R.id.tv_start_date, 2099, 1, 1);
        click(search, R.id.tv_save);
        waitForToast(string(R.string.toast_startdate_cannot_biggerthan_enddate));
        pickDate(search, R.id.tv_start_date, 2000, 1, 1);

        pickUser(search, R.id.tv_user, "王五");
        assertEquals("王五", text(search, R.id.tv_user));
        click(search, R.id.tv_is_approvaled);
        chooseItem(0);
        click(search, R.id.tv_save);
        ApprovalKaoqinListActivity list = startNext(search, ApprovalKaoqinListActivity.class);
        XListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> items(rows).getCount() > 0);
        assertEquals(1, items(rows).getCount());
        assertEquals("事由1", rowText(rows, 0, R.id.tv_title));
        assertEquals("待审核", rowText(rows, 0, R.id.tv_status));
    }

    @Test
    public void approvingNeedsAnOpinionAndStoresTheDecision() throws Exception {
        seedKaoqin(1, "wangwu", 1, 0);
        Activity search = openModule("考勤管理", "请假", "请假审批");
        pickDate(search, R.id.tv_start_date, 2000, 1, 1);
        click(search, R.id.tv_save);
        ApprovalKaoqinListActivity list = startNext(search, ApprovalKaoqinListActivity.class);
        XListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> items(rows).getCount() == 1);
        tapRow(rows, 0);
        AttendanceManageDetailActivity detail = startNext(list, AttendanceManageDetailActivity.class);
        waitFor(() -> !text(detail, R.id.tv_reason).isEmpty());
        assertEquals("事由1", text(detail, R.id.tv_reason));
        assertEquals("事假", text(detail, R.id.tv_type));
        check(detail, R.id.radio_approval_info);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_approval_status).getVisibility());

        click(detail, R.id.tv_save);
        waitForToast(string(R.string.toast_approval_content_not_null_msg));
        type(detail, R.id.et_approval_content, "同意休假");
        check(detail, R.id.radio_accept);
        click(detail, R.id.tv_save);
        waitForToast(string(R.string.toast_approval_success));
        assertTrue(detail.isFinishing());
        JSONObject row = only("kaoqin");
        assertEquals(1, row.getInt("fStatus"));
        assertEquals("同意休假", row.getString("fCheckOpinion"));

        click(search, R.id.tv_save);
        ApprovalKaoqinListActivity again = startNext(search, ApprovalKaoqinListActivity.class);
        XListView newRows = again.findViewById(R.id.default_list);
        waitFor(() -> items(newRows).getCount() == 1);
        assertEquals("已同意", rowText(newRows, 0, R.id.tv_status));
    }

    @Test
    public void historyPagesDecidedRequestsAndShowsResultAndApproverReadOnly() throws Exception {
        for (int i = 1; i <= 12; i++) {
            seedKaoqin(i, "wangwu", 1, 2);
        }
        seedKaoqin(13, "wangwu", 1, 0);
        logIn("wangwu", "333333");
        Activity list = openModule("考勤管理", "请假", "请假查询");
        assertTrue(list instanceof ApprovalKaoqinListActivity);
        XListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> items(rows).getCount() == 10);
        ((XListView.IXListViewListener) list).onLoadMore();
        waitFor(() -> items(rows).getCount() > 10);
        assertEquals(12, items(rows).getCount());

        tapRow(rows, 0);
        AttendanceManageDetailActivity detail = startNext(list, AttendanceManageDetailActivity.class);
        waitFor(() -> !text(detail, R.id.tv_approval_result).isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_save).getVisibility());
        check(detail, R.id.radio_approval_info);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_approvalinfo).getVisibility());
        assertEquals("已驳回", text(detail, R.id.tv_approval_result));
        assertEquals("王经理", text(detail, R.id.tv_approvaler));
    }

    /** A leave/overtime request as the server keeps it; status 1 or 2 was decided by admin. */
    private void seedKaoqin(int id, String user, int billType, int status) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject row = new JSONObject().put("fId", id).put("fBillTypeId", billType).put("fUserId", user)
                .put("fUserName", user).put("fUserInfo", user).put("fAreaCode", user.equals("lisi") ? "100201" : "100101")
                .put("fBeginDate", today + " 09:00").put("fEndDate", today + " 18:00").put("fDays", "1")
                .put("fEvent", "事由" + id).put("fLeaveTypeId", "1").put("fLeaveTypeName", "事假")
                .put("fReqDate", today + " 08:00:" + (10 + id)).put("fStatus", status)
                .put("fStatusName", new String[]{"待审核", "已同意", "已驳回"}[status])
                .put("fCheckOpinion", status == 0 ? "" : "不行").put("fCheckDate", status == 0 ? "" : today + " 10:00:00")
                .put("images", new JSONArray());
        if (status != 0) {
            row.put("fCheckUserId", "admin");
        }
        server.table("kaoqin").put(row);
    }
}

/** Steps a user takes on these forms: pickers, dialogs, photos, lists. */
abstract class FormSteps extends AppTestBase {

    protected void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
        idle();
    }

    /** Taps a radio button (it has no click listener of its own; its group reacts). */
    protected void check(Activity a, int id) {
        ((android.widget.RadioButton) a.findViewById(id)).performClick();
        idle();
    }

    /** Sets the time picker that is showing (opened by a date pick or a tap). */
    protected void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
        idle();
    }

    /** Taps item i of the list dialog that shows (or comes once its data is loaded). */
    protected void chooseItem(int i) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.getListView() != null && d.getListView().getCount() > i;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        idle();
    }

    private int tapAddCell(Activity a, int gridId) {
        AbsListView grid = a.findViewById(gridId);
        int n = grid.getAdapter().getCount();
        tapRow(grid, n - 1);
        return n;
    }

    /** The add cell, then "相册", then the gallery answers with a picture file. */
    protected void addGalleryPhoto(Activity a, int gridId) throws Exception {
        int n = tapAddCell(a, gridId);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerGallery(a, writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + System.nanoTime() + ".png")));
        AbsListView grid = a.findViewById(gridId);
        waitFor(() -> grid.getAdapter().getCount() == n + 1);
    }

    /** The add cell opens the camera; the camera writes its picture where the app asked. */
    protected void addCameraPhoto(Activity a, int gridId) throws Exception {
        int n = tapAddCell(a, gridId);
        answerCamera(a, shadowOf(a).getNextStartedActivity());
        AbsListView grid = a.findViewById(gridId);
        waitFor(() -> grid.getAdapter().getCount() == n + 1);
    }

    /** Taps the field, filters the user picker by name and takes the one user left. */
    protected void pickUser(Activity from, int id, String name) {
        click(from, id);
        SelectUserListActivity picker = startNext(from, SelectUserListActivity.class);
        AdapterView<?> list = picker.findViewById(R.id.default_list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        type(picker, R.id.et_filter, name);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        deliver(picker, from);
    }

    /** Taps the field, picks the named area in the area picker and confirms. */
    protected void pickArea(Activity from, int id, String name) {
        click(from, id);
        pickByName(from, SelectLastAreaOrCityListActivity.class, name);
    }

    protected JSONObject only(String table) throws Exception {
        JSONArray rows = server.table(table);
        assertEquals(1, rows.length());
        return rows.getJSONObject(0);
    }
}
