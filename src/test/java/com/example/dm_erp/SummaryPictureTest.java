package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.dm_erp.activitys.AttachmentDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.PictureUploadDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.detail.SummaryDetailActivity;
import com.example.dm_erp.activitys.attendancemanage.search.PictureUploadsListActivity;
import com.example.dm_erp.activitys.attendancemanage.search.SummaryListActivity;
import com.example.dm_erp.activitys.clockin.PictureSubmitActivity;
import com.example.dm_erp.activitys.clockin.SearchPictureUploadsActivity;
import com.example.dm_erp.activitys.clockin.SearchSummarysActivity;
import com.example.dm_erp.activitys.clockin.SummarySubmitActivity;
import com.example.dm_erp.service.model.UserModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** Summaries, typed picture uploads, and the photo flow every form uses. */
public class SummaryPictureTest extends FormSteps {
    @Test
    public void aSummaryReachesTheServer() throws Exception {
        SummarySubmitActivity form = (SummarySubmitActivity) openModule("工作总结", "新增总结");
        type(form, R.id.et_workSummary, "拜访 3 家 & 签约=1");
        type(form, R.id.et_marketissues, "竞品降价 10%");
        type(form, R.id.et_suggestions, "加大促销");
        type(form, R.id.et_cemo, "无");
        click(form, R.id.tv_save);
        waitFor(form::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject row = server.table("summaries").getJSONObject(0);
        assertEquals(USER, row.getString("fUserId"));
        assertEquals("拜访 3 家 & 签约=1", row.getString("fWorkSummary"));
        assertEquals("竞品降价 10%", row.getString("fMarketissues"));
        assertEquals("加大促销", row.getString("fSuggestions"));
        assertEquals("无", row.getString("fCemo"));
    }

    @Test
    public void summaryFormsCheckTheirInput() {
        SummarySubmitActivity form = (SummarySubmitActivity) openModule("工作总结", "新增总结");
        type(form, R.id.et_suggestions, "加大促销");
        click(form, R.id.tv_save);
        assertEquals(string(R.string.toast_worksummary_can_not_be_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("summaries").length());

        SearchSummarysActivity search = (SearchSummarysActivity) openModule("工作总结", "总结查询");
        search.getStartDate().add(Calendar.DAY_OF_MONTH, 40);
        click(search, R.id.tv_save);
        assertEquals(string(R.string.toast_startdate_cannot_biggerthan_enddate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void summariesAreFoundByUserAndDateAndOpened() throws Exception {
        addSummary("admin", "王经理", day(0) + " 18:00:00", "月度总结");
        addSummary("lisi", "李四", day(0) + " 18:30:00", "李四的总结");
        addSummary("lisi", "李四", day(-70) + " 18:30:00", "旧总结");

        SearchSummarysActivity search = (SearchSummarysActivity) openModule("工作总结", "总结查询");
        click(search, R.id.tv_save);
        SummaryListActivity all = startNext(search, SummaryListActivity.class);
        ListView allRows = all.findViewById(R.id.default_list);
        waitFor(() -> rowCount(allRows) == 2);

        click(search, R.id.tv_user);
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", new UserModel("lisi", "", null, 6, "", "李四", "100201", "业务员", 2, "1", 0)));
        assertEquals("李四", text(search, R.id.tv_user));
        click(search, R.id.tv_save);
        SummaryListActivity list = startNext(search, SummaryListActivity.class);
        ListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> rowCount(rows) == 1);

        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        SummaryDetailActivity detail = startNext(list, SummaryDetailActivity.class);
        assertEquals("李四", text(detail, R.id.tv_uploaduser));
        assertEquals("李四的总结", text(detail, R.id.tv_worksummary));
        assertEquals("建议一", text(detail, R.id.tv_suggestions));
        assertEquals("问题一", text(detail, R.id.tv_marletossies));
    }

    @Test
    public void typedPicturesFromAlbumAndCameraAreUploadedWithThePlace() throws Exception {
        PictureSubmitActivity form = (PictureSubmitActivity) openModule("图片上传", "上传图片");
        sendFix();
        click(form, R.id.tv_type);
        chooseItem(1);
        assertEquals("陈列照片", text(form, R.id.tv_type));

        addGalleryPhoto(form, R.id.attachmentList);
        tapGrid(form, R.id.attachmentList, form.getAttachmentsPaths().size());
        chooseItem(0);
        answerCamera(form, shadowOf(form).getNextStartedActivity());
        waitFor(() -> form.getAttachmentsPaths().size() == 2);
        assertEquals(3, ((AdapterView<?>) form.findViewById(R.id.attachmentList)).getAdapter().getCount());

        type(form, R.id.tv_reason, "门店陈列");
        click(form, R.id.tv_save);
        waitFor(form::isFinishing);
        assertEquals(string(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        JSONObject row = server.table("certificates").getJSONObject(0);
        assertEquals("2", row.getString("fCertificateTypeId"));
        assertEquals("门店陈列", row.getString("fMemo"));
        assertTrue(row.getString("fWatermark").endsWith(LATITUDE + "," + LONGITUDE));
        JSONArray images = row.getJSONArray("images");
        assertEquals(2, images.length());
        String url = images.getString(1);
        assertNotNull(server.file(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void uploadedPicturesAreFoundByTypeAndOpened() throws Exception {
        addCertificate("2", "陈列照片", "门店陈列", "server_a.png", "server_b.png");
        addCertificate("3", "促销活动", "周末促销", "server_c.png");

        SearchPictureUploadsActivity search = (SearchPictureUploadsActivity) openModule("图片上传", "图片查询");
        click(search, R.id.tv_type);
        chooseItem(1);
        click(search, R.id.tv_save);
        PictureUploadsListActivity list = startNext(search, PictureUploadsListActivity.class);
        ListView rows = list.findViewById(R.id.default_list);
        waitFor(() -> rowCount(rows) == 1);

        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        PictureUploadDetailActivity detail = startNext(list, PictureUploadDetailActivity.class);
        assertEquals("陈列照片", text(detail, R.id.tv_type));
        assertEquals("门店陈列", text(detail, R.id.tv_info));
        assertEquals(day(0) + " 10:00:00", text(detail, R.id.tv_upload_date));
        assertEquals("王经理(华东大区 销售总监)", text(detail, R.id.tv_uploaduser));
        assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.attachmentList)).getAdapter().getCount());

        // a photo from the server is only viewed: no delete
        tapGrid(detail, R.id.attachmentList, 1);
        AttachmentDetailActivity photo = startNext(detail, AttachmentDetailActivity.class);
        assertTrue(photo.getImagePath().endsWith("server_b.png"));
        assertEquals(View.GONE, photo.findViewById(R.id.tv_save).getVisibility());
    }

    @Test
    public void aPhotoOpensFullSizeAndItsDeleteRemovesIt() throws Exception {
        PictureSubmitActivity form = (PictureSubmitActivity) openModule("图片上传", "上传图片");
        addGalleryPhoto(form, R.id.attachmentList);
        String path = form.getAttachmentsPaths().get(0);

        tapGrid(form, R.id.attachmentList, 0);
        Intent open = shadowOf(form).getNextStartedActivity();
        AttachmentDetailActivity photo = start(AttachmentDetailActivity.class, open);
        assertEquals(path, photo.getImagePath());
        assertEquals(string(R.string.str_delete), text(photo, R.id.tv_save));
        click(photo, R.id.tv_save);
        assertTrue(photo.isFinishing());
        shadowOf(form).receiveResult(open, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        assertTrue(form.getAttachmentsPaths().isEmpty());
        assertEquals(1, ((AdapterView<?>) form.findViewById(R.id.attachmentList)).getAdapter().getCount());
    }

    @Test
    public void pictureUploadNeedsATypeAndAGoodPhoto() throws Exception {
        PictureSubmitActivity form = (PictureSubmitActivity) openModule("图片上传", "上传图片");
        click(form, R.id.tv_save);
        assertEquals(string(R.string.toast_pictureupload_type_can_not_be_null), ShadowToast.getTextOfLatestToast());
        click(form, R.id.tv_type);
        chooseItem(0);
        click(form, R.id.tv_save);
        assertEquals(string(R.string.toast_pictureupload_files_can_not_be_null), ShadowToast.getTextOfLatestToast());

        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"); // the picked file can't be read
        tapGrid(form, R.id.attachmentList, 0);
        chooseItem(1);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(gone)));
        waitForToast(string(R.string.toast_compressing_photo_fail));
        assertTrue(form.getAttachmentsPaths().isEmpty());
        assertEquals(0, server.table("certificates").length());
    }

    // ------------------------------------------------------------------ helpers

    private void tapGrid(Activity screen, int id, int position) {
        tapRow(screen.findViewById(id), position);
    }

    private void addSummary(String userId, String name, String date, String text) throws Exception {
        JSONObject row = new JSONObject();
        row.put("fId", server.table("summaries").length() + 1);
        row.put("fUserId", userId);
        row.put("fUserName", name);
        row.put("fDate", date);
        row.put("fWorkSummary", text);
        row.put("fMarketissues", "问题一");
        row.put("fSuggestions", "建议一");
        row.put("fCemo", "备注一");
        server.table("summaries").put(row);
    }

    private void addCertificate(String typeId, String typeName, String memo, String... files) throws Exception {
        JSONObject row = new JSONObject();
        row.put("fId", server.table("certificates").length() + 1);
        row.put("fUserId", USER);
        row.put("fCertificateTypeId", typeId);
        row.put("fCertificateName", typeName);
        row.put("fMemo", memo);
        row.put("fDate", day(0) + " 10:00:00");
        row.put("fUserInfo", "王经理(华东大区 销售总监)");
        JSONArray images = new JSONArray();
        for (String f : files) {
            images.put(stubserver.StubServer.BASE_URL + "upload/" + f);
        }
        row.put("images", images);
        server.table("certificates").put(row);
    }
}
