package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.example.dm_erp.activitys.LoadingActivity;
import com.example.dm_erp.activitys.MainActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AddInworkDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.BangGangActivity;
import com.example.dm_erp.activitys.attendancemanage.search.ExperienceUserActivity;
import com.example.dm_erp.activitys.attendancemanage.search.UnCheckTaskListActivity;
import com.example.dm_erp.activitys.clockin.AddFeedBackActivity;
import com.example.dm_erp.activitys.clockin.UpdatePasswordActivity;
import com.example.dm_erp.activitys.shop.AboutsActivity;
import com.example.dm_erp.activitys.shop.SettingsActivity;
import com.example.dm_erp.activitys.shop.WebPageActivity;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.HttpLoginController;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.utils.MyPreference;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Settings, log out, about/help/share pages, share, feedback, password, demo login, upgrade, push. */
public class AccountTest extends AppTestBase {

    private SettingsActivity openSettings() {
        MainActivity main = (MainActivity) openModule();
        click(main, R.id.iv_title_setting);
        return startNext(main, SettingsActivity.class);
    }

    private WebPageActivity openPage(Activity from, int entry) {
        click(from, entry);
        WebPageActivity page = startNext(from, WebPageActivity.class);
        assertEquals(text(from, entry), text(page, R.id.tvTitle));
        return page;
    }

    private static String loadedUrl(WebPageActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** What the server answers at a URL, as the web view would get it. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static boolean extrasHold(Intent intent, String value) {
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            if (value.equals(String.valueOf(extras.get(key)))) {
                return true;
            }
        }
        return false;
    }

