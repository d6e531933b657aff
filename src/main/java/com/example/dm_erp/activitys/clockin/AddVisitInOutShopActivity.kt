/*
 * An Android screen for submitting a shop visit with photo attachments and the current location.
 * Launch arguments come from a Bundle built by getArgements and are read back in parseArgements
 * before the base onCreate runs. An AttachmentsAdapter is bound to the list and shows
 * attachmentsPaths. Camera photos are sent to the service for compression and come back through
 * onCompressdPhoto, while the detail screen can hand back a path to remove. Save sends everything,
 * including the location values the base class supplies, as one service message.
 * dispatchHttpResultMessage then drives the progress dialog and closes the screen on success.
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
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_add_visit_inoutshop.*

class AddVisitInOutShopActivity : LocationActivity(),
    AdapterView.OnItemClickListener {

    override fun getMapView(): MapView? = null

    override fun updateAddress(address: String) {
        // Closes the locating dialog that onResume opens while no location is known yet.
        hideProgresssDialog()
        tv_current_location.text = address
    }

    // The location-source hooks do nothing here, and getMapView supplies no map.
    override fun deactivate() = Unit

    override fun activate(listener: LocationSource.OnLocationChangedListener?) = Unit

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // A position equal to the path count means the extra add cell past the last photo. With
        // one path and isNeedAdd true, position 1 opens the camera and position 0 falls through to
        // the detail screen.
        if (position == attachmentsPaths.size && attachmentsAdapter!!.isNeedAdd) {
            CameraUtil.openCamera(this)
                return
           }

        ActivityRequestCodes.goToAttachmentDetailActivity(this@AddVisitInOutShopActivity, attachmentsAdapter!!.getItem(position), true)
    }

    override fun onResume() {
        super.onResume()
        // The dialog is shown again on each resume until the base class marks a location as found.
        if (!isLocationed) {
            showProgressDialog(R.string.dialog_locationing)
        }
    }

    private var title: String = ""
    var displayAddress = ""
    var code = ""
    var name = ""
    var typeId = 0
    var billTypeId = 0


    var attachmentsPaths: ArrayList<String> = ArrayList<String>()
    var attachmentsAdapter: AttachmentsAdapter? = null

    fun getTitle_2(): String {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }


    fun parseArgements() {
        val intent = intent ?: return
        // With no intent or no extras, all fields keep their empty or zero defaults.
        val data = intent.extras ?: return
        title = data.getString(Constants.PARAM_TITLE)
        displayAddress = data.getString(Constants.PARAM_FADDRESS)
        code = data.getString(Constants.PARAM_FCODE)
        name= data.getString(Constants.PARAM_FNAME)
        typeId = data.getInt(Constants.PARAM_FTYPEID)
        billTypeId  = data.getInt(Constants.PARAM_FBILLTYPEID)
    }

    override fun getTitleId(): Int = 0
    override fun getLayoutId(): Int = R.layout.activity_add_visit_inoutshop

    override fun hasBack(): Boolean {
        return true
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun titleString(): String {
        return title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsing comes first, so the title is already set whenever titleString is called during
        // super.onCreate.
        parseArgements()
        super.onCreate(savedInstanceState)
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        attachmentList.adapter = attachmentsAdapter
        attachmentList.onItemClickListener = this
        tv_save.setOnClickListener(this)
        et_address.setText(displayAddress)

    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        // The prefix added here is the form that a removal result must match exactly.
        attachmentsPaths.add("file://$path")
        attachmentsAdapter?.notifyDataSetChanged()
        // Once a photo is added the add cell is hidden, and a removal in onActivityResult turns it
        // back on.
        attachmentsAdapter!!.isNeedAdd = false

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // photo taken with the camera
                1 -> {
                    // Request code 1 is the camera. Only the temp file's path is sent for
                    // compression; the list itself grows in onCompressdPhoto.
                    if (CameraUtil.tempFile != null) {
                        HttpLoginController.sendMessageToService(
                            HttpLoginController.createCompressFileMessage(
                                CameraUtil.tempFile.absolutePath
                            )
                        )
                    }
                }
                // attachment removed in the detail screen
                41 -> {
                    if (data != null) {
                        val result = data.getStringExtra("result")
                        if (result != null && attachmentsAdapter != null) {
                            attachmentsPaths.remove(result)
                            attachmentsAdapter!!.isNeedAdd = true
                            attachmentsAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.tv_save ->{
                // Submitting with no photo only shows a toast and sends nothing.
                if (attachmentsPaths.size <= 0) {
                    ToastUtil.showMsg(R.string.toast_pictureupload_files_can_not_be_null)
                    return
                }
                // address, longitude and latitude are not declared in this class; they are
                // inherited from LocationActivity.
                HttpLoginController.sendMessageToService(
                    HttpLoginController.createAddVisitInOutShopMessage(
                        code , name,typeId ,
                         billTypeId  , address, longitude, latitude, attachmentsPaths
                    )
                )
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {

        // A 6403 reply shows the progress dialog. A 6401 reply closes it and finishes the screen.
        // A 6402 reply shows the message in msg.obj and keeps the screen open so the user can
        // submit again.
        when (msg.what) {
            // submit succeeded
            6401 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            // submit failed
            6402 ->{
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // submit in progress
            6403 ->{
                showProgressDialog(R.string.toast_submiting_data)
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission request
        if (requestCode == 11) {
            // Handles the reply to permission request 11. The camera opens only if the permission
            // is now held; otherwise the missing-permission dialog is shown.
            if (!CameraUtil.hasPermission(this)) {

                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                CameraUtil.openCamera(this)
            }
        }

    }

    companion object {
        /**
         * Writes the same keys that parseArgements reads, so a caller can pass this Bundle as the
         * intent extras when it starts the screen.
         */
        fun getArgements(title: String, displayAddress :String,code :String,name :String,typeId :Int,billTypeId :Int): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FADDRESS, displayAddress)
            data.putString(Constants.PARAM_FCODE, code)
            data.putString(Constants.PARAM_FNAME, name)
            data.putInt(Constants.PARAM_FTYPEID, typeId)
            data.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)

            return data
        }
    }

}
