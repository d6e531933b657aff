/*
 * Lets the current user file a 报岗 report: on creation it asks the service for the user's record,
 * then collects a remark and photos and submits them together with a location. Each camera capture
 * is sent to the service for compression, and the compressed path is appended to attachmentsPaths,
 * the list behind the grid adapter. Pressing save validates the input, starts a one-shot location
 * request and shows a progress dialog; the report itself is sent from updateAddress once an
 * address is available. Service replies arrive in dispatchHttpResultMessage, which fills the
 * header views, stores baogangId and closes the screen on success or on load failure.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.inwork.GetInWorkBaoGangListTask
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView

/**
 * 报岗界面
 */
class BangGangActivity : LocationActivity(), AdapterView.OnItemClickListener {

    /**
     * Record id taken from the 5501 reply; it stays 0 until that reply arrives and is sent with
     * the submission in updateAddress.
     */
    var baogangId: Int = 0
    var attachmentsAdapter: AttachmentsAdapter? = null
    var attachmentsPaths = ArrayList<String>()


    override fun getTitleId(): Int {
        return R.string.title_baogang
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_baogang
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        // Requests the current user's record up front; the reply is handled as 5501 when the
        // request ends and 5502 when it fails.
        HttpLoginController
                .sendMessageToService(
                        HttpLoginController.createGetInWorkBaoGangListMessage(CurrentSession.getCurrentUserId()))
        // The adapter gets this same list instance, so later adds and removes on attachmentsPaths
        // only need notifyDataSetChanged.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this

    }

    override fun rightMenuString(): Int = R.string.right_menu_submit

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            findViewById<BaseTextView>(R.id.tv_save) -> {
                val mark = findViewById<BaseEditText>(R.id.et_mark).text.toString()
                // Both checks must pass before any location work starts; an empty remark or a grid
                // with no photo stops here with a toast.
                if (StringUtil.isNull(mark)) {
                    ToastUtil.showMsg(R.string.toast_baogang_mark_cannotbenull)
                } else if (attachmentsAdapter!!.count <= 1) {
                    ToastUtil.showMsg(R.string.toast_pictureupload_files_can_not_be_null)
                } else {
                    // Submission is deferred: the data is sent from updateAddress once an address
                    // is available, so this progress dialog also covers the wait for the location
                    // fix.
                    MyLocationManager.getInstance().startOnceLocation(this)
                    showProgressDialog(R.string.toast_submiting_data)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored; only RESULT_OK is dispatched by request code.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> if (CameraUtil.tempFile != null) {// 拍照返回

                        // Compression runs in the service; the path is added to the list later, in
                        // onCompressdPhoto, not here.
                        HttpLoginController
                                .sendMessageToService(
                                        HttpLoginController
                                                .createCompressFileMessage(
                                                        CameraUtil.tempFile.absolutePath))
                    }

                    41 -> if (data != null) {// 取消关联图片

                        val result = data.getStringExtra("result")
                        if (result != null && attachmentsAdapter != null) {
                            attachmentsPaths.remove(result)
                            attachmentsAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

            }
        }
    }

    /**
     * 压缩图片结束，添加相应地址到列表中
     */
    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://" + path)
        attachmentsAdapter?.notifyDataSetChanged()
    }


    override fun hasBack(): Boolean = true

    override fun dispatchHttpResultMessage(msg: Message) {
        // Branches that end a request hide the progress dialog, while 5203 and 5503 only show one
        // and leave it open for a later reply to hide.
        when (msg.what) {
            5201 -> {// 报岗提交成功
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_submit_success)
                finish()
            }
            5202 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }

            5203 -> showProgressDialog(R.string.toast_submiting_data)
            5503 -> showProgressDialog(R.string.dialog_loading_data)
            5501 -> {// 请求报岗数据结束
                hideProgresssDialog()
                // The cast assumes a 5501 reply always carries a GetInWorkBaoGangListTask.Result.
                val result = msg.obj as GetInWorkBaoGangListTask.Result
                baogangId = result.id
                findViewById<TextView>(R.id.tv_request_user_info).text = result.requestUserInfo
                findViewById<FilterTextView>(R.id.tv_request_time).text = result.requestDate
                findViewById<TextView>(R.id.tv_request_mark).text = result.requestRemark
                findViewById<TextView>(R.id.tv_answer_time).text = result.requestCondition
                findViewById<TextView>(R.id.tv_upload_photo).text = result.requestPhoto
            }
            5502 -> {// 请求报岗数据失败
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                finish()
            }
        }

    }


    /**
     * No map is used: activate and deactivate do nothing and getMapView returns null.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {

    }

    override fun updateAddress(address: String) {
        // Sends the report: baogangId from the load reply, the current remark text, the resolved
        // address, the longitude and latitude properties, and every attachment path; the reply is
        // handled as 5201 or 5202.
        HttpLoginController
                .sendMessageToService(
                        HttpLoginController
                                .createUpdateInWorkBaoGangMessage(baogangId,
                                        findViewById<BaseEditText>(R.id.et_mark).text.toString(),
                                        address, longitude,
                                        latitude, attachmentsPaths))
    }

    override fun isNeedLocation(): Boolean = false


    override fun deactivate() {

    }

    override fun getMapView(): MapView? {
        return null
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Example: with two photos, positions 0 and 1 open the attachment detail and position 2
        // opens the camera.
        if (position == attachmentsPaths.size) {
            CameraUtil.openCamera(this)
        } else {
            // Items are read through the adapter, which holds the same list as attachmentsPaths.
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

}
