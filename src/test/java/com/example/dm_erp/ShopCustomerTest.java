package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.example.dm_erp.activitys.CustomerListActivity;
import com.example.dm_erp.activitys.SelectCustomerListActivity;
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.CustomerLinkManListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.ShopListActivity;
import com.example.dm_erp.activitys.clockin.CustomerLinkManDetailActivity;
import com.example.dm_erp.activitys.clockin.CustomerLinkManSubmitActivity;
import com.example.dm_erp.activitys.clockin.SearchShopsActivity;
import com.example.dm_erp.activitys.shop.CustomerSearchActivity;
import com.example.dm_erp.activitys.shop.JpCustomerDetailActivity;
import com.example.dm_erp.activitys.shop.NewJpCustomerActivity;
import com.example.dm_erp.activitys.shop.NewShopActivity;
import com.example.dm_erp.activitys.shop.ShopDetailActivity;
import com.example.dm_erp.activitys.shop.XianYouCustomerDetailActivity;
import com.example.dm_erp.service.model.CustomerModel;
import com.example.dm_erp.service.model.ShopModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shops (module 13) and customers (modules 11, 12) with their pickers. */
public class ShopCustomerTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    private String shopName(ListView l, int i) {
        return ((ShopModel) items(l).getItem(i)).custName;
    }

    private String customerName(ListView l, int i) {
        return ((CustomerModel) items(l).getItem(i)).customerName;
    }

    private JSONObject shop(String id) {
        return row("shops", "fShopId", id);
    }

    /** The list row showing this customer. */
    private int customerRow(ListView l, String name) {
        for (int i = 0; i < items(l).getCount(); i++) {
            if (name.equals(customerName(l, i))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the city or area field, picks the entry named {@code name} in the picker and comes back. */
    private void pickPlace(Activity form, int id, String name) {
        click(form, id);
        SelectLastAreaOrCityListActivity pick = startNext(form, SelectLastAreaOrCityListActivity.class);
        ListView l = list(pick);
        waitFor(() -> items(l).getCount() > 0);
        type(pick, R.id.et_filter, name);
        assertEquals(1, items(l).getCount());
        tapRow(l, 0);
        click(pick, R.id.tv_save);
        deliver(pick, form);
        assertEquals(name, text(form, id));
    }

    private CustomerListActivity customers;

    /** Existing customers (module 11), the detail of 上海华联商贸 opened from its row and filled. */
    private XianYouCustomerDetailActivity openHualian() {
        customers = (CustomerListActivity) openModule("现有客户");
        sendFix();
        ListView l = list(customers);
        waitFor(() -> items(l).getCount() == 7);
        tapRow(l, customerRow(l, "上海华联商贸"));
        XianYouCustomerDetailActivity detail = startNext(customers, XianYouCustomerDetailActivity.class);
        waitFor(() -> "上海华联商贸".equals(text(detail, R.id.et_customer_name)));
        return detail;
    }

    /** From the customer detail, the third tab: the contact people list. */
    private CustomerLinkManListActivity openContacts(XianYouCustomerDetailActivity detail) {
        ((RadioGroup) detail.findViewById(R.id.radio_info)).getChildAt(2).performClick();
        idle();
        return startNext(detail, CustomerLinkManListActivity.class);
    }

    private void longPress(ListView l, int row) {
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, items(l).getView(row, null, l), row, row));
        idle();
    }

    // ------------------------------------------------------------------ jobs

    /** The 1302 entry (SearchShopsActivity alone) shows the filtered list; the list's own search refilters. */
    @Test
    public void shopSearchFiltersTheList() {
        logIn();
        SearchShopsActivity search = start(SearchShopsActivity.class);
        type(search, R.id.et_shopname, "华联");
        click(search, R.id.tv_save);
        ShopListActivity shops = startNext(search, ShopListActivity.class);
        sendFix();
        ListView l = list(shops);
        waitFor(() -> items(l).getCount() > 0);
        assertEquals(1, items(l).getCount());
        assertEquals("华联超市浦东店", shopName(l, 0));

        click(shops, R.id.iv_title_search);
        SearchShopsActivity again = startNext(shops, SearchShopsActivity.class);
        shadowOf(again).setCallingActivity(shops.getComponentName()); // started for a result, as the system records
        type(again, R.id.et_shopname, "");
        click(again, R.id.tv_save);
        deliver(again, shops);
        waitFor(() -> items(l).getCount() == 5);
    }

    /** The detail opens filled from the server; its save updates this shop, adds none. */
    @Test
    public void shopDetailSaveUpdatesThatShop() throws Exception {
        ShopListActivity shops = (ShopListActivity) openModule("网点管理");
        sendFix();
        ListView l = list(shops);
        waitFor(() -> items(l).getCount() == 5);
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
        deliver(detail, shops);
        waitFor(() -> { for (int i = 0; i < items(l).getCount(); i++) { if ("华联超市浦东新店".equals(shopName(l, i))) return true; } return false; });
    }

    /** A new shop needs its name, then a customer, then a type; nothing is sent before. */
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
        waitFor(() -> items(l).getCount() > 0);
        tapRow(l, 0);
        deliver(pick, add);
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_type_can_not_be_null), ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.table("shops").length());
    }

    /** Existing customers listed; the search's name and legal person filter the list. */
    @Test
    public void customerSearchFiltersTheList() {
        CustomerListActivity customers = (CustomerListActivity) openModule("现有客户");
        sendFix();
        ListView l = list(customers);
        waitFor(() -> items(l).getCount() == 7);
        click(customers, R.id.iv_title_search);
        CustomerSearchActivity search = startNext(customers, CustomerSearchActivity.class);
        type(search, R.id.et_customer_name, "上海");
        click(search, R.id.iv_title_search);
        deliver(search, customers);
        waitFor(() -> items(l).getCount() == 2);

        click(customers, R.id.iv_title_search);
        CustomerSearchActivity byMan = startNext(customers, CustomerSearchActivity.class);
        type(byMan, R.id.et_legnalman_name, "周金");
        click(byMan, R.id.iv_title_search);
        deliver(byMan, customers);
        waitFor(() -> items(l).getCount() == 1);
        assertEquals("南京金陵商行", customerName(l, 0));
    }

    /** The shop picker filters as typed and returns the pick under "result". */
    @Test
    public void shopPickerFiltersAsTyped() {
        logIn();
        SelectShopListActivity pick = start(SelectShopListActivity.class);
        sendFix();
        ListView l = list(pick);
        waitFor(() -> items(l).getCount() == 4);
        type(pick, R.id.et_filter, "金陵");
        waitFor(() -> items(l).getCount() == 1);
        assertEquals("金陵超市鼓楼店", shopName(l, 0));
        tapRow(l, 0);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("2003", ((ShopModel) shadowOf(pick).getResultIntent().getSerializableExtra("result")).custId);
    }

    /** A shop filled field by field through its pickers and dialogs, with a photo, is stored; the list reloads. */
    @Test
    public void newShopIsStoredAndTheListReloads() {
        ShopListActivity shops = (ShopListActivity) openModule("网点管理");
        sendFix();
        ListView l = list(shops);
        waitFor(() -> items(l).getCount() == 5);
        click(shops, R.id.iv_title_new);
        NewShopActivity add = startNext(shops, NewShopActivity.class);
        type(add, R.id.et_name, "测试新网点");
        click(add, R.id.tv_user);
        SelectCustomerListActivity pick = startNext(add, SelectCustomerListActivity.class);
        sendFix();
        ListView customers = list(pick);
        waitFor(() -> items(customers).getCount() > 0);
        tapRow(customers, 0);
        deliver(pick, add);
        assertEquals("上海华联商贸", text(add, R.id.tv_user));
        choose(add, R.id.tv_type, 1);
        assertEquals("便利店", text(add, R.id.tv_type));
        choose(add, R.id.tv_level, 0);
        assertEquals("A级", text(add, R.id.tv_level));
        pickPlace(add, R.id.tv_city, "上海市");
        pickPlace(add, R.id.tv_area, "上海");
        type(add, R.id.et_size, "120");
        type(add, R.id.tv_location, "社区");
        type(add, R.id.et_address, "上海市浦东新区测试路1号");
        type(add, R.id.et_contact_manager, "测试店长");
        type(add, R.id.et_contact_telephone, "13800000009");
        type(add, R.id.et_size, ".");
        click(add, R.id.tv_save);
        assertEquals(string(R.string.toast_size_can_not_be_null), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_size, "120");
        takePhoto(add, R.id.attachmentList, add.getAttachmentsPaths());
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(6, server.table("shops").length());
        JSONObject stored = last("shops");
        assertEquals("测试新网点", stored.optString("fShopName"));
        assertEquals("1001", stored.optString("fCustomerId"));
        assertEquals("2", stored.optString("fShopTypeId"));
        assertEquals("1", stored.optString("fShopLevelId"));
        assertEquals("10010101", stored.optString("fCityCode"));
        assertEquals("100101", stored.optString("fAreaCode"));
        assertEquals(120.0, stored.optDouble("fShopSize"), 0.001);
        assertEquals("社区", stored.optString("fBusinessLocation"));
        assertEquals("测试店长", stored.optString("fShopMan"));
        assertEquals("13800000009", stored.optString("fTel"));
        assertFalse(stored.optBoolean("fIsCheck", true));
        assertEquals(1, stored.optJSONArray("images").length());
        deliver(add, shops);
        waitFor(() -> items(l).getCount() == 6);
    }

    /** An existing customer opens filled from the server; made not cooperating and saved back; the list reloads. */
    @Test
    public void existingCustomerDetailIsSavedBack() {
        XianYouCustomerDetailActivity detail = openHualian();
        assertEquals("陈华", text(detail, R.id.et_legnalman_name));
        assertEquals("一级经销商", text(detail, R.id.tv_type));
        assertEquals("A类客户", text(detail, R.id.tv_level));
        assertEquals("上海", text(detail, R.id.tv_area));
        assertEquals("上海市", text(detail, R.id.tv_city));
        assertEquals("合作", text(detail, R.id.tv_isstop));
        assertEquals("021-55551001", text(detail, R.id.et_tel));
        click(detail, R.id.tv_isstop);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("不合作", text(detail, R.id.tv_isstop));
        choose(detail, R.id.tv_type, 2);
        choose(detail, R.id.tv_level, 1);
        type(detail, R.id.et_tel, "021-88880000");
        click(detail, R.id.tv_save);
        waitFor(detail::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject stored = row("customers", "fCustomerId", "1001");
        assertEquals(1, stored.optInt("fIsStop"));
        assertEquals("3", stored.optString("fCustomerTypeId"));
        assertEquals("2", stored.optString("fLevelId"));
        assertEquals("021-88880000", stored.optString("fTel"));
        assertEquals("100101", stored.optString("fAreaCode"));
        assertEquals(101, stored.optInt("fCityId"));
        assertEquals("10010101", stored.optString("fCityCode"));
        deliver(detail, customers);
        ListView l = list(customers);
        waitFor(() -> "直营客户".equals(((CustomerModel) items(l).getItem(customerRow(l, "上海华联商贸"))).custTypeName));
    }

    /** Rules: the detail keeps its name, phone and address; emptied, each is refused before sending. */
    @Test
    public void existingCustomerNeedsNamePhoneAndAddress() {
        XianYouCustomerDetailActivity detail = openHualian();
        type(detail, R.id.et_address, "");
        saveSays(detail, R.string.toast_customeraddress_can_not_null);
        type(detail, R.id.et_tel, "");
        saveSays(detail, R.string.toast_customertel_can_not_null);
        type(detail, R.id.et_customer_name, "");
        saveSays(detail, R.string.toast_customername_can_not_null);
        assertFalse(detail.isFinishing());
        assertEquals("021-55551001", row("customers", "fCustomerId", "1001").optString("fTel"));
    }

    /** A competitor is refused field by field in the form's order, then stored with every field. */
    @Test
    public void newCompetitorNeedsEachFieldThenIsStored() {
        CustomerListActivity competitors = (CustomerListActivity) openModule("竞品客户");
        sendFix();
        click(competitors, R.id.iv_title_new);
        NewJpCustomerActivity add = startNext(competitors, NewJpCustomerActivity.class);
        sendFix();
        saveSays(add, R.string.toast_customername_can_not_null);
        type(add, R.id.et_customer_name, "测试竞品商行");
        saveSays(add, R.string.toast_customercategory_can_not_null);
        choose(add, R.id.tv_category, 1);
        saveSays(add, R.string.toast_customerlevel_can_not_null);
        choose(add, R.id.tv_level, 0);
        saveSays(add, R.string.toast_customertype_can_not_null);
        choose(add, R.id.tv_type, 2);
        saveSays(add, R.string.toast_customerarea_can_not_null);
        pickPlace(add, R.id.tv_area, "上海");
        saveSays(add, R.string.toast_customercity_can_not_null);
        pickPlace(add, R.id.tv_city, "上海市");
        saveSays(add, R.string.toast_customeraddress_can_not_null);
        type(add, R.id.et_address, "上海市黄浦区测试路2号");
        saveSays(add, R.string.toast_customer_linkman_can_not_null);
        type(add, R.id.et_linkman, "孙先生");
        saveSays(add, R.string.toast_customertel_can_not_null);
        type(add, R.id.et_tel, "021-66669999");
        ((RadioGroup) add.findViewById(R.id.radio_info)).getChildAt(1).performClick();
        assertEquals(android.view.View.VISIBLE, add.findViewById(R.id.detail_info_group).getVisibility());
        saveSays(add, R.string.toast_customer_salemoney_cannotnull);
        type(add, R.id.et_salemoney, "300万");
        saveSays(add, R.string.toast_customer_businessteam_cannotnull);
        type(add, R.id.et_businessteam, "10人");
        saveSays(add, R.string.toast_customer_distributionChannel_cannotnull);
        type(add, R.id.et_distributionChannel, "便利店");
        saveSays(add, R.string.toast_customer_stockDeliveryCondition_cannotnull);
        type(add, R.id.et_stockDeliveryCondition, "一般");
        saveSays(add, R.string.toast_customer_cooperateWill_cannotnull);
        assertEquals(1, server.table("competing").length());
        type(add, R.id.et_cooperateWill, "较强");
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject stored = last("competing");
        assertEquals("测试竞品商行", stored.optString("fCustomerName"));
        assertEquals("2", stored.optString("fCategoryId"));
        assertEquals("1", stored.optString("fLevelId"));
        assertEquals("3", stored.optString("fCustomerTypeId"));
        assertEquals("100101", stored.optString("fAreaCode"));
        assertEquals("10010101", stored.optString("fCityId"));
        assertEquals("孙先生", stored.optString("fContacts"));
        assertEquals("较强", stored.optString("fCooperateWill"));
    }

    /** A competitor opens filled from the server and is saved back; the list reloads. */
    @Test
    public void competitorDetailIsSavedBack() {
        CustomerListActivity competitors = (CustomerListActivity) openModule("竞品客户");
        sendFix();
        ListView l = list(competitors);
        waitFor(() -> items(l).getCount() == 1);
        tapRow(l, customerRow(l, "上海竞品商贸"));
        JpCustomerDetailActivity detail = startNext(competitors, JpCustomerDetailActivity.class);
        waitFor(() -> "上海竞品商贸".equals(text(detail, R.id.et_customer_name)));
        assertEquals("经销商", text(detail, R.id.tv_category));
        assertEquals("B类客户", text(detail, R.id.tv_level));
        assertEquals("二级经销商", text(detail, R.id.tv_type));
        assertEquals("上海", text(detail, R.id.tv_area));
        assertEquals("上海市", text(detail, R.id.tv_city));
        assertEquals("钱先生", text(detail, R.id.et_linkman));
        assertEquals("500万", text(detail, R.id.et_salemoney));
        type(detail, R.id.et_customer_name, "上海竞品商贸总店");
        type(detail, R.id.et_salemoney, "800万");
        choose(detail, R.id.tv_category, 2);
        click(detail, R.id.tv_save);
        waitFor(detail::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("competing").length());
        JSONObject stored = row("competing", "fCustomerId", "5001");
        assertEquals("上海竞品商贸总店", stored.optString("fCustomerName"));
        assertEquals("800万", stored.optString("fSaleMoney"));
        assertEquals("3", stored.optString("fCategoryId"));
        assertEquals("10010101", stored.optString("fCityId"));
        deliver(detail, competitors);
        waitFor(() -> "上海竞品商贸总店".equals(customerName(l, 0)));
    }

    /** The customer's third tab lists its contacts; one added, one edited, one removed, each on the server. */
    @Test
    public void contactPeopleAreAddedEditedAndRemoved() {
        CustomerLinkManListActivity contacts = openContacts(openHualian());
        ListView l = list(contacts);
        assertEquals(1, items(l).getCount());
        assertEquals("陈经理", rowText(l, 0, R.id.tv_linkman));

        click(contacts, R.id.tv_save);
        CustomerLinkManSubmitActivity add = startNext(contacts, CustomerLinkManSubmitActivity.class);
        type(add, R.id.et_linkman, "李采购");
        type(add, R.id.et_position, "采购员");
        type(add, R.id.et_dept, "采购部");
        type(add, R.id.et_tel, "13900000011");
        type(add, R.id.et_email, "li@cust.example");
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        JSONObject added = last("linkmen");
        assertEquals("李采购", added.optString("fLinkMan"));
        assertEquals(1001, added.optInt("fCustomerId"));
        assertEquals("li@cust.example", added.optString("fMail"));
        deliver(add, contacts);
        assertEquals(2, items(l).getCount());
        assertEquals("李采购", rowText(l, 1, R.id.tv_linkman));

        tapRow(l, 0);
        CustomerLinkManDetailActivity edit = startNext(contacts, CustomerLinkManDetailActivity.class);
        assertEquals("经理", text(edit, R.id.et_position));
        type(edit, R.id.et_tel, "13900000099");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        assertEquals("13900000099", row("linkmen", "fSysId", "1").optString("fTel"));
        deliver(edit, contacts);
        assertEquals("13900000099", rowText(l, 0, R.id.tv_tel));

        longPress(l, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast(string(R.string.toast_remove_success));
        assertEquals(1, items(l).getCount());
        assertEquals(2, server.table("linkmen").length());
        assertFalse(server.table("linkmen").toString().contains("李采购"));
    }

    /** Rules: name, position and phone are required in turn; a contact the server no longer holds is refused and kept. */
    @Test
    public void contactNeedsNamePositionPhoneAndRemovalCanBeRefused() {
        CustomerLinkManListActivity contacts = openContacts(openHualian());
        ListView l = list(contacts);
        click(contacts, R.id.tv_save);
        CustomerLinkManSubmitActivity add = startNext(contacts, CustomerLinkManSubmitActivity.class);
        saveSays(add, R.string.toast_customer_linkman_can_not_null);
        type(add, R.id.et_linkman, "李采购");
        saveSays(add, R.string.toast_customer_position_can_not_null);
        type(add, R.id.et_position, "采购员");
        saveSays(add, R.string.toast_customer_tel_can_not_null);
        assertEquals(2, server.table("linkmen").length());

        server.table("linkmen").remove(0); // someone else removed 陈经理 meanwhile
        longPress(l, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("联系人不存在");
        assertEquals(1, items(l).getCount());
    }
}
