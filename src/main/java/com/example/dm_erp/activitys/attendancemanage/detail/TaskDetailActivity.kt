/*
 * Shows one task passed in through the launching Intent and lets the user pick a status, write a
 * remark, attach photos and submit the update. onCreate reads the task before calling
 * super.onCreate, then fills the read-only fields from it. Status comes from a single-choice
 * dialog that stores its index in selectStatus. Photos and removals both edit attachmentsPaths,
 * the same list the grid adapter displays. Submitting sends an update-task message to the service,
 * and dispatchHttpResultMessage reacts to the replies by message code.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.TaskModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView
import java.io.Serializable

class TaskDetailActivity : LocationActivity(), AdapterView.OnItemClickListener
{
    // Stays null until parseArgements runs; onCreate dereferences it with !!, so starting this
    // screen without the bundle from getArgements throws.
    var taskModel: TaskModel? = null

    fun parseArgements()
    {
        if (intent != null)
        {
            val data = intent.extras
            if (data != null)
            {
                // Reads the key that getArgements writes; because the cast is nullable, a missing
                // entry leaves taskModel null instead of failing here.
                taskModel = data.getSerializable(Constants.PARAM_REQUEST_HISTORY) as TaskModel?
            }
        }
    }

    override fun updateAddress(address: String)
    {
    }

    override fun getTitleId(): Int
    {
        return R.string.title_task_detail
    }

    override fun hasBack(): Boolean
    {
        return true
    }

    // The index chosen from these labels is sent as the status value, so their order fixes the
    // numbers 0 to 3 that the update carries.
    val status = arrayOf("未办理", "办理中", "已完成", "不需要办理")

    // -1 means nothing has been picked yet; the save handler refuses to submit while it stays
    // negative.
    var selectStatus = -1

    override fun rightMenuString(): Int
    {
        return R.string.right_menu_submit
    }

    override fun getMapView(): MapView?
    {
        return null
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_task_detail
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Runs before super.onCreate, so taskModel is already set while the base class builds the
        // screen.
        parseArgements()

        super.onCreate(savedInstanceState)

        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)

        // The adapter gets the same list object that onCompressdPhoto and onActivityResult edit,
        // so they only need notifyDataSetChanged to refresh the grid.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        findViewById<MyGridView>(R.id.attachmentList).setAdapter(attachmentsAdapter)
        findViewById<MyGridView>(R.id.attachmentList).setOnItemClickListener(this)

        findViewById<TextView>(R.id.tv_user).setText(taskModel!!.userInfo)
        findViewById<FilterTextView>(R.id.tv_date).setText(taskModel!!.date)
        findViewById<TextView>(R.id.tv_title).setText(taskModel!!.title)
        findViewById<TextView>(R.id.tv_level).setText(taskModel!!.levelName)
        findViewById<TextView>(R.id.tv_request_date).setText(taskModel!!.requestDate)
        findViewById<TextView>(R.id.tv_content).setText(taskModel!!.content)

        findViewById<BaseTextView>(R.id.tv_status).setOnClickListener(this)
    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?)
    {
    }

    override fun deactivate()
    {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
    {
        // The cell after the last attachment is the "add photo" cell
        if (position == attachmentsPaths.size)
        {
            showPhotoDialog()
        }
        else
        {
            // Positions below attachmentsPaths.size map one-to-one onto the stored paths.
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    var attachmentsAdapter: AttachmentsAdapter? = null
    var attachmentsPaths: ArrayList<String> = ArrayList<String>()

    override fun onCompressdPhoto(path: String)
    {
        super.onCompressdPhoto(path)
        // Removal in onActivityResult matches by string equality, so the path sent back by the
        // detail screen must carry this same prefixed form.
        attachmentsPaths.add("file://" + path)
        if (attachmentsAdapter != null)
        {
            attachmentsAdapter!!.notifyDataSetChanged()
        }

    }

    fun showSelectStatus()
    {
        var builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.title_task_detail_status)
        // Preselects the current choice, or the first label when none is chosen; preselecting does
        // not set selectStatus, only a click does.
        builder.setSingleChoiceItems(status, if (selectStatus >= 0) selectStatus else 0, object :
                DialogInterface.OnClickListener
        {
            override fun onClick(dialog: DialogInterface?, which: Int)
            {
                selectStatus = which
                findViewById<BaseTextView>(R.id.tv_status).setText(status.get(selectStatus))
                dialog!!.dismiss()
            }
        })
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; cancelled results fall through and change nothing.
        when (resultCode)
        {
            Activity.RESULT_OK ->
            {
                when (requestCode)
                {
                    // Photo taken with the camera
                    1 ->
                    {
                        // Nothing is sent when CameraUtil.tempFile is null; otherwise its absolute
                        // path goes to the service in a compress message.
                        if (CameraUtil.tempFile != null)
                        {
                            HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile!!.absolutePath))
                        }
                    }

                    // Attachment detail returns the path of a removed attachment
                    41 ->
                    {
                        if (data != null)
                        {
                            val filePath = data.getStringExtra("result")
                            if (filePath != null && attachmentsAdapter != null)
                            {
                                attachmentsPaths.remove(filePath)
                                attachmentsAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onClick(v: View?)
    {
        super.onClick(v)

        // The clicked view is matched by equality against each view looked up here.
        when (v)
        {
            findViewById<BaseTextView>(R.id.tv_save) ->
            {
                // Checks run in order, so a missing status is reported before an empty remark.
                if (selectStatus < 0)
                {
                    ToastUtil.showMsg(R.string.toast_task_detail_status_cannotnull)
                }
                else if (StringUtil.isNull(findViewById<BaseEditText>(R.id.et_mark).text.toString()))
                {
                    ToastUtil.showMsg(R.string.toast_task_detail_status_content_cannotnull)
                }
                else
                {
                    // Sends the task id, the status index, the remark, every attachment path and a
                    // caption built from the current user's name and the inherited address value.
                    HttpLoginController.sendMessageToService(HttpLoginController.createUpdateTaskMessage(taskModel!!.id,
                                                                 selectStatus,
                                                                 findViewById<BaseEditText>(R.id.et_mark).text.toString(),
                                                                 attachmentsPaths,
                                                                 "拍照人:" + CurrentSession.getCurrentUserName() + " & 照片类型:任务处理 & " + address))
                }
            }

            findViewById<BaseTextView>(R.id.tv_status) ->
            {
                showSelectStatus()
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message)
    {
        // 1703 shows a progress dialog while the update is sent; 1701 closes the screen with
        // RESULT_OK; 1702 shows msg.obj and keeps the screen open so the user can retry.
        when (msg.what)
        {
            1701 ->
            {
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_submit_success)
                setResult(RESULT_OK)
                finish()
            }

            1702 ->
            {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }

            1703 ->
            {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    companion object
    {
        // Builds the extras that parseArgements reads; passing a null task yields a bundle that
        // this screen cannot display.
        fun getArgements(taskModel: TaskModel?): Bundle
        {
            val data = Bundle()
            data.putSerializable(Constants.PARAM_REQUEST_HISTORY, taskModel as Serializable?)
            return data
        }
    }
}
