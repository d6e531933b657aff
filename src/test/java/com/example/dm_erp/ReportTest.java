package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.example.dm_erp.activitys.AreaKanBanActivity;
import com.example.dm_erp.activitys.MainActivity;
import com.example.dm_erp.activitys.AreaProvinceCitySaleIncreaseDetailActivity;
import com.example.dm_erp.activitys.ClassSaleIncreaseDetailActivity;
import com.example.dm_erp.activitys.CustomerKanBanActivity;
import com.example.dm_erp.activitys.CustomerMonthSaleDetailActivity;
import com.example.dm_erp.activitys.CustomerOrderDetailActivity;
import com.example.dm_erp.activitys.CustomerTargetReachDetailActivity;
import com.example.dm_erp.activitys.SelectClassOrCargoListActivity;
import com.example.dm_erp.activitys.SelectCustomerListActivity;
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity;
import com.example.dm_erp.activitys.SelectUserListActivity;
import com.example.dm_erp.activitys.UserTargetReachDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.search.AreaProvinceCitySaleIncreaseListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.ClassSaleIncreaseListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.CustomerMonthSaleListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.CustomerOrderListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.CustomerTargetReachListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.UserTargetReachListActivity;
import com.example.dm_erp.activitys.clockin.SearchCustomerOrderListActivity;
import com.example.dm_erp.activitys.clockin.SearchReportListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Predicate;

/** Reports: the figures shown are checked against sums over what the server holds. */
public class ReportTest extends AppTestBase {

    // ------------------------------------------------------------------ sums over the server's tables

    /** Money of the bills of a table that pass: lines price x quantity, or fMoney. */
    private double total(String table, Predicate<JSONObject> keep) {
        double sum = 0;
        JSONArray a = server.table(table);
        for (int i = 0; i < a.length(); i++) {
            JSONObject b = a.optJSONObject(i);
            if (!keep.test(b)) {
                continue;
            }
            JSONArray lines = b.optJSONArray("lines");
            if (lines == null) {
                sum += b.optDouble("fMoney", 0);
            }
            for (int j = 0; lines != null && j < lines.length(); j++) {
                sum += lines.optJSONObject(j).optDouble("fQuantity") * lines.optJSONObject(j).optDouble("fPrice");
            }
        }
        return sum;
    }

    private int count(String table, Predicate<JSONObject> keep) {
        int n = 0;
        for (int i = 0; i < server.table(table).length(); i++) {
            n += keep.test(server.table(table).optJSONObject(i)) ? 1 : 0;
        }
        return n;
    }

    /** A bill of a customer whose city lies in the area. */
    private Predicate<JSONObject> in(String area) {
        return b -> row("customers", "fCustomerId", b.optString("fCustomerId")).optString("fCityCode").startsWith(area);
    }

    private static Predicate<JSONObject> from(String first, String last) {
        return b -> b.optString("fDate").compareTo(first) >= 0 && b.optString("fDate").substring(0, 10).compareTo(last) <= 0;
    }

    private static Predicate<JSONObject> of(Object customerId) {
        return b -> String.valueOf(customerId).equals(b.optString("fCustomerId"));
    }

    private static final Predicate<JSONObject> LIVE = b -> b.optInt("fCheckStatus", 1) != 2;

    /** Net sales (shipments - returns) of the bills that pass. */
    private double net(Predicate<JSONObject> keep) {
        return total("shipments", keep) - total("returns", keep);
    }

