package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.dm_erp.activitys.MainActivity;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.service.HttpLoginController;
import com.example.dm_erp.utils.MyPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTestBase {
    private final List<Message> answers = new ArrayList<>();

    private void listen() {
        HttpLoginController.setDataHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(Message.obtain(msg));
            }
        });
    }

    private Message waitForAnswer(final int success, final int fail) {
        waitFor(() -> {
            for (Message m : answers) {
                if (m.what == success || m.what == fail) {
                    return true;
                }
            }
            return false;
        });
        for (Message m : answers) {
            if (m.what == success || m.what == fail) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void unknownCompanyFailsTheLookup() {
        listen();
        HttpLoginController.sendMessageToService(HttpLoginController.createGetCompanyInfoMessage("nope"));
        Message answer = waitForAnswer(201, 202);
        assertEquals(202, answer.what);
        assertNotNull(answer.obj);
    }

    @Test
    public void loginScreenOpensTheModuleGrid() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etCompanyCode, COMPANY);
        type(login, R.id.etUserCode, USER);
        type(login, R.id.etPassWord, PASSWORD);
        click(login, R.id.loginBtn);
        waitFor(login::isFinishing);
        assertEquals(string(R.string.dialog_successful_login), ShadowToast.getTextOfLatestToast());
        MainActivity main = startNext(login, MainActivity.class);
        assertEquals(CurrentSession.INSTANCE.getCurrentMoudleList().size(), main.getMoudleList().size());
        assertEquals(StubServer_BASE, MyPreference.getInstance(login).getCompanyCacheUrl(COMPANY));
    }

    @Test
    public void emptyFieldsAreReportedInOrder() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.loginBtn);
        assertEquals(string(R.string.toast_companycode_not_null_msg), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etCompanyCode, COMPANY);
        click(login, R.id.loginBtn);
        assertEquals(string(R.string.toast_usercode_not_null_msg), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etUserCode, USER);
        click(login, R.id.loginBtn);
        assertEquals(string(R.string.toast_password_not_null_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordOnTheScreenShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etCompanyCode, COMPANY);
        type(login, R.id.etUserCode, USER);
        type(login, R.id.etPassWord, "wrong");
        click(login, R.id.loginBtn);
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void cachedCompanyUrlSkipsTheLookup() {
        // the server knows no company "cached": only the cached URL can lead to the login
        MyPreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setCompanyCacheUrl("cached", StubServer_BASE);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etCompanyCode, "cached");
        type(login, R.id.etUserCode, USER);
        type(login, R.id.etPassWord, PASSWORD);
        click(login, R.id.loginBtn);
        waitFor(login::isFinishing);
        assertEquals(string(R.string.dialog_successful_login), ShadowToast.getTextOfLatestToast());
    }

    private static final String StubServer_BASE = stubserver.StubServer.BASE_URL;
}
