/*
 * Collects filters for a search of unchecked tasks and opens UnCheckTaskListActivity with them: a
 * date range, an optional user and an optional area. The launching intent supplies the screen
 * title through getBundle, and it is read before the base onCreate runs. Dates live in two
 * Calendars that the picker mutates and setDate mirrors into labels. The user (request code 21)
 * and the area (request code 25) come back through onActivityResult. The title search icon checks
 * the range and forwards the label strings plus the ids, using empty strings for unset filters.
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
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.activitys.attendancemanage.search.UnCheckTaskListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class SearchTasksActivity : BaseActivity() {

    /**
     * Defaults to the value from GetResourceUtil.getMonthFirstCalendar and is edited in place by
     * the picker.
     */
    var startDate: Calendar = GetResourceUtil.getMonthFirstCalendar()
    /**
     * Defaults to the value from GetResourceUtil.getToDayCalendar.
     */
    var endDate: Calendar = GetResourceUtil.getToDayCalendar()
    var selectUser: UserModel? = null
    /**
     * Set only when the area screen reports an area list; its code becomes the area filter.
     */
    var selectArea: AreaModel? = null
    /**
     * Title passed by the launcher, returned by titleString.
     */
    var titleFromTop: String? = null

    override fun getTitleId(): Int {
        // Returns no resource id; the text comes from titleString instead.
        return 0
    }

    companion object {
        /**
         * Builds the extras a launcher must pass so that titleString has a value.
         */
        fun getBundle(title: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            return bundle
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tasks_search
    }

    /**
     * Reads PARAM_TITLE from the launch extras. Without extras, titleFromTop stays null.
     */
    fun parseArgements() {
        intent?.let {
            val data = it.extras
            data?.let {
                titleFromTop = data.getString(Constants.PARAM_TITLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so titleFromTop is already set during any setup done there.
        parseArgements()
        super.onCreate(savedInstanceState)

        findViewById<FilterTextView>(R.id.tv_user).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_area).setOnClickListener(this)

        // Fills the date labels so that a search can be sent right away.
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

                R.id.iv_title_search -> {

                    // Compares full instants including time of day. A start equal to the end is
                    // accepted.
                    if (startDate.timeInMillis > endDate.timeInMillis) {
                        ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    } else {

                        // Unset filters go out as empty strings rather than null.
                        var userId = ""
                        if (selectUser != null) {
                            userId = selectUser!!.userId
                        }

                        var areaId = ""
                        if (selectArea != null) {
                            areaId = selectArea!!.code
                        }

                        val intent = Intent(
                            this,
                            UnCheckTaskListActivity::class.java
                        )
                        intent.putExtras(
                            UnCheckTaskListActivity.getArgements(
                                findViewById<FilterTextView>(R.id.tv_start_date).text.toString(),
                                findViewById<FilterTextView>(R.id.tv_end_date).text.toString(),
                                userId,
                                areaId
                            )
                        )
                        // Opens the list on top, so back returns to these filters.
                        startActivity(intent)
                    }
                }

                R.id.tv_area -> {
                    val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                    // Argument 0 is passed to SelectLastAreaOrCityListActivity.getArgements, and
                    // the reply is handled under code 25.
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
                            // Expects a UserModel under "result"; another type throws
                            // ClassCastException.
                            val result = it.getSerializableExtra("result") as UserModel

                            selectUser = result
                            findViewById<FilterTextView>(R.id.tv_user).text = result.userName
                        }
                    }

                    25 -> {
                        // The reply must carry an intent. A "request city or area" value of 0, or
                        // no value, means an area list; any other value leaves the area filter
                        // unchanged.
                        var isAreaList =
                            data!!.getIntExtra("request city or area", 0) == 0
                        // The cast happens before the area check, so the result must be an
                        // AreaModel even when it is then ignored.
                        val selectModel = data.getSerializableExtra("result") as AreaModel
                        if (isAreaList) {
                            selectArea = selectModel
                            findViewById<FilterTextView>(R.id.tv_area).text = selectModel.name
                        }
                    }
                }
            }
        }
    }

    override fun hasSearch(): Boolean {
        return true
    }

    /**
     * Presets the picker from this Calendar and on confirmation writes the chosen day into it in
     * place. Zero-based months on both sides mean monthOfYear is stored as given.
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
     * Redraws both labels from the Calendars after any change.
     */
    fun setDate() {
        findViewById<FilterTextView>(R.id.tv_start_date).text =
            DateFormat.format("yyyy-MM-dd", startDate)
        findViewById<FilterTextView>(R.id.tv_end_date).text =
            DateFormat.format("yyyy-MM-dd", endDate)
    }

    override fun titleString(): String {
        // Throws NullPointerException when the launcher passed no PARAM_TITLE, so callers should
        // build the intent with getBundle.
        return titleFromTop!!
    }
}
