/*
 * Lets the user pick one user as the target of a task whose title, content, date and status come
 * in as intent extras, then submits the task through HttpLoginController. The picker
 * SelectUserListActivity is started with request code 21. Its UserModel result is stored in
 * onActivityResult and shown in the tv_user view. Progress and outcome of the submit come back to
 * dispatchHttpResultMessage, which finishes with RESULT_OK on code 1601.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class AddTaskSubmitUserActivity : BaseActivity() {

    /**
     * Set only from a request-code-21 result; no submit is sent while it is null.
     */
    var selectedUser: UserModel? = null
    var title: String? = null
    var content: String? = null
    var date: String? = null
    /**
     * Defaults to 0 when the extras or the key are missing; it is sent as selectStatus + 1.
     */
    var selectStatus: Int = 0

    /**
     * Only these three what codes are handled and any other is ignored; a failure hides the dialog
     * but keeps the screen and its selected user.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // submit failed
            1602 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // submit succeeded
            1601 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                // RESULT_OK tells the launching screen that the task was saved.
                setResult(Activity.RESULT_OK)
                finish()
            }
            // submit in progress
            1603 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields are filled before the base
        // class sets up the screen.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_user).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }


    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Assumes a non-null view; it runs after the base class's onClick.
        when (v!!.id) {
            R.id.tv_user -> {
                val intent = Intent(this, SelectUserListActivity::class.java)
                startActivityForResult(intent, 21)
            }
            R.id.tv_save -> {
                if (selectedUser == null) {
                    ToastUtil.showMsg(R.string.toast_addwork_submit_user_cannotbe_null)
                } else {
                    // Example: a status of 0 from the caller is sent as 1. Here the user id fills
                    // the fifth argument and the last two are left empty.
                    HttpLoginController.sendMessageToService(
                        HttpLoginController.createSubmitTaskMessage(
                            selectStatus + 1, date,
                            title, content, selectedUser!!.userId, "", ""
                        )
                    )
                }
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.tag_choose_objects
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addwork_submit_user
    }

    /**
     * Each string field stays null if its key is absent, and selectStatus falls back to 0.
     */
    fun parseArgements() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                title = bundle.getString(Constants.PARAM_FTITLE)
                content = bundle.getString(Constants.PARAM_FCONTENT)
                date = bundle.getString(Constants.PARAM_FDATE)
                selectStatus = bundle.getInt(Constants.PARAM_FSTATUS)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Null data is skipped. Otherwise the "result" extra is cast to UserModel and
                // replaces any earlier pick.
                21 -> if (data != null) {
                    val selectModel = data.getSerializableExtra("result") as UserModel
                    selectedUser = selectModel
                    findViewById<BaseTextView>(R.id.tv_user).setText(selectedUser!!.userName)
                }
            }
        }
    }

    companion object {
        /**
         * Writes the same keys that parseArgements reads back, for a caller to pass as extras when
         * starting this screen.
         */
        fun getArgements(title: String?, selectedStatus: Int, content: String, date: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_FTITLE, title)
            bundle.putInt(Constants.PARAM_FSTATUS, selectedStatus)
            bundle.putString(Constants.PARAM_FCONTENT, content)
            bundle.putString(Constants.PARAM_FDATE, date)
            return bundle
        }
    }
}
