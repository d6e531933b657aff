/*
 * Creates a new contact for a customer whose id comes from the launch extras. Save checks the
 * required fields and sends the same update message as the detail screen, but with id 0 and a
 * final 0. Message 3303 shows a progress dialog and 3302 shows the error. Message 3301 returns the
 * saved contact to the caller in the "result" extra with RESULT_OK.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.customers.UpdateCustomerLinkManTask
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

import java.io.Serializable

class CustomerLinkManSubmitActivity : BaseActivity() {
    companion object {
        /**
         * Uses the same bundle layout as the detail screen; parseArgements reads the key back.
         */
        fun getArgements(customerId: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FCUSTOMERID, customerId)
            return data
        }
    }

    var customerId = ""

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so customerId is ready before the base class setup; it
        // stays empty if there are no extras.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Uses the same validation order as the detail screen: contact, position and telephone
        // must be non-empty. The first empty one stops the save with its toast, and the remaining
        // fields are optional.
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
                // The id 0 and trailing 0 distinguish this call from the edit screen, which passes
                // the existing id and 1.
                HttpLoginController.sendMessageToService(
                    HttpLoginController.createUpdateCustomerLinkManMessage(
                        0,
                        customerId,
                        linkman,
                        findViewById<BaseEditText>(R.id.et_dept).text.toString(),
                        position,
                        tel,
                        findViewById<BaseEditText>(R.id.et_email).text.toString(),
                        findViewById<BaseEditText>(R.id.et_remarks).text.toString(),
                        0
                    )
                )
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // submit succeeded
            3301 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                // On success msg.obj must be an UpdateCustomerLinkManTask.Result; any other type
                // makes this cast throw.
                val result = msg.obj as UpdateCustomerLinkManTask.Result
                val intent = Intent()
                // The caller reads the saved contact back under the "result" key; savedLinkMan
                // must be Serializable for this cast to succeed.
                intent.putExtra("result", result.savedLinkMan as Serializable)
                this.setResult(Activity.RESULT_OK, intent)
                this.finish()
            }
            // submit failed
            3302 -> {
                // The error text comes from msg.obj, and the screen stays open with the entered
                // values.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // submit started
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
            // Throws if extras exist but lack the customer id key.
            this.customerId = data.getString(Constants.PARAM_FCUSTOMERID)!!
        }
    }
}
