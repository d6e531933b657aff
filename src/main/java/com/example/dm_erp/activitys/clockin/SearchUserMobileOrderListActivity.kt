/*
 * Lets the user pick a month, a customer and a check status, then hands them back to the calling
 * screen as an activity result. Taps on the three filter fields open a month picker, the customer
 * list (request code 26) or a single-choice dialog. Each choice is kept in a field and shown in
 * its field's text. The search action in the title bar reads that state, puts it on the result
 * intent and closes the screen. The `date` Calendar is both the picker's starting value and the
 * source of the month text, so `setDate` must run after every change to it.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class SearchUserMobileOrderListActivity : BaseActivity() {
    /**
     * Dialog labels, in order. The list position chosen in the dialog is what gets stored in
     * `selectedStatus` and sent back, so reordering these entries changes the returned values.
     */
    val approvalStatus =
        arrayOf(GetResourceUtil.getString(R.string.dialog_un_check), GetResourceUtil.getString(R.string.dialog_checked), GetResourceUtil.getString(R.string.dialog_asynced), GetResourceUtil.getString(R.string.dialog_all))
    var date: Calendar = Calendar.getInstance()
    /**
     * Starts at 3, the position of the last label, so the fourth entry is the default before the
     * user opens the dialog.
     */
    var selectedStatus = 3

    override fun getTitleId(): Int {
        return R.string.title_add_user_mobile_order_search
    }

    var selectedCustomer:CustomerModel? = null

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * Only a successful return from the customer picker (code 26) is handled, and other results
     * are ignored. The picker must put a `CustomerModel` under "result", because a missing extra
     * or another type throws here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            Activity.RESULT_OK -> when(requestCode){
                26 -> {
                    val selectModel = data!!.getSerializableExtra("result") as CustomerModel
                    findViewById<FilterTextView>(R.id.tv_customer).setText(selectModel.customerName)
                    selectedCustomer = selectModel
                }
            }
        }
    }


    /**
     * `setDate` fills the month field at once, so a search without touching the date sends the
     * month of `date` as created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FilterTextView>(R.id.tv_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_customer).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_check_status).setOnClickListener(this)
        setDate()
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_date -> showDateDialog(date)
            R.id.tv_customer -> {
                val intent = Intent(this,SelectCustomerListActivity::class.java)
                intent.putExtras(SelectCustomerListActivity.getArgements(0))
                this.startActivityForResult(intent, 26)
            }
            // Sends back the month text exactly as `setDate` formatted it, an empty customer id
            // when no customer was picked, and the status position as an Int, then finishes so the
            // caller receives them.
            R.id.iv_title_search -> {
                val intent = Intent()
                intent.putExtra(Constants.PARAM_FMONTH,findViewById<FilterTextView>(R.id.tv_date).text.toString())
                intent.putExtra(Constants.PARAM_FCUSTOMERID,if(selectedCustomer == null) "" else selectedCustomer!!.custId)
                intent.putExtra(Constants.PARAM_FMONTH,findViewById<FilterTextView>(R.id.tv_date).text.toString())
                intent.putExtra(Constants.PARAM_FCHECKSTATUS,selectedStatus)

                setResult(Activity.RESULT_OK,intent)
                finish()
            }
            R.id.tv_check_status -> {
                showSelectApprovalStatus()
            }
        }
    }

    /**
     * Opens with the current choice checked, using 0 if the stored value is negative. Picking the
     * second entry stores 1, shows `approvalStatus[1]` and closes the dialog in one tap, with no
     * confirm button.
     */
    fun showSelectApprovalStatus() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_title_did_status)

        builder.setSingleChoiceItems(approvalStatus, if (selectedStatus < 0) 0 else selectedStatus, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                selectedStatus = which
                findViewById<FilterTextView>(R.id.tv_check_status).setText(approvalStatus[selectedStatus])
                dialog.dismiss()
            }
        })
        builder.show()
    }

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    /***
     * 显示日期选择对话框
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                date.set(Calendar.YEAR, year)
                date.set(Calendar.MONTH, monthOfYear)
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                setDate()
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    /***
     * 设置日期显示
     */
    fun setDate() {
        // Only year and month are shown, so the picked day changes the Calendar but not the text
        // sent on search.
        findViewById<FilterTextView>(R.id.tv_date).text = DateFormat.format("yyyy-MM", date)
    }

    override fun hasSearch(): Boolean {
        return true
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_usermobileorderlist_search
    }

    /**
     * For request code 11 only, checks the camera permission again after the user answers. It
     * opens the camera if the permission is now held and otherwise shows the missing-permission
     * dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 11) {
            if (!CameraUtil.hasPermission(this)) {
                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                CameraUtil.openCamera(this)
            }
        }
    }
}