    /** The device has WeChat installed: its package, signed with the certificate the SDK checks. */
    private static void installWeChat() throws Exception {
        java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) f.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Records the answers the screen's handler gets from now on, passing each on to it. */
    private List<Integer> recordAnswers() throws Exception {
        java.lang.reflect.Field f = HttpLoginController.class.getDeclaredField("clientHandler");
        f.setAccessible(true);
        final Handler screen = (Handler) f.get(null);
        final List<Integer> seen = new ArrayList<>();
        HttpLoginController.setDataHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                seen.add(msg.what);
                screen.dispatchMessage(msg);
            }
        });
        return seen;
    }

    private LoginActivity logInOnScreen(String user, String password) {
        ShadowToast.reset();
        LoginActivity login = submitLoginScreen(user, password);
        waitFor(() -> login.isFinishing() || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    // ------------------------------------------------------------------ settings and log out

    @Test
    public void settingsIconOpensSettingsWithTheUser() {
        SettingsActivity settings = openSettings();
        assertEquals("王经理", text(settings, R.id.tv_username));
        assertEquals(USER, text(settings, R.id.tv_userid));
        assertEquals("1.0", text(settings, R.id.tv_version));
        assertEquals(string(R.string.title_settings), text(settings, R.id.tvTitle));
    }

    @Test
    public void logOutClearsThePasswordAndClosesTheApp() {
        MainActivity main = (MainActivity) openModule();
        assertEquals(PASSWORD, MyPreference.getInstance(main).getPassword());
        click(main, R.id.iv_title_setting);
        SettingsActivity settings = startNext(main, SettingsActivity.class);
        click(settings, R.id.tv_logout);
        startNext(settings, LoginActivity.class);
        assertEquals("", MyPreference.getInstance(main).getPassword());
        assertFalse(CurrentSession.INSTANCE.isLogined());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ help and about pages

    @Test
    public void helpAndAboutPagesLoadTheServersPages() throws Exception {
        SettingsActivity settings = openSettings();
        WebPageActivity help = openPage(settings, R.id.tv_problem);
        assertEquals(StubServer.BASE_URL + "pages/problem.html", loadedUrl(help));
        assertTrue(fetch(loadedUrl(help)).contains("忘记密码请联系管理员"));
        assertEquals(View.GONE, help.findViewById(R.id.tv_save).getVisibility());

        click(settings, R.id.tv_aboutus);
        AboutsActivity about = startNext(settings, AboutsActivity.class);
        assertEquals(text(settings, R.id.tv_aboutus), text(about, R.id.tvTitle));
        int[] entries = {R.id.tv_company, R.id.tv_product, R.id.tv_news, R.id.tv_contacts};
        String[] pages = {"company", "product", "news", "contact"};
        String[] says = {"东明营销有限公司", "果汁、茶饮、零食", "六月销售会议召开", "021-12345678"};
        for (int i = 0; i < entries.length; i++) {
            WebPageActivity page = openPage(about, entries[i]);
            assertEquals(StubServer.BASE_URL + "pages/" + pages[i] + ".html", loadedUrl(page));
            assertTrue(fetch(loadedUrl(page)).contains(says[i]));
        }
    }

    // ------------------------------------------------------------------ share

    @Test
    public void sharePageHandsTheLinkToWeChatAndQQ() throws Exception {
        installWeChat();
        SettingsActivity settings = openSettings();
        WebPageActivity share = openPage(settings, R.id.tv_share);
        String link = StubServer.BASE_URL + "pages/share.html";
        assertEquals(link, loadedUrl(share));
        assertEquals(string(R.string.menu_share), text(share, R.id.tv_save));

        click(share, R.id.tv_save);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.grid_view);
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        assertFalse(popup.isShowing());
        Intent weChat = shadowOf(share).getNextStartedActivity();
        assertNotNull("nothing handed to WeChat", weChat);
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        assertTrue(extrasHold(weChat, link));
        assertTrue(extrasHold(weChat, "dm_erp 移动营销"));

        click(share, R.id.tv_save);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        grid = popup.getContentView().findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        idle();
        Intent qq = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(link, qq.getStringExtra("targetUrl"));
        assertEquals("dm_erp 移动营销", qq.getStringExtra("title"));
        assertFalse(qq.hasExtra("cflag"));
    }

    // ------------------------------------------------------------------ feedback

    @Test
    public void feedbackReachesTheServerAndClosesTheScreen() {
        SettingsActivity settings = openSettings();
        click(settings, R.id.tv_feedback);
        AddFeedBackActivity feedback = startNext(settings, AddFeedBackActivity.class);
        type(feedback, R.id.et_content, "打卡页面希望显示地址");
        assertEquals("10/1000", text(feedback, R.id.tv_progress));
        click(feedback, R.id.tv_save);
        waitFor(feedback::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject row = server.table("feedbacks").optJSONObject(0);
        assertEquals("打卡页面希望显示地址", row.optString("fContent"));
        assertEquals(USER, row.optString("fUserId"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        logIn();
        AddFeedBackActivity feedback = start(AddFeedBackActivity.class);
        type(feedback, R.id.et_content, "");
        assertEquals("0/1000", text(feedback, R.id.tv_progress));
        click(feedback, R.id.tv_save);
        assertEquals(string(R.string.toast_feedback_content_cannotnull), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(0, server.table("feedbacks").length());
    }

    // ------------------------------------------------------------------ password

    private void fillPasswords(Activity screen, String old, String neu, String confirm) {
        type(screen, R.id.et_oldpwd, old);
        type(screen, R.id.et_newpwd, neu);
        type(screen, R.id.et_confrmpwd, confirm);
        click(screen, R.id.tv_save);
    }

    @Test
    public void passwordChangeNeedsTheNewOneAtTheNextLogin() {
        Activity screen = openModule("修改密码");
        assertTrue(screen instanceof UpdatePasswordActivity);
        fillPasswords(screen, PASSWORD, "abc789", "abc789");
        waitFor(screen::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals("abc789", server.data().optJSONArray("users").optJSONObject(0).optString("fPassWord"));

        CurrentSession.INSTANCE.logout();
        assertFalse(logInOnScreen(USER, PASSWORD).isFinishing());
        assertTrue(logInOnScreen(USER, "abc789").isFinishing());
    }

    @Test
    public void passwordChangeRules() {
        Activity screen = openModule("修改密码");
        fillPasswords(screen, "", "", "");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        fillPasswords(screen, PASSWORD, "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        fillPasswords(screen, PASSWORD, "abc789", "");
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        fillPasswords(screen, PASSWORD, "abc789", "abc788");
        assertEquals("两次确认密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        fillPasswords(screen, "wrong", "abc789", "abc789");
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
        assertEquals(PASSWORD, server.data().optJSONArray("users").optJSONObject(0).optString("fPassWord"));
    }

    // ------------------------------------------------------------------ demo login

    /** From the login screen, picks the first demo user, as the screen's result hands it back. */
    private LoginActivity pickFirstDemoUser(ActivityController<LoginActivity> loginScreen) {
        LoginActivity login = loginScreen.get();
        click(login, R.id.button2);
        Intent asked = shadowOf(login).getNextStartedActivity();
        loginScreen.pause().stop();
        ExperienceUserActivity users = start(ExperienceUserActivity.class, asked);
        AdapterView<?> list = users.findViewById(R.id.default_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(users.isFinishing());
        loginScreen.restart();
        shadowOf(login).receiveResult(asked, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        loginScreen.resume();
        return login;
    }

    @Test
    public void demoUserLogsInAndStaysLoggedInAtTheNextStart() {
        // the device logged in to company dm before (on a fresh install no company URL is kept for the next start)
        logInOnScreen("zhangsan", "111111");
        CurrentSession.INSTANCE.logout();
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = pickFirstDemoUser(loginScreen);
        waitFor(login::isFinishing);
        startNext(login, MainActivity.class);
        assertEquals("demo", CurrentSession.INSTANCE.getCurrentUserId());
        JSONObject row = server.table("logins").optJSONObject(1);
        assertEquals("demo", row.optString("fUserId"));
        assertEquals("3", row.optString("fUseVersion"));

        CurrentSession.INSTANCE.logout();
        Url.Companion.setCurrentBaseUrl(null);
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor(loading::isFinishing);
        startNext(loading, MainActivity.class);
        assertEquals("demo", CurrentSession.INSTANCE.getCurrentUserId());
        loginScreen.pause().stop().destroy();
    }

    @Test
    public void demoLoginWaitingForThePhonePermissionLogsInTheDemoUser() {
        // no device id: the login waits for the phone-state prompt and then goes on
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Url.Companion.setCurrentBaseUrl(StubServer.BASE_URL);
        ActivityController<LoginActivity> loginScreen = launch(LoginActivity.class, null);
        LoginActivity login = pickFirstDemoUser(loginScreen);
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(login::isFinishing);
        assertEquals("demo", CurrentSession.INSTANCE.getCurrentUserId());
    }

    // ------------------------------------------------------------------ upgrade

    @Test
    public void newerVersionOffersTheDownload() {
        LoginActivity login = start(LoginActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("dm_erp 新版本:1.0.3", shadowOf(dialog).getTitle().toString());
        assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(StubServer.BASE_URL + "pages/download.html", view.getDataString());
    }

    @Test
    public void sameVersionOrNoDownloadOffersNothing() throws Exception {
        JSONObject app = server.data().getJSONObject("appVersion");
        app.put("version", 1);
        logIn();
        start(MainActivity.class);
        List<Integer> seen = recordAnswers();
        HttpLoginController.sendMessageToService(HttpLoginController.createGetMobileVersionMessage());
        waitFor(() -> seen.contains(10201));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        app.put("version", 5);
        app.put("update_url", "");
        start(LoginActivity.class);
        List<Integer> again = recordAnswers();
        HttpLoginController.sendMessageToService(HttpLoginController.createGetMobileVersionMessage());
        waitFor(() -> again.contains(10201));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ------------------------------------------------------------------ push

    private Intent tapPush(String custom) {
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.custom = custom;
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushMessagesOpenTheirScreens() {
        logIn();
        String[] ids = {"1001", "1002", "1004"};
        Class<?>[] screens = {UnCheckTaskListActivity.class, BangGangActivity.class, MainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Intent intent = tapPush("{\"NewsId\":\"" + ids[i] + "\"}");
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            start(screens[i].asSubclass(Activity.class), intent);
        }
        Intent inWork = tapPush("{\"NewsId\":\"1003\",\"fRequestUserInfo\":\"王经理\",\"fRequestDate\":\"2024-06-01\","
                + "\"fRequestRemark\":\"早到十分钟\",\"fDailyAddress\":\"人民广场店\",\"fDailyRemark\":\"陈列检查\"}");
        assertTrue((inWork.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AddInworkDetailActivity detail = start(AddInworkDetailActivity.class, inWork);
        assertEquals("王经理", text(detail, R.id.tv_request_user_info));
        assertEquals("2024-06-01", text(detail, R.id.tv_request_time));
        assertEquals("早到十分钟", text(detail, R.id.tv_request_mark));
        assertEquals("人民广场店", text(detail, R.id.tv_daily_location));
        assertEquals("陈列检查", text(detail, R.id.tv_daily_remark));

        assertNull(tapPush("{\"NewsId\":\"1009\"}"));
        assertNull(tapPush("not json"));
    }
}
