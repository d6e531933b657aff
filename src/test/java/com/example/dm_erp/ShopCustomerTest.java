package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.dm_erp.activitys.CustomerListActivity;
import com.example.dm_erp.activitys.SelectCustomerListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.ShopListActivity;
import com.example.dm_erp.activitys.clockin.SearchShopsActivity;
import com.example.dm_erp.activitys.shop.CustomerSearchActivity;
import com.example.dm_erp.activitys.shop.NewShopActivity;
import com.example.dm_erp.activitys.shop.ShopDetailActivity;
import com.example.dm_erp.service.model.CustomerModel;
import com.example.dm_erp.service.model.ShopModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Shops (module 13) and customers (modules 11, 12) with their pickers. */
public class ShopCustomerTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    private static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.default_list);
    }

    /** Taps row i of an XListView (its header is position 0). */
    private void tapRow(ListView list, int i) {
        list.performItemClick(null, i + 1, i + 1);
        idle();
    }

    private void giveBack(Activity form, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        comeBack(form);
    }

    /** The form comes to the front again: it takes the server's answers from here on. */
    private void comeBack(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
    }

    private String shopName(ListView l, int i) {
        return ((ShopModel) rows(l).getItem(i)).custName;
    }

    private String customerName(ListView l, int i) {
        return ((CustomerModel) rows(l).getItem(i)).customerName;
    }

    private JSONObject shop(String id) throws Exception {
        for (int i = 0; i < server.table("shops").length(); i++) {
            JSONObject o = server.table("shops").getJSONObject(i);
            if (id.equals(o.optString("fShopId"))) {
                return o;
            }
        }
        throw new AssertionError("no shop " + id);
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: the 1302 entry (SearchShopsActivity alone) shows the filtered list; the list's own search refilters. */
    @Test
    public void shopSearchFiltersTheList() {
        logIn();
        SearchShopsActivity search = start(SearchShopsActivity.class);
        type(search, R.id.et_shopname, "华联");
        click(search, R.id.tv_save);
        ShopListActivity shops = startNext(search, ShopListActivity.class);
        sendFix();
        ListView l = list(shops);
        waitFor(() -> rows(l).getCount() > 0);
        assertEquals(1, rows(l).getCount());
        assertEquals("华联超市浦东店", shopName(l, 0));

        click(shops, R.id.iv_title_search);
        SearchShopsActivity again = startNext(shops, SearchShopsActivity.class);
        shadowOf(again).setCallingActivity(shops.getComponentName()); // started for a result, as the system records
        type(again, R.id.et_shopname, "");
        click(again, R.id.tv_save);
        giveBack(shops, again);
        waitFor(() -> rows(l).getCount() == 5);
    }

    /** Job 3: the detail opens filled from the server; its save updates this shop, adds none. */
    @Test
    public void shopDetailSaveUpdatesThatShop() throws Exception {
        ShopListActivity shops = (ShopListActivity) openModule("网点管理");
        sendFix();
        ListView l = list(shops);
        waitFor(() -> rows(l).getCount() == 5);
        int row = -1;
        for (int i = 0; i < 5; i++) {
            if ("华联超市浦东店".equals(shopName(l, i))) {
                row = i;
            }
        }
        tapRow(l, row);
        ShopDetailActivity detail = startNext(shops, ShopDetailActivity.class);
        waitFor(() -> "华联超市浦东店".equals(text(detail, R.id.et_name)));
        assertEquals("上海华联商贸", text(detail, R.id.tv_user));
        assertEquals("上海市浦东新区张杨路50号", text(detail, R.id.et_address));
        type(detail, R.id.et_name, "华联超市浦东新店");
        type(detail, R.id.et_contact_manager, "新店长");
        click(detail, R.id.tv_save);
        waitFor(detail::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.table("shops").length());
        assertEquals("华联超市浦东新店", shop("2001").getString("fShopName"));
        assertEquals("新店长", shop("2001").getString("fShopMan"));
        giveBack(shops, detail);
        waitFor(() -> { for (int i = 0; i < rows(l).getCount(); i++) { if ("华联超市浦东新店".equals(shopName(l, i))) return true; } return false; });
    }

    /** Job 2: a new shop needs its name (then a customer); a complete one is stored unchecked. */
    @Test
    public void newShopNeedsANameAndACustomer() {
        ShopListActivity shops = (ShopListActivity) openModule("网点管理");
        sendFix();
        click(shops, R.id.iv_title_new);
        NewShopActivity add = startNext(shops, NewShopActivity.class);
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_shopname_can_not_be_null), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "测试新网点");
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_customer_can_not_be_null), ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_user);
        SelectCustomerListActivity pick = startNext(add, SelectCustomerListActivity.class);
        sendFix();
        ListView l = list(pick);
        waitFor(() -> rows(l).getCount() > 0);
        tapRow(l, 0);
        giveBack(add, pick);
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_type_can_not_be_null), ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.table("shops").length());
    }

    /** Job 4: existing customers listed; the search's name and legal person filter the list. */
    @Test
    public void customerSearchFiltersTheList() {
        CustomerListActivity customers = (CustomerListActivity) openModule("现有客户");
        sendFix();
        ListView l = list(customers);
        waitFor(() -> rows(l).getCount() == 7);
        click(customers, R.id.iv_title_search);
        CustomerSearchActivity search = startNext(customers, CustomerSearchActivity.class);
        type(search, R.id.et_customer_name, "上海");
        click(search, R.id.iv_title_search);
        giveBack(customers, search);
        waitFor(() -> rows(l).getCount() == 2);

        click(customers, R.id.iv_title_search);
        CustomerSearchActivity byMan = startNext(customers, CustomerSearchActivity.class);
        type(byMan, R.id.et_legnalman_name, "周金");
        click(byMan, R.id.iv_title_search);
        giveBack(customers, byMan);
        waitFor(() -> rows(l).getCount() == 1);
        assertEquals("南京金陵商行", customerName(l, 0));
    }

    /** Job 8: the shop picker filters as typed and returns the pick under "result". */
    @Test
    public void shopPickerFiltersAsTyped() {
        logIn();
        SelectShopListActivity pick = start(SelectShopListActivity.class);
        sendFix();
        ListView l = list(pick);
        waitFor(() -> rows(l).getCount() == 4);
        type(pick, R.id.et_filter, "金陵");
        waitFor(() -> rows(l).getCount() == 1);
        assertEquals("金陵超市鼓楼店", shopName(l, 0));
        tapRow(l, 0);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("2003", ((ShopModel) shadowOf(pick).getResultIntent().getSerializableExtra("result")).custId);
    }
}
