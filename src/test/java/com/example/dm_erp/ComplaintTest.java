package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.example.dm_erp.activitys.SelectCustomerListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.ComplaintListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SelectCargoListActivity;
import com.example.dm_erp.activitys.clockin.SearchComplaintsActivity;
import com.example.dm_erp.activitys.shop.ComplaintDetailActivity;
import com.example.dm_erp.activitys.shop.NewComplaintActivity;
import com.example.dm_erp.service.model.CustomerModel;
import com.example.dm_erp.service.tasks.complaint.ComplaintModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplaintTest extends AppTestBase {

    // ---------------------------------------------------------------- filing

    @Test
    public void qualityComplaintIsFiledWithCustomerGoodsTypeAndLevel() throws Exception {
        NewComplaintActivity form = (NewComplaintActivity) openModule("投诉管理", "质量投诉", "新增质量投诉");
        assertEquals("质量投诉", text(form, R.id.tvTitle));
        CustomerModel customer = pickCustomer(form);
        assertEquals(customer.customerName, text(form, R.id.tv_customer_name));
        type(form, R.id.et_theme, "橙汁漏液");
        type(form, R.id.et_linkman, "陈华");
        type(form, R.id.et_tel, "021-55551001");
        detailTab(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_save).getVisibility());
        choose(form, R.id.tv_type, 0);
        pickCargos(form, 0, 1);
        assertEquals("鲜橙汁苹果汁", text(form, R.id.tv_cergoname));
        choose(form, R.id.tv_level, 1);
        type(form, R.id.et_problem, "一箱中三瓶漏液");
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        assertTrue(form.isFinishing());

        JSONObject row = last("complaints");
        assertEquals(0, row.getInt("fBillTypeId"));
        assertEquals(customer.custId, row.getString("fCustomerId"));
        assertEquals("橙汁漏液", row.getString("fTheme"));
        assertEquals("鲜橙汁苹果汁", row.getString("fCargoName"));
        assertEquals("包装破损", row.getString("fComplaintTypeName"));
        assertEquals("严重", row.getString("fComplaintLevelName"));
        assertEquals("一箱中三瓶漏液", row.getString("fQuestion"));
    }

    @Test
    public void qualityFormNamesEachMissingFieldInTurn() {
        int seeded = server.table("complaints").length();
        NewComplaintActivity form = (NewComplaintActivity) openModule("投诉管理", "质量投诉", "新增质量投诉");
        detailTab(form);
        saveSays(form, R.string.toast_customername_cannotbe_null);
        pickCustomer(form);
        saveSays(form, R.string.toast_theme_cannotbe_null);
        type(form, R.id.et_theme, "主题");
        saveSays(form, R.string.toast_linkman_cannotbe_null);
        type(form, R.id.et_linkman, "陈华");
        saveSays(form, R.string.toast_linkman__tel_cannotbe_null);
        type(form, R.id.et_tel, "021-1");
        saveSays(form, R.string.toast_complaint_type_cannotbe_null);
        choose(form, R.id.tv_type, 1);
        saveSays(form, R.string.toast_complaint_cargoName_cannotbe_null);
        pickCargos(form, 0);
        saveSays(form, R.string.toast_complaint_level_cannotbe_null);
        choose(form, R.id.tv_level, 0);
        saveSays(form, R.string.toast_complaint_problem_cannotbe_null);
        assertEquals(seeded, server.table("complaints").length());
        assertFalse(form.isFinishing());
    }

    @Test
    public void logisticsComplaintNeedsNoGoodsAndIsListedOnlyUnderLogistics() throws Exception {
        NewComplaintActivity form = (NewComplaintActivity) openModule("投诉管理", "物流投诉", "新增物流投诉");
        assertEquals("物流投诉", text(form, R.id.tvTitle));
        pickCustomer(form);
        type(form, R.id.et_theme, "到货延迟");
        type(form, R.id.et_linkman, "陈华");
        type(form, R.id.et_tel, "021-2");
        detailTab(form);
        choose(form, R.id.tv_type, 0);
        choose(form, R.id.tv_level, 0);
        type(form, R.id.et_problem, "晚到三天");
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        JSONObject row = last("complaints");
        assertEquals(1, row.getInt("fBillTypeId"));
        assertEquals("发货延迟", row.getString("fComplaintTypeName"));

        search(openModule("投诉管理", "物流投诉", "查询物流投诉"), 2);
        search(openModule("投诉管理", "质量投诉", "查询质量投诉"), 1);
    }

    @Test
    public void serviceComplaintIsFiledAsBillType2WithoutTheGoodsPart() throws Exception {
        NewComplaintActivity form = (NewComplaintActivity) openModule("投诉管理", "服务投诉", "新增服务投诉");
        assertEquals(View.GONE, form.findViewById(R.id.radio_info).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.default_info_group).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.service_info_group).getVisibility());
        type(form, R.id.et_complaint_userName, "赵六");
        choose(form, R.id.tv_dept, 2);
        choose(form, R.id.tv_service_complaint_type, 1);
        type(form, R.id.et_service_theme, "态度差");
        type(form, R.id.et_service_problem, "电话无人接听");
        type(form, R.id.et_service_tel, "13900000000");
        click(form, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        assertTrue(form.isFinishing());

        JSONObject row = last("complaints");
        assertEquals(2, row.getInt("fBillTypeId"));
        assertEquals("赵六", row.getString("fComplaintUserName"));
        assertEquals("物流部", row.getString("fDeptName"));
        assertEquals("响应不及时", row.getString("fComplaintTypeName"));
        assertEquals("13900000000", row.getString("fLinkTel"));
        assertFalse(row.has("fCargoName"));
    }

    @Test
    public void serviceFormNamesEachMissingFieldInTurn() {
        int seeded = server.table("complaints").length();
        NewComplaintActivity form = (NewComplaintActivity) openModule("投诉管理", "服务投诉", "新增服务投诉");
        saveSays(form, R.string.toast_service_complaint_customername_cannot_benull);
        type(form, R.id.et_complaint_userName, "赵六");
        saveSays(form, R.string.toast_service_complaint_dept_cannotbenull);
        choose(form, R.id.tv_dept, 0);
        saveSays(form, R.string.toast_complaint_type_cannotbe_null);
        choose(form, R.id.tv_service_complaint_type, 0);
        saveSays(form, R.string.toast_theme_cannotbe_null);
        type(form, R.id.et_service_theme, "主题");
        saveSays(form, R.string.toast_complaint_problem_cannotbe_null);
        type(form, R.id.et_service_problem, "问题");
        saveSays(form, R.string.toast_linkman__tel_cannotbe_null);
        assertEquals(seeded, server.table("complaints").length());
    }

    // ---------------------------------------------------------------- searching and reading

    @Test
    public void searchByTypeListsTheSeededMatchAndItOpensWithItsHandling() throws Exception {
        complaint(2, 0, "lisi", "1002", "2", "口味二", today());
        SearchComplaintsActivity search = (SearchComplaintsActivity) openModule("投诉管理", "质量投诉", "查询质量投诉");
        choose(search, R.id.tv_type, 0);
        assertEquals("包装破损", text(search, R.id.tv_type));
        Adapter rows = search(search, 1);
        assertEquals("橙汁外箱破损", ((ComplaintModel) rows.getItem(0)).theme);

        tapRow(lastList.findViewById(R.id.default_list), 0);
        ComplaintDetailActivity detail = startNext(lastList, ComplaintDetailActivity.class);
        waitFor(() -> "橙汁外箱破损".equals(text(detail, R.id.tv_theme)));
        assertEquals("南京金陵商行", text(detail, R.id.tv_customer_name));
        assertEquals("包装破损", text(detail, R.id.tv_type));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_check_info).getVisibility());
        ListView checks = detail.findViewById(R.id.ll_checks);
        assertEquals(1, checks.getAdapter().getCount());
        View check = checks.getAdapter().getView(0, null, checks);
        assertEquals("已换货", ((android.widget.TextView) check.findViewById(R.id.tv_check_info)).getText().toString());
        assertEquals("王经理", ((android.widget.TextView) check.findViewById(R.id.tv_checker)).getText().toString());
    }

    @Test
    public void searchFiltersByDatesAndCustomerAndRefusesAReversedRange() throws Exception {
        complaint(1, 0, "zhangsan", "9001", "1", "今天一", today());
        complaint(2, 0, "lisi", "9002", "2", "今天二", today());
        complaint(3, 0, "lisi", "9002", "2", "去年", "2020-03-01 10:00:00");
        SearchComplaintsActivity search = (SearchComplaintsActivity) openModule("投诉管理", "质量投诉", "查询质量投诉");
        search(search, 3);

        pickDate(search, R.id.tv_start_date, 2020, 0, 1);
        assertEquals("2020-01-01", text(search, R.id.tv_start_date));
        search(search, 4);

        CustomerModel customer = pickCustomer(search);
        complaint(4, 0, "wangwu", customer.custId, "1", "所选客户", today());
        Adapter rows = search(search, 1);
        assertEquals("所选客户", ((ComplaintModel) rows.getItem(0)).theme);

        pickDate(search, R.id.tv_start_date, 2100, 0, 1);
        click(search, R.id.iv_title_search);
        assertEquals(string(R.string.toast_startdate_cannot_biggerthan_enddate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void detailWithoutHandlingShowsTheNoHandlingTextAndUnknownIdTheServersMessage() throws Exception {
        logIn();
        complaint(7, 2, "zhangsan", "", "1", "服务七", today()).put("fComplaintUserName", "赵六").put("fDeptName", "销售部");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class);
        intent.putExtras(ComplaintDetailActivity.Companion.getArgements(2, 7));
        ComplaintDetailActivity detail = start(ComplaintDetailActivity.class, intent);
        waitFor(() -> "服务七".equals(text(detail, R.id.tv_service_theme)));
        assertEquals("赵六", text(detail, R.id.tv_complaintuserName));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.service_default_info_group).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_check_info).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_checks).getVisibility());

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class);
        unknown.putExtras(ComplaintDetailActivity.Companion.getArgements(0, 99));
        start(ComplaintDetailActivity.class, unknown);
        waitForToast("投诉不存在");
    }

    // ---------------------------------------------------------------- helpers

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A complaint as the server stores one that was filed (see Work.java complaint/addComplaint). */
    private JSONObject complaint(int id, int billType, String user, String customerId, String typeId, String theme,
                                 String date) throws Exception {
        JSONObject row = new JSONObject().put("fId", id).put("fBillTypeId", billType).put("fBillType", billType)
                .put("fUserId", user).put("fCustomerId", customerId).put("fComplaintTypeId", typeId)
                .put("fComplaintTypeName", billType == 2 ? "服务态度" : "包装破损").put("fTheme", theme)
                .put("fQuestion", theme).put("fComplaintInfo", theme).put("fDate", date).put("fUserName", user)
                .put("fCustomerName", "1001".equals(customerId) ? "上海华联商贸" : "").put("fCheckName", "待处理")
                .put("checks", new JSONArray()).put("images", new JSONArray());
        server.table("complaints").put(row);
        return row;
    }

    /** Taps the search button, waits for the list it opens to load and returns its rows. */
    private Adapter search(Activity search, int expected) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(search, R.id.iv_title_search);
        ComplaintListActivity list = startNext(search, ComplaintListActivity.class);
        waitFor(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && loading != before && !loading.isShowing();
        });
        Adapter rows = items(list.findViewById(R.id.default_list));
        assertEquals(expected, rows.getCount());
        lastList = list;
        return rows;
    }

    private ComplaintListActivity lastList;

    private void detailTab(NewComplaintActivity form) {
        RadioGroup tabs = form.findViewById(R.id.radio_info);
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_detail).getVisibility());
    }

    private void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the customer picker from the form's customer field, taps its first customer and hands the result back. */
    private CustomerModel pickCustomer(Activity form) {
        int field = form instanceof SearchComplaintsActivity ? R.id.tv_customer : R.id.tv_customer_name;
        click(form, field);
        SelectCustomerListActivity picker = startNext(form, SelectCustomerListActivity.class);
        sendFix();
        ListView list = picker.findViewById(R.id.default_list);
        waitFor(() -> items(list).getCount() > 0);
        tapRow(list, 0);
        deliver(picker, form);
        return (CustomerModel) shadowOf(picker).getResultIntent().getSerializableExtra("result");
    }

    /** Opens the goods picker, ticks the given goods rows (0 = first goods) and confirms. */
    private void pickCargos(Activity form, int... rows) {
        click(form, R.id.tv_cergoname);
        SelectCargoListActivity picker = startNext(form, SelectCargoListActivity.class);
        ListView list = picker.findViewById(R.id.default_list);
        waitFor(() -> items(list).getCount() > 0);
        for (int row : rows) {
            tapRow(list, row);
        }
        click(picker, R.id.tv_save);
        deliver(picker, form);
    }
}
