/*
 * Collects a date range and an approval status, then opens ExpenseListActivity with them.
 * startDate begins as the calendar from GetResourceUtil.getMonthFirstCalendar and endDate begins
 * as now. Both are edited through one date dialog that writes into whichever Calendar it is
 * handed, after which setDate redraws both fields. The search compares the Calendars themselves
 * but sends the formatted text, and the status is sent as an index into approvalStatus.
 */
package com.example.dm_erp.activitys.clockin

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
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.activitys.attendancemanage.search.ExpenseListActivity
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_expense_search.*
import java.util.Calendar

class SearchExpenseListActivity : BaseActivity() {

    /**
     * The order here sets the status codes: index 0 is the dialog_un_do text, 1 is dialog_did and
     * 2 is dialog_all.
     */
    val approvalStatus = arrayOf(
        GetResourceUtil.getString(R.string.dialog_un_do),
        GetResourceUtil.getString(R.string.dialog_did),
        GetResourceUtil.getString(R.string.dialog_all)
    )
    var startDate: Calendar = GetResourceUtil.getMonthFirstCalendar()
    var endDate: Calendar = Calendar.getInstance()
    /**
     * 2 selects the third label, dialog_all, until the user picks another.
     */
    var selectedStatus = 2

    override fun getTitleId(): Int {
        return R.string.title_expense_search
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tv_start_date.setOnClickListener(this)
        tv_end_date.setOnClickListener(this)
        tv_is_did.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        setDate()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (it.id) {
                R.id.iv_title_search -> {
                    // Compares whole millisecond timestamps, so the time of day in each Calendar
                    // counts as well as the date.
                    if(startDate.timeInMillis>endDate.timeInMillis){
                        ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                        return
                    }
                    var intent = Intent(this, ExpenseListActivity::class.java)
                    // The text fields are the values sent, in "yyyy-MM-dd" form as set by setDate,
                    // together with the status index.
                    intent.putExtras(
                        ExpenseListActivity.getArgements(
                            tv_start_date.text.toString(),
                            tv_end_date.text.toString(),
                            selectedStatus
                        )
                    )
                    startActivity(intent)
                }
                R.id.tv_is_did -> {
                    showSelectApprovalStatus()
                }
                R.id.tv_start_date -> {
                    showDateDialog(startDate)
                }
                R.id.tv_end_date -> {
                    showDateDialog(endDate)
                }
                R.id.tv_user -> {
                    var intent = Intent(this, SelectUserListActivity::class.java)
                    startActivityForResult(intent, 21)
                }
            }

        }
    }

    fun showSelectApprovalStatus() {
        var builder = AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_did_status)
        // Opens with the current status checked, and falls back to row 0 if selectedStatus is
        // negative.
        builder.setSingleChoiceItems(
            approvalStatus, if (selectedStatus >= 0) selectedStatus else 0,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // `which` is the tapped row's index, so it is both the stored status code and
                    // the index of the label shown in tv_is_did.
                    selectedStatus = which
                    tv_is_did.text = approvalStatus[selectedStatus]
                    dialog.dismiss()

                }
            })
        builder.show()
    }

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    /**
     * Shared by both date fields: the passed Calendar is changed in place, so a pick updates
     * startDate or endDate directly.
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(
            this,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    date.set(Calendar.YEAR, year)
                    date.set(Calendar.MONTH, monthOfYear)
                    date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    setDate()

                }
            },
            date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE)
        ).show()
    }

    fun setDate() {
        // Both fields are rewritten on every pick, so they always show the two Calendars as they
        // stand.
        tv_start_date.text = DateFormat.format("yyyy-MM-dd", startDate)
        tv_end_date.text = DateFormat.format("yyyy-MM-dd", endDate)

    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_expense_search
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After request 11, a camera permission that is still missing shows MyLocationManager's
        // missing-permission dialog; otherwise the camera opens.
        if (requestCode == 11) {
            if (!CameraUtil.hasPermission(this)) {
                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                CameraUtil.openCamera(this)
            }

        }
    }

}
