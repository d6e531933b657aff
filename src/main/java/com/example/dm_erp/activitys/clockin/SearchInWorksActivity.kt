/*
 * Collects attendance search filters and opens AddInWorkListActivity with them: a date range, an
 * optional user, an optional area and a data type taken from a radio button. onClick routes each
 * tap. The date labels open a picker that edits startDate or endDate in place and then calls
 * setDate to rewrite both labels. The user and area labels start picker screens with request codes
 * 21 and 25, whose results arrive in onActivityResult and fill selectUser and selectArea. The
 * search icon checks the range and sends the label text, not the Calendars, so the labels must be
 * refreshed by setDate after every date change.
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
import android.widget.RadioButton

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.activitys.attendancemanage.search.AddInWorkListActivity
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class SearchInWorksActivity : BaseActivity() {

    override fun getTitleId(): Int {
        return R.string.title_add_in_work_search
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inwork_search
    }

    /**
     * Both stay null until the matching picker returns RESULT_OK with a usable result.
     */
    var selectUser: UserModel? = null
    var selectArea: AreaModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findViewById<View>(R.id.tv_user) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_start_date) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_end_date) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_area) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_user) as FilterTextView).setOnClickListener(this)

        // Both Calendars start at the current time, so this shows today in both labels and keeps
        // the label text in step with the Calendars before the first search.
        setDate()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.tv_start_date -> {
                // Passes the Calendar object itself, so the dialog's listener updates startDate
                // directly.
                showDateDialog(startDate)
            }

            R.id.tv_end_date -> {
                showDateDialog(endDate)
            }

            R.id.iv_title_search -> {
                // Compares full timestamps. Picking only changes the date fields, and startDate is
                // created just before endDate, so the same day in both fields passes this check.
                if (startDate.timeInMillis > endDate.timeInMillis) {
                    ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    return
                }


                // When nothing is selected, an empty string is sent in place of the id.
                val userId = if (selectUser == null) "" else selectUser!!.userId
                val areaId = if (selectArea == null) "" else selectArea!!.code
                // 1 when radio_baogang is checked, otherwise 0.
                val dataType = if ((findViewById<View>(R.id.radio_baogang) as RadioButton).isChecked) 1 else 0
                val intent = Intent(this, AddInWorkListActivity::class.java)
                // The dates travel as the yyyy-MM-dd label text that setDate wrote.
                intent.putExtras(AddInWorkListActivity.getArgements((findViewById<View>(R.id.tv_start_date) as FilterTextView).text.toString(), (findViewById<View>(R.id.tv_end_date) as FilterTextView).text.toString(), userId, areaId, dataType))
                startActivity(intent)
            }

            R.id.tv_area -> {
                val intentArea = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intentArea.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                // Request code 25 must match the area branch in onActivityResult.
                startActivityForResult(intentArea, 25)
            }

            R.id.tv_user -> {
                val intentUser = Intent(this, SelectUserListActivity::class.java)
                // Request code 21 must match the user branch in onActivityResult.
                startActivityForResult(intentUser, 21)
            }
        }
    }

    /**
     * Shared by showDateDialog, setDate and the range check. Both are created once with the
     * current date and time.
     */
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    /**
     * The dialog opens at the Calendar's current year, month and day. The month is zero-based, as
     * in Calendar.
     */
    private fun showDateDialog(date: Calendar) {
        val mDateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // Only year, month and day change, so the time of day set at creation is kept.
                date.set(Calendar.YEAR, year)
                date.set(Calendar.MONTH, monthOfYear)
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                setDate()
            }
        }

        DatePickerDialog(this, mDateSetListener, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun setDate() {
        // Four-digit year, then two-digit month and day, joined by dashes.
        val newData = DateFormat.format("yyyy-MM-dd", startDate)
        (findViewById<View>(R.id.tv_start_date) as FilterTextView).text = newData
        val newData2 = DateFormat.format("yyyy-MM-dd", endDate)
        (findViewById<View>(R.id.tv_end_date) as FilterTextView).text = newData2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns a result code other than RESULT_OK, so the current selections
        // stay as they are.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {

                21 -> {
                    if (data != null) {
                        // The picker returns the chosen UserModel as a Serializable under the key
                        // "result".
                        val user = data.getSerializableExtra("result") as UserModel
                        if (user != null) {
                            selectUser = user
                            val tv = findViewById<View>(R.id.tv_user) as FilterTextView
                            tv.text = user.userName
                        }
                    }
                }

                // 区域
                25 -> {
                    // 请求的城市还是区域
                    val requestCity = data!!.getIntExtra("request city or area", 0) == 0
                    // The selection is stored only when the "request city or area" extra is 0, or
                    // missing and so read as 0. Any other value leaves selectArea and its label
                    // unchanged.
                    val selectModel = data.getSerializableExtra("result") as AreaModel
                    if (requestCity) {
                        selectArea = selectModel
                        val tv = findViewById<View>(R.id.tv_area) as FilterTextView
                        tv.text = selectArea!!.name
                    }
                }
            }
        }
    }
}
