/*
 * Lets the user pick a target area and a job type for a task whose title, content, date and status
 * arrive as intent extras, then submits the task through HttpLoginController. The area is chosen
 * in SelectLastAreaOrCityListActivity, started with request code 25, and the pick comes back in
 * onActivityResult. The job type comes back through the onJobTypeSelect callback. Progress and
 * outcome of the submit return as messages to dispatchHttpResultMessage, which closes the screen
 * with RESULT_OK once code 1601 arrives.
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

class AddTaskSubmitAreaActivity : BaseActivity() {

    /**
     * Set only by onJobTypeSelect and handed to showJobypeDialog each time the dialog opens; no
     * submit is sent while it is null.
     */
    var selectedCommon: CommonData? = null
    /**
     * Set only from an area-list result in onActivityResult; no submit is sent while it is null.
     */
    var selectedArea: AreaModel? = null
    var title: String? = null
    var content: String? = null
    var date: String? = null
    /**
     * Stays 0 when the extras or the key are missing; it is sent to the service as selectStatus +
     * 1.
     */
    var selectStatus: Int = 0

    /**
     * Only these three what codes are handled and any other is ignored; a failure leaves the
     * screen open with its current selections.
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
                // RESULT_OK tells the launching screen that a task was saved before this one
                // closes.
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
        // The extras are read before super.onCreate, so the fields already hold the caller's
        // values while the base class does its own setup.
        parseArgements()
        super.onCreate(savedInstanceState)
        // This activity is the click listener for all three views, and onClick tells them apart by
        // id.
        findViewById<BaseTextView>(R.id.tv_area).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_job).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun onJobTypeSelect(commonData: CommonData) {
        super.onJobTypeSelect(commonData)
        selectedCommon = commonData
        findViewById<BaseTextView>(R.id.tv_job).text = commonData.commonName
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Assumes a non-null view; each id is handled after the base class's onClick has run.
        when (v!!.id) {
            R.id.tv_area -> {
                val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                // 0 asks the picker for the area list
                val bundle = SelectLastAreaOrCityListActivity.getArgements(0)
                intent.putExtras(bundle)
                startActivityForResult(intent, 25)
            }
            R.id.tv_job -> showJobypeDialog(selectedCommon)
            R.id.tv_save -> {
                // The area is checked before the job type, so with both missing only the area
                // toast shows.
                if (selectedArea == null) {
                    ToastUtil.showMsg(R.string.toast_addwork_submit_area_cannotbe_null)
                } else if (selectedCommon == null) {
                    ToastUtil.showMsg(R.string.toast_addwork_submit_job_cannotbe_null)
                } else {
                    // Example: a status of 2 from the caller is sent as 3. The fifth argument is
                    // left empty here, and the area code and job id fill the last two.
                    HttpLoginController.sendMessageToService(
                        HttpLoginController.createSubmitTaskMessage(
                            selectStatus + 1, date, title, content, "",
                            selectedArea!!.code, selectedCommon!!.commonId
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
        return R.layout.activity_addwork_submit_area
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
        // A cancelled or other result leaves the current selections unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                25 -> {
                    // 0 means the result came from the area list
                    val fromWhich = data!!.getIntExtra("request city or area", 0) == 0
                    val selectModel =
                        data.getSerializableExtra("result") as AreaModel
                    if (fromWhich) {
                        selectedArea = selectModel
                        findViewById<BaseTextView>(R.id.tv_area).setText(selectedArea!!.name)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Writes the same four keys that parseArgements reads, so a caller can attach the bundle
         * as extras when starting this screen.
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
