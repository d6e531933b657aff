package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.dm_erp.activitys.clockin.ClockInActivity;
import com.example.dm_erp.activitys.clockin.ListUserSignActivity;
import com.example.dm_erp.activitys.clockin.SearchSignActivity;
import com.example.dm_erp.activitys.clockin.UserSignDetailActivity;
import com.example.dm_erp.db.DBManager;
import com.example.dm_erp.service.model.UserModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Clock in and out, sign records on the map, sign detail, the route recorded between clock-ins. */
public class ClockInTest extends AppTestBase {
    @Test
    public void clockInSendsThePlaceAndTheServerKeepsIt() throws Exception {
        ClockInActivity clock = (ClockInActivity) openModule("我的打卡", "打卡");
        sendFix();
        String address = text(clock, R.id.tv_address);
        assertFalse(address.isEmpty());

        click(clock, R.id.btn_sign_in);
        waitFor(clock::isFinishing);
        assertEquals(string(R.string.toast_clockin_success), ShadowToast.getTextOfLatestToast());
        JSONArray signs = server.table("signs");
        assertEquals(1, signs.length());
        JSONObject sign = signs.getJSONObject(0);
        assertEquals(USER, sign.getString("fUserId"));
        assertEquals(1, sign.getInt("fSignTypeId"));
        assertEquals(LATITUDE, sign.getDouble("fLatitude"), 1e-6);
        assertEquals(LONGITUDE, sign.getDouble("fLongitude"), 1e-6);
        assertEquals(address, sign.getString("fSignAddr"));
    }

