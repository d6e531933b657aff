package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.dm_erp.activitys.SelectCustomerListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.AddCargoDetailListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.UserMobileOrderListActivity;
import com.example.dm_erp.activitys.clockin.AddCargoDetailActivity;
import com.example.dm_erp.activitys.clockin.AddUserMobileOrderActivity;
import com.example.dm_erp.activitys.clockin.EditCargoDetailActivity;
import com.example.dm_erp.activitys.clockin.SearchUserMobileOrderListActivity;
import com.example.dm_erp.activitys.clockin.UserMobileOrderDetailsActivity;
import com.example.dm_erp.activitys.clockin.VolumeSubmitActivity;
import com.example.dm_erp.service.model.CustomerModel;
import com.example.dm_erp.service.model.ShopModel;
import com.example.dm_erp.service.tasks.common.CargoModel;
import com.example.dm_erp.service.tasks.order.UserMobileOrderModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderVolumeTest extends AppTestBase {

    @Test
    public void customerOrderWithGoodsLinesIsStored() throws Exception {
        AddUserMobileOrderActivity order = (AddUserMobileOrderActivity) openModule("手机订单", "新增订单");
        click(order, R.id.tv_add_details);
        assertEquals(string(R.string.toast_add_user_mobile_select_customerfirst), ShadowToast.getTextOfLatestToast());
        click(order, R.id.tv_customername);
        SelectCustomerListActivity customers = startNext(order, SelectCustomerListActivity.class);
        CustomerModel customer = (CustomerModel) pickRow(customers, 0);
        deliver(customers, order);
        assertEquals(customer.customerName, text(order, R.id.tv_customername));

        click(order, R.id.tv_add_details);
        AddCargoDetailListActivity goods = startNext(order, AddCargoDetailListActivity.class);
        assertFalse(goods.findViewById(R.id.tv_save).isEnabled());
        addGoods(goods, 0, "10", 1); // 鲜橙汁 4.5, in 箱
        addGoods(goods, 1, "5", -1); // 苹果汁 4.0
        assertTrue(goods.findViewById(R.id.tv_save).isEnabled());
        click(goods, R.id.tv_save);
        deliver(goods, order);
        assertEquals("条数: 2", text(order, R.id.tv_item_sum));
        assertEquals("数量: 15.0", text(order, R.id.tv_count_sum));
        assertEquals("金额: 65.0", text(order, R.id.tv_money_sum));

        LinearLayout lines = order.findViewById(R.id.ll_details);
        assertTrue(lines.getChildAt(1).performLongClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("条数: 1", text(order, R.id.tv_item_sum));
        assertTrue(lines.getChildAt(0).performClick());
        EditCargoDetailActivity edit = startNext(order, EditCargoDetailActivity.class);
        assertEquals("10.0", text(edit, R.id.et_sales_count));
        assertEquals("加急", text(edit, R.id.et_marks));
        type(edit, R.id.et_sales_count, "12");
        click(edit, R.id.tv_save);
        deliver(edit, order);
        assertEquals("数量: 12.0", text(order, R.id.tv_count_sum));

        click(order, R.id.tv_save);
        waitFor(order::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        JSONArray orders = server.table("orders");
        JSONObject stored = orders.getJSONObject(orders.length() - 1);
        assertEquals("手机", stored.getString("fBillSource"));
        assertEquals(customer.custId, stored.getString("fCustomerId"));
        assertEquals(USER, stored.getString("fUserId"));
        JSONArray storedLines = stored.getJSONArray("lines");
        assertEquals(1, storedLines.length());
        assertEquals("P001", storedLines.getJSONObject(0).getString("fProductId"));
        assertEquals("箱", storedLines.getJSONObject(0).getString("fUnitName"));
        assertEquals(12, storedLines.getJSONObject(0).getDouble("fQuantity"), 0.001);
        assertEquals("加急", storedLines.getJSONObject(0).getString("fDescs"));
    }

    @Test
    public void orderNeedsACustomerLinesAndQuantities() {
        AddUserMobileOrderActivity order = (AddUserMobileOrderActivity) openModule("手机订单", "新增订单");
        int before = server.table("orders").length();
        click(order, R.id.tv_save);
        assertEquals(string(R.string.toast_add_user_mobile_select_customer_title_first), ShadowToast.getTextOfLatestToast());
        click(order, R.id.tv_customername);
        SelectCustomerListActivity customers = startNext(order, SelectCustomerListActivity.class);
        pickRow(customers, 0);
        deliver(customers, order);
        click(order, R.id.tv_save);
        assertEquals(string(R.string.toast_add_least_one_details), ShadowToast.getTextOfLatestToast());
        click(order, R.id.tv_add_details);
        AddCargoDetailListActivity goods = startNext(order, AddCargoDetailListActivity.class);
        pickRow(goods, 0);
        AddCargoDetailActivity line = startNext(goods, AddCargoDetailActivity.class);
        click(line, R.id.tv_save);
        assertEquals(string(R.string.toast_cargo_sales_count_cannotbenull), ShadowToast.getTextOfLatestToast());
        assertFalse(line.isFinishing());
        assertEquals(before, server.table("orders").length());
    }

    @Test
    public void myOrdersPageSearchAndShowTheirLines() throws Exception {
        logIn("lisi", "222222");
        UserMobileOrderListActivity list = (UserMobileOrderListActivity) openModule("手机订单", "订单查询");
        ListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> rowCount(rows) > 0);
        assertEquals(10, rowCount(rows));
        list.onLoadMore();
        waitFor(() -> rowCount(rows) > 10);

        click(list, R.id.iv_title_search);
        SearchUserMobileOrderListActivity search = startNext(list, SearchUserMobileOrderListActivity.class);
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        assertEquals(month, text(search, R.id.tv_date));
        click(search, R.id.tv_customer);
        SelectCustomerListActivity customers = startNext(search, SelectCustomerListActivity.class);
        CustomerModel customer = (CustomerModel) pickRow(customers, 0);
        deliver(customers, search);
        click(search, R.id.tv_check_status);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        click(search, R.id.iv_title_search);
        deliver(search, list);
        waitFor(() -> rowCount(rows) < 10);
        assertTrue(rowCount(rows) > 0);
        for (int i = 1; i <= rowCount(rows); i++) {
            UserMobileOrderModel o = (UserMobileOrderModel) rows.getAdapter().getItem(i);
            assertEquals(customer.customerName, o.custName);
            assertEquals("已审核", o.statusName);
            assertTrue(o.date.startsWith(month));
        }

        UserMobileOrderModel first = (UserMobileOrderModel) rows.getAdapter().getItem(1);
        rows.performItemClick(null, 1, 1);
        idle();
        UserMobileOrderDetailsActivity details = startNext(list, UserMobileOrderDetailsActivity.class);
        ListView lines = details.findViewById(R.id.order_list);
        JSONObject stored = null;
        for (int i = 0; i < server.table("orders").length(); i++) {
            if (server.table("orders").getJSONObject(i).getInt("fBillId") == first.billId) {
                stored = server.table("orders").getJSONObject(i);
            }
        }
        int expected = stored.getJSONArray("lines").length();
        waitFor(() -> lines.getAdapter().getCount() == expected);
        assertEquals("金额: " + first.money, text(details, R.id.tv_price));
        assertEquals("数量: " + first.number, text(details, R.id.tv_count));
    }

    @Test
    public void salesVolumeForAShopIsStored() throws Exception {
        VolumeSubmitActivity volume = (VolumeSubmitActivity) openModule("销量上报");
        ShopModel shop = pickShop(volume);
        assertEquals(shop.custName, text(volume, R.id.tv_shopname));
        click(volume, R.id.tv_is_promotion);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(string(R.string.dialog_str_promotion), text(volume, R.id.tv_is_promotion));
        click(volume, R.id.tv_add_details);
        AddCargoDetailListActivity goods = startNext(volume, AddCargoDetailListActivity.class);
        addGoods(goods, 2, "24", -1); // 绿茶
        click(goods, R.id.tv_save);
        deliver(goods, volume);
        assertEquals("条数: 1", text(volume, R.id.tv_item_sum));
        click(volume, R.id.tv_save);
        waitFor(volume::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());

        JSONArray stored = server.table("salesVolumes");
        assertEquals(1, stored.length());
        JSONObject row = stored.getJSONObject(0);
        assertEquals(shop.custId, row.getString("fShopId"));
        assertEquals(1, row.getInt("IsPromotion"));
        JSONObject line = row.getJSONArray("lines").getJSONObject(0);
        assertEquals("P003", line.getString("fProductId"));
        assertEquals(24, line.getDouble("fSaleNumber"), 0.001);
    }

    @Test
    public void salesVolumeNeedsShopPromotionAndLines() {
        VolumeSubmitActivity volume = (VolumeSubmitActivity) openModule("销量上报");
        click(volume, R.id.tv_save);
        assertEquals(string(R.string.toast_shopname_can_not_be_null), ShadowToast.getTextOfLatestToast());
        pickShop(volume);
        click(volume, R.id.tv_save);
        assertEquals(string(R.string.toast_is_promotion_cannotbe_null), ShadowToast.getTextOfLatestToast());
        click(volume, R.id.tv_is_promotion);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        click(volume, R.id.tv_save);
        assertEquals(string(R.string.toast_add_least_one_details), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("salesVolumes").length());
    }

    // ------------------------------------------------------------------ helpers

    private ShopModel pickShop(VolumeSubmitActivity volume) {
        click(volume, R.id.tv_shopname);
        SelectShopListActivity shops = startNext(volume, SelectShopListActivity.class);
        ShopModel shop = (ShopModel) pickRow(shops, 0);
        deliver(shops, volume);
        return shop;
    }

    /** Taps goods row {@code index}, enters the quantity and a remark (and picks unit {@code unit} from the server's list), saves. */
    private void addGoods(AddCargoDetailListActivity goods, int index, String quantity, int unit) {
        CargoModel cargo = (CargoModel) pickRow(goods, index);
        AddCargoDetailActivity line = startNext(goods, AddCargoDetailActivity.class);
        assertEquals(cargo.productName, text(line, R.id.tv_cargoname));
        type(line, R.id.et_sales_count, quantity);
        type(line, R.id.et_marks, "加急");
        if (unit >= 0) {
            android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            click(line, R.id.tv_cargo_unit);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(unit);
            idle();
        }
        click(line, R.id.tv_save);
        deliver(line, goods);
    }

    /** Waits for a pull list's rows (after a location fix where the screen waits for one) and taps row {@code index}. */
    private Object pickRow(Activity screen, int index) {
        sendFix();
        ListView list = screen.findViewById(R.id.default_list);
        waitFor(() -> rowCount(list) > index);
        Object item = items(list).getItem(index);
        tapRow(list, index);
        return item;
    }
}
