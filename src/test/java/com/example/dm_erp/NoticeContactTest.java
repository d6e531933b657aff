package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.dm_erp.activitys.MainActivity;
import com.example.dm_erp.activitys.NoticeListActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.ContactsDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.search.ContactListActivity;
import com.example.dm_erp.activitys.contacts.SmsContactListActivity;
import com.example.dm_erp.activitys.notice.NoticeDetailActivity;
import com.example.dm_erp.adapters.ContactsAdapter;
import com.example.dm_erp.adapters.NoticeListAdapter;
import com.example.dm_erp.fragments.NoticeListFragment;
import com.example.dm_erp.service.tasks.user.UserMailModel;
import com.example.dm_erp.views.MyGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class NoticeContactTest extends AppTestBase {

    // ---------------------------------------------------------------- notices

    @Test
    public void homeNoticeTabListsNoticesNewestFirstAndOpensOne() throws Exception {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_message);
        NoticeListFragment fragment = main.getNoticeListFragment();
        waitFor(() -> fragment.getNoticesAdapter() != null && fragment.getNoticesAdapter().getCount() > 0);
        NoticeListAdapter adapter = fragment.getNoticesAdapter();
        // admin is in department 1: the company notice and his department's, not department 2's
        assertEquals(2, adapter.getCount());
        assertEquals("夏季促销活动", adapter.getItem(0).title);
        assertEquals("六月销售会议通知", adapter.getItem(1).title);

        tapRow((AdapterView<?>) fragment.getView().findViewById(R.id.default_list), 1);
        NoticeDetailActivity detail = startNext(main, NoticeDetailActivity.class);
        waitFor(() -> "六月销售会议通知".equals(text(detail, R.id.tv_title)));
        JSONObject held = row("notices", "fId", 1);
        assertEquals("公司公告", text(detail, R.id.tv_message_type));
        assertEquals(held.getString("fDate"), text(detail, R.id.tv_date));
        assertEquals(held.getString("fContent"), text(detail, R.id.tv_content));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_images).getVisibility());
        assertEquals("admin", held.getJSONArray("readers").getString(0));
    }

    @Test
    public void noticeModuleLoadsOnOpenAndPagesWithLoadMoreAndRefresh() throws Exception {
        for (int i = 0; i < 12; i++) {
            server.table("notices").put(new JSONObject().put("fId", 100 + i).put("fMessageTypeName", "公司公告")
                    .put("fTitle", "通知" + i).put("fContent", "内容").put("fDate", "2023-01-" + (10 + i) + " 08:00:00")
                    .put("fDeptId", "").put("images", new JSONArray()).put("readers", new JSONArray()));
        }
        Activity module = openModule("公告通知");
        assertTrue(module instanceof NoticeListActivity);
        NoticeListFragment fragment = ((NoticeListActivity) module).getNoticeListFragment();
        waitFor(() -> fragment.getNoticesAdapter() != null && fragment.getNoticesAdapter().getCount() == 10);
        assertEquals("夏季促销活动", fragment.getNoticesAdapter().getItem(0).title);

        fragment.onLoadMore();
        waitFor(() -> fragment.getNoticesAdapter().getCount() == 14);
        assertEquals("通知0", fragment.getNoticesAdapter().getItem(13).title);

        fragment.onRefresh();
        waitFor(() -> fragment.getNoticesAdapter().getCount() == 10);
        fragment.onLoadMore();
        waitFor(() -> fragment.getNoticesAdapter().getCount() == 14);
        assertEquals("通知0", fragment.getNoticesAdapter().getItem(13).title);
    }

    @Test
    public void noticeDetailShowsImagesOrTheServersRefusal() throws Exception {
        logIn();
        row("notices", "fId", 2).put("images", new JSONArray().put(stubserver.StubServer.BASE_URL + "upload/a.png")
                .put(stubserver.StubServer.BASE_URL + "upload/b.png"));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NoticeDetailActivity.class);
        intent.putExtras(NoticeDetailActivity.Companion.getArgements(2));
        NoticeDetailActivity withImages = start(NoticeDetailActivity.class, intent);
        waitFor(() -> "夏季促销活动".equals(text(withImages, R.id.tv_title)));
        assertEquals(View.VISIBLE, withImages.findViewById(R.id.ll_images).getVisibility());
        assertEquals(2, ((MyGridView) withImages.findViewById(R.id.attachmentList)).getAdapter().getCount());

        Intent unknown = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NoticeDetailActivity.class);
        unknown.putExtras(NoticeDetailActivity.Companion.getArgements(99));
        start(NoticeDetailActivity.class, unknown);
        waitForToast("公告不存在");
    }

    // ---------------------------------------------------------------- contacts

    @Test
    public void contactModuleListsColleaguesJumpsByLetterAndDialsAndTexts() {
        ContactListActivity contacts = (ContactListActivity) openModule("通讯录");
        ListView list = contacts.findViewById(R.id.default_list);
        waitFor(() -> list.getAdapter().getCount() == server.table("users").length());
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        assertEquals("李四", adapter.getItem(0).userName);

        contacts.onTouchingLetterChanged("Z");
        idle();
        int zhangsan = adapter.getPositionForSection("Z");
        assertEquals("张三", adapter.getItem(zhangsan).userName);
        assertEquals(zhangsan, list.getSelectedItemPosition());

        tapRow(list, zhangsan);
        ContactsDetailActivity detail = startNext(contacts, ContactsDetailActivity.class);
        assertEquals("张三", text(detail, R.id.tvTitle));
        assertEquals("13800000002", text(detail, R.id.tv_phone));
        click(detail, R.id.tv_first);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        click(detail, R.id.tv_save);
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
    }

    @Test
    public void groupSmsGoesToTheTickedColleagues() {
        ContactListActivity contacts = (ContactListActivity) openModule("通讯录");
        click(contacts, R.id.tv_save);
        SmsContactListActivity picker = startNext(contacts, SmsContactListActivity.class);
        ListView list = picker.findViewById(R.id.default_list);
        waitFor(() -> list.getAdapter().getCount() == server.table("users").length());
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        tapRow(list, 0);
        tapRow(list, adapter.getPositionForSection("Z"));
        click(picker, R.id.tv_done);
        Intent sms = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + adapter.getItem(0).mobile + ";13800000002;", sms.getDataString());
    }

    @Test
    public void selectAllTogglesAndDoneWithNobodyTextsNoOne() {
        logIn();
        SmsContactListActivity picker = start(SmsContactListActivity.class);
        ListView list = picker.findViewById(R.id.default_list);
        waitFor(() -> list.getAdapter().getCount() == server.table("users").length());
        ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
        click(picker, R.id.tv_save);
        assertEquals(adapter.getCount(), adapter.getSelectCount());
        click(picker, R.id.tv_done);
        String numbers = shadowOf(picker).getNextStartedActivity().getDataString();
        for (int i = 0; i < adapter.getCount(); i++) {
            UserMailModel m = adapter.getItem(i);
            assertTrue(numbers + " lacks " + m.mobile, numbers.contains(m.mobile + ";"));
        }
        click(picker, R.id.tv_save);
        assertEquals(0, adapter.getSelectCount());
        click(picker, R.id.tv_done);
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
