package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.example.dm_erp.activitys.LoadingActivity;
import com.example.dm_erp.activitys.MainActivity;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.utils.MyPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start with saved credentials (LoadingActivity) and the home screen's tabs and exit. */
public class StartTest extends AppTestBase {

    /** Logs in on the login screen, which saves company, user and password, then ends the process. */
    private void logInOnceAndQuit(String user, String password) {
        LoginActivity login = submitLoginScreen(user, password);
        waitFor(login::isFinishing);
        CurrentSession.INSTANCE.logout();
        Url.Companion.setCurrentBaseUrl(null);
    }

    private int logins(String user) {
        int n = 0;
        for (int i = 0; i < server.table("logins").length(); i++) {
            JSONObject row = server.table("logins").optJSONObject(i);
            if (user.equals(row.optString("fUserId"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void savedCredentialsLogInByThemselves() {
        logInOnceAndQuit("zhangsan", "111111");
        LoadingActivity loading = start(LoadingActivity.class);
        waitFor(loading::isFinishing);
        MainActivity main = startNext(loading, MainActivity.class);
        assertTrue(CurrentSession.INSTANCE.isLogined());
        assertEquals("zhangsan", CurrentSession.INSTANCE.getCurrentUserId());
        assertEquals(CurrentSession.INSTANCE.getCurrentMoudleList().size(), main.getMoudleList().size());
        assertEquals(2, logins("zhangsan"));
    }

    @Test
    public void withoutAGoodSavedPasswordTheStartOpensLogin() {
        // nothing saved
        LoadingActivity first = start(LoadingActivity.class);
        assertTrue(first.isFinishing());
        startNext(first, LoginActivity.class);
        assertEquals(0, server.table("logins").length());

        // the password was changed elsewhere: the server's message, then the login screen
        logInOnceAndQuit(USER, PASSWORD);
        MyPreference.getInstance(RuntimeEnvironment.getApplication()).setPassword("old-one");
        LoadingActivity second = start(LoadingActivity.class);
        waitFor(second::isFinishing);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        startNext(second, LoginActivity.class);
        assertFalse(CurrentSession.INSTANCE.isLogined());
        assertEquals("", MyPreference.getInstance(RuntimeEnvironment.getApplication()).getPassword());
    }

    @Test
    public void tabsSwitchPageAndTitle() {
        MainActivity main = (MainActivity) openModule();
        ViewPager pager = main.findViewById(R.id.pager);
        click(main, R.id.tv_message_everyday);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(string(R.string.buttom_message_everyday), text(main, R.id.tvTitle));
        assertTrue(main.findViewById(R.id.tv_message_everyday).isSelected());
        click(main, R.id.tv_message);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(string(R.string.buttom_message_text), text(main, R.id.tvTitle));
        assertFalse(main.findViewById(R.id.tv_message_everyday).isSelected());
        click(main, R.id.tv_moudle);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(string(R.string.buttom_moudle_text), text(main, R.id.tvTitle));
        assertTrue(main.findViewById(R.id.tv_moudle).isSelected());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = (MainActivity) openModule();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