    @Test
    public void clockInWaitsForTheFixThePhotoAndShowsTheServersRefusal() throws Exception {
        logIn("zhangsan", "111111"); // his settings require a photo
        ClockInActivity clock = (ClockInActivity) openModule("我的打卡", "打卡");
        click(clock, R.id.btn_sign_in);
        assertEquals(string(R.string.toast_waitforlocation), ShadowToast.getTextOfLatestToast());
        click(clock, R.id.btn_takephoto);
        assertEquals(string(R.string.toast_waitforlocation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(clock).getNextStartedActivity());

        sendFix();
        click(clock, R.id.btn_sign_out);
        assertEquals(string(R.string.toast_waitfortakephoto), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("signs").length());

        click(clock, R.id.btn_takephoto);
        Intent camera = shadowOf(clock).getNextStartedActivity();
        answerCamera(clock, camera);
        waitFor(() -> !clock.getPhotoPath().isEmpty());

        JSONArray users = server.table("users");
        int at = indexOf(users, "zhangsan");
        JSONObject zhangsan = users.getJSONObject(at);
        users.remove(at);
        click(clock, R.id.btn_sign_out);
        waitForToast("用户不存在");
        assertFalse(clock.isFinishing());

        users.put(zhangsan);
        click(clock, R.id.btn_sign_out);
        waitFor(clock::isFinishing);
        assertEquals(string(R.string.toast_clockout_success), ShadowToast.getTextOfLatestToast());
        JSONObject sign = server.table("signs").getJSONObject(0);
        assertEquals(2, sign.getInt("fSignTypeId"));
        String picture = sign.getString("fPicture");
        assertNotNull(server.file(picture.substring(picture.lastIndexOf('/') + 1)));
    }

    @Test
    public void signRecordsPageSearchAndOpenADetail() throws Exception {
        String today = day(0);
        for (int i = 0; i < 12; i++) {
            addSign("admin", "王经理", today + String.format(" 08:%02d:00", i), "签到", "人民广场" + i);
        }
        addSign("lisi", "李四", today + " 09:00:00", "签退", "南京路").put("fLatitude", 31.2400);
        addSign("lisi", "李四", day(-5) + " 09:00:00", "签到", "外滩");

        Activity child = openModule("我的打卡");
        ActivityController<ListUserSignActivity> listController = launch(ListUserSignActivity.class, tapModule(child, "打卡查询"));
        ListUserSignActivity list = listController.get();
        ListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> rowCount(rows) == 10);
        assertEquals("南京路", rowText(rows, 0, R.id.tv_signaddr));
        assertEquals(View.VISIBLE, list.findViewById(R.id.map).getVisibility());
        assertEquals(31.24, list.getMapView().getMap().getCameraPosition().target.latitude, 1e-4);

        View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        footer.performClick();
        waitFor(() -> rowCount(rows) == 13);

        click(list, R.id.iv_title_search);
        Intent searchIntent = shadowOf(list).getNextStartedActivity();
        listController.pause();
        SearchSignActivity search = start(SearchSignActivity.class, searchIntent);
        click(search, R.id.ll_user);
        Intent pickUser = shadowOf(search).getNextStartedActivity();
        shadowOf(search).receiveResult(pickUser, Activity.RESULT_OK, new Intent().putExtra("result",
                new UserModel("lisi", "", null, 6, "", "李四", "100201", "业务员", 2, "1", 0)));
        type(search, R.id.tv_date, day(-5));
        click(search, R.id.iv_title_search);
        assertTrue(search.isFinishing());
        shadowOf(list).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        listController.resume();
        waitFor(() -> rowCount(rows) == 2);
        assertEquals("外滩", rowText(rows, 1, R.id.tv_signaddr));

        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        UserSignDetailActivity detail = startNext(list, UserSignDetailActivity.class);
        assertEquals("李四(华东大区 业务员)", text(detail, R.id.tv_username));
        assertEquals("外滩", text(detail, R.id.tv_address));
        assertEquals(day(-5) + " 09:00:00", text(detail, R.id.tv_date));
        assertEquals("签到", text(detail, R.id.tv_type));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.map).getVisibility());
    }

    @Test
    public void noSignRecordsGiveTheToastAndHideTheMap() {
        ListUserSignActivity list = (ListUserSignActivity) openModule("我的打卡", "打卡查询");
        waitForToast(string(R.string.toast_sign_list_is_empty));
        assertEquals(View.GONE, list.findViewById(R.id.map).getVisibility());
    }

    @Test
    public void theRouteIsRecordedAndSentWithTheNextClockIn() throws Exception {
        ClockInActivity clock = (ClockInActivity) openModule("我的打卡", "打卡");
        sendFix();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        sendFixAt(31.2400, 121.4800);
        DBManager store = DBManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(2, store.getLocationModels().size());

        click(clock, R.id.btn_sign_in);
        waitFor(() -> server.table("traces").length() == 2 && store.getLocationModels().isEmpty());
        JSONObject first = server.table("traces").getJSONObject(0);
        JSONObject second = server.table("traces").getJSONObject(1);
        assertEquals(USER, first.getString("fUserId"));
        assertEquals(LATITUDE, first.getDouble("fLatitude"), 1e-6);
        assertEquals(31.24, second.getDouble("fLatitude"), 1e-6);
    }

    // ------------------------------------------------------------------ helpers

    private void sendFixAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    private JSONObject addSign(String userId, String name, String date, String type, String address) throws Exception {
        JSONObject row = new JSONObject();
        row.put("fId", server.table("signs").length() + 1);
        row.put("fUserId", userId);
        row.put("fUserInfo", name + "(华东大区 业务员)");
        row.put("fSignType", type);
        row.put("fSignAddr", address);
        row.put("fDate", date);
        row.put("fLatitude", LATITUDE);
        row.put("fLongitude", LONGITUDE);
        row.put("fPicture", "");
        server.table("signs").put(row);
        return row;
    }

    private static int indexOf(JSONArray users, String userId) throws Exception {
        for (int i = 0; i < users.length(); i++) {
            if (userId.equals(users.getJSONObject(i).getString("fUserId"))) {
                return i;
            }
        }
        throw new AssertionError("no user " + userId);
    }
}
