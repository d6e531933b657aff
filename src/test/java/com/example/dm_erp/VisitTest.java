package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dm_erp.activitys.CustomerLinshiVisitActivity;
import com.example.dm_erp.activitys.ShopLinshiVisitActivity;
import com.example.dm_erp.activitys.VisitStepListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.AddCargoDetailListActivity;
import com.example.dm_erp.activitys.clockin.AddCargoDetailActivity;
import com.example.dm_erp.activitys.clockin.AddMarketInfoMationDetailActivity;
import com.example.dm_erp.activitys.clockin.AddVisitCommunicateActivity;
import com.example.dm_erp.activitys.clockin.AddVisitInOutShopActivity;
import com.example.dm_erp.activitys.clockin.AddVisitInspectActivity;
import com.example.dm_erp.activitys.clockin.AddVisitUserMobileOrderActivity;
import com.example.dm_erp.activitys.clockin.UpdateMarketInfoMationDetailActivity;
import com.example.dm_erp.activitys.clockin.VisitKuCunSubmitActivity;
import com.example.dm_erp.activitys.clockin.VisitMarketInformationSubmitActivity;
import com.example.dm_erp.activitys.clockin.VisitWuLiaoSubmitActivity;
import com.example.dm_erp.activitys.visit.customers.VisitShopListFragment;
import com.example.dm_erp.activitys.visit.customers.VisitCustomerListFragment;
import com.example.dm_erp.service.tasks.visit.VisitStepModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Ad-hoc customer and shop visits (modules 0201, 0301) and the steps of a visit. */
public class VisitTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    private ListView list(android.support.v4.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.default_list);
    }

    /** Customer visit: module, fix, first tab loaded; taps the named customer and opens its steps. */
    private VisitStepListActivity openCustomerSteps(String customer) {
        CustomerLinshiVisitActivity visit = (CustomerLinshiVisitActivity) openModule("客户拜访", "临时拜访");
        sendFix();
        VisitCustomerListFragment page = visit.getVisibleCustomerListFragments().get(0);
        waitFor(() -> !page.getVisibleCustomers().isEmpty());
        int row = -1;
        for (int i = 0; i < page.getVisibleCustomers().size(); i++) {
            if (customer.equals(page.getVisibleCustomers().get(i).customerName)) {
                row = i;
            }
        }
        tapRow(list(page), row);
        VisitStepListActivity steps = startNext(visit, VisitStepListActivity.class);
        waitFor(() -> steps.getStepList().size() == 10);
        return steps;
    }

    private VisitStepModel step(VisitStepListActivity steps, int id) {
        for (VisitStepModel m : steps.getStepList()) {
            if (m.id == id) {
                return m;
            }
        }
        throw new AssertionError("no step " + id);
    }

    private void tapStep(VisitStepListActivity steps, int id) {
        for (int i = 0; i < steps.getStepList().size(); i++) {
            if (steps.getStepList().get(i).id == id) {
                tapRow(steps.findViewById(R.id.default_list), i);
                return;
            }
        }
        throw new AssertionError("no step " + id);
    }

    /** Back on the step list after a step screen closed: the list is asked for again. */
    private void comeBack(VisitStepListActivity steps, int doneStep) {
        comeBack(steps);
        waitFor(() -> !step(steps, doneStep).time.isEmpty());
    }

    /** Enters the shop (step 0) with a photo, from the step list. */
    private void enterShop(VisitStepListActivity steps) {
        tapStep(steps, 0);
        AddVisitInOutShopActivity enter = startNext(steps, AddVisitInOutShopActivity.class);
        sendFix();
        takePhoto(enter, R.id.attachmentList, enter.getAttachmentsPaths());
        click(enter, R.id.tv_save);
        waitFor(enter::isFinishing);
        comeBack(steps, 0);
    }

    /** The goods screens: the list the step opened, row i, the count, done. */
    private void pickGoods(Activity from, int row, String count) {
        AddCargoDetailListActivity goods = startNext(from, AddCargoDetailListActivity.class);
        ListView list = goods.findViewById(R.id.default_list);
        waitFor(() -> list.getAdapter().getCount() > row + 2);
        tapRow(list, row);
        AddCargoDetailActivity detail = startNext(goods, AddCargoDetailActivity.class);
        type(detail, R.id.et_sales_count, count);
        click(detail, R.id.tv_save);
        deliver(detail, goods);
        click(goods, R.id.tv_save);
        deliver(goods, from);
    }

    // ------------------------------------------------------------------ start a visit

    @Test
    public void customerVisitListsCustomersNearTheFixAndOpensTheSteps() {
        CustomerLinshiVisitActivity visit = (CustomerLinshiVisitActivity) openModule("客户拜访", "临时拜访");
        Dialog locating = ShadowDialog.getLatestDialog();
        assertTrue(locating.isShowing());
        assertEquals(string(R.string.dialog_locationing), ((TextView) locating.findViewById(R.id.tv_loading_msg)).getText().toString());
        sendFix();
        assertFalse(locating.isShowing());
        VisitCustomerListFragment page = visit.getVisibleCustomerListFragments().get(0);
        waitFor(() -> !page.getVisibleCustomers().isEmpty());
        assertEquals("上海华联商贸", page.getVisibleCustomers().get(0).customerName);
        assertEquals(7, page.getVisibleCustomers().size());

        ((TextView) page.getView().findViewById(R.id.et_filter)).setText("百联");
        waitFor(() -> page.getVisibleCustomers().size() == 1);
        assertEquals("上海百联批发", page.getVisibleCustomers().get(0).customerName);

        tapRow(list(page), 0);
        VisitStepListActivity steps = startNext(visit, VisitStepListActivity.class);
        assertEquals("上海百联批发", text(steps, R.id.tvTitle));
        waitFor(() -> steps.getStepList().size() == 10);
        assertEquals("进店", step(steps, 0).name);
        assertTrue(step(steps, 0).isVisit);
    }

    @Test
    public void shopVisitHasExistingUncheckedAndNearbyTabs() {
        ShopLinshiVisitActivity visit = (ShopLinshiVisitActivity) openModule("网点拜访", "临时拜访");
        sendFix();
        List<VisitShopListFragment> pages = visit.getVisibleCustomerListFragments();
        assertEquals(3, pages.size());
        waitFor(() -> !pages.get(0).getVisibleCustomers().isEmpty());
        assertEquals(4, pages.get(0).getVisibleCustomers().size());
        assertEquals("华联超市浦东店", pages.get(0).getVisibleCustomers().get(0).custName);

        click(visit, R.id.tv_shop_uncheck);
        waitFor(() -> !pages.get(1).getVisibleCustomers().isEmpty());
        assertEquals(1, pages.get(1).getVisibleCustomers().size());
        assertEquals("鹏城批发福田店", pages.get(1).getVisibleCustomers().get(0).custName);

        click(visit, R.id.tv_shop_zhoubian);
        waitFor(() -> !pages.get(2).getVisibleCustomers().isEmpty());
        assertEquals(2, pages.get(2).getVisibleCustomers().size());

        tapRow(list(pages.get(2)), 1);
        VisitStepListActivity steps = startNext(visit, VisitStepListActivity.class);
        assertEquals(pages.get(2).getVisibleCustomers().get(1).custName, text(steps, R.id.tvTitle));
        waitFor(() -> steps.getStepList().size() == 10);
    }

    // ------------------------------------------------------------------ the step list, enter and leave

    @Test
    public void enterAndLeaveTheShopWithAPhotoAndTheFix() {
        VisitStepListActivity steps = openCustomerSteps("上海华联商贸");
        tapStep(steps, 6);
        assertEquals(string(R.string.toast_jindiankaoqin_first), ShadowToast.getTextOfLatestToast());

        tapStep(steps, 0);
        AddVisitInOutShopActivity enter = startNext(steps, AddVisitInOutShopActivity.class);
        sendFix();
        assertEquals(LATITUDE + "," + LONGITUDE, text(enter, R.id.tv_current_location));
        click(enter, R.id.tv_save);
        assertEquals(string(R.string.toast_pictureupload_files_can_not_be_null), ShadowToast.getTextOfLatestToast());
        takePhoto(enter, R.id.attachmentList, enter.getAttachmentsPaths());
        click(enter, R.id.tv_save);
        waitFor(enter::isFinishing);
        JSONObject in = last("visitInOut");
        assertEquals("1001", in.optString("fCode"));
        assertEquals(0, in.optInt("fBillTypeId"));
        assertEquals(LATITUDE, in.optDouble("fLatitude"), 1e-6);
        assertEquals(1, in.optJSONArray("images").length());

        comeBack(steps, 0);
        assertFalse(step(steps, 0).isVisit);

        tapStep(steps, 9);
        AddVisitInOutShopActivity leave = startNext(steps, AddVisitInOutShopActivity.class);
        sendFix();
        takePhoto(leave, R.id.attachmentList, leave.getAttachmentsPaths());
        click(leave, R.id.tv_save);
        waitFor(leave::isFinishing);
        assertEquals(1, last("visitInOut").optInt("fBillTypeId"));
        assertEquals(2, server.table("visitInOut").length());
    }

    @Test
    public void navigateOpensTheMapAtTheCustomersPlace() {
        VisitStepListActivity steps = openCustomerSteps("南京金陵商行");
        click(steps, R.id.tv_save);
        Intent map = shadowOf(steps).getNextStartedActivity();
        assertNotNull(map);
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:32.0603,118."));
    }

    // ------------------------------------------------------------------ inspections

    @Test
    public void inspectionNeedsRemarksAndBeforePhotos() {
        VisitStepListActivity steps = openCustomerSteps("上海华联商贸");
        enterShop(steps);
        tapStep(steps, 1);
        AddVisitInspectActivity inspect = startNext(steps, AddVisitInspectActivity.class);
        assertEquals("上海华联商贸", text(inspect, R.id.tv_customer));
        click(inspect, R.id.tv_save);
        assertEquals(string(R.string.toast_visit_inspect_cannotnull), ShadowToast.getTextOfLatestToast());
        type(inspect, R.id.et_remarks, "货架整齐");
        click(inspect, R.id.tv_save);
        assertEquals(string(R.string.toast_before_check_photos_cannotnull), ShadowToast.getTextOfLatestToast());
        takePhoto(inspect, R.id.attachmentList, inspect.getAttachmentsPaths());
        takePhoto(inspect, R.id.back_attachmentList, inspect.getBackAttachmentsPaths());
        assertEquals(1, inspect.getBackAttachmentsPaths().size());
        click(inspect, R.id.tv_save);
        waitFor(inspect::isFinishing);
        JSONObject row = last("visitInspects");
        assertEquals("货架整齐", row.optString("fRemarks"));
        assertEquals(0, row.optInt("fTypeId"));
        assertEquals("1001", row.optString("fCode"));
        assertEquals(2, row.optJSONArray("images").length());
        comeBack(steps, 1);
        assertFalse(step(steps, 1).isVisit);
    }

    // ------------------------------------------------------------------ stock and materials

    @Test
    public void stockCountShowsTotalsAndIsStored() {
        VisitStepListActivity steps = openCustomerSteps("上海华联商贸");
        enterShop(steps);
        tapStep(steps, 4);
        VisitKuCunSubmitActivity stock = startNext(steps, VisitKuCunSubmitActivity.class);
        click(stock, R.id.tv_save);
        assertEquals(string(R.string.toast_add_least_one_details), ShadowToast.getTextOfLatestToast());
        click(stock, R.id.tv_add_details);
        pickGoods(stock, 0, "4");
        click(stock, R.id.tv_add_details);
        pickGoods(stock, 1, "2");
        assertEquals(2, ((LinearLayout) stock.findViewById(R.id.ll_details)).getChildCount());
        assertEquals("条数: 2", text(stock, R.id.tv_item_sum));
        assertEquals("数量: 6.0", text(stock, R.id.tv_count_sum));
        click(stock, R.id.tv_save);
        waitFor(stock::isFinishing);
        JSONObject row = last("visitStocks");
        assertEquals(0, row.optInt("fBillTypeId"));
        assertEquals("1001", row.optString("fCode"));
        assertEquals(2, row.optJSONArray("lines").length());
        assertEquals(4.0, row.optJSONArray("lines").optJSONObject(0).optDouble("fSaleNumber"), 1e-9);
        comeBack(steps, 4);
    }

    @Test
    public void materialsComeFromTheMaterialListAndAreStored() {
        VisitStepListActivity steps = openCustomerSteps("上海华联商贸");
        enterShop(steps);
        tapStep(steps, 5);
        VisitWuLiaoSubmitActivity materials = startNext(steps, VisitWuLiaoSubmitActivity.class);
        click(materials, R.id.tv_add_details);
        Intent goods = shadowOf(materials).peekNextStartedActivity();
        assertTrue(goods.getBooleanExtra(com.example.dm_erp.service.Constants.INSTANCE.getPARAM_FTYPEID(), false));
        pickGoods(materials, 0, "3");
        assertEquals("条数: 1", text(materials, R.id.tv_item_sum));
        click(materials, R.id.tv_save);
        waitFor(materials::isFinishing);
        JSONObject row = last("visitStocks");
        assertEquals(1, row.optInt("fBillTypeId"));
        assertEquals(server.table("materials").optJSONObject(0).optString("fProductId"),
                row.optJSONArray("lines").optJSONObject(0).optString("fProductId"));
        comeBack(steps, 5);
    }

    // ------------------------------------------------------------------ communication

    @Test
    public void communicationNeedsContactAndContent() {
        VisitStepListActivity steps = openCustomerSteps("上海华联商贸");
        enterShop(steps);
        tapStep(steps, 6);
        AddVisitCommunicateActivity talk = startNext(steps, AddVisitCommunicateActivity.class);
        click(talk, R.id.tv_save);
        assertEquals(string(R.string.toast_visit_linkman_cannotnull), ShadowToast.getTextOfLatestToast());
        type(talk, R.id.et_linkman, "陈华");
        click(talk, R.id.tv_save);
        assertEquals(string(R.string.toast_visit_content_cannotnull), ShadowToast.getTextOfLatestToast());
        type(talk, R.id.et_content, "谈新品进场");
        type(talk, R.id.et_tel, "13900001111");
        type(talk, R.id.et_objecttive, "推新品");
        type(talk, R.id.et_conclusion, "下周进货");
        takePhoto(talk, R.id.attachmentList, talk.getAttachmentsPaths());
        click(talk, R.id.tv_save);
        waitFor(talk::isFinishing);
        JSONObject row = last("visitCommunicates");
        assertEquals("陈华", row.optString("fLinkMan"));
        assertEquals("谈新品进场", row.optString("fContent"));
        assertEquals("13900001111", row.optString("fTel"));
        assertEquals("下周进货", row.optString("fConclusion"));
        assertEquals(1, row.optJSONArray("images").length());
        comeBack(steps, 6);
    }

    // ------------------------------------------------------------------ order

    @Test
    public void orderGoesToTheVisitedCustomer() {
        VisitStepListActivity steps = openCustomerSteps("南京金陵商行");
        enterShop(steps);
        tapStep(steps, 7);
        AddVisitUserMobileOrderActivity order = startNext(steps, AddVisitUserMobileOrderActivity.class);
        click(order, R.id.tv_save);
        assertEquals(string(R.string.toast_add_least_one_details), ShadowToast.getTextOfLatestToast());
        int before = server.table("orders").length();
        click(order, R.id.tv_add_details);
        pickGoods(order, 0, "5");
        assertEquals("条数: 1", text(order, R.id.tv_item_sum));
        click(order, R.id.tv_save);
        waitFor(order::isFinishing);
        assertEquals(before + 1, server.table("orders").length());
        JSONObject row = last("orders");
        assertEquals("1003", row.optString("fCustomerId"));
        assertEquals(5.0, row.optJSONArray("lines").optJSONObject(0).optDouble("fQuantity"), 1e-9);
        comeBack(steps, 7);
    }

    // ------------------------------------------------------------------ market information

    @Test
    public void marketInformationLinesAreAddedEditedAndStored() {
        VisitStepListActivity steps = openCustomerSteps("上海华联商贸");
        enterShop(steps);
        tapStep(steps, 8);
        VisitMarketInformationSubmitActivity market = startNext(steps, VisitMarketInformationSubmitActivity.class);
        sendFix();
        click(market, R.id.tv_save);
        assertEquals(string(R.string.toast_add_least_one_details), ShadowToast.getTextOfLatestToast());

        click(market, R.id.tv_add_details);
        AddMarketInfoMationDetailActivity add = startNext(market, AddMarketInfoMationDetailActivity.class);
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_brand_cannotbenull), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_brand, "统一");
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_productname_cannotbenull), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_productname, "冰红茶");
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_marketinfomation_remarks_cannotbenull), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_marketinfomation_remarks, "买二送一");
        type(add, R.id.et_product_price, "abc");
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_price_format_error), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_product_price, "3.5");
        click(add, R.id.tv_save);
        deliver(add, market);
        LinearLayout lines = market.findViewById(R.id.ll_details);
        assertEquals(1, lines.getChildCount());
        assertEquals("统一", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_brand)).getText().toString());

        lines.getChildAt(0).performClick();
        idle();
        UpdateMarketInfoMationDetailActivity edit = startNext(market, UpdateMarketInfoMationDetailActivity.class);
        assertEquals("冰红茶", text(edit, R.id.et_productname));
        type(edit, R.id.et_marketinfomation_remarks, "第二件半价");
        type(edit, R.id.et_product_price, "三块五");
        click(edit, R.id.tv_save);
        assertEquals(string(R.string.toast_price_format_error), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_product_price, "4");
        click(edit, R.id.tv_save);
        deliver(edit, market);
        assertEquals("第二件半价", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_marks)).getText().toString());

        type(market, R.id.et_linkman, "店长");
        takePhoto(market, R.id.attachmentList, market.getAttachmentsPaths());
        click(market, R.id.tv_save);
        waitFor(market::isFinishing);
        JSONObject row = last("marketInfos");
        assertEquals("1001", row.optString("fCustId"));
        assertEquals("店长", row.optString("fLinkMan"));
        assertEquals(LATITUDE + "," + LONGITUDE, row.optString("fAddress"));
        JSONObject line = row.optJSONArray("list").optJSONObject(0);
        assertEquals("第二件半价", line.optString("fRemarks"));
        assertEquals(4.0, line.optDouble("fPrice"), 1e-9);
        assertEquals(1, row.optJSONArray("images").length());
        comeBack(steps, 8);
    }
}
