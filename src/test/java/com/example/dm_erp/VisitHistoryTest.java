package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dm_erp.activitys.SelectCustomerListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity;
import com.example.dm_erp.activitys.clockin.AddMarketInfoMationDetailActivity;
import com.example.dm_erp.activitys.clockin.AddVisitCommunicateActivity;
import com.example.dm_erp.activitys.clockin.AddVisitInspectActivity;
import com.example.dm_erp.activitys.clockin.ListVisitCommunicatesActivity;
import com.example.dm_erp.activitys.clockin.ListVisitInSpectsActivity;
import com.example.dm_erp.activitys.clockin.ListVisitMarketInforMationActivity;
import com.example.dm_erp.activitys.clockin.MarketInfoMationDetailActivity;
import com.example.dm_erp.activitys.clockin.SearchVisitCommunicatesActivity;
import com.example.dm_erp.activitys.clockin.SearchVisitInspectsActivity;
import com.example.dm_erp.activitys.clockin.SearchVisitMarketInformationsActivity;
import com.example.dm_erp.activitys.clockin.VisitCommunicateDetailActivity;
import com.example.dm_erp.activitys.clockin.VisitInSpectDetailActivity;
import com.example.dm_erp.activitys.clockin.VisitMarketInformationDetailActivity;
import com.example.dm_erp.activitys.clockin.VisitMarketInformationSubmitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Visit history: communications, inspections and market information, searched from their step screens. */
public class VisitHistoryTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T step(Class<T> type, android.os.Bundle extras) {
        if (!com.example.dm_erp.common.CurrentSession.INSTANCE.isLogined()) {
            logIn();
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        intent.putExtras(extras);
        return start(type, intent);
    }

    /** The communication step as VisitStepListActivity opens it (step 6), submitted with one photo. */
    private AddVisitCommunicateActivity talk(String code, String name, int typeId, String content) {
        AddVisitCommunicateActivity talk = step(AddVisitCommunicateActivity.class,
                AddVisitCommunicateActivity.Companion.getArgements("客户沟通", code, name, typeId, 0, 0));
        if (content != null) {
            type(talk, R.id.et_linkman, "陈华");
            type(talk, R.id.et_content, content);
            type(talk, R.id.et_tel, "13900001111");
            takePhoto(talk, R.id.attachmentList, talk.getAttachmentsPaths());
            click(talk, R.id.tv_save);
            waitFor(talk::isFinishing);
        }
        return talk;
    }

    /** An inspection step (steps 1, 2, 3 give kinds 0, 2, 1) of a shop visit, with before and after photos. */
    private AddVisitInspectActivity inspect(String code, String name, int kind, String remarks) {
        AddVisitInspectActivity inspect = step(AddVisitInspectActivity.class,
                AddVisitInspectActivity.Companion.getArgements("检查", code, name, kind, 0, 0, ""));
        if (remarks != null) {
            type(inspect, R.id.et_remarks, remarks);
            takePhoto(inspect, R.id.attachmentList, inspect.getAttachmentsPaths());
            takePhoto(inspect, R.id.back_attachmentList, inspect.getBackAttachmentsPaths());
            click(inspect, R.id.tv_save);
            waitFor(inspect::isFinishing);
        }
        return inspect;
    }

    /** The market information step (8) of a shop visit with one line and one photo. */
    private VisitMarketInformationSubmitActivity market(String code, String name, String brand) {
        VisitMarketInformationSubmitActivity market = step(VisitMarketInformationSubmitActivity.class,
                VisitMarketInformationSubmitActivity.Companion.getArgements("市场信息", code, name, 0, 0));
        if (brand != null) {
            click(market, R.id.tv_add_details);
            AddMarketInfoMationDetailActivity add = startNext(market, AddMarketInfoMationDetailActivity.class);
            type(add, R.id.et_brand, brand);
            type(add, R.id.et_productname, "冰红茶");
            type(add, R.id.et_product_price, "3.5");
            type(add, R.id.et_marketinfomation_remarks, "买二送一");
            click(add, R.id.tv_save);
            deliver(add, market);
            takePhoto(market, R.id.attachmentList, market.getAttachmentsPaths());
            click(market, R.id.tv_save);
            waitFor(market::isFinishing);
        }
        return market;
    }

