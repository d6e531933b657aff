/*
 * Collects an area and a work category for an in-work request, then sends the request to the
 * service together with the remark, condition and photo flag that the launching screen passed in.
 * The launch bundle is read into fields before the base onCreate runs. Tapping the area field
 * opens SelectLastAreaOrCityListActivity for a result, the job field opens the base class's
 * job-type dialog, and save checks both selections before building the message. Service replies
 * come back through dispatchHttpResultMessage, which shows progress, reports the outcome and, on
 * success, closes the screen with RESULT_OK.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class AddInWorkSubmitAreaActivity : BaseActivity() {
    /**
     * Remark, condition and photo flag only come from the launch bundle and go into the submit
     * message; nothing on this screen edits them.
     */
    var requestRemark: String? = null
    var requestCondition: String? = null
    var isUploadPhoto: Int = 0
    /**
     * Both selections start null, and save sends nothing until each has been set.
     */
    var selectedArea: AreaModel? = null
    var selectedCommon: CommonData? = null

    // 获取申请详情页的类参数
    companion object {
        /**
         * Builds the launch bundle under the same Constants keys that parseArgements reads back,
         * so the two must stay in step.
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
                // RESULT_OK tells the screen that launched this one that the request went through.
                setResult(Activity.RESULT_OK)
                this.finish()
            }

            //返回提交反馈失败
            5302 -> {
                hideProgresssDialog()
                // The failure text is whatever the service put in msg.obj.
                ToastUtil.showMsg(msg.obj)
            }

            //提交反馈
            5303 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Reads only the launching intent, so it can run before the base onCreate.
        parseArgements()

        super.onCreate(savedInstanceState)

        // All three views send their taps to the onClick override below.
        findViewById<BaseTextView>(R.id.tv_area).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_job).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun hasBack(): Boolean = true

    override fun getTitleId(): Int = R.string.tag_choose_objects

    override fun rightMenuString(): Int = R.string.right_menu_submit

    override fun getLayoutId(): Int {
        return R.layout.activity_addwork_submit_area
    }

    /**
     * Called when the base class's job-type dialog returns a choice; the choice is kept for submit
     * and its name is shown in the job field.
     */
    override fun onJobTypeSelect(commonData: CommonData) {
        super.onJobTypeSelect(commonData)

        this.selectedCommon = commonData
        findViewById<BaseTextView>(R.id.tv_job).setText(commonData.commonName)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v!!.id) {
            // 选择区域
            R.id.tv_area -> {
                val addIntent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                // Passing 0 asks the picker for the area level; onActivityResult checks the
                // returned type again before accepting the result.
                addIntent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                this.startActivityForResult(addIntent, 25)
            }

            //选择工作类别
            R.id.tv_job -> {
                // The current choice is handed over, so reopening the dialog starts from what was
                // picked before.
                showJobypeDialog(selectedCommon)
            }

            //提交
            R.id.tv_save -> {
                // Area is checked before job, so when both are unset only the area message is
                // shown.
                if (selectedArea == null) {
                    ToastUtil.showMsg(R.string.toast_addwork_submit_area_cannotbe_null)
                    return
                }

                if (selectedCommon == null) {
                    ToastUtil.showMsg(R.string.toast_addwork_submit_job_cannotbe_null)
                    return
                }

                // The area form sends 1 with an empty user id and fills in the area code and job
                // id; the user screen sends 0 and the reverse.
                HttpLoginController.sendMessageToService(HttpLoginController.createAddInWorkMessage(
                        requestCondition, requestRemark, isUploadPhoto, 1,
                        "", selectedArea!!.code, selectedCommon!!.commonId))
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

        // A cancelled picker leaves the previous selection and its label unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            //选择区域
            25 -> {
                // The type defaults to 0 when the extra is absent, so such a result counts as an
                // area; any other value, such as a city, is dropped without changing the
                // selection.
                var requestType = data!!.getIntExtra("request city or area", 0)
                val isGotoArea = requestType == 0
                val selectModel: AreaModel = data.getSerializableExtra("result") as AreaModel
                if (isGotoArea) {
                   this.selectedArea = selectModel
                   this.findViewById<BaseTextView>(R.id.tv_area).setText(selectedArea!!.name)
                }
            }

            else -> {
            }
        }
    }
}
