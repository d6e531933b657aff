package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.dm_erp.activitys.AttachmentDetailActivity;
import com.example.dm_erp.activitys.CostPhotoJiheHistoryListActivity;
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AddCostPhotoJiHeActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AddCostPhtotoActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.CostPhotoDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.CostPhotoImageHistoryListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.CostPhotoListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.ExpenseListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SelectFeeTypeActivity;
import com.example.dm_erp.activitys.clockin.ExpenseDetailsActivity;
import com.example.dm_erp.activitys.clockin.ExpenseOrderDetailsActivity;
import com.example.dm_erp.activitys.clockin.ExpenseSubmitFirstActivity;
import com.example.dm_erp.activitys.clockin.ExpenseSubmitLastActivity;
import com.example.dm_erp.activitys.clockin.SearchCostPhotoListActivity;
import com.example.dm_erp.service.model.AreaModel;
import com.example.dm_erp.service.tasks.costphoto.ActivityShopModel;
import com.example.dm_erp.service.tasks.costphoto.JiHeHistoryModel;
import com.example.dm_erp.service.tasks.expense.ExpenseModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExpenseCostPhotoTest extends AppTestBase {

    // ------------------------------------------------------------------ expenses

    @Test
    public void claimInTwoStepsStoresTheClaimAndItsLines() throws Exception {
        ExpenseSubmitFirstActivity first = (ExpenseSubmitFirstActivity) openModule("费用报销", "报销录入");
        AreaModel area = pickArea(first);
        assertEquals(area.name, text(first, R.id.tv_area));
        type(first, R.id.et_start_location, "上海");
        type(first, R.id.et_end_location, "苏州");
        type(first, R.id.et_remarks, "拜访苏州客户");
        click(first, R.id.tv_save);
        ExpenseSubmitLastActivity last = startNext(first, ExpenseSubmitLastActivity.class);

        LinearLayout lines = last.findViewById(R.id.ll_details);
        feeLine(last, 0, "交通", "120.5");
        click(last, R.id.tv_add_details);
        feeLine(last, 1, "餐", "30");
        click(last, R.id.tv_add_details);
        feeLine(last, 2, "住宿", "200");
        click(last, R.id.tv_add_details);
        assertEquals(4, lines.getChildCount());
        assertEquals("总金额(元):350.5", text(last, R.id.tv_sum_price));
        assertTrue(lines.getChildAt(1).findViewById(R.id.tv_remove).performClick());
        assertEquals(3, lines.getChildCount());
        assertEquals("总金额(元):320.5", text(last, R.id.tv_sum_price));
        // a new type picked on an earlier line lands on that line
        feeLine(last, 0, "餐", "120.5");
        takePhoto(last, R.id.attachmentList, last.getAttachmentsPaths());

        click(last, R.id.tv_save);
        waitFor(last::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        deliver(last, first);
        assertTrue(first.isFinishing());

        JSONArray stored = server.table("expenses");
        assertEquals(1, stored.length());
        JSONObject claim = stored.getJSONObject(0);
        assertEquals(area.code, claim.getString("fAreaCode"));
        assertEquals("上海", claim.getString("fStartPlace"));
        assertEquals("苏州", claim.getString("fEndPlace"));
        assertEquals(320.5, claim.optDouble("fSaleFee"), 0.001);
        assertEquals(1, claim.getJSONArray("images").length());
        JSONArray fees = claim.getJSONArray("lines");
        assertEquals(2, fees.length());
        assertEquals("餐费", fees.getJSONObject(0).getString("fName"));
        assertEquals(120.5, fees.getJSONObject(0).optDouble("fSaleFee"), 0.001);
        assertEquals("住宿费", fees.getJSONObject(1).getString("fName"));
    }

    @Test
    public void claimStepsRefuseMissingInput() throws Exception {
        ExpenseSubmitFirstActivity first = (ExpenseSubmitFirstActivity) openModule("费用报销", "报销录入");
        click(first, R.id.tv_save);
        assertEquals(string(R.string.toast_area_can_not_be_null), ShadowToast.getTextOfLatestToast());
        pickArea(first);
        click(first, R.id.tv_start_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(first, R.id.tv_save);
        assertEquals(string(R.string.toast_startdate_cannot_biggerthan_enddate), ShadowToast.getTextOfLatestToast());
        click(first, R.id.tv_end_date);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        next.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(first, R.id.tv_save);
        assertEquals(string(R.string.toast_expense_start_location_cannotbe_null), ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_start_location, "上海");
        click(first, R.id.tv_save);
        assertEquals(string(R.string.toast_expense_end_location_cannotbe_null), ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_end_location, "苏州");
        click(first, R.id.tv_save);
        ExpenseSubmitLastActivity last = startNext(first, ExpenseSubmitLastActivity.class);

        // a line needs an amount and a type before another is added; a claim needs a complete line
        click(last, R.id.tv_add_details);
        assertEquals(string(R.string.toast_please_inputall_to_add_detail), ShadowToast.getTextOfLatestToast());
        LinearLayout lines = last.findViewById(R.id.ll_details);
        ((TextView) lines.getChildAt(0).findViewById(R.id.et_expense_money)).setText("50");
        click(last, R.id.tv_add_details);
        assertEquals(string(R.string.toast_please_inputall_to_add_detail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, lines.getChildCount());
        click(last, R.id.tv_save);
        assertEquals(string(R.string.toast_please_leastone_details), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("expenses").length());
    }

    @Test
    public void searchedClaimShowsItsLinesAndALinesApproval() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JSONObject line = new JSONObject().put("fCode", "02").put("fName", "交通费").put("fSaleFee", "80.00")
                .put("fCheckFee", "60.00").put("fStatusName", "已审核").put("fCheckUser", "王经理")
                .put("fCheckDate", today).put("fCheckMemo", "超标部分不报");
        server.table("expenses").put(claim(1, today, 1, "上海", "见客户").put("lines", new JSONArray().put(line))
                .put("images", new JSONArray().put(StubServerBase() + "upload/receipt.png")));
        server.table("expenses").put(claim(2, today, 0, "江苏", "未审的"));
        server.table("expenses").put(claim(3, "2020-01-01", 1, "江苏", "早年的"));

        Activity search = openModule("费用报销", "报销查询");
        click(search, R.id.iv_title_search);
        ListView all = list(startNext(search, ExpenseListActivity.class));
        waitFor(() -> rowCount(all) == 2);
        click(search, R.id.tv_is_did);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(string(R.string.dialog_did), text(search, R.id.tv_is_did));
        click(search, R.id.iv_title_search);
        ExpenseListActivity list = startNext(search, ExpenseListActivity.class);
        ListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> rowCount(rows) > 0);
        assertEquals(1, rowCount(rows));
        assertEquals("见客户", ((ExpenseModel) rows.getAdapter().getItem(1)).remarks);

        tapRow(rows, 0);
        ExpenseDetailsActivity details = startNext(list, ExpenseDetailsActivity.class);
        LinearLayout lines = details.findViewById(R.id.ll_details);
        waitFor(() -> lines.getChildCount() == 1);
        assertEquals("上海", text(details, R.id.tv_area));
        assertEquals("见客户", text(details, R.id.tv_remarks));
        View row = lines.getChildAt(0);
        assertEquals("交通费", ((TextView) row.findViewById(R.id.tv_expense)).getText().toString());
        assertEquals("80.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("60.00", ((TextView) row.findViewById(R.id.tv_check_price)).getText().toString());
        assertEquals(1, ((AdapterView<?>) details.findViewById(R.id.attachmentList)).getAdapter().getCount());

        assertTrue(row.performClick());
        ExpenseOrderDetailsActivity approval = startNext(details, ExpenseOrderDetailsActivity.class);
        assertEquals("已审核", text(approval, R.id.tv_check_status));
        assertEquals("王经理", text(approval, R.id.tv_approvaler));
        assertEquals(today, text(approval, R.id.tv_approval_date));
        assertEquals("超标部分不报", text(approval, R.id.tv_remarks));
    }

    // ------------------------------------------------------------------ fee-activity shops

    @Test
    public void feeAndSortFiltersFindTheShopAndItsDetailNavigates() throws Exception {
        Activity search = openModule("活动费用拍照");
        click(search, R.id.tv_feetype);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog fees = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(server.table("childFees").length(), fees.getListView().getAdapter().getCount());
        shadowOf(fees).clickOnItem(0);
        idle();
        assertEquals("陈列费", text(search, R.id.tv_feetype));
        click(search, R.id.tv_sort_type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        click(search, R.id.iv_title_search);

        CostPhotoListActivity list = startNext(search, CostPhotoListActivity.class);
        sendFix();
        ListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> rowCount(rows) > 0);
        assertEquals(1, rowCount(rows));
        ActivityShopModel shop = (ActivityShopModel) rows.getAdapter().getItem(1);
        assertEquals("华联超市浦东店", shop.shopname);

        tapRow(rows, 0);
        CostPhotoDetailActivity detail = startNext(list, CostPhotoDetailActivity.class);
        waitFor(() -> !text(detail, R.id.tv_orderno).isEmpty());
        assertEquals("FY20240601", text(detail, R.id.tv_orderno));
        assertEquals("陈列费", text(detail, R.id.tv_feetype));
        assertEquals("上海华联商贸", text(detail, R.id.tv_customer_name));
        assertEquals("华联超市浦东店", text(detail, R.id.tv_fee_type_shop));
        assertEquals("2000", text(detail, R.id.tv_bill_check_money));
        click(detail, R.id.tv_save);
        Intent navigate = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("geo", navigate.getData().getScheme());
    }

    @Test
    public void onlyAHardShakeListsTheShopsNearby() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        SearchCostPhotoListActivity search = (SearchCostPhotoListActivity) openModule("活动费用拍照");
        assertTrue(shadowSensors.hasListener(search));

        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{3f, 9.8f, 12f}).setTimestamp(1L).build());
        idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{18f, 9.8f, 3f}).setTimestamp(2L).build());
        idle();
        CostPhotoListActivity list = startNext(search, CostPhotoListActivity.class);
        sendFix();
        ListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> rowCount(rows) > 0);
        // the Guangzhou shop is too far from the fix; the Shanghai one is listed though the filters were never set
        assertEquals(1, rowCount(rows));
        assertEquals("华联超市浦东店", ((ActivityShopModel) rows.getAdapter().getItem(1)).shopname);
    }

    @Test
    public void costPhotosAreUploadedWithTheBillLine() throws Exception {
        CostPhotoDetailActivity detail = openDetail(1);
        click(detail, R.id.tv_upload_photo);
        AddCostPhtotoActivity upload = startNext(detail, AddCostPhtotoActivity.class);
        sendFix();
        click(upload, R.id.tv_save);
        assertEquals(string(R.string.toast_pictureupload_files_can_not_be_null), ShadowToast.getTextOfLatestToast());
        takePhoto(upload, R.id.attachmentList, upload.getAttachmentsPaths());
        click(upload, R.id.tv_save);
        waitFor(upload::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());

        JSONArray checks = server.table("costPhotoChecks");
        assertEquals(1, checks.length());
        JSONObject stored = checks.getJSONObject(0);
        assertEquals(1, stored.getInt("fSysId"));
        assertEquals(301, stored.getInt("fbillid"));
        assertEquals(1, stored.getInt("fTypeId"));
        assertEquals(1, stored.getJSONArray("images").length());
    }

    @Test
    public void inspectionCountsTheMemoAndStoresAPass() throws Exception {
        CostPhotoDetailActivity detail = openDetail(1);
        click(detail, R.id.tv_jihe_submit);
        AddCostPhotoJiHeActivity inspect = startNext(detail, AddCostPhotoJiHeActivity.class);
        type(inspect, R.id.et_request_remark, new String(new char[210]).replace('\0', '长'));
        assertEquals("200/200", text(inspect, R.id.tv_input_status));
        type(inspect, R.id.et_request_remark, "陈列到位");
        assertEquals("4/200", text(inspect, R.id.tv_input_status));
        ((RadioButton) inspect.findViewById(R.id.radio_status_on)).setChecked(true);
        click(inspect, R.id.tv_save);
        waitFor(inspect::isFinishing);

        JSONObject stored = server.table("costPhotoChecks").getJSONObject(0);
        assertEquals("陈列到位", stored.getString("fCheckMemo"));
        assertEquals("合格", stored.getString("fCheckStatus"));
        assertEquals(2, stored.getInt("fTypeId"));
    }

    @Test
    public void inspectionNeedsAMemoAndRecordsAFail() throws Exception {
        CostPhotoDetailActivity detail = openDetail(2);
        click(detail, R.id.tv_jihe_submit);
        AddCostPhotoJiHeActivity inspect = startNext(detail, AddCostPhotoJiHeActivity.class);
        click(inspect, R.id.tv_save);
        assertEquals(string(R.string.toast_input_check_memo_cannotbe_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("costPhotoChecks").length());
        type(inspect, R.id.et_request_remark, "未见买赠");
        ((RadioButton) inspect.findViewById(R.id.radio_status_on)).setChecked(false);
        click(inspect, R.id.tv_save);
        waitFor(inspect::isFinishing);
        assertEquals("不合格", server.table("costPhotoChecks").getJSONObject(0).getString("fCheckStatus"));
    }

    @Test
    public void historiesShowTheLinesStoredPhotosAndInspections() throws Exception {
        String photo = StubServerBase() + "upload/shelf.png";
        server.table("costPhotoChecks").put(check(1, 1, "已拍照", "").put("images", new JSONArray().put(photo)));
        server.table("costPhotoChecks").put(check(2, 1, "合格", "陈列到位"));
        server.table("costPhotoChecks").put(check(3, 2, "不合格", "别的活动"));
        CostPhotoDetailActivity detail = openDetail(1);

        click(detail, R.id.tv_history_photo);
        CostPhotoImageHistoryListActivity photos = startNext(detail, CostPhotoImageHistoryListActivity.class);
        AdapterView<?> grid = photos.findViewById(R.id.attachmentList);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount());
        tapRow(grid, 0);
        Intent open = shadowOf(photos).getNextStartedActivity();
        assertEquals(AttachmentDetailActivity.class.getName(), open.getComponent().getClassName());

        click(detail, R.id.tv_jihe_history);
        CostPhotoJiheHistoryListActivity checks = startNext(detail, CostPhotoJiheHistoryListActivity.class);
        AdapterView<?> list = checks.findViewById(R.id.default_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        JiHeHistoryModel pass = (JiHeHistoryModel) list.getAdapter().getItem(1);
        assertEquals("合格", pass.checkStatus);
        assertEquals("陈列到位", pass.checkMemo);
    }

    // ------------------------------------------------------------------ helpers

    private static String StubServerBase() {
        return stubserver.StubServer.BASE_URL;
    }

    private static JSONObject claim(int id, String day, int status, String area, String remarks) throws Exception {
        return new JSONObject().put("fBillId", id).put("fId", id).put("fUserId", USER).put("fStartDate", day)
                .put("fEndDate", day).put("fStartPlace", "上海").put("fEndPlace", "苏州").put("fSaleFee", "80.00")
                .put("fCheckFee", "60.00").put("fAreaName", area).put("fRemarks", remarks).put("fCheckStatus", status)
                .put("fStatusName", status == 1 ? "已审核" : "待审核").put("fDate", day + " 09:00:00");
    }

    private static JSONObject check(int id, int sysId, String status, String memo) throws Exception {
        return new JSONObject().put("fId", id).put("fSysId", sysId).put("fUser_Name", "王五").put("fposition", "业务员")
                .put("fCheckStatus", status).put("checkdate", "2024-06-10 10:00:00").put("fCheckMemo", memo);
    }

    /** Opens a bill line's detail as CostPhotoListActivity does for a tapped shop, and waits for it. */
    private CostPhotoDetailActivity openDetail(int sysId) {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostPhotoDetailActivity.class);
        intent.putExtras(CostPhotoDetailActivity.Companion.getArgements(sysId, String.valueOf(sysId)));
        CostPhotoDetailActivity detail = start(CostPhotoDetailActivity.class, intent);
        waitFor(() -> !text(detail, R.id.tv_orderno).isEmpty());
        return detail;
    }

    /** Opens the area picker from the first claim step, takes its first area and hands it back. */
    private AreaModel pickArea(ExpenseSubmitFirstActivity first) {
        click(first, R.id.tv_area);
        SelectLastAreaOrCityListActivity picker = startNext(first, SelectLastAreaOrCityListActivity.class);
        AdapterView<?> areas = picker.findViewById(R.id.default_list);
        waitFor(() -> areas.getAdapter().getCount() > 0);
        AreaModel area = (AreaModel) areas.getAdapter().getItem(0);
        tapRow(areas, 0);
        click(picker, R.id.tv_save);
        deliver(picker, first);
        return area;
    }

    /** Fills fee line {@code index}: a type picked in SelectFeeTypeActivity after filtering, and an amount. */
    private void feeLine(ExpenseSubmitLastActivity last, int index, String filter, String amount) {
        View row = ((LinearLayout) last.findViewById(R.id.ll_details)).getChildAt(index);
        assertTrue(row.findViewById(R.id.tv_expense).performClick());
        idle();
        SelectFeeTypeActivity types = startNext(last, SelectFeeTypeActivity.class);
        AdapterView<?> list = types.findViewById(R.id.default_list);
        waitFor(() -> list.getAdapter().getCount() == server.table("feeTypes").length());
        type(types, R.id.et_filter, filter);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        deliver(types, last);
        assertTrue(((TextView) row.findViewById(R.id.tv_expense)).getText().toString().startsWith(filter));
        ((TextView) row.findViewById(R.id.et_expense_money)).setText(amount);
    }
}