    /** Net sales of the bills that pass, counting only lines whose product class starts with one of the codes. */
    private double net(Predicate<JSONObject> keep, String... classes) {
        double sum = 0;
        for (String table : new String[] {"shipments", "returns"}) {
            for (int i = 0; i < server.table(table).length(); i++) {
                JSONObject b = server.table(table).optJSONObject(i);
                JSONArray lines = b.optJSONArray("lines");
                for (int j = 0; keep.test(b) && lines != null && j < lines.length(); j++) {
                    JSONObject l = lines.optJSONObject(j);
                    String cls = row("products", "fProductId", l.optString("fProductId")).optString("fClassCode");
                    sum += Arrays.stream(classes).anyMatch(cls::startsWith)
                            ? (table.equals("shipments") ? 1 : -1) * l.optDouble("fQuantity") * l.optDouble("fPrice") : 0;
                }
            }
        }
        return sum;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String month() {
        return day(0).substring(0, 7);
    }

    // ------------------------------------------------------------------ screen helpers

    /** Waits until the view shows the text (fails with both texts). */
    private void shows(Activity a, int id, String expected) {
        try {
            waitFor(() -> expected.equals(text(a, id)));
        } catch (AssertionError e) {
            assertEquals(expected, text(a, id));
            throw e;
        }
    }

    // ------------------------------------------------------------------ daily area dashboard

    @Test
    public void homeTabShowsTheDayOfTheUsersAreaAndMovesByDayAndArea() {
        logIn("zhangsan", "111111");
        Activity main = openModule();
        click(main, R.id.tv_message_everyday);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(day(0), text(main, R.id.tv_date));
        assertEquals("华东大区", text(main, R.id.tv_area));
        String orders = money(total("orders", from(day(0), day(0)).and(LIVE).and(in("1001"))));
        assertNotEquals("0.00", orders);
        shows(main, R.id.tv_todayOrderJe, orders);
        assertEquals(String.valueOf(count("orders", from(day(0), day(0)).and(LIVE).and(in("1001")))),
                text(main, R.id.tv_todayOrderBills));
        assertEquals(money(total("orders", from(day(0), day(0)).and(LIVE.negate()).and(in("1001")))),
                text(main, R.id.tv_todayCancelJe));

        click(main, R.id.iv_top_day);
        assertEquals(day(-1), text(main, R.id.tv_date));
        shows(main, R.id.tv_todaySaleJe, money(total("shipments", from(day(-1), day(-1)).and(in("1001")))));
        assertEquals(money(total("orders", from(month() + "-01", day(-1)).and(LIVE).and(in("1001")))),
                text(main, R.id.tv_monthOrderJe));

        click(main, R.id.iv_next_day);
        click(main, R.id.ll_area);
        pickByName(main, SelectLastAreaOrCityListActivity.class, "江苏");
        assertEquals("江苏", text(main, R.id.tv_area));
        assertEquals(day(0), text(main, R.id.tv_date));
        shows(main, R.id.tv_todayOrderJe, money(total("orders", from(day(0), day(0)).and(LIVE).and(in("100102")))));
        assertEquals(money(net(from(month() + "-01", day(0)).and(in("100102")))), text(main, R.id.tv_monthFinished));
    }

    @Test
    public void recreatedHomeScreenStillLoadsTheDayTab() {
        logIn("zhangsan", "111111");
        MainActivity main = launch(MainActivity.class, null).recreate().get();
        click(main, R.id.tv_message_everyday);
        shows(main, R.id.tv_todayOrderJe, money(total("orders", from(day(0), day(0)).and(LIVE).and(in("1001")))));
    }

    @Test
    public void areaModuleLoadsAtOnceWithThePlanReach() {
        Activity board = openModule("报表查询", "区域日报");
        assertTrue(board instanceof AreaKanBanActivity);
        assertEquals(View.GONE, board.findViewById(R.id.buttom_bar).getVisibility());
        double done = net(from(month() + "-01", day(0)));
        double plan = 0;
        JSONArray targets = server.table("targets");
        for (int i = 0; i < targets.length(); i++) {
            JSONObject t = targets.optJSONObject(i);
            plan += t.has("fCustomerId") && t.optString("fMonth").equals(month()) ? t.optDouble("fPlan") : 0;
        }
        shows(board, R.id.tv_monthPlan, money(plan));
        assertEquals(money(done), text(board, R.id.tv_monthFinished));
        assertEquals(money(done / plan * 100), text(board, R.id.tv_monthDCL));
    }

    // ------------------------------------------------------------------ daily customer dashboard

    @Test
    public void customerDashboardShowsThePickedCustomersDay() {
        Activity board = openModule("报表查询", "客户日报");
        assertTrue(board instanceof CustomerKanBanActivity);
        click(board, R.id.ll_area);
        pickByName(board, SelectCustomerListActivity.class, "南京金陵商行");
        assertEquals("南京金陵商行", text(board, R.id.tv_area));
        String orders = money(total("orders", from(day(0), day(0)).and(LIVE).and(of(1003))));
        assertNotEquals("0.00", orders);
        shows(board, R.id.tv_todayOrderJe, orders);
        Predicate<JSONObject> upToToday = from("0000", day(0)).and(of(1003));
        assertEquals(money(total("shipments", upToToday) - total("returns", upToToday) - total("payments", upToToday)),
                text(board, R.id.tv_todayCustYe));

        click(board, R.id.iv_top_day);
        shows(board, R.id.tv_monthOrderJe, money(total("orders", from(month() + "-01", day(-1)).and(LIVE).and(of(1003)))));
    }

    // ------------------------------------------------------------------ a customer's bills of a month

    @Test
    public void customerOrdersNeedAreaAndCustomerThenListTheMonthsBillsAndPayments() {
        Activity search = openModule("报表查询", "客户订货单");
        assertTrue(search instanceof SearchCustomerOrderListActivity);
        click(search, R.id.iv_title_search);
        assertEquals(string(R.string.toast_addwork_submit_area_cannotbe_null), ShadowToast.getTextOfLatestToast());
        click(search, R.id.tv_area);
        pickByName(search, SelectLastAreaOrCityListActivity.class, "上海");
        click(search, R.id.iv_title_search);
        assertEquals(string(R.string.toast_customername_cannotbe_null), ShadowToast.getTextOfLatestToast());
        click(search, R.id.tv_customer);
        pickByName(search, SelectCustomerListActivity.class, "上海华联商贸");
        assertEquals(month(), text(search, R.id.tv_date));
        click(search, R.id.iv_title_search);

        CustomerOrderListActivity orders = startNext(search, CustomerOrderListActivity.class);
        Predicate<JSONObject> bills = b -> b.optString("fDate").startsWith(month()) && of(1001).test(b);
        shows(orders, R.id.tv_totalmoney, "合计金额:" + money(total("orders", bills)));
        ListView view = orders.findViewById(R.id.order_list);
        assertEquals(count("orders", bills), rowCount(view));

        orders.findViewById(R.id.radio_huikuan).performClick(); // a radio button checks itself, no click listener
        idle();
        shows(orders, R.id.tv_totalmoney, "合计金额:" + money(total("payments", bills)));
        assertEquals(count("payments", bills), rowCount(view));
        String billNo = ((com.example.dm_erp.service.tasks.report.GetCustomerOrderListListTask.CustomerOrderModel)
                view.getAdapter().getItem(0)).billNo;
        tapRow(view, 0);
        CustomerOrderDetailActivity detail = startNext(orders, CustomerOrderDetailActivity.class);
        assertEquals(string(R.string.title_huikuan_order_detail_title), text(detail, R.id.tvTitle));
        ListView lines = list(detail);
        waitFor(() -> rowCount(lines) == 1);
        assertEquals("金额:" + money(row("payments", "fBillNo", billNo).optDouble("fMoney")),
                rowText(lines, 0, R.id.tv_money));
    }

    // ------------------------------------------------------------------ monthly sales, target reach

    @Test
    public void monthlySalesListTheMonthFilterByAreaAndOpenTheCustomer() {
        Activity screen = openModule("报表查询", "客户月报");
        assertTrue(screen instanceof CustomerMonthSaleListActivity);
        assertEquals("客户月报", text(screen, R.id.tvTitle));
        ListView view = list(screen);
        waitFor(() -> rowCount(view) == server.table("customers").length());
        assertEquals("本月:" + money(net(from(month() + "-01", day(0)).and(of(1001)))),
                rowText(view, 0, R.id.tv_monthje));

        click(screen, R.id.iv_title_search);
        SearchReportListActivity filter = startNext(screen, SearchReportListActivity.class);
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_customer).getVisibility());
        click(filter, R.id.tv_area);
        pickByName(filter, SelectLastAreaOrCityListActivity.class, "江苏");
        click(filter, R.id.iv_title_search);
        deliver(filter, screen);
        waitFor(() -> rowCount(view) == 2);
        assertEquals("苏州姑苏贸易", rowText(view, 1, R.id.tv_customer_name));
        assertEquals("本年:" + money(net(from(month().substring(0, 4) + "-01-01", day(0)).and(of(1004)))),
                rowText(view, 1, R.id.tv_yearje));

