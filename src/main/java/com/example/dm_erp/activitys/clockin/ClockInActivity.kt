/*
 * Lets the user clock in or out at the current map location, optionally with a photo.
 * LocationActivity supplies isLocationed and the location fields, and every button first checks
 * that a location fix exists. The photo path runs from the camera to onActivityResult (request 1),
 * then to a compress message for the service; onCompressdPhoto stores the path it receives in
 * photoPath. Sign-in and sign-out both go through sendClockinMessage. That method records the
 * chosen type, so the later service replies show the matching dialog and toast text.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class ClockInActivity : LocationActivity() {
    override fun getLayoutId(): Int = R.layout.activity_clockin

    override fun titleString(): String {
        return titleString
    }

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * Set from the intent before super.onCreate, so titleString() already returns the passed title
     * during base-class setup.
     */
    var titleString = ""

    /**
     * Returns the extras, or null when there are none. Without extras, titleString stays empty.
     */
    private fun parseArgements(): Bundle? {
        val intent = getIntent()
        val bundle = intent?.extras
        if (bundle != null) {
            titleString = bundle.getString(Constants.PARAM_TITLE)
        }
        return bundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        val btnTakePhoto = findViewById<View>(R.id.btn_takephoto) as Button
        btnTakePhoto.setOnClickListener(this)
        val btnSignIn = findViewById<View>(R.id.btn_sign_in) as Button
        btnSignIn.setOnClickListener(this)
        val btnSignOut = findViewById<View>(R.id.btn_sign_out) as Button
        btnSignOut.setOnClickListener(this)
    }

    override fun updateAddress(address: String) {
        val tvAddress = findViewById<View>(R.id.tv_address) as BaseTextView
        tvAddress.text = address
    }

    /**
     * Holds the last type passed to sendClockinMessage. It defaults to sign-in, so replies handled
     * before any send use the sign-in texts.
     */
    var clockInTypeId: Int = Constants.SIGN_IN_CLOCKIN

    /**
     * Base handling runs first. Then 303 shows a progress dialog, 301 hides it, shows success and
     * finishes, and 302 hides it and shows the returned message. The texts depend on
     * clockInTypeId, so it has to be set before the request goes out.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        super.dispatchHttpResultMessage(msg)
        when (msg.what) {

            302 -> {
                (hideProgresssDialog())
                (ToastUtil.showMsg(msg.obj))
            }

            301 -> {
                (hideProgresssDialog())
                (ToastUtil.showMsg(if (clockInTypeId == Constants.SIGN_IN_CLOCKIN) R.string.toast_clockin_success else R.string.toast_clockout_success))
                finish()
            }

            303 -> {
                showProgressDialog(if (clockInTypeId == Constants.SIGN_IN_CLOCKIN) R.string.dialog_clocking else R.string.dialog_clockouting)
            }
        }
    }

    override fun deactivate() {
    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        // Keeps the map's location listener in the inherited mListener; deactivate leaves it
        // untouched.
        mListener = listener;
    }

    override fun getMapView(): MapView {
        return (findViewById<View>(R.id.map) as MapView)
    }

    /**
     * Stays empty until a compressed photo path arrives. An empty path blocks sign-in and sign-out
     * only when CurrentSession.isNeedSignPicture() is true.
     */
    var photoPath = ""

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        photoPath = path
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return;
        }
        when (v.id) {
            // Taking a photo also waits for a location fix.
            R.id.btn_takephoto ->
                if (isLocationed == false) {
                    (ToastUtil.showMsg(R.string.toast_waitforlocation))
                } else {
                    CameraUtil.openCamera(this);
                }

            R.id.btn_sign_in ->
                if (isLocationed == false) {
                    (ToastUtil.showMsg(R.string.toast_waitforlocation))
                } else if (CurrentSession.isNeedSignPicture() && StringUtil.isNull(photoPath)) {
                    (ToastUtil.showMsg(R.string.toast_waitfortakephoto))
                } else {
                    sendClockinMessage(Constants.SIGN_IN_CLOCKIN)
                }

            R.id.btn_sign_out ->
                if (isLocationed == false) {
                    (ToastUtil.showMsg(R.string.toast_waitforlocation))
                } else if (CurrentSession.isNeedSignPicture() && StringUtil.isNull(photoPath)) {
                    (ToastUtil.showMsg(R.string.toast_waitfortakephoto))
                } else {
                    sendClockinMessage(Constants.SIGN_OUT_CLOCKIN)
                }
        }
    }

    fun sendClockinMessage(signTypeId: Int) {
        // Set before sending, so the reply handlers pick the sign-in or sign-out texts. A trace
        // record message is queued first, then the clock-in message carrying photoPath, the type,
        // and the inherited city, coordinates and address.
        clockInTypeId = signTypeId
        HttpLoginController.sendMessageToService(HttpLoginController.createInsertUserTranceRecordMessage())
        HttpLoginController.sendMessageToService(
            HttpLoginController
                .creatClockinMessage(photoPath, signTypeId, cityName, latitude, longitude, address)
        );
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    1 -> {
                        if (CameraUtil.tempFile != null) {
                            val message = HttpLoginController
                                .createCompressFileMessage(CameraUtil.tempFile.absolutePath)
                            HttpLoginController.sendMessageToService(message)
                        }
                    }
                }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request 11 is handled after the permission prompt. The camera opens if CameraUtil now
        // reports permission; otherwise the missing-permission dialog is shown.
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
         * Builds the extras that parseArgements reads, under the same title key.
         */
        fun getBundle(title: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            return bundle
        }
    }
}
