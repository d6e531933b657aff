/*
 * Shows a read-only detail screen for one history task, built from a TaskModel passed in the
 * launching intent's extras. onCreate reads the model first, then fills the text views and binds
 * an attachment grid to the attachmentsPaths list. When the task has pictures, it asks the service
 * for the image list. The reply arrives through dispatchHttpResultMessage, which refills that same
 * list in place and refreshes the adapter. The companion's getArgements writes the model under the
 * same key that parseArgements reads, so callers should build the extras with it.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.TaskModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView

class HistoryTaskDetailActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Created in onCreate and shared by onItemClick and dispatchHttpResultMessage, which both
     * assume it is non-null.
     */
    var attachmentsAdapter: AttachmentsAdapter? = null
    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never reassigned, or
     * the grid would stop showing updates.
     */
    var attachmentsPaths = ArrayList<String>()
    var taskModel: TaskModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so taskModel is set before any base-class setup that might
        // use it.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)

        // The false flag matches the other read-only detail screens, which pass the same value
        // when opening an attachment.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, false)
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this
        val tv_user = findViewById<TextView>(R.id.tv_user)
        // Every field below needs taskModel to be non-null: parseArgements leaves it null when the
        // intent has no extras, and the !! then throws.
        tv_user.text = taskModel!!.userInfo
        val tv_date = findViewById<FilterTextView>(R.id.tv_date)
        tv_date.text = taskModel!!.date
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = taskModel!!.title
        val tv_level = findViewById<TextView>(R.id.tv_level)
        tv_level.text = taskModel!!.levelName
        val tv_requestdate = findViewById<TextView>(R.id.tv_request_date)
        tv_requestdate.text = taskModel!!.requestDate
        val tv_content = findViewById<TextView>(R.id.tv_content)
        tv_content.text = taskModel!!.content
        val tv_processuserinfo = findViewById<BaseTextView>(R.id.tv_processuserinfo)
        tv_processuserinfo.text = taskModel!!.progressUserInfo
        val tv_processdate = findViewById<BaseTextView>(R.id.tv_process_date)
        tv_processdate.text = taskModel!!.progressDate
        val tv_process_status = findViewById<BaseTextView>(R.id.tv_process_status)
        tv_process_status.text = taskModel!!.statusName
        val tv_process_status_content = findViewById<BaseTextView>(R.id.tv_process_status_content)
        tv_process_status_content.text = taskModel!!.summary
        // Only tasks flagged with pictures cost a network request; the others keep an empty grid.
        if (taskModel!!.hasPicture) {
            HttpLoginController.sendMessageToService(HttpLoginController.createGetTaskImageListMessage(taskModel!!.id))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_task_detail
    }

    override fun getTitleId(): Int {
        return R.string.title_history_task_detail
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position one past the last path, such as 3 when three paths are loaded, opens the
        // photo dialog; positions 0 to 2 open the attachment at that index.
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), false)
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // task image list received
            1901 -> {
                hideProgresssDialog()
                // The unchecked cast trusts the service to send a list of path strings; a null obj
                // leaves the current paths untouched, but the adapter is still notified.
                val path = msg.obj as ArrayList<String>?
                if (path != null) {
                    attachmentsPaths.clear()
                    attachmentsPaths.addAll(path)
                }

                attachmentsAdapter!!.notifyDataSetChanged()
            }

            // Shows the message object as a toast; message codes other than these two are ignored.
            1902 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
        }
    }

    /**
     * Leaves taskModel null when the intent or its extras are missing, and also when no value is
     * stored under the key.
     */
    fun parseArgements() {
        if (intent != null) {
            val args = intent.getExtras()
            if (args != null) {
                taskModel = args.getSerializable(Constants.PARAM_REQUEST_HISTORY) as TaskModel?
            }
        }
    }

    companion object {
        /**
         * Pairs with parseArgements: the model is stored under Constants.PARAM_REQUEST_HISTORY,
         * and a null model is allowed here.
         */
        fun getArgements(taskModel: TaskModel?): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(Constants.PARAM_REQUEST_HISTORY, taskModel)
            return bundle
        }
    }
}
