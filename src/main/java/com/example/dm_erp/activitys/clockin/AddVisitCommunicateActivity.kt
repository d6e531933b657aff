/*
 * Records a visit or communication entry and submits it, together with photo attachments, through
 * HttpLoginController. The caller passes a title, code, name and three type ids via getArgements.
 * parseArgements reads them back before the base onCreate runs, and they are sent unchanged with
 * the form text. Photos come from the camera (request 1) and are compressed, then onCompressdPhoto
 * adds them to attachmentsPaths. Deletions made in the attachment detail screen come back as
 * request 41. Service replies arrive as codes 6501–6503.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView

class AddVisitCommunicateActivity : BaseActivity(), AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The grid cell at position attachmentsPaths.size, one past the last photo, opens the
        // photo dialog. Any lower position opens that attachment's detail screen.
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(
                this,
                attachmentsAdapter!!.getItem(position),true
            )
        }
    }

    private var attachmentsAdapter: AttachmentsAdapter? = null

    /**
     * These fields are filled by parseArgements from the extras that getArgements writes under the
     * same Constants keys. The user never edits them, and they are passed through to submit and
     * history.
     */
    private var billTypeId: Int = 0

    private var typeId: Int = 0
    private var visibleTypeId: Int = 0

    var title = ""
    private var code = ""
    private var name = ""

    /**
     * Accessors for the private fields, for use by code outside this class.
     */
    fun getCode(): String {
        return code
    }

    fun setCode(code: String) {
        this.code = code
    }

    fun getName(): String {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    fun getTypeId(): Int {
        return typeId
    }

    fun setTypeId(typeId: Int) {
        this.typeId = typeId
    }

    fun getVisibleTypeId(): Int {
        return visibleTypeId
    }

    fun setVisibleTypeId(visibleTypeId: Int) {
        this.visibleTypeId = visibleTypeId
    }

    fun getBillTypeId(): Int {
        return billTypeId
    }

    fun setBillTypeId(billTypeId: Int) {
        this.billTypeId = billTypeId
    }

    fun getAttachmentsAdapter(): AttachmentsAdapter? {
        return attachmentsAdapter
    }

    fun setAttachmentsAdapter(attachmentsAdapter: AttachmentsAdapter?) {
        this.attachmentsAdapter = attachmentsAdapter
    }

    fun getAttachmentsPaths(): ArrayList<String> {
        return attachmentsPaths
    }

    fun setAttachmentsPaths(attachmentsPaths: ArrayList<String>) {
        this.attachmentsPaths = attachmentsPaths
    }

    private var attachmentsPaths = arrayListOf<String>()

    fun parseArgements() {

        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                title = data.getString(Constants.PARAM_TITLE)
                visibleTypeId = data.getInt(Constants.PARAM_FVISITTYPEID)
                code = data.getString(Constants.PARAM_FCODE)
                name = data.getString(Constants.PARAM_FNAME)
                typeId = data.getInt(Constants.PARAM_FTYPEID)
                billTypeId = data.getInt(Constants.PARAM_FBILLTYPEID)
            }
        }

    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so title and the ids are already set if base setup asks for
        // titleString.
        parseArgements()
        super.onCreate(savedInstanceState)
        attachmentsAdapter =
            AttachmentsAdapter(
                this,
                attachmentsPaths, true
            )
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_history).setOnClickListener(this)
    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://" + path)
        attachmentsAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK returns change anything here.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // 拍照返回，压缩照片
                    1 -> {
                        if (CameraUtil.tempFile != null) {
                            HttpLoginController.sendMessageToService(
                                HttpLoginController.createCompressFileMessage(
                                    CameraUtil.tempFile.getAbsolutePath()
                                )
                            )
                        }
                    }
                    // 附件详情中删除了照片
                    41 -> {
                        if (data != null) {
                            val filePath: String? = data.getStringExtra("result")
                            if (filePath != null) {
                                if (attachmentsAdapter != null) {
                                    // Removal matches the first equal string, so if the same path
                                    // were stored twice, only one copy would be removed.
                                    attachmentsPaths.remove(filePath)
                                    attachmentsAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_history -> {
                    val intent = Intent(
                        this@AddVisitCommunicateActivity,
                        SearchVisitCommunicatesActivity::class.java
                    )
                    // History is filtered only by typeId; the code, name and other ids are not
                    // passed.
                    intent.putExtras(SearchVisitCommunicatesActivity.getBundle(typeId))
                    startActivity(intent)
                }
                R.id.tv_save -> {

                    val linkMen = findViewById<BaseEditText>(R.id.et_linkman).text.toString()
                    // Only the contact person and the content are required. Phone, objective and
                    // conclusion are sent as typed, even when empty.
                    if (StringUtil.isNull(linkMen)) {
                        ToastUtil.showMsg(R.string.toast_visit_linkman_cannotnull)
                        return
                    }
                    val content: String = findViewById<BaseEditText>(R.id.et_content).text.toString()
                    if (StringUtil.isNull(content)) {
                        ToastUtil.showMsg(R.string.toast_visit_content_cannotnull)
                        return
                    }

                    HttpLoginController.sendMessageToService(
                        HttpLoginController.createAddVisitCommunicateMessage(
                            code, name,
                            linkMen,
                            findViewById<BaseEditText>(R.id.et_tel).text.toString(),
                            typeId,
                            visibleTypeId,
                            billTypeId,
                            findViewById<BaseEditText>(R.id.et_objecttive).text.toString(),
                            content, findViewById<BaseEditText>(R.id.et_conclusion).text.toString(),
                            attachmentsPaths
                        )
                    )


                }
            }
        }

    }

    /**
     * Codes 6503, 6501 and 6502 mean started, succeeded and failed. Only success finishes the
     * activity, while failure shows msg.obj and keeps the form.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // 提交成功
            6501 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            // 提交失败
            6502 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // 开始提交
            6503 -> {
                showProgressDialog(R.string.toast_submiting_data)

            }
        }
    }

//    提交按钮
    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

//    获取标题上的字符串
    override fun titleString(): String {
        return title
    }

    override fun getTitleId(): Int {
        return 0;
    }

//    获取布局文件activity_add_visit_communicate.xml
    override fun getLayoutId(): Int {
        return R.layout.activity_add_visit_communicate;
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request 11 is treated as the camera permission request. The permission is re-checked,
        // and the camera opens only if it is now granted; otherwise the missing-permission dialog
        // is shown.
        if (requestCode == 11) {
            if (!CameraUtil.hasPermission(this)) {
                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                CameraUtil.openCamera(this)
            }
        }
    }

    companion object {
        /**
         * Note the parameter order: typeId comes before visibleTypeId, while each is stored under
         * its own key, PARAM_FTYPEID and PARAM_FVISITTYPEID.
         */
        fun getArgements(
            title: String,
            code: String,
            name: String,
            typeId: Int,
            visibleTypeId: Int,
            billTypeId: Int
        ): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            bundle.putString(Constants.PARAM_FCODE, code)
            bundle.putString(Constants.PARAM_FNAME, name)
            bundle.putInt(Constants.PARAM_FVISITTYPEID, visibleTypeId)
            bundle.putInt(Constants.PARAM_FTYPEID, typeId)
            bundle.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            return bundle
        }
    }
}
