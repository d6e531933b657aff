/*
 * Collects free-text feedback, shows a live character count and submits the text through the HTTP
 * service. Each text change rewrites the counter label, tapping save sends non-empty text as a
 * feedback message, and the service's replies drive the progress dialog, a toast and, on success,
 * closing the screen.
 */
package com.example.dm_erp.activitys.clockin

import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

class AddFeedBackActivity : BaseActivity(),TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Shows the current length against a fixed 1000, e.g. 37 typed characters give 37/1000.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (findViewById(R.id.tv_progress) as BaseTextView).text=s.toString().length.toString()+"/1000"
    }

    override fun getTitleId(): Int {
        return R.string.title_add_feedback
    }


    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        (findViewById(R.id.et_content) as BaseEditText).addTextChangedListener(this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_save -> {
                    val workSummary = (findViewById(R.id.et_content) as BaseEditText).text.toString()
                    // Empty content is refused with a toast and no request is sent; otherwise the
                    // whole text goes to the service, whose answer arrives in
                    // dispatchHttpResultMessage.
                    if (StringUtil.isNull(workSummary)) {
                        ToastUtil.showMsg(R.string.toast_feedback_content_cannotnull)
                        return
                    }
                    HttpLoginController.sendMessageToService(HttpLoginController.createAddFeedBackMessage(workSummary))
                }
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        // The progress dialog opens on the submitting message and closes on both success and
        // failure; only success finishes the activity, so after a failed submit the typed text
        // stays for another try.
        when (msg.what) {
            // 提交中
            9703 -> showProgressDialog(R.string.toast_submiting_data)
            // 提交成功
            9701 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            // 提交失败
            9702 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_add_feedback
    }

}
