/*
 * Gathers the filters for searching attendance approval bills (leave, overtime and business-trip
 * requests) and opens ApprovalKaoqinListActivity with them. The title and bill type come from the
 * launching Intent's extras, packed by getBundle, and are read before super.onCreate. The filters
 * live in fields that the pickers change. The start and end Calendars are changed in place by a
 * date picker, the applicant comes back from SelectUserListActivity under request code 21, and the
 * status index comes from a single-choice dialog. Pressing tv_save checks the date order, then
 * forwards the dates as their displayed yyyy-MM-dd text together with the other filters.
 */
package com.example.dm_erp.activitys.clockin

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.activitys.attendancemanage.search.ApprovalKaoqinListActivity
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import java.util.Calendar

/**
 * 请假申请、出差申请、加班申请审批查询
 */
class SearchAttendanceManageApprovalsActivity : BaseActivity() {

    companion object {
        /**
         * Packs the title and bill type under the same keys that parseArgements reads back, so
         * callers can build this screen's extras.
         */
        fun getBundle(title: String, billTypeId: Int): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            bundle.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            return bundle
        }
    }

    /**
     * Filled only from the intent extras; titleString dereferences it with !!, so a launch without
     * PARAM_TITLE cannot supply a title.
     */
    var titleFromTop: String? = null
    /**
     * The chosen index into this array is what is sent as the status filter; by the resource
     * comments, index 0 is unapproved and index 1 is approved.
     */
    val approvalStatus = arrayOf(
        GetResourceUtil.getString(R.string.dialog_str_unapproval),//未审核
        GetResourceUtil.getString(R.string.dialog_str_approvaled)//已审核
    )
    /**
     * The start defaults to whatever GetResourceUtil.getMonthFirstCalendar returns, and the end
     * defaults to the moment the activity is created.
     */
    var startDate: Calendar = GetResourceUtil.getMonthFirstCalendar()
    var endDate: Calendar = Calendar.getInstance()

    //选择的申请人员
    var selectUser: UserModel? = null

    //选择的审批结果索引
    var selectedStatus: Int = -1

    //单据的类型
    var billTypeId: Int = 0

    override fun getTitleId(): Int = 0
    override fun hasBack(): Boolean = true
    override fun titleString(): String = titleFromTop!!

    /**
     * If either the intent or its extras is null, the defaults stay: a null title and bill type 0.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                titleFromTop = data.getString(Constants.PARAM_TITLE)
                billTypeId = data.getInt(Constants.PARAM_FBILLTYPEID)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate so the title and bill type already hold the launch values
        // when the base setup and the code below run.
        parseArgements()
        super.onCreate(savedInstanceState)

        findViewById<FilterTextView>(R.id.tv_user).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_is_approvaled).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)

        // The applicant label follows the bill type: 1 gives the leave label, 2 the overtime label
        // and 3 the business-trip label; any other value passes resource id 0.
        findViewById<TextView>(R.id.tv_user_tag).setText(
            if (billTypeId == 1) {//请假申请
                R.string.tag_leaveuser
            } else if (billTypeId == 2) {//加班申请
                R.string.tag_overtimeuser
            } else if (billTypeId == 3) {//出差申请
                R.string.tag_gooutuser
            } else {
                0
            }
        )

        // Writes the default dates into both date fields so they are never blank.
        setDate()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_start_date -> {
                    showDateDialog(startDate)
                }
                R.id.tv_end_date -> {
                    showDateDialog(endDate)
                }
                R.id.tv_user -> {
                    val intent = Intent(this, SelectUserListActivity::class.java)
                    // Request code 21 is matched in onActivityResult to take the picked user.
                    startActivityForResult(intent, 21)
                }
                R.id.tv_is_approvaled -> {
                    showSelectApprovalStatus()
                }
                R.id.tv_save -> {
                    // Compares full Calendar instants, not just the shown dates, so the time of
                    // day kept from the defaults also counts.
                    if (startDate.timeInMillis > endDate.timeInMillis) {
                        ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    } else {
                        // An empty string is sent when no applicant has been picked.
                        var userId = ""
                        if (selectUser != null) {
                            userId = selectUser!!.userId
                        }
                        val intent = Intent(this, ApprovalKaoqinListActivity::class.java)
                        // The dates are sent as the text shown in the two fields, in yyyy-MM-dd
                        // form, not as the Calendars themselves.
                        intent.putExtras(
                            ApprovalKaoqinListActivity.getArgements(
                                findViewById<FilterTextView>(R.id.tv_start_date).text.toString(),
                                findViewById<FilterTextView>(R.id.tv_end_date).text.toString(),
                                userId,
                                selectedStatus,
                                billTypeId
                            )
                        )
                        startActivity(intent)
                    }
                }
            }
        }
    }

    fun showSelectApprovalStatus() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_title_approval_status)
        // Preselects the first item while nothing is chosen (-1); otherwise it reopens on the
        // previous choice.
        var selectStatusIndex = 0
        if (selectedStatus >= 0) {
            selectStatusIndex = selectedStatus
        }

        // Tapping an item stores its index, shows its label and closes the dialog at once, so no
        // confirm button is needed.
        builder.setSingleChoiceItems(approvalStatus, selectStatusIndex) { dialog, which ->
            selectedStatus = which
            findViewById<FilterTextView>(R.id.tv_is_approvaled).setText(approvalStatus[selectedStatus])
            dialog.dismiss()
        }
        builder.show()
    }

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    /**
     * The listener mutates the Calendar passed in, so passing startDate or endDate updates that
     * field directly. Only year, month and day change, and the time of day is kept; setDate then
     * redraws both labels.
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            date.set(Calendar.YEAR, year)
            date.set(Calendar.MONTH, monthOfYear)
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            setDate()
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun setDate() {
        findViewById<FilterTextView>(R.id.tv_start_date).setText(DateFormat.format("yyyy-MM-dd", startDate))
        findViewById<FilterTextView>(R.id.tv_end_date).setText(DateFormat.format("yyyy-MM-dd", endDate))
    }

    override fun rightMenuString(): Int = R.string.right_menu_search
    override fun getLayoutId(): Int = R.layout.activity_kaoqin_search

    /**
     * Request code 11 opens the camera once permission is present; otherwise it shows
     * MyLocationManager's missing-permission dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            11 -> {
                if (!CameraUtil.hasPermission(this)) {
                    MyLocationManager.getInstance().showMissingPermissionDialog(this)
                } else {
                    CameraUtil.openCamera(this)
                }
            }
        }
    }

    /**
     * Only RESULT_OK with code 21 is handled: the "result" extra is cast to UserModel, stored as
     * the applicant and its name shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                21 -> {
                    if (data != null) {
                        val selectModel = data.getSerializableExtra("result") as UserModel
                        if (selectModel != null) {
                            selectUser = selectModel
                            findViewById<FilterTextView>(R.id.tv_user).setText(selectModel.userName)
                        }
                    }
                }
            }
        }
    }
}
