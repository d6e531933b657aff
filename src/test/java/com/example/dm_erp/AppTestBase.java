package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.activitys.MainActivity;
import com.example.dm_erp.activitys.SelectCustomerListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity;
import com.example.dm_erp.db.DBManager;
import com.example.dm_erp.managers.MyLocationManager;
import com.example.dm_erp.service.HttpLoginController;
import com.example.dm_erp.service.Url;
import com.example.dm_erp.service.model.AreaModel;
import com.example.dm_erp.service.model.CustomerModel;
import com.example.dm_erp.service.model.MoudleModel;
import com.example.dm_erp.service.model.ShopModel;
import com.example.dm_erp.service.model.UserModel;
import com.example.dm_erp.utils.CameraUtil;
import com.example.dm_erp.utils.MyBase64;
import com.example.dm_erp.utils.MyPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
        forgetProcessState();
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

    /**
     * Each test is a new app process: the location manager, the local store and FileProvider's
     * cached folders (of an earlier test's files dir) start anew.
     */
    private static void forgetProcessState() {
        try {
            for (Class<?> type : new Class<?>[]{MyLocationManager.class, DBManager.class}) {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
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

    /** Opens the login screen, types the company, the user and the password, and taps login. */
    protected LoginActivity submitLoginScreen(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etCompanyCode, COMPANY);
        type(login, R.id.etUserCode, user);
        type(login, R.id.etPassWord, password);
        click(login, R.id.loginBtn);
        return login;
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
            Intent next = tapModule(current, name);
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

    /** Taps a module in a grid screen and returns the intent it started. */
    protected Intent tapModule(Activity screen, String name) {
        GridView grid = screen.findViewById(R.id.moudles_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MoudleModel) grid.getAdapter().getItem(i)).moudleName)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                idle();
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError("no module " + name + " in the grid");
    }

    /**
     * Starts an activity the way the app does, with the intent's extras, up to resumed, and returns its
     * controller (to pause and resume it as the system would); it is closed after the test.
     */
    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** Starts an activity the way the app does, with the intent's extras, up to resumed. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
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

    /**
     * Hands a finished screen's result to the screen that started it for result, which comes back on top:
     * it is paused, gets the result and is resumed (and so takes the answers again).
     */
    protected void deliver(Activity finished, Activity to) {
        assertTrue(finished.isFinishing());
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(to);
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        device.callActivityOnResume(to);
        idle();
    }

    /** The screen comes to the front again, as when the screen on top of it closed: paused and resumed. */
    protected void comeBack(Activity screen) {
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(screen);
        device.callActivityOnResume(screen);
        idle();
    }

    /** The screen's list (R.id.default_list). */
    protected ListView list(Activity screen) {
        return screen.findViewById(R.id.default_list);
    }

    /** The list's own adapter, without a pull list's header and footer. */
    protected ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** How many data rows a list shows (without a pull list's header and footer). */
    protected int rowCount(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text data row {@code row} shows in the view {@code id}. */
    protected String rowText(ListView list, int row, int id) {
        View view = items(list).getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps data row {@code row} of a list or grid (a pull list's header comes before it). */
    protected void tapRow(AdapterView<?> list, int row) {
        int position = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** Taps a field that opens a list dialog (loaded from the server first if needed) and picks item {@code item}. */
    protected void choose(Activity form, int field, int item) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(form, field);
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog != before && dialog.isShowing();
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Taps save on a form and checks the toast it shows (the message of a check that failed). */
    protected void saveSays(Activity form, int message) {
        click(form, R.id.tv_save);
        assertEquals(string(message), ShadowToast.getTextOfLatestToast());
    }

    /** The date {@code offset} days from today, as yyyy-MM-dd. */
    protected static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The row the server stored last in a table. */
    protected JSONObject last(String table) {
        JSONArray rows = server.table(table);
        assertTrue(table + " is empty", rows.length() > 0);
        return rows.optJSONObject(rows.length() - 1);
    }

    /** The server's row of a table whose key reads as the given value. */
    protected JSONObject row(String table, String key, Object value) {
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (String.valueOf(value).equals(rows.optJSONObject(i).optString(key))) {
                return rows.optJSONObject(i);
            }
        }
        throw new AssertionError("no " + key + "=" + value + " in " + table);
    }

    /** Writes a small PNG picture to the file, as a camera or a gallery holds one. */
    protected static File writePicture(File file) {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F8FD2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** Plays the camera the screen started: it writes its picture where the app asked and answers OK. */
    protected void answerCamera(Activity activity, Intent camera) {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(CameraUtil.tempFile);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Takes a photo on a form's photo grid: taps its add cell (and "camera" in the photo dialog if one
     * shows), plays the camera and waits until the form holds one more photo in {@code paths}.
     */
    protected void takePhoto(Activity activity, int gridId, List<String> paths) {
        AdapterView<?> grid = activity.findViewById(gridId);
        int before = paths.size();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // forget what earlier screens started for a result
        }
        tapRow(grid, before);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        if (camera == null) { // the photo dialog: camera or album
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            idle();
            camera = shadowOf(activity).getNextStartedActivityForResult();
        }
        answerCamera(activity, camera.intent);
        waitFor(() -> paths.size() == before + 1);
    }

    /**
     * In the picker the screen opened, waits for the rows, taps the one of that name (an area, customer,
     * shop or user), confirms where the picker does not close on the tap, and hands it back.
     */
    protected void pickByName(Activity from, Class<? extends Activity> type, String name) {
        Activity picker = startNext(from, type);
        if (picker instanceof SelectCustomerListActivity || picker instanceof SelectShopListActivity) {
            sendFix(); // these pickers load once the place is known
        }
        ListView list = list(picker);
        waitFor(() -> rowCount(list) > 0);
        for (int i = 0; i < items(list).getCount(); i++) {
            Object item = items(list).getItem(i);
            String itemName = item instanceof AreaModel ? ((AreaModel) item).name
                    : item instanceof CustomerModel ? ((CustomerModel) item).customerName
                    : item instanceof ShopModel ? ((ShopModel) item).custName
                    : item instanceof UserModel ? ((UserModel) item).userName : null;
            if (name.equals(itemName)) {
                tapRow(list, i);
                if (!picker.isFinishing()) {
                    click(picker, R.id.tv_save);
                }
                deliver(picker, from);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the picker");
    }

    /** Plays the gallery the screen opened: it answers with the picture file. */
    protected void answerGallery(Activity activity, File picture) {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
