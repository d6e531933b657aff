/*
 * Lets the user attach photos, choose a picture type and add an optional remark, then submit them
 * with a description string. That string is built from the current user's name, the type name and
 * the address inherited from LocationActivity. The title comes from the launching Intent:
 * getArgements writes it and parseArgements reads it. The map and location-source hooks are left
 * empty, and getMapView returns null. Photos join attachmentsPaths through onCompressdPhoto and
 * are removed when the detail screen returns under request code 41. Messages 1401 to 1403 drive
 * the progress dialog and the outcome.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView

import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView

class PictureSubmitActivity : LocationActivity(), AdapterView.OnItemClickListener {
    var attachmentsAdapter: AttachmentsAdapter? = null//照片列表
    var selectedLeaveType: CommonData? = null//类型
    /**
     * Empty until parseArgements finds extras. titleString returns it, while getTitleId returns 0.
     */
    var titleStr: String = ""//标题
    override fun getMapView(): MapView? {
        return null
    }

    override fun updateAddress(address: String) {

    }

    override fun getTitleId(): Int {
    return 0
    }

    override fun titleString(): String {
        return titleStr
    }

    override fun deactivate() {

    }

    override fun activate(p0: LocationSource.OnLocationChangedListener?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position equal to the photo count is the slot after the last photo and starts a new
        // capture. Lower positions open that photo's details.
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this@PictureSubmitActivity, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    var attachmentsPaths: ArrayList<String> = ArrayList<String>()//照片路径列表

    companion object {

        // Pairs with parseArgements: the title stored here under Constants.PARAM_TITLE becomes the
        // screen title.
        fun getArgements(title: String): Bundle {
            var data = Bundle();
            data.putString(Constants.PARAM_TITLE, title);
            return data;
        }
    }

    fun parseArgements() {
        // Without extras the method returns early, and titleStr keeps its empty default.
        val data = intent?.extras ?: return
        titleStr = data.getString(Constants.PARAM_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so titleStr is already set when the base class's creation
        // code runs.
        parseArgements()
        super.onCreate(savedInstanceState)
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        findViewById<MyGridView>(R.id.attachmentList).setAdapter(attachmentsAdapter)
        findViewById<MyGridView>(R.id.attachmentList).setOnItemClickListener(this@PictureSubmitActivity)
        findViewById<FilterTextView>(R.id.tv_type).setOnClickListener(this)//类型
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)//提交
    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://".plus(path))
        if (attachmentsAdapter != null) {
            attachmentsAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    1 -> if (CameraUtil.tempFile != null) {//回调拍照返回 开始压图
                        HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile.absolutePath))
                    }
                    41 -> {//附件详情返回 删除附件
                        if (data != null) {
                            // The returned string must match a stored entry exactly, prefix
                            // included, or nothing is removed.
                            var filePath = data.getStringExtra("result")
                            if (filePath != null && attachmentsAdapter != null) {
                                attachmentsPaths.remove(filePath)
                                attachmentsAdapter!!.notifyDataSetChanged()
                            }

                        }
                    }
                }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Success closes the screen. On 1402, msg.obj becomes the toast text and the form
            // stays as filled.
            1401 -> {//照片提交成功
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            1402 -> {//照片提交失败
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            1403 -> {//开始提交了
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun onPictureUploadTypeSelect(commonData: CommonData) {
        super.onPictureUploadTypeSelect(commonData)
        selectedLeaveType = commonData
        findViewById<FilterTextView>(R.id.tv_type).setText(commonData.commonName)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_type//选择照片类型
            -> showPictureUploadTypeDialog(selectedLeaveType)
            R.id.tv_save//提交
            -> {
                // A type and at least one photo are required. The remark text is sent even when
                // empty.
                if (selectedLeaveType == null) {
                    ToastUtil.showMsg(R.string.toast_pictureupload_type_can_not_be_null)
                    return
                }
                if (attachmentsPaths.size <= 0) {
                    ToastUtil.showMsg(R.string.toast_pictureupload_files_can_not_be_null)
                    return
                }
                val content = findViewById<BaseEditText>(R.id.tv_reason).text.toString()
                // The last argument joins the labelled user name, the type name and the current
                // address with " & " separators, reading address at the moment of the tap.
                HttpLoginController.sendMessageToService(HttpLoginController.createSubmitPictureUploadMessage(
                        attachmentsPaths,
                        selectedLeaveType?.commonId!!,
                        content,
                        "拍照人:" + CurrentSession.getCurrentUserName() + " & 照片类型:" + selectedLeaveType!!.commonName + " & " + address))
            }
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pictureupload_submit
    }
}
