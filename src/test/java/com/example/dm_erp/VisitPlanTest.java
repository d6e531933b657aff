package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.dm_erp.activitys.AddVisitLineListActivity;
import com.example.dm_erp.activitys.SelectCustomerListActivity;
import com.example.dm_erp.activitys.VisitLineListActivity;
import com.example.dm_erp.activitys.VisitPlanListActivity;
import com.example.dm_erp.activitys.VisitStepListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity;
import com.example.dm_erp.activitys.clockin.AddVisitLineDetailActivity;
import com.example.dm_erp.activitys.clockin.AddVisitPlanActivity;
import com.example.dm_erp.activitys.visit.line.SelectCisitLineListActivity;
import com.example.dm_erp.activitys.visit.line.UpdateVisitLineDetailActivity;
import com.example.dm_erp.activitys.visit.line.VisitLinePlanListActivity;
import com.example.dm_erp.activitys.visit.plan.UpdateVisitPlanActivity;
import com.example.dm_erp.service.tasks.visit.GetVisitPlanListTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Visit plans (modules 0202, 0203, 0302) and visit routes (030301, 030302). */
public class VisitPlanTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    /** Taps a button (tv_edit / tv_remove) inside row i. */
    private void tapInRow(ListView list, int i, int id) {
        View row = items(list).getView(i, null, list);
        assertTrue(row.findViewById(id).performClick());
        idle();
    }

    private GetVisitPlanListTask.VisitPlanModel stop(ListView l, int i) {
        return (GetVisitPlanListTask.VisitPlanModel) items(l).getItem(i);
    }

    // ------------------------------------------------------------------ jobs

    /** Add a customer visit to today's plan; the plan shows it on return. */
    @Test
    public void addedVisitIsStoredAndShownInTheDaysPlan() throws Exception {
        VisitPlanListActivity plan = (VisitPlanListActivity) openModule("客户拜访", "拜访计划维护");
        sendFix();
        assertEquals(day(0), text(plan, R.id.tv_date));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.iv_title_new).getVisibility());
        click(plan, R.id.iv_title_new);
        AddVisitPlanActivity add = startNext(plan, AddVisitPlanActivity.class);
        click(add, R.id.tv_customer_name);
        pickByName(add, SelectCustomerListActivity.class, "上海华联商贸");
        assertEquals("上海华联商贸", text(add, R.id.tv_customer_name));
        type(add, R.id.tv_time, "10:30");
        type(add, R.id.et_remarks, "带样品");
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());

        JSONObject stored = last("visitPlans");
        assertEquals(USER, stored.getString("fUserId"));
        assertEquals(day(0), stored.getString("fDate"));
        assertEquals(0, stored.getInt("fTypeId"));
        JSONObject detail = stored.getJSONArray("details").getJSONObject(0);
        assertEquals("1001", detail.getString("fCustId"));
        assertEquals("10:30", detail.getString("fTime"));
        assertEquals("带样品", detail.getString("fRemarks"));

        comeBack(plan);
        ListView l = list(plan);
        waitFor(() -> items(l).getCount() == 1);
        assertEquals("上海华联商贸", stop(l, 0).custName);
        assertEquals("10:30", stop(l, 0).time);
        // a stop of today opens its steps
        tapRow(l, 0);
        Intent steps = shadowOf(plan).getNextStartedActivity();
        assertEquals(VisitStepListActivity.class.getName(), steps.getComponent().getClassName());
    }

    /** Rules: time, then customer (type 0) or shop (type 1) are required. */
    @Test
    public void addingAVisitNeedsTimeAndCustomerOrShop() {
        VisitPlanListActivity plan = (VisitPlanListActivity) openModule("客户拜访", "拜访计划维护");
        sendFix();
        click(plan, R.id.iv_title_new);
        AddVisitPlanActivity add = startNext(plan, AddVisitPlanActivity.class);
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_time_cannotnull), ShadowToast.getTextOfLatestToast());
        type(add, R.id.tv_time, "09:00");
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_customer_can_not_be_null), ShadowToast.getTextOfLatestToast());

        VisitPlanListActivity shops = (VisitPlanListActivity) openModule("网点拜访", "拜访计划维护");
        sendFix();
        click(shops, R.id.iv_title_new);
        AddVisitPlanActivity addShop = startNext(shops, AddVisitPlanActivity.class);
        type(addShop, R.id.tv_time, "09:00");
        click(addShop, R.id.tv_save);
        assertEquals(string(R.string.toast_shopname_can_not_be_null), ShadowToast.getTextOfLatestToast());
        click(addShop, R.id.tv_customer_name);
        pickByName(addShop, SelectShopListActivity.class, "华联超市浦东店");
        click(addShop, R.id.tv_save);
        waitFor(addShop::isFinishing);
        JSONObject stored;
        try {
            stored = last("visitPlans");
            assertEquals(1, stored.getInt("fTypeId"));
            assertEquals("2001", stored.getJSONArray("details").getJSONObject(0).getString("fCustId"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        assertFalse(add.isFinishing());
    }

    /** Previous / next day reload the plan; adding is hidden for past days. */
    @Test
    public void dayButtonsReloadThePlanOfThatDay() throws Exception {
        logIn("lisi", "222222");
        VisitLinePlanListActivity plan = (VisitLinePlanListActivity) openModule("网点拜访", "拜访计划", "计划指派");
        sendFix();
        ListView l = list(plan);
        waitFor(() -> items(l).getCount() == 1);
        assertEquals("羊城便利天河店", stop(l, 0).custName);
        click(plan, R.id.tv_next_day);
        assertEquals(day(1), text(plan, R.id.tv_date));
        waitFor(() -> items(l).getCount() == 0);
        click(plan, R.id.tv_top_day);
        waitFor(() -> items(l).getCount() == 1); // each day's answer in before the next is asked
        click(plan, R.id.tv_top_day);
        assertEquals(day(-1), text(plan, R.id.tv_date));
        waitFor(() -> items(l).getCount() == 0);
        assertEquals(View.GONE, plan.findViewById(R.id.iv_title_new).getVisibility());
        click(plan, R.id.tv_next_day);
        waitFor(() -> items(l).getCount() == 1);
    }

    /** Edit a planned visit (filled with time and customer), then delete it. */
    @Test
    public void plannedVisitIsEditedThenDeleted() throws Exception {
        VisitPlanListActivity plan = (VisitPlanListActivity) openModule("客户拜访", "拜访计划维护");
        sendFix();
        click(plan, R.id.iv_title_new);
        AddVisitPlanActivity add = startNext(plan, AddVisitPlanActivity.class);
        click(add, R.id.tv_customer_name);
        pickByName(add, SelectCustomerListActivity.class, "上海华联商贸");
        type(add, R.id.tv_time, "10:30");
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        comeBack(plan);
        ListView l = list(plan);
        waitFor(() -> items(l).getCount() == 1);

        tapInRow(l, 0, R.id.tv_edit);
        UpdateVisitPlanActivity edit = startNext(plan, UpdateVisitPlanActivity.class);
        assertEquals("10:30", text(edit, R.id.tv_time));
        assertEquals("上海华联商贸", text(edit, R.id.tv_customer_name));
        type(edit, R.id.tv_time, "15:00");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        assertEquals("15:00", last("visitPlans").getJSONArray("details").getJSONObject(0).getString("fTime"));
        comeBack(plan);
        waitFor(() -> items(l).getCount() == 1 && "15:00".equals(stop(l, 0).time));

        int before = server.table("visitPlans").length();
        tapInRow(l, 0, R.id.tv_remove);
        waitFor(() -> items(l).getCount() == 0);
        assertEquals(before - 1, server.table("visitPlans").length());
    }

    /** A new route needs a name and a stop; stops are added and edited; the route shows, then is deleted. */
    @Test
    public void routeIsKeptWithItsStopsAndDeleted() throws Exception {
        logIn("lisi", "222222");
        VisitLineListActivity lines = (VisitLineListActivity) openModule("网点拜访", "拜访计划", "拜访路线维护");
        ListView l = list(lines);
        waitFor(() -> items(l).getCount() == 1);
        click(lines, R.id.iv_title_new);
        AddVisitLineListActivity add = startNext(lines, AddVisitLineListActivity.class);
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_line_name_cannotbenull), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_line_name, "越秀线路");
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_add_least_one_details), ShadowToast.getTextOfLatestToast());

        click(add, R.id.btn_adddetail);
        AddVisitLineDetailActivity detail = startNext(add, AddVisitLineDetailActivity.class);
        type(detail, R.id.tv_time, "09:30");
        click(detail, R.id.tv_save);
        assertEquals(string(R.string.toast_shopname_can_not_be_null), ShadowToast.getTextOfLatestToast());
        click(detail, R.id.tv_customer_name);
        pickByName(detail, SelectShopListActivity.class, "羊城便利天河店");
        click(detail, R.id.tv_save);
        deliver(detail, add);
        ListView stops = list(add);
        assertEquals(1, items(stops).getCount());

        tapInRow(stops, 0, R.id.tv_edit);
        UpdateVisitLineDetailActivity edit = startNext(add, UpdateVisitLineDetailActivity.class);
        assertEquals("羊城便利天河店", text(edit, R.id.tv_customer_name));
        assertEquals("09:30", text(edit, R.id.tv_time));
        type(edit, R.id.tv_time, "11:00");
        click(edit, R.id.tv_save);
        deliver(edit, add);

        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        JSONObject stored = last("visitLines");
        assertEquals("lisi", stored.getString("fUserId"));
        assertEquals("越秀线路", stored.getString("fLineName"));
        assertEquals(1, stored.getJSONArray("details").length());
        assertEquals("2004", stored.getJSONArray("details").getJSONObject(0).getString("fCustId"));
        assertEquals("11:00", stored.getJSONArray("details").getJSONObject(0).getString("fTime"));

        comeBack(lines);
        waitFor(() -> items(l).getCount() == 2);
        tapInRow(l, 1, R.id.tv_remove);
        waitForToast(string(R.string.toast_remove_success));
        waitFor(() -> items(l).getCount() == 1);
        assertEquals(1, server.table("visitLines").length());
    }

    /** A route chosen in the picker becomes the plan of the shown day; this list has no single-visit add. */
    @Test
    public void routeBecomesTheDaysPlan() throws Exception {
        logIn("lisi", "222222");
        VisitLinePlanListActivity plan = (VisitLinePlanListActivity) openModule("网点拜访", "拜访计划", "计划指派");
        sendFix();
        ListView l = list(plan);
        waitFor(() -> items(l).getCount() == 1);
        click(plan, R.id.tv_next_day);
        waitFor(() -> items(l).getCount() == 0);
        assertEquals(View.GONE, plan.findViewById(R.id.iv_title_new).getVisibility());
        click(plan, R.id.tv_save);
        SelectCisitLineListActivity pick = startNext(plan, SelectCisitLineListActivity.class);
        ListView routes = list(pick);
        waitFor(() -> items(routes).getCount() == 1);
        tapRow(routes, 0);
        deliver(pick, plan);
        waitForToast(string(R.string.toast_submit_success));
        waitFor(() -> items(l).getCount() == 2);
        JSONObject stored = last("visitPlans");
        assertEquals(day(1), stored.getString("fDate"));
        assertEquals(1, stored.getInt("fIsLine"));
        assertEquals(1, stored.getInt("fLineBillId"));
        assertEquals(2, stored.getJSONArray("details").length());
    }
}
