/*
 * Lets the user write a work summary plus market issues, suggestions and a note, and submits all
 * four through HttpLoginController. Tapping tv_save validates the summary, builds a message and
 * sends it. The replies come back in dispatchHttpResultMessage, which drives the progress dialog
 * and closes the screen only after success.
 */
package com.example.dm_erp.activitys.clockin

import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

class SummarySubmitActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_new_summary

    override fun getTitleId(): Int = R.string.title_new_summary

    override fun rightMenuString(): Int = R.string.right_menu_submit

    override fun hasBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.tv_save -> {
                val workSummary = findViewById<BaseEditText>(R.id.et_workSummary).text.toString()
                // Only the work summary is required; the other three fields are sent as typed,
                // whether empty or not.
                if (StringUtil.isNull(workSummary)) {
                    ToastUtil.showMsg(R.string.toast_worksummary_can_not_be_null)
                    return
                }
                val msg = HttpLoginController.createNewSummaryMessage(workSummary,
                        findViewById<BaseEditText>(R.id.et_marketissues).text.toString(),
                        findViewById<BaseEditText>(R.id.et_suggestions).text.toString(),
                        findViewById<BaseEditText>(R.id.et_cemo).text.toString())
                // On this screen the progress dialog is opened only by the 2903 reply, not by this
                // call.
                HttpLoginController.sendMessageToService(msg)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when(msg.what) {
            // submit succeeded
            2901 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            // submit failed
            2902 -> {
                // The failure text comes from msg.obj; the screen stays open with the entered
                // text, so the user can submit again.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // submit in progress
            2903 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }
}
