/*
 * Collects remarks and two sets of photos, front and back, for a visit inspection and submits them
 * through HttpLoginController. Launch data arrives in a Bundle built by getArgements and read by
 * parseArgements before the base setup runs. Each grid tap records in addBackImage which list it
 * came from. That flag later decides where a compressed photo is added or where a deleted one is
 * removed, so the destination is always the grid tapped last. Saving merges both lists into one
 * message, and dispatchHttpResultMessage then shows progress, reports a failure, or closes the
 * screen on success.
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

class AddVisitInspectActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Adapters for the front and back grids wrap the path lists below, so every change to those
     * lists must be followed by notifyDataSetChanged on the matching adapter.
     */
    var attachmentsAdapter: AttachmentsAdapter? = null
    var backAttachmentsAdapter: AttachmentsAdapter? = null
    var title: String = ""
    var typeId: Int = 0
    var code: String = ""
    var name: String = ""
    var ownedCustomer: String = ""
    var visibleTypeId: Int = 0
    var billTypeId: Int = 0
    var attachmentsPaths: ArrayList<String> = ArrayList()
    var backAttachmentsPaths: ArrayList<String> = ArrayList()
    /**
     * True when the last tapped grid was back_attachmentList; it stays set until the next grid
     * tap, across the camera and detail screens.
     */
    var addBackImage: Boolean = false


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Compares the parent with the back grid view to know which list the tap refers to.
        addBackImage = parent == findViewById<MyGridView>(R.id.back_attachmentList)
        // A position equal to the list size is the cell after the last photo and opens the camera;
        // for example, with two front photos, position 2 opens the camera while 0 or 1 opens that
        // photo's detail screen.
        if (addBackImage && position == backAttachmentsPaths.size) {
            CameraUtil.openCamera("back", this)
        } else if (!addBackImage && position == attachmentsPaths.size) {
            CameraUtil.openCamera("front", this)
        } else if (!addBackImage) {
            // Opens the detail screen for an existing photo; a path returned under request code 41
            // is removed from the list in onActivityResult.
            ActivityRequestCodes.goToAttachmentDetailActivity(
                this, attachmentsAdapter!!.getItem(position), true
            )
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, backAttachmentsAdapter!!.getItem(position),
                true )
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit;
    }

    override fun hasBack(): Boolean {
        return true;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_visitinspect;
    }

    override fun getTitleId(): Int {
        return 0;
    }

    override fun titleString(): String {
        return title;
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 11 is handled; while permission is still missing, a dialog is shown
        // instead of the camera.
        if (requestCode != 11) {
            return
        }
        if (!CameraUtil.hasPermission(this)) {
            MyLocationManager.getInstance().showMissingPermissionDialog(this)
        } else {
            CameraUtil.openCamera(this)
        }
    }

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
                ownedCustomer = data.getString(Constants.PARAM_FOWNEDCUSTOMER)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that title and the other fields already hold the intent
        // values while the base activity sets itself up.
        parseArgements()
        super.onCreate(savedInstanceState)
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        (findViewById(R.id.attachmentList) as MyGridView).setAdapter(attachmentsAdapter)
        (findViewById(R.id.attachmentList) as MyGridView).setOnItemClickListener(this)

        backAttachmentsAdapter = AttachmentsAdapter(this, backAttachmentsPaths, true)
        (findViewById(R.id.back_attachmentList) as MyGridView).setAdapter(backAttachmentsAdapter)
        (findViewById(R.id.back_attachmentList) as MyGridView).setOnItemClickListener(this)

        (findViewById<View>(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        // Shows the owning customer when one was passed, otherwise the name.
        if (StringUtil.notNull(ownedCustomer)) {
            (findViewById<View>(R.id.tv_customer) as BaseTextView).setText(ownedCustomer)
        } else {
            (findViewById<View>(R.id.tv_customer) as BaseTextView).setText(name)
        }
        (findViewById<View>(R.id.tv_history) as BaseTextView).setOnClickListener(this)



    }



    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        if (addBackImage) {
            backAttachmentsPaths.add("file://" + path)
            if (backAttachmentsAdapter != null) {
                backAttachmentsAdapter!!.notifyDataSetChanged()
            }
        }else {
            attachmentsPaths.add("file://" + path)
            if (attachmentsAdapter != null) {
                attachmentsAdapter!!.notifyDataSetChanged()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // When the camera returns, the temporary file is handed to the service for compression
            // rather than added to a list directly.
            1 -> if (CameraUtil.tempFile != null) {
                val msg =
                    HttpLoginController.createCompressFileMessage(CameraUtil.tempFile.absolutePath)
                HttpLoginController.sendMessageToService(msg)
            }

            // Removes the returned path by equality from the list chosen by addBackImage; a path
            // not in the list leaves it unchanged.
            41 -> if (data != null) {
                val result = data.getStringExtra("result")
                if (result != null && attachmentsAdapter != null) {
                    if (addBackImage) {
                        backAttachmentsPaths.remove(result)
                        if (backAttachmentsAdapter != null) {
                            backAttachmentsAdapter!!.notifyDataSetChanged()
                        }
                    } else {
                        attachmentsPaths.remove(result)
                        if (attachmentsAdapter != null) {
                            attachmentsAdapter!!.notifyDataSetChanged()
                        }
                    }

                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            R.id.tv_history -> {
                val intent = Intent(this, SearchVisitInspectsActivity::class.java)
                intent.putExtras(SearchVisitInspectsActivity.getBundle(typeId))
                startActivity(intent)
            }
            R.id.tv_save -> {
                val remarks = (findViewById(R.id.et_remarks) as BaseEditText).text.toString()
                // Remarks and at least one front photo are required; back photos are optional.
                if (StringUtil.isNull(remarks)) {
                    ToastUtil.showMsg(R.string.toast_visit_inspect_cannotnull)
                    return
                }
                if (attachmentsPaths.size <= 0) {
                    ToastUtil.showMsg(R.string.toast_before_check_photos_cannotnull)
                    return
                }
                // Front photos come first, then back ones; with two front photos and one back
                // photo, the list holds three paths, with the back one at index 2.
                val allAttachments: ArrayList<String> = ArrayList()
                allAttachments.addAll(attachmentsPaths)
                allAttachments.addAll(backAttachmentsPaths)

                val msg = HttpLoginController.createAddVisitInspectMessage(
                    code,
                    name,
                    remarks,
                    typeId,
                    visibleTypeId,
                    billTypeId,
                    allAttachments
                )
                HttpLoginController.sendMessageToService(msg)
            }
        }
    }

    /**
     * 6703 shows the progress dialog, 6701 reports success and closes the screen, and 6702 shows
     * the message object and keeps the screen open for another try.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            6701 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            6702 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            6703 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    companion object {
        /**
         * Builds the launch Bundle; its keys must match the ones read in parseArgements, where the
         * strings go into non-null fields.
         */
        fun getArgements(
            title: String,
            code: String,
            name: String,
            typeId: Int,
            visibleTypeId: Int,
            billTypeId: Int,
            ownedCustomer: String
        ): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FCODE, code)
            data.putString(Constants.PARAM_FNAME, name)
            data.putInt(Constants.PARAM_FVISITTYPEID, visibleTypeId)
            data.putInt(Constants.PARAM_FTYPEID, typeId)
            data.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            data.putString(Constants.PARAM_FOWNEDCUSTOMER, ownedCustomer)
            return data
        }
    }
}
