/*
 * Shows one attendance approval record and, while it is pending, lets the user accept or reject it
 * with a written opinion. onCreate reads the launch extras, relabels the shared layout by bill
 * type and requests the record by id. The reply comes back through dispatchHttpResultMessage, is
 * kept in attdancemanageModel and is copied into the views by updateViews. Submitting sends an
 * update keyed by the loaded model's id, and the success code closes the screen.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AttendanceManageApprovalModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView

class AttendanceManageDetailActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * updateViews clears and refills this same list and then notifies the adapter that onCreate
     * built from it.
     */
    var attachmentsPaths: ArrayList<String> = arrayListOf()
    var attachmentsAdapter: AttachmentsAdapter? = null
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // attachmentsAdapter is assigned in onCreate before this listener is attached, so it is
        // set whenever a click arrives.
        ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), false)
    }

    //当前的处理状态, 0 为待处理
    private var status = 0
    /**
     * These three fields and status come from parseArgements and fall back to false or 0 when the
     * extras are missing.
     */
    private var isRequestHistory = false
    private var billTypeId = 0
    private var id = 0

    companion object {
        /**
         * Builds the extras that parseArgements reads back. The four keys must stay the same on
         * both sides.
         */
        fun getArgements(isRequestHistory: Boolean, billTypeId: Int, id: Int, status: Int): Bundle {
            val data = Bundle()
            data.putBoolean(com.example.dm_erp.service.Constants.PARAM_REQUEST_HISTORY, isRequestHistory)
            data.putInt(com.example.dm_erp.service.Constants.PARAM_FBILLTYPEID, billTypeId)
            data.putInt(com.example.dm_erp.service.Constants.PARAM_FID, id)
            data.putInt(com.example.dm_erp.service.Constants.PARAM_FSTATUS, status)
            return data
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attendancemanage_detail
    }

    /**
     * This listener is registered on both radio groups, but it only reacts to radio_info. The
     * accept or reject choice in radio_status_group is read only at submit time. For example, with
     * status 0 and the second tab checked, the approval form shows and the finished approval info
     * stays hidden.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (group == findViewById<RadioGroup>(R.id.radio_info)) {
            if (findViewById<RadioButton>(R.id.radio_default_info).isChecked) {
                findViewById<ScrollView>(R.id.default_info_group).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_approval_status).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_approvalinfo).visibility = View.GONE
            } else {
                findViewById<ScrollView>(R.id.default_info_group).visibility = View.GONE
                if (status == 0) {
                    findViewById<LinearLayout>(R.id.ll_approval_status).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_approvalinfo).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_approval_status).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_approvalinfo).visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so any base-class use of getTitleId during it
        // already sees billTypeId and isRequestHistory.
        parseArgements()
        super.onCreate(savedInstanceState)
        // The reply arrives later, through the codes handled in dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetAttendanceManageDetailListMessage(id))
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, false)
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<RadioGroup>(R.id.radio_info).setOnCheckedChangeListener(this)
        findViewById<RadioGroup>(R.id.radio_status_group).setOnCheckedChangeListener(this)
        // Bill type 2 relabels rows and hides the job row. Bill type 3 reuses the start date, end
        // date and days rows for a check date, a start time and an end time, and it hides the job
        // and type rows. Any other value keeps the layout's own labels.
        if (billTypeId == 2) {
            findViewById<TextView>(R.id.tag_user).setText(R.string.tag_overtimeuser)
            findViewById<TextView>(R.id.tag_days).setText(R.string.tag_overtime_hours_detail)
            findViewById<TextView>(R.id.tag_type).setText(R.string.tag_overtime_types_detail)
            findViewById<TextView>(R.id.tag_reason).setText(R.string.tag_overtime_reason_detail)
            findViewById<LinearLayout>(R.id.ll_job).visibility = View.GONE
        } else if (billTypeId == 3) {
            findViewById<TextView>(R.id.tag_start_date).setText(R.string.tag_complaint_detail_check_date)
            findViewById<TextView>(R.id.tag_end_date).setText(R.string.tag_start_time_detail)
            findViewById<TextView>(R.id.tag_days).setText(R.string.tag_end_time_detail)
            findViewById<TextView>(R.id.tag_user).setText(R.string.tag_gooutuser)
            findViewById<TextView>(R.id.tag_reason).setText(R.string.tag_goout_reason_detail)
            findViewById<LinearLayout>(R.id.ll_job).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
        }
        // The submit button is only shown and wired for pending records, so onClick never submits
        // for handled ones.
        if (status == 0) {
            findViewById<BaseTextView>(R.id.tv_save).setText(R.string.right_menu_submit)
            findViewById<BaseTextView>(R.id.tv_save).visibility = View.VISIBLE
            findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        }

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // An empty opinion shows a toast and sends nothing. Otherwise the result is 1 when
        // radio_accept is checked and 2 otherwise. The id sent is the loaded model's, not the id
        // extra, so this step relies on the detail reply having arrived first.
        if (v == findViewById<BaseTextView>(R.id.tv_save)) {
            val approval_content = findViewById<BaseEditText>(R.id.et_approval_content).text.toString()
            if (StringUtil.isNull(approval_content)) {
                ToastUtil.showMsg(R.string.toast_approval_content_not_null_msg)
            } else {
                HttpLoginController.sendMessageToService(HttpLoginController.createUpdateAttendanceManageDetailMessage(attdancemanageModel!!.id, approval_content, if (findViewById<RadioButton>(R.id.radio_accept).isChecked) {
                    1
                } else {
                    2
                }))
            }

        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                status = data.getInt(com.example.dm_erp.service.Constants.PARAM_FSTATUS)
                isRequestHistory = data.getBoolean(com.example.dm_erp.service.Constants.PARAM_REQUEST_HISTORY, false)
                billTypeId = data.getInt(com.example.dm_erp.service.Constants.PARAM_FBILLTYPEID)
                id = data.getInt(com.example.dm_erp.service.Constants.PARAM_FID)
            }
        }
    }


    private var attdancemanageModel: AttendanceManageApprovalModel? = null
    /**
     * 1201 carries the loaded model. 1202 and 1302 carry a message that is shown as a toast. 1203
     * and 1303 open the loading dialog. 1301 reports approval success and finishes the activity.
     * Other codes are ignored.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            1201 -> {
                hideProgresssDialog()
                attdancemanageModel = msg.obj as AttendanceManageApprovalModel
                updateViews();
            }
            1202, 1302 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            1203, 1303 -> showProgressDialog(R.string.dialog_loading_data)
            1301 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_approval_success)
                finish()

            }
        }
    }

    /**
     * Does nothing while no model has been loaded. The attachment list is always cleared, but the
     * adapter is only notified when urlImages is non-null.
     */
    fun updateViews() {
        if (attdancemanageModel != null) {
            attachmentsPaths.clear()
            if (attdancemanageModel!!.urlImages != null) {
                attachmentsPaths.addAll(attdancemanageModel!!.urlImages!!)
                attachmentsAdapter?.notifyDataSetChanged()
            }
            findViewById<TextView>(R.id.tv_userinfo).setText(attdancemanageModel!!.userInfo)
            findViewById<FilterTextView>(R.id.tv_input_date).setText(attdancemanageModel!!.requDate)
            findViewById<TextView>(R.id.tv_start_date).setText(attdancemanageModel!!.beginDate)
            findViewById<TextView>(R.id.tv_end_date).setText(attdancemanageModel!!.endDate)
            findViewById<TextView>(R.id.tv_days).setText(attdancemanageModel!!.days)
            findViewById<TextView>(R.id.tv_reason).setText(attdancemanageModel!!.event)
            findViewById<TextView>(R.id.tv_type).setText(attdancemanageModel!!.leaveTypeName)
            findViewById<TextView>(R.id.tv_userinfo).setText(attdancemanageModel!!.userInfo)
            findViewById<TextView>(R.id.tv_info).setText(attdancemanageModel!!.summary)
            findViewById<TextView>(R.id.tv_approval_result).setText(attdancemanageModel!!.statusName)
            findViewById<TextView>(R.id.tv_approval_content).setText(attdancemanageModel!!.checkOpinion)
            // A missing check date or approver is shown as an empty string rather than left at the
            // layout's default text.
            if (StringUtil.isNull(attdancemanageModel!!.checkDate)) {
                findViewById<TextView>(R.id.tv_approval_date).setText("")
            } else {
                findViewById<TextView>(R.id.tv_approval_date).setText(attdancemanageModel!!.checkDate)
            }
            if (StringUtil.isNull(attdancemanageModel!!.userName)) {
                findViewById<TextView>(R.id.tv_approvaler).setText("")
            } else {
                findViewById<TextView>(R.id.tv_approvaler).setText(attdancemanageModel!!.userName)
            }
            // For bill type 3, these rows were relabelled as start and end time in onCreate, so
            // they are overwritten here after the generic end date and days values.
            if (billTypeId == 3) {
                findViewById<TextView>(R.id.tv_end_date).setText(attdancemanageModel!!.outBeginTime)
                findViewById<TextView>(R.id.tv_days).setText(attdancemanageModel!!.outEndTime)
            }
        }
    }

    override fun getTitleId(): Int {
        // The history flag takes precedence over bill type. An unknown bill type yields 0 instead
        // of a string resource.
        return if (isRequestHistory) {
            R.string.title_history_search
        } else {
            if (billTypeId == 1) R.string.title_leave_detail else if (billTypeId == 2) R.string.title_overtime_detail else if (billTypeId == 3) R.string.title_goout_detail else 0
        }
    }
}
