package com.example.dm_erp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.activitys.MainActivity;
import com.example.dm_erp.service.HttpLoginController;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.MoudleModel;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server replacement in stubs/server, restarted from its
 * data file for every test. The device grants the app's permissions and has an id and a location fix.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String COMPANY = "dm";
    protected static final String USER = "admin";
    protected static final String PASSWORD = "123456";
    protected static final double LATITUDE = 31.2304;
    protected static final double LONGITUDE = 121.4737;

    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpDevice() {
        server = StubServer.start();
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("test-device-1");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        forgetPreferences();
        CurrentSession.INSTANCE.logout();
        Url.Companion.setCurrentBaseUrl(null);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
    }

    /** MyPreference keeps the preferences of the first application it saw; each test has a new one. */
    private static void forgetPreferences() {
        try {
            java.lang.reflect.Field prefer = MyPreference.class.getDeclaredField("prefer");
            prefer.setAccessible(true);
            prefer.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in as the app does after the company lookup: login request 100, answer 101. */
    protected void logIn(String user, String password) {
        Url.Companion.setCurrentBaseUrl(StubServer.BASE_URL);
        final boolean[] done = new boolean[1];
        HttpLoginController.setDataHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 101 || msg.what == 102) {
                    done[0] = true;
                }
            }
        });
        HttpLoginController.sendMessageToService(HttpLoginController.createLoginMessage(
                user, MyBase64.INSTANCE.encodeToString(password), "test-device-1", "3", false));
        waitFor(() -> done[0]);
        if (!CurrentSession.INSTANCE.isLogined()) {
            throw new AssertionError("login failed for " + user);
        }
    }

    protected void logIn() {
        logIn(USER, PASSWORD);
    }

    /**
     * Logs in (if needed), opens the home screen and taps the named modules in turn, the way a user
     * reaches a screen: a parent opens its child grid. Returns the screen the last tap opened.
     */
    protected Activity openModule(String... names) {
        if (!CurrentSession.INSTANCE.isLogined()) {
            logIn();
        }
        Activity current = start(MainActivity.class);
        for (String name : names) {
            GridView grid = current.findViewById(R.id.moudles_grid);
            int position = -1;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (name.equals(((MoudleModel) grid.getAdapter().getItem(i)).moudleName)) {
                    position = i;
                }
            }
            if (position < 0) {
                throw new AssertionError("no module " + name + " in the grid");
            }
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                throw new AssertionError("module " + name + " opened nothing");
            }
            try {
                current = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return current;
    }

    /** Starts an activity the way the app does, with the intent's extras, up to resumed. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return start(type, intent);
    }

    /** Sends a location fix from the device's GPS. */
    protected void sendFix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the HTTP answers come in. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
        }
        idle();
    }
}
