/*
 * Collects the criteria for a sign-record search and hands them back to the screen that launched
 * it: a start date, an end date and an optional user. Both dates are kept as Calendar fields and
 * copied into their labels by setDate, which runs once at creation and again after each
 * date-picker confirmation. The user is chosen in SelectUserListActivity under request code 21 and
 * stored in onActivityResult. The title search icon packs the shown date strings and the chosen
 * user into a RESULT_OK intent and closes the screen.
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
import android.widget.LinearLayout

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class SearchSignActivity : BaseActivity() {

    /**
     * Start of the range. The picker writes into this same object, so its fields change in place
     * and the object is never replaced.
     */
    var showDate: Calendar = GetResourceUtil.getToDayCalendar()
    /**
     * End of the range, starting at the current moment.
     */
    var endDate: Calendar = Calendar.getInstance()
    /**
     * Stays null until a user is picked, and is returned as is, so the caller may get no user.
     */
    var selectUser: UserModel? = null

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)

        // Fills both date labels before any click, so a search sent at once still carries dates.
        setDate()
    }

    override fun getTitleId(): Int {
        return R.string.title_search
    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_sign
    }

    fun updateUser() {
        val view = findViewById<FilterTextView>(R.id.tv_user)
        view.text = selectUser?.userName
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                R.id.ll_date -> {
                    // Passes the field itself, so the dialog callback edits showDate directly.
                    showDateDialog(showDate)
                }

                R.id.tv_end_date -> {
                    showDateDialog(endDate)
                }

                R.id.ll_user -> {
                    val intent = Intent(this, SelectUserListActivity::class.java)
                    // The result for code 21 is read in onActivityResult.
                    startActivityForResult(intent, 21)
                }

                R.id.iv_title_search -> {
                    // 确定搜索
                    val intent = Intent()
                    // Sends the label text rather than the Calendar; setDate keeps the label in
                    // yyyy-MM-dd form after every change.
                    intent.putExtra(
                        Constants.PARAM_FDATE,
                        findViewById<FilterTextView>(R.id.tv_date).text.toString()
                    )
                    intent.putExtra(
                        Constants.PARAM_FENDDATE,
                        findViewById<FilterTextView>(R.id.tv_end_date).text.toString()
                    )
                    intent.putExtra(Constants.PARAM_FUSERID, selectUser)
                    // The caller gets RESULT_OK with both date strings and the user, which may be
                    // null.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                R.id.ll_area -> {
                    val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                    intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                    startActivityForResult(intent, 25)
                }

            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    21 -> {
                        data?.let {
                            // The cast expects a UserModel under "result"; any other type would
                            // throw ClassCastException.
                            val result = it.getSerializableExtra("result") as UserModel

                            selectUser = result
                            updateUser()
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a picker preset to this Calendar's date and on confirmation overwrites its year, month
     * and day. Both the picker and Calendar.MONTH count months from zero, so monthOfYear is stored
     * unchanged, and the time of day is kept.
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
     * Redraws both labels from the Calendars, so it is called after any date change.
     */
    fun setDate() {
        findViewById<FilterTextView>(R.id.tv_date).text = DateFormat.format("yyyy-MM-dd", showDate)
        findViewById<FilterTextView>(R.id.tv_end_date).text =
            DateFormat.format("yyyy-MM-dd", endDate)
    }
}
