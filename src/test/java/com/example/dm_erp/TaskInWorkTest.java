package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;

import com.example.dm_erp.activitys.attendancemanage.detail.AddInWorkSubmitAreaActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AddInWorkSubmitUserActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AddInworkDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AddTaskSubmitAreaActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.AddTaskSubmitUserActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.BangGangActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.HistoryTaskDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.TaskDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.search.AddInWorkListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.UnCheckTaskListActivity;
import com.example.dm_erp.common.CurrentSession;
import com.example.dm_erp.views.polllistview.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** Tasks (assign, handle, history) and on-duty requests, reports and history. */
public class TaskInWorkTest extends FormSteps {
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void forgetJobTypes() {
        CurrentSession.INSTANCE.setJobCommonDatas(new ArrayList<>());
    }

    @Test
    public void assignTaskToAPickedUser() throws Exception {
        Activity form = openModule("任务管理", "新建任务");
        type(form, R.id.tv_title, "巡店");
        click(form, R.id.tv_level);
        chooseItem(0);
        type(form, R.id.tv_job_content, "检查陈列");
        pickDate(form, R.id.tv_time, 2030, 5, 6);
        pickTime(17, 0);
        click(form, R.id.tv_choose_objects);
        AddTaskSubmitUserActivity pick = startNextForResult(form, AddTaskSubmitUserActivity.class);
        pickUser(pick, R.id.tv_user, "张三");
        assertEquals("张三", text(pick, R.id.tv_user));
        assertTrue(!pick.isFinishing());
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        deliver(pick, form);
        assertTrue(pick.isFinishing() && form.isFinishing());
        JSONObject task = last("tasks");
        assertEquals("巡店", task.getString("fTitle"));
        assertEquals("检查陈列", task.getString("fTaskContent"));
        assertEquals(1, task.getInt("fLevelId"));
        assertEquals("zhangsan", task.getString("fUserId"));
        assertTrue(task.getString("fRequestDate").startsWith("2030-05-06 17:00"));
        logIn("zhangsan", "111111");
        XListView rows = openModule("任务管理", "待办任务").findViewById(R.id.default_list);
        waitFor(() -> items(rows).getCount() == 1);
        assertEquals("高", rowText(rows, 0, R.id.tv_tag_level_display));
        assertEquals("未办理", rowText(rows, 0, R.id.tv_status_nanme));
    }

