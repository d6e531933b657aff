/*
 * Gathers a date range and an optional user for an attendance summary, checks the range and opens
 * SummaryListActivity with it. The start defaults to the value from
 * GetResourceUtil.getMonthFirstCalendar and the end to now. setDate mirrors both into their labels
 * at creation and after each picker confirmation. A user picked in SelectUserListActivity (request
 * code 21) is shown in tv_user. The save button sends the label strings and the user id onward,
 * and this screen stays open behind the list.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SummaryListActivity
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class SearchSummarysActivity : BaseActivity() {

    /**
     * Null means no user filter; the save handler then sends an empty id.
     */
    var selectUser: UserModel? = null
    /**
     * Changed in place by showDateDialog, so this object lasts for the whole screen.
     */
    var startDate: Calendar = GetResourceUtil.getMonthFirstCalendar()
    var endDate: Calendar = Calendar.getInstance()


    override fun getTitleId(): Int {
        return R.string.title_summary_search
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_summary_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<FilterTextView>(R.id.tv_user).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)

        // Shows the default range at once, so save works without opening a picker.
        setDate()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                R.id.tv_user -> {
                    val intent = Intent(this, SelectUserListActivity::class.java)
                    startActivityForResult(intent, 21)
                }

                R.id.tv_start_date -> {
                    showDateDialog(startDate)
                }

                R.id.tv_end_date -> {
                    showDateDialog(endDate)
                }

                R.id.tv_save -> {

                    // Compares full instants, time of day included, not only the calendar day.
                    // Equal values pass, and only a strictly later start shows the toast.
                    if (startDate.timeInMillis > endDate.timeInMillis) {
                        ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    } else {
                        // An empty string stands for no user when passed to
                        // SummaryListActivity.getArgements.
                        var userId = ""
                        if (selectUser != null) {
                            userId = selectUser!!.userId
                        }
                        val intent = Intent(this, SummaryListActivity::class.java)
                        intent.putExtras(
                            SummaryListActivity.getArgements(
                                findViewById<FilterTextView>(R.id.tv_start_date).text.toString(),
                                findViewById<FilterTextView>(R.id.tv_end_date).text.toString(),
                                userId
                            )
                        )
                        // Starts the list as a new screen rather than returning a result, so going
                        // back shows these filters again.
                        startActivity(intent)
                    }
                }

            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_search
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    21 -> {
                        data?.let {
                            // Expects a UserModel under "result"; another type would throw
                            // ClassCastException.
                            val result = it.getSerializableExtra("result") as UserModel

                            selectUser = result
                            // Shows the picked name; the model itself is kept for its userId at
                            // save time.
                            findViewById<FilterTextView>(R.id.tv_user).text = result.userName
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a picker preset to this Calendar's date and writes the chosen year, month and day back
     * into it. Months are zero-based on both sides, so no shift is needed, and the time of day is
     * left as it was.
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                date.set(Calendar.YEAR, year)
                date.set(Calendar.MONTH, monthOfYear)
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                setDate()
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Rewrites both labels from the current Calendar values.
     */
    fun setDate() {
        findViewById<FilterTextView>(R.id.tv_start_date).text =
            DateFormat.format("yyyy-MM-dd", startDate)
        findViewById<FilterTextView>(R.id.tv_end_date).text =
            DateFormat.format("yyyy-MM-dd", endDate)
    }

}
