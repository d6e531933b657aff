/*
 * Lets the user gather photos for a cost bill and submit them, together with the current user name
 * and an address, through HttpLoginController. Tapping the cell just after the last photo opens
 * the camera, and the captured file is sent for compression. onCompressdPhoto then appends the
 * result to attachmentsPaths, which the AttachmentsAdapter shows in the grid. Tapping a photo
 * opens its detail screen, and a path returned from there under request code 41 is removed from
 * the list. The bill ids arrive as extras through getArgements and parseArgements, and submit
 * progress arrives through dispatchHttpResultMessage as codes 6001 to 6003.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class AddCostPhtotoActivity : LocationActivity(), AdapterView.OnItemClickListener {

    /**
     * This list is shared with the adapter, so every add or remove here must be followed by
     * notifyDataSetChanged for the grid to update.
     */
    var attachmentsPaths = ArrayList<String>()
    var attachmentsAdapter: AttachmentsAdapter?=null
    private var billId: Int = 0
    private var sysId: Int = 0
    private var feeKindId: String? = null

    /**
     * No map is shown, and the location callbacks below are left empty. The address sent at submit
     * is the inherited property.
     */
    override fun getMapView(): MapView? {
        return null
    }

    override fun updateAddress(address: String) {

    }

    override fun deactivate() {

    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position equal to the path count is the cell after the last photo. With two photos,
        // positions 0 and 1 open the detail screen and position 2 opens the camera.
        if (position == attachmentsPaths.size) {
            CameraUtil.openCamera(this)
        } else {
            // attachmentsAdapter is set in onCreate together with this listener, so the non-null
            // assertion holds once the grid can be clicked.
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    companion object {
        fun getArgements(billId: Int, sysId: Int, feeKindId: String): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FBILLID, billId)
            data.putInt(Constants.PARAM_FSYSID, sysId)
            data.putString(Constants.PARAM_FFEEKINDID, feeKindId)
            return data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the extras before super.onCreate so the fields are filled before the base setup.
        parseArgements()
        super.onCreate(savedInstanceState)
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        findViewById<GridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<GridView>(R.id.attachmentList).onItemClickListener = this
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            findViewById<BaseTextView>(R.id.tv_save) -> {
                // A submit needs at least one photo; with an empty list it only shows a toast.
                if (attachmentsPaths.size <= 0) {
                    ToastUtil.showMsg(R.string.toast_pictureupload_files_can_not_be_null)
                    return
                }
                // Passes 1 where the memo screen passes 2. It also sends flag -1 and an empty
                // memo, plus the user name, the address and the photo path list.
                val msg = HttpLoginController.createAddCostPhotoJiHeMessage(CurrentSession.getCurrentUserId(),
                        1,
                        billId,
                        sysId,
                        feeKindId, -1, "", CurrentSession.getCurrentUserName(), address, attachmentsPaths)
                HttpLoginController.sendMessageToService(msg)
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    fun parseArgements() {
        intent?.let {
            val data = it.extras
            data?.let {
                billId = it.getInt(Constants.PARAM_FBILLID)
                sysId = it.getInt(Constants.PARAM_FSYSID)
                feeKindId = it.getString(Constants.PARAM_FFEEKINDID)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // submit succeeded
            6001 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_submit_success)
                finish()
            }
            // request failed, obj carries the error text
            6002 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // request started
            6003 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun getTitleId(): Int {
        return R.string.buttom_menu_cost_photo_to_upload
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_cost_photo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, so a cancelled camera or detail screen leaves the
        // list unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {

                when (requestCode) {
                    // photo taken with the camera
                    1 -> {
                        if (CameraUtil.tempFile != null) {
                            // Compression is requested through the service. The photo is added
                            // only later, when onCompressdPhoto is called with the compressed
                            // path.
                            val msg = HttpLoginController.createCompressFileMessage(CameraUtil.tempFile.absolutePath)
                            HttpLoginController.sendMessageToService(msg)
                        }
                    }
                    // attachment removed in the detail screen
                    41 -> {
                        data?.let {
                            val filePath = it.getStringExtra("result")
                            filePath?.let {
                                attachmentsAdapter?.let {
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

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://$path")
        attachmentsAdapter?.let {
            attachmentsAdapter!!.notifyDataSetChanged()
        }
    }
}