    @Test
    public void taskFormChecksThenAssignsTheAreasUsersOfTheJob() throws Exception {
        Activity form = openModule("任务管理", "新建任务");
        click(form, R.id.tv_choose_objects);
        waitForToast(string(R.string.toast_task_title_can_not_null));
        type(form, R.id.tv_title, "盘点");
        click(form, R.id.tv_choose_objects);
        waitForToast(string(R.string.tag_task_level_can_not_null));
        click(form, R.id.tv_level);
        chooseItem(2);
        click(form, R.id.tv_choose_objects);
        waitForToast(string(R.string.tag_task_content_can_not_null));
        type(form, R.id.tv_job_content, "月底盘点");
        check(form, R.id.radio_area_info);
        click(form, R.id.tv_choose_objects);
        AddTaskSubmitAreaActivity pick = startNextForResult(form, AddTaskSubmitAreaActivity.class);
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_addwork_submit_area_cannotbe_null));
        pickArea(pick, R.id.tv_area, "华东大区");
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_addwork_submit_job_cannotbe_null));
        click(pick, R.id.tv_job);
        chooseItem(0);
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        JSONArray tasks = server.table("tasks");
        assertEquals(2, tasks.length());
        assertEquals("wangwu", tasks.getJSONObject(1).getString("fUserId"));
        assertEquals(3, tasks.getJSONObject(1).getInt("fLevelId"));
    }

    @Test
    public void handlePendingTaskWithStatusRemarkAndPhoto() throws Exception {
        server.table("tasks").put(task(2, "zhangsan", "1001", 0));
        logIn("zhangsan", "111111");
        Activity list = openModule("任务管理", "待办任务");
        XListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> items(rows).getCount() == 1);
        assertEquals("任务2", rowText(rows, 0, R.id.tv_title));
        tapRow(rows, 0);
        TaskDetailActivity detail = startNextForResult(list, TaskDetailActivity.class);
        assertEquals("任务2", text(detail, R.id.tv_title));
        click(detail, R.id.tv_save);
        waitForToast(string(R.string.toast_task_detail_status_cannotnull));
        click(detail, R.id.tv_status);
        chooseItem(1);
        click(detail, R.id.tv_save);
        waitForToast(string(R.string.toast_task_detail_status_content_cannotnull));
        type(detail, R.id.et_mark, "正在处理");
        addGalleryPhoto(detail, R.id.attachmentList);
        click(detail, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        assertTrue(detail.isFinishing());
        JSONObject task = last("tasks");
        assertEquals(1, task.getInt("fStatus"));
        assertEquals("正在处理", task.getString("fSummary"));
        assertEquals(1, task.getJSONArray("images").length());
        assertTrue(task.getString("fWatermark").startsWith("拍照人:张三"));
        deliver(detail, list);
        waitFor(() -> "办理中".equals(rowText(rows, 0, R.id.tv_status_nanme)));

        tapRow(rows, 0); // a finished task leaves the pending list
        TaskDetailActivity again = startNextForResult(list, TaskDetailActivity.class);
        click(again, R.id.tv_status);
        chooseItem(2);
        type(again, R.id.et_mark, "已处理完");
        click(again, R.id.tv_save);
        waitFor(again::isFinishing);
        deliver(again, list);
        waitFor(() -> items(rows).getCount() == 0);
    }

    @Test
    public void taskHistoryFiltersByAreaAndShowsTheTaskImages() throws Exception {
        JSONObject done = task(2, "lisi", "100202", 2).put("fIsPic", 1)
                .put("images", new JSONArray().put(picture("done.png")));
        server.table("tasks").put(done);
        server.table("tasks").put(task(3, "lisi", "100201", 2));
        Activity search = openModule("任务管理", "任务查询");
        pickDate(search, R.id.tv_start_date, 2099, 1, 1);
        click(search, R.id.iv_title_search);
        waitForToast(string(R.string.toast_startdate_cannot_biggerthan_enddate));
        pickDate(search, R.id.tv_start_date, 2000, 1, 1);
        pickArea(search, R.id.tv_area, "福建");
        click(search, R.id.iv_title_search);
        UnCheckTaskListActivity list = startNext(search, UnCheckTaskListActivity.class);
        XListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> items(rows).getCount() > 0);
        assertEquals(1, items(rows).getCount());
        tapRow(rows, 0);
        HistoryTaskDetailActivity detail = startNext(list, HistoryTaskDetailActivity.class);
        assertEquals("任务2", text(detail, R.id.tv_title));
        assertEquals("已完成", text(detail, R.id.tv_process_status));
        AbsListView grid = detail.findViewById(R.id.attachmentList);
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }

    @Test
    public void askAPickedUserToComeOnDuty() throws Exception {
        Activity form = openModule("辅助上岗", "上岗打卡");
        click(form, R.id.tv_choose_objects);
        waitForToast(string(R.string.toast_please_select_answer_time));
        type(form, R.id.et_request_remark, "速到门店");
        click(form, R.id.tv_answer_time);
        chooseItem(1);
        check(form, R.id.radio_need);
        check(form, R.id.radio_default_info);
        click(form, R.id.tv_choose_objects);
        AddInWorkSubmitUserActivity pick = startNextForResult(form, AddInWorkSubmitUserActivity.class);
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_addwork_submit_user_cannotbe_null));
        pickUser(pick, R.id.tv_user, "王五");
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        deliver(pick, form);
        assertTrue(pick.isFinishing() && form.isFinishing());
        JSONObject row = only("inworks");
        assertEquals("wangwu", row.getString("fUserId"));
        assertEquals("速到门店", row.getString("fRequestRemark"));
        assertEquals(string(R.string.str_answertime_thiry_minute), row.getString("fRequestCondition"));
        assertEquals(1, row.getInt("fIsUploadPhoto"));
    }

    @Test
    public void onDutyByAreaChecksAreaAndJobAndShowsTheServersRefusal() throws Exception {
        Activity form = openModule("辅助上岗", "上岗打卡");
        click(form, R.id.tv_answer_time);
        chooseItem(0);
        check(form, R.id.radio_by_area);
        click(form, R.id.tv_choose_objects);
        AddInWorkSubmitAreaActivity pick = startNextForResult(form, AddInWorkSubmitAreaActivity.class);
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_addwork_submit_area_cannotbe_null));
        pickArea(pick, R.id.tv_area, "江苏");
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_addwork_submit_job_cannotbe_null));
        click(pick, R.id.tv_job);
        chooseItem(1);
        click(pick, R.id.tv_save);
        waitForToast("请选择执行人");
        assertTrue(!pick.isFinishing());
        pickArea(pick, R.id.tv_area, "华南大区");
        click(pick, R.id.tv_save);
        waitForToast(string(R.string.toast_submit_success));
        JSONObject row = only("inworks");
        assertEquals("lisi", row.getString("fUserId"));
        assertEquals(1, row.getInt("fZhaGangTypeId"));
    }

    @Test
    public void reportOnDutyWithRemarkPhotoAndPlace() throws Exception {
        server.table("inworks").put(inWork(1, "admin", 0));
        Activity screen = openModule("辅助上岗", "上岗申请");
        waitFor(() -> !text(screen, R.id.tv_request_mark).isEmpty());
        assertEquals("请到岗1", text(screen, R.id.tv_request_mark));
        click(screen, R.id.tv_save);
        waitForToast(string(R.string.toast_baogang_mark_cannotbenull));
        type(screen, R.id.et_mark, "已到岗");
        click(screen, R.id.tv_save);
        waitForToast(string(R.string.toast_pictureupload_files_can_not_be_null));
        addCameraPhoto(screen, R.id.attachmentList);
        click(screen, R.id.tv_save);
        sendFix();
        waitForToast(string(R.string.toast_submit_success));
        assertTrue(screen.isFinishing());
        JSONObject row = only("inworks");
        assertEquals(1, row.getInt("fStatus"));
        assertEquals("已到岗", row.getString("fDailyRemark"));
        assertEquals(LATITUDE, row.getDouble("fLatitude"), 1e-6);
        assertTrue(!row.getString("fPicture").isEmpty());
    }

    @Test
    public void reportOnDutyWithNothingAskedShowsTheRefusalAndCloses() {
        Activity screen = openModule("辅助上岗", "上岗申请");
        waitForToast("暂无上岗申请");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onDutyHistoryPagesReportsAndOpensOneWithItsPicture() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.table("inworks").put(inWork(i, "wangwu", 1));
        }
        server.table("inworks").put(inWork(13, "wangwu", 0));
        Activity search = openModule("辅助上岗", "上岗历史");
        check(search, R.id.radio_baogang);
        pickDate(search, R.id.tv_start_date, 2000, 1, 1);
        click(search, R.id.iv_title_search);
        AddInWorkListActivity list = startNext(search, AddInWorkListActivity.class);
        XListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> items(rows).getCount() == 10);
        list.onLoadMore();
        waitFor(() -> items(rows).getCount() > 10);
        assertEquals(12, items(rows).getCount());
        tapRow(rows, 0);
        AddInworkDetailActivity detail = startNext(list, AddInworkDetailActivity.class);
        assertEquals("已到岗12", text(detail, R.id.tv_daily_remark));
        assertEquals("上海市南京路", text(detail, R.id.tv_daily_location));
        assertEquals(1, ((AbsListView) detail.findViewById(R.id.attachmentList)).getAdapter().getCount());
    }

    /** Starts the screen the given one started last, which it started for a result. */
    private <T extends Activity> T startNextForResult(Activity from, Class<T> type) {
        assertNotNull(shadowOf(from).getNextStartedActivityForResult());
        return startNext(from, type);
    }

    private JSONObject task(int id, String user, String area, int status) throws Exception {
        return new JSONObject().put("fId", id).put("fTitle", "任务" + id).put("fTaskContent", "内容" + id)
                .put("fLevelId", 1).put("fLevelName", "高").put("fRequestDate", today).put("fStatus", status)
                .put("fStatusName", new String[]{"未办理", "办理中", "已完成", "不需要办理"}[status]).put("fUserId", user)
                .put("fAreaCode", area).put("fAssignUserId", "admin").put("fUserInfo", "王经理")
                .put("fDate", today + " 08:00:0" + id % 10).put("fSummary", status == 2 ? "完成" : "").put("fIsPic", 0)
                .put("images", new JSONArray()).put("fProcessDate", "").put("fProcessUserInfo", "");
    }

    private JSONObject inWork(int id, String user, int status) throws Exception {
        return new JSONObject().put("fId", id).put("fRequestRemark", "请到岗" + id).put("fRequestCondition", "10分钟")
                .put("fIsUploadPhoto", 1).put("fRequestPhoto", "需要拍照").put("fRequestUserId", "admin")
                .put("fRequestUserInfo", "王经理").put("fRequestDate", today + " 08:" + (10 + id) + ":00")
                .put("fUserId", user).put("fAreaCode", "100101").put("fStatus", status).put("fZhaGangTypeId", 0)
                .put("fDailyUserInfo", status == 1 ? "王五" : "").put("fDailyDate", status == 1 ? today + " 09:00:00" : "")
                .put("fDailyAddress", status == 1 ? "上海市南京路" : "").put("fDailyRemark", status == 1 ? "已到岗" + id : "")
                .put("fPicture", status == 1 ? picture("duty" + id + ".png") : "");
    }

    /** The address of a picture the server serves. */
    private static String picture(String name) {
        return stubserver.StubServer.BASE_URL + "upload/" + name;
    }
}
