/*
 * Lets the user pick one person for an in-work request and submits it with the remark, condition
 * and photo flag passed in by the launching screen. The launch bundle is read into fields before
 * the base onCreate runs. The user field opens SelectUserListActivity for a result, which
 * onActivityResult stores, and save sends the message once a user is chosen. Replies arrive
 * through dispatchHttpResultMessage, which shows or hides the progress dialog and finishes with
 * RESULT_OK on success.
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

class AddInWorkSubmitUserActivity : BaseActivity() {
    /**
     * These three values are copied unchanged from the launch bundle into the submit message.
     */
    var requestRemark: String? = null
    var requestCondition: String? = null
    var isUploadPhoto: Int = 0
    /**
     * Stays null until a user comes back from the picker; save refuses to send while it is null.
     */
    var selectedUser: UserModel? = null

    // 获取申请详情页的类参数
    companion object {
        /**
         * Writes the keys that parseArgements reads, using the same Constants names as the area
         * screen.
         */
        fun getArgements(requestRemark: String?, requestCondition: String?, isUploadPhoto: Int): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FREQUESTREMARK, requestRemark)
            data.putString(Constants.PARAM_FREQUESTCONDITION, requestCondition)
            data.putInt(Constants.PARAM_FISUPLOADPHOTO, isUploadPhoto)
            return data
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when(msg.what) {
            //反馈结果成功
            5301 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_submit_success)
                setResult(Activity.RESULT_OK)
                // Calling setResult before finishing hands RESULT_OK back to the launcher.
                this.finish()
            }

            //返回提交反馈失败
            5302 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }

            //提交反馈
            5303 -> {
                // Shown while the submission is in progress; both reply branches above hide it.
                showProgressDialog(R.string.toast_submiting_data)
            }

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Fills the fields from the intent before the base onCreate runs.
        parseArgements()

        super.onCreate(savedInstanceState)

        findViewById<BaseTextView>(R.id.tv_user).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun hasBack(): Boolean = true

    override fun getTitleId(): Int = R.string.tag_choose_objects

    override fun rightMenuString(): Int = R.string.right_menu_submit

    override fun getLayoutId(): Int {
        return R.layout.activity_addwork_submit_user
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v!!.id) {
            // 选择人员
            R.id.tv_user -> {
                val addIntent = Intent(this, SelectUserListActivity::class.java)
                // Request code 21 links the picker's reply to the matching branch in
                // onActivityResult.
                this.startActivityForResult(addIntent, 21)
            }

            //提交
            R.id.tv_save -> {
                if (selectedUser == null) {
                    ToastUtil.showMsg(R.string.toast_addwork_submit_user_cannotbe_null)
                    return
                }
                // The user form sends 0 with the chosen user id and empty area and job fields,
                // while the area screen sends 1.
                HttpLoginController.sendMessageToService(HttpLoginController.createAddInWorkMessage(
                        requestCondition, requestRemark, isUploadPhoto, 0,
                        selectedUser!!.userId, "", ""))
            }

            else -> {
            }
        }
    }

    // 解析参数
    fun parseArgements() {
        val intent = this.intent
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                this.requestRemark = data.getString(Constants.PARAM_FREQUESTREMARK)
                this.requestCondition = data.getString(Constants.PARAM_FREQUESTCONDITION)
                this.isUploadPhoto = data.getInt(Constants.PARAM_FISUPLOADPHOTO)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            //选择人员
            21 -> {
                // An OK result that carries no data is ignored, which keeps any earlier choice.
                if (data == null) {
                    return
                }
                // The chosen user is read from the result extra, and the label changes to that
                // user's name so it shows who will be sent.
                val model = data.getSerializableExtra("result") as UserModel
                if (model != null) {
                    selectedUser = model
                    this.findViewById<BaseTextView>(R.id.tv_user).setText(model.userName)
                }
            }

            else -> {
            }
        }
    }
}
