/*
 * Collects a leave request with start and end date-times, a day count, a leave type, a reason,
 * optional job content and photo attachments, then posts it to HttpLoginController for sending.
 * Picking a date on either field leads straight into a time picker on the same Calendar, and
 * setDate copies both calendars into the text views that the submit step reads. The leave type
 * arrives through onLeaveTypeSelect after showLeaveTypeDialog. Attachments go from the camera
 * through compression and onCompressdPhoto into the list the adapter shares. Submit results return
 * to dispatchHttpResultMessage as messages 903, 901 and 902.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.TimePicker
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_leave_submit.*
import java.util.ArrayList
import java.util.Calendar

class LeaveSubmitActivity : BaseActivity(), AdapterView.OnItemClickListener {
    var attachmentsAdapter: AttachmentsAdapter? = null
    /**
     * Stays null until onLeaveTypeSelect runs. Submit refuses while it is null, and its commonId
     * is the value sent.
     */
    var selectedLeaveType: CommonData? = null
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()
    var attachmentsPaths = ArrayList<String>()

    override fun onResume() {
        super.onResume()
        MyLocationManager.getInstance().startOnceLocation(this);
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {
            // Positions 0 to size-1 open an attachment's detail screen, and the position equal to
            // attachmentsPaths.size, one past the last path, opens the photo dialog.
            attachmentsPaths.size -> showPhotoDialog()
            else -> ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter and the activity share this one list, so adds and removes elsewhere need
        // only notifyDataSetChanged.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        attachmentList.adapter = attachmentsAdapter
        attachmentList.setOnItemClickListener(this)

        tv_start_date.setOnClickListener(this)
        tv_end_date.setOnClickListener(this)
        tv_type.setOnClickListener(this)
        tv_save.setOnClickListener(this)

        setDate()
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://" + path)
        attachmentsAdapter?.notifyDataSetChanged();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // photo taken with the camera
                1 -> {
                    CameraUtil.tempFile?.let { HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(it.absolutePath)) }
                }
                // attachment removed on the detail screen
                41 -> {
                    data?.apply {
                        val deletePath = data.getStringExtra("result")
                        if (deletePath != null && attachmentsAdapter != null) {
                            attachmentsPaths.remove(deletePath)
                            attachmentsAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * The name is shown in tv_type while the whole CommonData is kept. Passing it back to
     * showLeaveTypeDialog on the next tap gives the dialog the current choice.
     */
    override fun onLeaveTypeSelect(commonData: CommonData) {
        super.onLeaveTypeSelect(commonData)
        selectedLeaveType = commonData
        tv_type.setText(commonData.commonName)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_type -> showLeaveTypeDialog(selectedLeaveType)

            R.id.tv_start_date -> showDateDialog(startDate)
            R.id.tv_end_date -> showDateDialog(endDate)

            R.id.tv_customer -> {
                val intent: Intent = Intent(this, SelectUserListActivity::class.java)
                startActivityForResult(intent, 21)
            }
            R.id.tv_place -> {
                val types: Int = 0
                val mIntent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                mIntent.putExtras(SelectLastAreaOrCityListActivity.getArgements(types))
                startActivityForResult(mIntent, 25)
            }
            R.id.tv_save -> {
                // Full date-times are compared, so an end on a later day passes even with an
                // earlier clock time, while 18:00 to 09:00 on the same day is rejected.
                if (startDate.timeInMillis > endDate.timeInMillis) {
                    ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    return
                }

                // The day count is only checked for emptiness, and its text is sent without
                // parsing.
                val leaveDays = et_days.text.toString()
                if (StringUtil.isNull(leaveDays)) {
                    ToastUtil.showMsg(R.string.toast_leavedays_can_not_be_null)
                    return;
                }
                // The checks run in a fixed order (range, days, type, reason) and stop at the
                // first failure, so each tap shows at most one toast.
                if (selectedLeaveType == null) {
                    ToastUtil.showMsg(R.string.toast_leavetype_can_not_be_null)
                    return;
                }
                val reason = tv_reason.text.toString()
                if (StringUtil.isNull(reason)) {
                    ToastUtil.showMsg(R.string.toast_leavereason_can_not_be_null)
                    return;
                }

                // Job content is not validated, so an empty value is sent as is.
                val jobinfo = tv_job_content.text.toString()
                // The !! cannot throw here because the null check above returns early. Start and
                // end go as yyyy-MM-dd HH:mm text produced by setDate.
                HttpLoginController.sendMessageToService(HttpLoginController.createSubmitAttendanceManageTask(1, attachmentsPaths, tv_start_date.text.toString(),
                        tv_end_date.text.toString(), leaveDays, selectedLeaveType?.commonId!!, reason, jobinfo));
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // submit succeeded
            901 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            // submit failed
            902 -> {
                // The failure text from msg.obj is shown and the form stays open with its entries.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // submit in progress
            903 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    private fun showDateDialog(date: Calendar) {
        var datePickerDialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(dataPicker: DatePicker, y: Int, m: Int, d: Int) {
                // The date is written into the calendar and the fields at once, so cancelling the
                // time dialog keeps the field text matching the calendar that the submit check
                // reads.
                date.set(Calendar.YEAR, y)
                date.set(Calendar.MONTH, m)
                date.set(Calendar.DAY_OF_MONTH, d)
                setDate()
                // The time picker starts at the calendar's current hour and minute and changes
                // only those, so the date just picked is kept.
                showTimeDialog(date)
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()
    }

    private fun showTimeDialog(date: Calendar) {
        TimePickerDialog(this, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
                // Only hour and minute change. The picker's final true selects 24-hour mode to
                // match the HH:mm display.
                date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                date.set(Calendar.MINUTE, minute);
                setDate()
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
    }

    fun setDate() {
        // Both fields are rewritten on every call, so a change from either picker refreshes the
        // pair.
        tv_start_date.setText(DateFormat.format("yyyy-MM-dd HH:mm", startDate))
        tv_end_date.setText(DateFormat.format("yyyy-MM-dd HH:mm", endDate))
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getTitleId(): Int = R.string.title_leave_submit
    override fun getLayoutId(): Int = R.layout.activity_leave_submit

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission request
        if (requestCode == 11) {
            // Permission is read again through CameraUtil instead of grantResults. A denial shows
            // the missing-permission dialog and a grant opens the camera.
            if (!CameraUtil.hasPermission(this)) {
                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                CameraUtil.openCamera(this)
            }
        }
    }

}
