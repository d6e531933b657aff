/*
 * Edits an existing customer contact held in the shared companion field linkMan, which the caller
 * must set before starting the screen. onCreate reads the customer id from the launch extras, then
 * fills the six edit fields from linkMan. Tapping save checks the required fields and sends an
 * update message through HttpLoginController. Result messages 3303, 3301 and 3302 drive the
 * progress dialog. On success the edited text is written back into the same linkMan object before
 * the screen finishes with RESULT_OK, so whoever holds that object sees the change.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.customers.GetCustomerDetailTask
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

class CustomerLinkManDetailActivity : BaseActivity() {

    companion object {
        /**
         * Shared across instances rather than passed in the intent; every read below uses !!, so
         * it must stay non-null from onCreate until the success handler runs.
         */
        var linkMan: GetCustomerDetailTask.LinkMan? = null
        /**
         * Builds the extras this screen expects; parseArgements reads the same key back.
         */
        fun getArgements(customerId: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FCUSTOMERID, customerId)
            return data
        }
    }

    /**
     * Stays empty when the intent carries no extras.
     */
    var customerId = ""

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so customerId is already set when the base class setup runs.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        val etLinkman = findViewById<BaseEditText>(R.id.et_linkman)
        // The fields are filled from linkMan, so a null linkMan throws NullPointerException here.
        etLinkman.setText(CustomerLinkManDetailActivity.linkMan!!.linkMan)
        val etPosition = findViewById<BaseEditText>(R.id.et_position)
        etPosition.setText(CustomerLinkManDetailActivity.linkMan!!.position)
        val etDept = findViewById<BaseEditText>(R.id.et_dept)
        etDept.setText(CustomerLinkManDetailActivity.linkMan!!.dept)
        val etTel = findViewById<BaseEditText>(R.id.et_tel)
        etTel.setText(CustomerLinkManDetailActivity.linkMan!!.tel)
        val etEmail = findViewById<BaseEditText>(R.id.et_email)
        etEmail.setText(CustomerLinkManDetailActivity.linkMan!!.email)
        val etRemarks = findViewById<BaseEditText>(R.id.et_remarks)
        etRemarks.setText(CustomerLinkManDetailActivity.linkMan!!.remarks)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The three required fields are checked in the order contact, position, telephone, and
        // only the first empty one is reported; department, email and remarks may be blank.
        // Example: contact "A" with empty position and empty telephone shows only the position
        // toast.
        when (v?.id) {
            R.id.tv_save -> {
                val etLinkman = findViewById<BaseEditText>(R.id.et_linkman)
                val linkman = etLinkman.text.toString()
                if (StringUtil.isNull(linkman)) {
                    ToastUtil.showMsg(R.string.toast_customer_linkman_can_not_null)
                    return
                }
                val etPosition = findViewById<BaseEditText>(R.id.et_position)
                val position = etPosition.text.toString()
                if (StringUtil.isNull(position)) {
                    ToastUtil.showMsg(R.string.toast_customer_position_can_not_null)
                    return
                }
                val etTel = findViewById<BaseEditText>(R.id.et_tel)
                val tel = etTel.text.toString()
                if (StringUtil.isNull(tel)) {
                    ToastUtil.showMsg(R.string.toast_customer_tel_can_not_null)
                    return
                }
                // Passes linkMan's id and a final 1, where the new-contact screen passes 0 for
                // both.
                HttpLoginController.sendMessageToService(
                    HttpLoginController.createUpdateCustomerLinkManMessage(
                        CustomerLinkManDetailActivity.linkMan!!.id,
                        customerId,
                        linkman,
                        findViewById<BaseEditText>(R.id.et_dept).text.toString(),
                        position,
                        tel,
                        findViewById<BaseEditText>(R.id.et_email).text.toString(),
                        findViewById<BaseEditText>(R.id.et_remarks).text.toString(),
                        1
                    )
                )
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // update succeeded
            3301 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                // The field text is read again at response time and copied into the shared
                // linkMan, so the caller sees the edit without any result data in the intent.
                CustomerLinkManDetailActivity.linkMan!!.linkMan = findViewById<BaseEditText>(R.id.et_linkman).text.toString()
                CustomerLinkManDetailActivity.linkMan!!.remarks = findViewById<BaseEditText>(R.id.et_remarks).text.toString()
                CustomerLinkManDetailActivity.linkMan!!.email = findViewById<BaseEditText>(R.id.et_email).text.toString()
                CustomerLinkManDetailActivity.linkMan!!.tel = findViewById<BaseEditText>(R.id.et_tel).text.toString()
                CustomerLinkManDetailActivity.linkMan!!.dept = findViewById<BaseEditText>(R.id.et_dept).text.toString()
                CustomerLinkManDetailActivity.linkMan!!.position = findViewById<BaseEditText>(R.id.et_position).text.toString()
                this.setResult(Activity.RESULT_OK)
                this.finish()
            }
            // update failed
            3302 -> {
                // On failure the message object becomes the toast text and the screen stays open
                // for another try.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // update started
            3303 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getTitleId(): Int {
        return R.string.title_customer_detail
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_customer_linkman
    }

    fun parseArgements() {
        if (intent == null) return
        var data = intent.extras
        if (data != null) {
            // If an extras bundle is present but lacks this key, the !! throws here.
            this.customerId = data.getString(Constants.PARAM_FCUSTOMERID)!!
        }
    }
}
