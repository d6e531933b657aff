/*
 * Collects an outing request for one day, with a start and end time, a reason and photo
 * attachments, and posts it to HttpLoginController for sending. Three Calendar fields hold the
 * picker state. setDate writes them into the text views, and the submit step reads those text
 * views, so each picker callback calls setDate before its value can be sent. Photos go from the
 * camera result through a compress message back into onCompressdPhoto, which appends to the list
 * the adapter shares. Submission progress comes back to dispatchHttpResultMessage as messages 903,
 * 901 and 902.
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
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_goout_submit.*
import java.util.ArrayList
import java.util.Calendar

class GooutSubmitActivity : BaseActivity(), AdapterView.OnItemClickListener {

    var attachmentsAdapter: AttachmentsAdapter? = null
    /**
     * The date pickers change only the day of gooutDate, and the time pickers change only the hour
     * and minute of startDate and endDate. The latter two therefore keep the day, seconds and
     * milliseconds from when the activity was created.
     */
    var gooutDate: Calendar = Calendar.getInstance()
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()
    var attachmentsPaths = ArrayList<String>()

    override fun onResume() {
        super.onResume()
        MyLocationManager.getInstance().startOnceLocation(this);
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {
            // Positions below attachmentsPaths.size open an existing attachment, and the position
            // equal to the size, one past the last path, opens the photo dialog. With two paths,
            // position 2 adds a photo while positions 0 and 1 open details.
            attachmentsPaths.size -> showPhotoDialog()
            else -> ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter gets the same list object that onCompressdPhoto and onActivityResult change,
        // so those edits appear after notifyDataSetChanged without building a new adapter.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        attachmentList.adapter = attachmentsAdapter
        attachmentList.setOnItemClickListener(this)

        tv_goout_date.setOnClickListener(this)
        tv_start_time.setOnClickListener(this)
        tv_end_time.setOnClickListener(this)
        tv_save.setOnClickListener(this)

        setDate()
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

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_goout_date -> showDateDialog(gooutDate)
            R.id.tv_start_time -> showTimeDialog(startDate)
            R.id.tv_end_time -> showTimeDialog(endDate)

            R.id.tv_save -> {
                // Only times are ever picked for these two calendars, so this compares times of
                // day; for example, start 14:00 with end 09:30 is rejected.
                if (startDate.timeInMillis > endDate.timeInMillis) {
                    ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    return
                }

                val reason = tv_reason.text.toString()
                if (StringUtil.isNull(reason)) {
                    ToastUtil.showMsg(R.string.toast_gooutreason_can_not_be_null)
                    return
                }

                // Date and times are sent as the displayed text, so the formats in setDate are the
                // formats submitted.
                HttpLoginController.sendMessageToService(HttpLoginController.createSubmitAttendanceManageTask(3, attachmentsPaths, null, null, null,
                        null, reason, null, tv_goout_date.text.toString(),
                        tv_start_time.text.toString(), tv_end_time.text.toString()));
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
                // The failure text in msg.obj is shown and the activity stays open with its
                // entries kept.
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
        // The Calendar passed in is changed in place, so the caller's field is updated. The dialog
        // opens on that calendar's current day, and DatePicker's zero-based month matches
        // Calendar.MONTH.
        var datePickerDialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(dataPicker: DatePicker, y: Int, m: Int, d: Int) {
                date.set(Calendar.YEAR, y)
                date.set(Calendar.MONTH, m)
                date.set(Calendar.DAY_OF_MONTH, d)
                setDate()
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()
    }

    private fun showTimeDialog(date: Calendar) {
        // The final true puts the picker in 24-hour mode, which matches the HH:mm display. The
        // calendar's seconds and milliseconds are left as they were.
        TimePickerDialog(this, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
                date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                date.set(Calendar.MINUTE, minute);
                setDate()
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
    }


    fun setDate() {
        tv_start_time.setText(DateFormat.format("HH:mm", startDate))
        tv_end_time.setText(DateFormat.format("HH:mm", endDate))
        tv_goout_date.setText(DateFormat.format("yyyy-MM-dd", gooutDate))
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getTitleId(): Int = R.string.title_goout_submit
    override fun getLayoutId(): Int = R.layout.activity_goout_submit

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // camera permission request
        if (requestCode == 11) {
            // Permission is checked again through CameraUtil rather than read from grantResults. A
            // denial shows the missing-permission dialog and a grant opens the camera.
            if (!CameraUtil.hasPermission(this)) {
                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                CameraUtil.openCamera(this)
            }
        }
    }

}
