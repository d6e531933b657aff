/*
 * Collects filters for a picture-upload search and opens PictureUploadsListActivity with them: a
 * date range, an optional user and an optional upload type. The screen title comes from the
 * starting Intent, built by getBundle. parseArgements reads it before super.onCreate, titleString
 * returns it, and it is sent on to the list screen. Dates follow the same pattern as the
 * attendance search: the picker edits the shared Calendars and setDate rewrites the labels. The
 * user comes back through onActivityResult with request code 21. The type comes from the inherited
 * showPictureUploadTypeDialog, which reports the choice through onPictureUploadTypeSelect.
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
import com.example.dm_erp.activitys.attendancemanage.search.PictureUploadsListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class SearchPictureUploadsActivity : BaseActivity() {

    companion object {

        /**
         * Builds the extras this screen needs; the title is stored under Constants.PARAM_TITLE,
         * which parseArgements reads.
         */
        fun getBundle(title: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            return bundle
        }
    }

    override fun getTitleId(): Int {
        // Returns no resource id; the title text is supplied by titleString instead.
        return 0
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_search
    }

    var titleFromTop: String? = null

    /**
     * titleFromTop stays null when the Intent carries no extras or no title.
     */
    fun parseArgements() {

        if (intent != null) {
            val argements = intent.extras
            if (argements != null) {
                titleFromTop = argements.getString(Constants.PARAM_TITLE)
            }
        }
    }

    override fun titleString(): String {
        // Precondition: the screen must be started with getBundle's extras, or this !! throws.
        return titleFromTop!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pictureupload_search
    }

    var selectUser:UserModel? = null
    var selectedType: CommonData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so titleFromTop is already set while the base class is
        // created.
        parseArgements()
        super.onCreate(savedInstanceState)

        (findViewById<View>(R.id.tv_user) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_start_date) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_end_date) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_type) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        setDate()
    }

    /**
     * Stores the chosen type for the search and shows its commonName on the label.
     */
    override fun onPictureUploadTypeSelect(commonData: CommonData) {
        super.onPictureUploadTypeSelect(commonData)
        selectedType = commonData

        (findViewById<View>(R.id.tv_type) as FilterTextView).text = commonData.commonName
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            R.id.tv_start_date -> {
                showDateDialog(startDate)
            }

            R.id.tv_end_date -> {
                showDateDialog(endDate)
            }

            R.id.tv_type -> {
                // The current selection, null at first, is passed to the dialog.
                showPictureUploadTypeDialog(selectedType)
            }

            R.id.tv_save -> {
                // Same check as the other search screen: a start day later than the end day stops
                // the search with a toast.
                if (startDate.timeInMillis > endDate.timeInMillis) {
                    ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    return
                }

                val userId = if (selectUser == null) "" else selectUser!!.userId
                // When no user or type is chosen, each id is sent as an empty string.
                val typeId = if (selectedType == null) "" else selectedType!!.commonId

                val intent = Intent(this,PictureUploadsListActivity::class.java)
                intent.putExtras(PictureUploadsListActivity.getArgements((findViewById<View>(R.id.tv_start_date) as FilterTextView).text.toString(),
                        (findViewById<View>(R.id.tv_end_date) as FilterTextView).text.toString(),
                        userId,
                        typeId,
                        titleFromTop!!))
                startActivity(intent)
            }

            R.id.tv_user -> {
                val intent = Intent(this,SelectUserListActivity::class.java)
                // Request code 21 must match the branch in onActivityResult.
                startActivityForResult(intent, 21)
            }
        }
    }

    /**
     * Both are created with the current date and time and are changed only through showDateDialog.
     */
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    private fun showDateDialog(date:Calendar) {
        val mDateSetListener = object: DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                date.set(Calendar.YEAR, year)
                date.set(Calendar.MONTH, monthOfYear)
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                setDate()
            }
        }

        // The picker is seeded with the Calendar's current date. Its listener writes only the date
        // fields, then setDate refreshes both labels.
        DatePickerDialog(this,mDateSetListener, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun setDate() {
        // Label text is what the search sends, so both labels are rewritten together.
        val newData = DateFormat.format("yyyy-MM-dd",startDate)
        (findViewById<View>(R.id.tv_start_date) as FilterTextView).text = newData
        val newData2 = DateFormat.format("yyyy-MM-dd",endDate)
        (findViewById<View>(R.id.tv_end_date) as FilterTextView).text = newData2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK leave selectUser and the label untouched.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {

                21 -> {
                    if (data != null) {
                        // The chosen UserModel arrives as a Serializable under "result", and its
                        // userName becomes the label text.
                        val user = data.getSerializableExtra("result") as UserModel
                        if (user != null) {
                            selectUser = user
                            val tv = findViewById<View>(R.id.tv_user) as FilterTextView
                            tv.text = user.userName
                        }
                    }
                }
            }

        }
    }

}
