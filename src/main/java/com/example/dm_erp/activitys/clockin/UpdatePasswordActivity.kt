/*
 * Changes the user's password. tv_save checks that the old, new and confirmation fields are filled
 * and that the confirmation matches, then sends a request built by HttpLoginController. The
 * outcome comes back through dispatchHttpResultMessage: 9903 shows a progress dialog, 9902 shows
 * the error from msg.obj, and 9901 reports success and closes the screen.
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

class UpdatePasswordActivity : BaseActivity() {
    override fun getTitleId(): Int {
        return R.string.title_update_password
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_save -> {
                // Checks run in field order; the first failure shows a toast and returns, so
                // nothing is sent.
                val oldPwd = (findViewById(R.id.et_oldpwd) as BaseEditText).text.toString()
                if (StringUtil.isNull(oldPwd)) {
                    ToastUtil.showMsg("请输入旧密码")
                    return
                }
                val newPwd = (findViewById(R.id.et_newpwd) as BaseEditText).text.toString()
                if (StringUtil.isNull(newPwd)) {
                    ToastUtil.showMsg("请输入新密码")
                    return
                }
                val confrmPwd = (findViewById(R.id.et_confrmpwd) as BaseEditText).text.toString()
                if (StringUtil.isNull(confrmPwd)) {
                    ToastUtil.showMsg("请再次输入新密码")
                    return
                }
                // Exact, case-sensitive string comparison with no trimming, so a trailing space
                // counts as a mismatch.
                if (!confrmPwd.equals(newPwd)) {
                    ToastUtil.showMsg("两次确认密码不一致,请重新输入")
                    return
                }

                // Sent only after every check passes; the reply arrives later through
                // dispatchHttpResultMessage, not as a return value.
                HttpLoginController.sendMessageToService(HttpLoginController
                        .createUpdatePasswordMessage(oldPwd, newPwd))
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            9901 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            // On failure the screen stays open with its fields intact, so the user can correct
            // them and submit again.
            9902 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            9903 -> showProgressDialog(R.string.toast_submiting_data)
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_password
    }

}