        tapRow(view, 1);
        CustomerMonthSaleDetailActivity detail = startNext(screen, CustomerMonthSaleDetailActivity.class);
        assertEquals("苏州姑苏贸易", text(detail, R.id.tvTitle));
        waitFor(() -> rowCount(list(detail)) > 0);
    }

    @Test
    public void targetReachListsPageThroughTheRowsAndOpenTheirDetail() throws Exception {
        // more customers than a page holds: the second page comes with a pull up
        for (int i = 0; i < 5; i++) {
            JSONObject c = new JSONObject(row("customers", "fCustomerId", 1001).toString());
            c.put("fCustomerId", 2100 + i);
            c.put("fCustomerName", "新客户" + i);
            server.table("customers").put(c);
        }
        CustomerTargetReachListActivity customers = (CustomerTargetReachListActivity) openModule("报表查询", "客户目标达成");
        ListView view = list(customers);
        waitFor(() -> rowCount(view) == 10);
        customers.onLoadMore();
        waitFor(() -> rowCount(view) == 12);
        assertEquals("新客户4", rowText(view, 11, R.id.tv_customer_name));
        double plan = 0;
        JSONArray targets = server.table("targets");
        for (int i = 0; i < targets.length(); i++) {
            JSONObject t = targets.optJSONObject(i);
            plan += "1002".equals(t.optString("fCustomerId")) && t.optString("fMonth").equals(month()) ? t.optDouble("fPlan") : 0;
        }
        assertEquals("达成率:" + money(net(from(month() + "-01", day(0)).and(of(1002))) / plan * 100),
                rowText(view, 1, R.id.tv_monthje));
        tapRow(view, 1);
        CustomerTargetReachDetailActivity detail = startNext(customers, CustomerTargetReachDetailActivity.class);
        assertEquals("上海百联批发", text(detail, R.id.tvTitle));

        UserTargetReachListActivity users = (UserTargetReachListActivity) openModule("报表查询", "员工目标达成");
        ListView userView = list(users);
        waitFor(() -> rowCount(userView) == server.table("users").length());
        click(users, R.id.iv_title_search);
        SearchReportListActivity filter = startNext(users, SearchReportListActivity.class);
        click(filter, R.id.tv_user);
        pickByName(filter, SelectUserListActivity.class, "李四");
        click(filter, R.id.iv_title_search);
        deliver(filter, users);
        waitFor(() -> rowCount(userView) == 1);
        assertEquals("李四", rowText(userView, 0, R.id.tv_name));
        tapRow(userView, 0);
        UserTargetReachDetailActivity userDetail = startNext(users, UserTargetReachDetailActivity.class);
        assertEquals("李四", text(userDetail, R.id.tvTitle));
        waitFor(() -> rowCount(list(userDetail)) == Integer.parseInt(month().substring(5)));
    }

    // ------------------------------------------------------------------ sales growth

    @Test
    public void growthByAreaListsTheMonthAndTheTotalRowOpensNothing() {
        AreaProvinceCitySaleIncreaseListActivity screen =
                (AreaProvinceCitySaleIncreaseListActivity) openModule("报表查询", "区域月报");
        ListView view = list(screen);
        waitFor(() -> rowCount(view) == 3);
        assertEquals("华东大区", rowText(view, 0, R.id.tv_name));
        assertEquals("本月:" + money(net(from(month() + "-01", day(0)).and(in("1001")))),
                rowText(view, 0, R.id.tv_curr_month_money));
        assertEquals("本月:" + money(net(from(month() + "-01", day(0)))), rowText(view, 2, R.id.tv_curr_month_money));
        String last = java.time.YearMonth.parse(month()).minusMonths(1).toString();
        assertEquals("上月:" + money(net(from(last + "-01", last + "-31").and(in("1001")))),
                rowText(view, 0, R.id.tv_fee_month_money));

        tapRow(view, 2);
        assertNull(shadowOf(screen).getNextStartedActivity());
        tapRow(view, 1);
        AreaProvinceCitySaleIncreaseDetailActivity detail = startNext(screen, AreaProvinceCitySaleIncreaseDetailActivity.class);
        assertEquals("华南大区", text(detail, R.id.tvTitle));
        waitFor(() -> rowCount(list(detail)) == Integer.parseInt(month().substring(5)));

        AreaProvinceCitySaleIncreaseListActivity cities =
                (AreaProvinceCitySaleIncreaseListActivity) openModule("报表查询", "市级月报");
        ListView cityView = list(cities);
        waitFor(() -> rowCount(cityView) == server.table("cities").length() + 1);
    }

    @Test
    public void growthByCategoryListsTheCustomersAndTheTotalRowOpensNothing() {
        ClassSaleIncreaseListActivity screen = (ClassSaleIncreaseListActivity) openModule("报表查询", "品类销售增长");
        ListView view = list(screen);
        int customers = server.table("customers").length();
        waitFor(() -> rowCount(view) == customers + 1);
        assertEquals("本月:" + money(net(from(month() + "-01", day(0)).and(of(1005)))),
                rowText(view, 4, R.id.tv_monthje));
        assertEquals("本年:" + money(net(from(month().substring(0, 4) + "-01-01", day(0)).and(of(1005)))),
                rowText(view, 4, R.id.tv_yearje));
        tapRow(view, customers);
        assertNull(shadowOf(screen).getNextStartedActivity());
        tapRow(view, 4);
        ClassSaleIncreaseDetailActivity detail = startNext(screen, ClassSaleIncreaseDetailActivity.class);
        assertEquals("广州羊城商贸", text(detail, R.id.tvTitle));
        waitFor(() -> rowCount(list(detail)) == Integer.parseInt(month().substring(5)));
    }

    @Test
    public void categoryPickFiltersTheCategorySalesListByTheChosenClasses() {
        ClassSaleIncreaseListActivity screen = (ClassSaleIncreaseListActivity) openModule("报表查询", "品类销售增长");
        ListView view = list(screen);
        int customers = server.table("customers").length();
        waitFor(() -> rowCount(view) == customers + 1);
        click(screen, R.id.iv_title_search);
        SearchReportListActivity filter = startNext(screen, SearchReportListActivity.class);
        click(filter, R.id.tv_category_name);
        assertEquals("请先选择类别", ShadowToast.getTextOfLatestToast());

        // the category (common type 85) is the length of the class codes the picker lists
        Object before = ShadowAlertDialog.getLatestAlertDialog();
        click(filter, R.id.tv_category);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals(Arrays.asList("大类", "小类"), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("小类", text(filter, R.id.tv_category));
        click(filter, R.id.tv_category_name);
        SelectClassOrCargoListActivity picker = startNext(filter, SelectClassOrCargoListActivity.class);
        ListView classes = list(picker);
        waitFor(() -> rowCount(classes) == 3);
        assertEquals("果汁", rowText(classes, 0, R.id.tv_name));
        assertEquals("饼干", rowText(classes, 2, R.id.tv_name));
        // a reloaded list starts with nothing picked
        tapRow(classes, 2);
        type(picker, R.id.et_filter, "果");
        waitFor(() -> rowCount(classes) == 1);
        type(picker, R.id.et_filter, "");
        waitFor(() -> rowCount(classes) == 3);
        tapRow(classes, 0);
        tapRow(classes, 2);
        click(picker, R.id.tv_save);
        deliver(picker, filter);
        assertEquals("果汁|饼干", text(filter, R.id.tv_category_name));
        click(filter, R.id.iv_title_search);
        deliver(filter, screen);

        Predicate<JSONObject> thisMonth = from(month() + "-01", day(0));
        String first = "本月:" + money(net(thisMonth.and(of(1001)), "0101", "0201"));
        assertNotEquals("本月:" + money(net(thisMonth.and(of(1001)))), first);
        try {
            waitFor(() -> first.equals(rowText(view, 0, R.id.tv_monthje)));
        } catch (AssertionError e) {
            assertEquals(first, rowText(view, 0, R.id.tv_monthje));
            throw e;
        }
        assertEquals(customers + 1, rowCount(view));
        for (int i = 0; i < customers; i++) {
            Object id = server.table("customers").optJSONObject(i).opt("fCustomerId");
            assertEquals("本月:" + money(net(thisMonth.and(of(id)), "0101", "0201")), rowText(view, i, R.id.tv_monthje));
        }
        assertEquals("本月:" + money(net(thisMonth, "0101", "0201")), rowText(view, customers, R.id.tv_monthje));
    }
}
