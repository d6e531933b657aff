/*
 * Collects a task's title, priority level, job content and due date-time, then passes them to a
 * follow-up screen that picks either users or areas as the task's targets. The due time is held in
 * doneTime: the date dialog changes it, then chains to the time dialog, and setDate writes it back
 * into tv_time. The level is held in selectedStatus as an index into levels. Tapping
 * tv_choose_objects checks the title, level and content before moving on. When that follow-up
 * screen returns RESULT_OK for request 21, this screen closes as well.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.TimePicker

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.activitys.attendancemanage.detail.AddTaskSubmitAreaActivity
import com.example.dm_erp.activitys.attendancemanage.detail.AddTaskSubmitUserActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class TaskSubmitActivity : BaseActivity() {
    /**
     * Order is high, medium, low; the chosen index is what selectedStatus stores and what is sent
     * onward.
     */
    val levels = arrayOf(GetResourceUtil.getString(R.string.dialog_level_high), GetResourceUtil.getString(R.string.dialog_level_meduim),
            GetResourceUtil.getString(R.string.dialog_level_low))

    var doneTime: Calendar = Calendar.getInstance()
    /**
     * -1 means no level picked yet; the choose-objects step refuses to continue while it is
     * negative.
     */
    var selectedStatus = -1
    /**
     * Filled from the PARAM_TITLE extra by parseArgements and returned by titleString, since
     * getTitleId returns 0.
     */
    var titleFromTop = ""

    override fun getTitleId(): Int {
        return 0
    }

    override fun titleString(): String {
        return titleFromTop
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                titleFromTop = data.getString(Constants.PARAM_TITLE)
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so titleFromTop already holds the passed title when the base
        // class starts.
        parseArgements()
        super.onCreate(savedInstanceState)
        (findViewById(R.id.tv_time) as FilterTextView).setOnClickListener(this)
        (findViewById(R.id.tv_level) as FilterTextView).setOnClickListener(this)
        (findViewById(R.id.tv_choose_objects) as BaseTextView).setOnClickListener(this)
        // Shows the creation time as the default due time until the user picks another.
        setDate()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            R.id.tv_select_area -> {
                val intent1 = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent1.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(intent1, 25)
            }
            R.id.tv_time -> showDateDialog(doneTime)
            R.id.tv_level -> showSelectLevels()
            R.id.tv_choose_objects -> {
                // Checks run title, then level, then content; the first failure shows its toast
                // and returns, so only one message appears.
                val title = (findViewById(R.id.tv_title) as BaseEditText).getText().toString()
                if (StringUtil.isNull(title)) {
                    ToastUtil.showMsg(R.string.toast_task_title_can_not_null)
                    return
                }
                if (selectedStatus < 0) {
                    ToastUtil.showMsg(R.string.tag_task_level_can_not_null)
                    return
                }
                val jobContent = (findViewById(R.id.tv_job_content) as BaseEditText).getText().toString()
                if (StringUtil.isNull(jobContent)) {
                    ToastUtil.showMsg(R.string.tag_task_content_can_not_null)
                    return
                }
                // A checked radio_default_info leads to the user picker, otherwise the area
                // picker; both receive the same four values, with the due time taken as the
                // formatted text in tv_time.
                if ((findViewById(R.id.radio_default_info) as RadioButton).isChecked) {
                    //选人
                    val intent = Intent(this, AddTaskSubmitUserActivity::class.java)
                    intent.putExtras(AddTaskSubmitUserActivity.getArgements(title, selectedStatus, jobContent,
                            (findViewById(R.id.tv_time) as FilterTextView).getText().toString()))
                    // Request code 21 is the one onActivityResult answers by closing this screen.
                    startActivityForResult(intent, 21)
                } else {
                    //选区
                    val intent = Intent(this, AddTaskSubmitAreaActivity::class.java)
                    intent.putExtras(AddTaskSubmitAreaActivity.getArgements(title, selectedStatus, jobContent,
                            (findViewById(R.id.tv_time) as FilterTextView).getText().toString()))
                    startActivityForResult(intent, 21)
                }

            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // 1601 is success (toast, hide progress, close), 1602 shows the message in msg.obj and
            // keeps the screen open, and 1603 shows the progress dialog.
            1601 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            1602 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            1603 -> showProgressDialog(R.string.toast_submiting_data)
        }
    }

    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                date.set(Calendar.YEAR, year)
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
                // unchanged.
                date.set(Calendar.MONTH, monthOfYear)
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // The time dialog opens only after a date is confirmed, and it works on the same
                // Calendar.
                showTimeDialog(date)
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }


    private fun showTimeDialog(date: Calendar) {
        TimePickerDialog(
                this, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
                date.set(Calendar.HOUR_OF_DAY, hourOfDay)
                date.set(Calendar.MINUTE, minute)
                setDate()
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show()
    }

    /**
     * The pickers never set seconds, so they keep their value from Calendar.getInstance(); picking
     * 14:30 shows as 14:30:SS with those original seconds.
     */
    fun setDate() {
        (findViewById(R.id.tv_time) as FilterTextView).setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", doneTime))
    }

    fun showSelectLevels() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.title_task_level)
        // With no level chosen yet, the dialog highlights the first entry but selectedStatus stays
        // -1 until an item is tapped.
        var selectStatusIndex = 0
        if (selectedStatus >= 0) {
            selectStatusIndex = selectedStatus
        }
        builder.setSingleChoiceItems(levels, selectStatusIndex, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // which indexes levels directly, so it also sets the label shown in tv_level.
                selectedStatus = which
                (findViewById(R.id.tv_level) as FilterTextView).text = levels[selectedStatus]
                dialog.dismiss()
            }
        })
        builder.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_submit
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 21 acts; every other result is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                21 -> finish()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads back under the same key.
         */
        fun getBundle(title: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            return bundle
        }
    }
}