    private void waitForRows(Activity list, int n) {
        waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog(); // the list's loading dialog, closed on the answer
            return d != null && d.findViewById(R.id.tv_loading_msg) != null && !d.isShowing() && rowCount(list.findViewById(R.id.default_list)) == n;
        });
    }

    private void setDate(Activity search, int id, int year, int month, int day) {
        click(search, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        ((ShadowDatePickerDialog) shadowOf(dialog)).getOnDateSetListenerCallback().onDateSet(null, year, month, day);
        dialog.dismiss();
        idle();
    }

    // ------------------------------------------------------------------ communications

    @Test
    public void communicationSearchByCustomerListsItsRecordsAndOpensTheDetail() {
        talk("1001", "上海华联商贸", 0, "谈新品进场");
        talk("1002", "上海百联批发", 0, "谈账期");
        AddVisitCommunicateActivity screen = talk("1001", "上海华联商贸", 0, null);
        click(screen, R.id.tv_history);
        SearchVisitCommunicatesActivity search = startNext(screen, SearchVisitCommunicatesActivity.class);
        click(search, R.id.tv_customer);
        pickByName(search, SelectCustomerListActivity.class, "上海华联商贸");
        assertEquals("上海华联商贸", text(search, R.id.tv_customer));
        click(search, R.id.iv_title_search);
        ListVisitCommunicatesActivity list = startNext(search, ListVisitCommunicatesActivity.class);
        waitForRows(list, 1);
        ListView view = list.findViewById(R.id.default_list);
        TextView content = view.getAdapter().getView(1, null, view).findViewById(R.id.tv_content);
        assertEquals("谈新品进场", content.getText().toString());
        assertEquals(2, server.table("visitCommunicates").length());

        tapRow(list.findViewById(R.id.default_list), 0);
        VisitCommunicateDetailActivity detail = startNext(list, VisitCommunicateDetailActivity.class);
        assertEquals("上海华联商贸", text(detail, R.id.tv_shopname));
        assertEquals("陈华", text(detail, R.id.tv_linkman));
        assertEquals("13900001111", text(detail, R.id.tv_tel));
        assertEquals("谈新品进场", text(detail, R.id.tv_content));
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.attachmentList)).getAdapter().getCount());
    }

    @Test
    public void communicationSearchChecksTheDatesAndFiltersByThemAndByVisitType() {
        talk("1001", "上海华联商贸", 0, "谈新品进场");
        talk("2001", "华联超市浦东店", 1, "谈陈列");
        AddVisitCommunicateActivity screen = talk("2001", "华联超市浦东店", 1, null);
        click(screen, R.id.tv_history);
        SearchVisitCommunicatesActivity search = startNext(screen, SearchVisitCommunicatesActivity.class);
        assertEquals(string(R.string.shop_name_search), text(search, R.id.tv_user_tag));

        click(search, R.id.iv_title_search);
        ListVisitCommunicatesActivity shops = startNext(search, ListVisitCommunicatesActivity.class);
        waitForRows(shops, 1);

        java.util.Calendar now = java.util.Calendar.getInstance();
        setDate(search, R.id.tv_start_date, now.get(java.util.Calendar.YEAR) + 1, 0, 1);
        while (shadowOf(search).getNextStartedActivity() != null) {
            // forget what earlier screens started
        }
        click(search, R.id.iv_title_search);
        assertEquals(string(R.string.toast_startdate_cannot_biggerthan_enddate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        setDate(search, R.id.tv_start_date, 2020, 0, 1);
        setDate(search, R.id.tv_end_date, 2020, 0, 31);
        click(search, R.id.iv_title_search);
        ListVisitCommunicatesActivity old = startNext(search, ListVisitCommunicatesActivity.class);
        waitForRows(old, 0);
    }

    // ------------------------------------------------------------------ inspections

    @Test
    public void inspectionHistoryFollowsTheKindAndShowsThePhotos() {
        inspect("2001", "华联超市浦东店", 0, "货架整齐");
        inspect("2001", "华联超市浦东店", 2, "堆头活动");
        AddVisitInspectActivity screen = inspect("2001", "华联超市浦东店", 0, null);
        click(screen, R.id.tv_history);
        SearchVisitInspectsActivity search = startNext(screen, SearchVisitInspectsActivity.class);
        click(search, R.id.tv_customer);
        pickByName(search, SelectShopListActivity.class, "华联超市浦东店");
        click(search, R.id.iv_title_search);
        ListVisitInSpectsActivity list = startNext(search, ListVisitInSpectsActivity.class);
        assertEquals(string(R.string.title_visit_huojia_historylist), text(list, R.id.tvTitle));
        waitForRows(list, 1);

        tapRow(list.findViewById(R.id.default_list), 0);
        VisitInSpectDetailActivity detail = startNext(list, VisitInSpectDetailActivity.class);
        assertEquals("货架整齐", text(detail, R.id.tv_remarks));
        int photos = ((AdapterView<?>) detail.findViewById(R.id.attachmentList)).getAdapter().getCount()
                + ((AdapterView<?>) detail.findViewById(R.id.back_attachmentList)).getAdapter().getCount();
        assertEquals(2, photos);
    }

    // ------------------------------------------------------------------ market information

    @Test
    public void marketInformationHistorySendsTheShopAndShowsLinesReadOnly() {
        market("2001", "华联超市浦东店", "统一");
        market("2002", "百联便利静安店", "康师傅");
        VisitMarketInformationSubmitActivity screen = market("2001", "华联超市浦东店", null);
        click(screen, R.id.tv_history);
        SearchVisitMarketInformationsActivity search = startNext(screen, SearchVisitMarketInformationsActivity.class);
        click(search, R.id.tv_customer);
        pickByName(search, SelectShopListActivity.class, "百联便利静安店");
        click(search, R.id.iv_title_search);
        ListVisitMarketInforMationActivity list = startNext(search, ListVisitMarketInforMationActivity.class);
        waitForRows(list, 1);

        tapRow(list.findViewById(R.id.default_list), 0);
        VisitMarketInformationDetailActivity detail = startNext(list, VisitMarketInformationDetailActivity.class);
        assertEquals("百联便利静安店", text(detail, R.id.tvTitle));
        LinearLayout lines = detail.findViewById(R.id.ll_details);
        waitFor(() -> lines.getChildCount() == 1);
        assertEquals("康师傅", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_brand)).getText().toString());
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.attachmentList)).getAdapter().getCount());

        lines.getChildAt(0).performClick();
        idle();
        MarketInfoMationDetailActivity line = startNext(detail, MarketInfoMationDetailActivity.class);
        assertEquals("康师傅", text(line, R.id.et_brand));
        assertEquals("3.5", text(line, R.id.et_product_price));
        assertFalse(line.findViewById(R.id.et_brand) instanceof EditText);
    }
}
