/*
 * Shows the visit lines in a ListView and reloads them from the service each time the screen
 * resumes. The activity owns visteLineList, which is handed to the adapter in onCreate.
 * dispatchHttpResultMessage then clears and refills that same list in place and calls
 * notifyDataSetChanged to redraw it. hasAction, onRemove and onEdit are open, so subclasses can
 * change the row actions, the delete request or how editing opens AddVisitLineListActivity.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.VisitLineListAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.visit.AddVisitLineTask
import com.example.dm_erp.service.tasks.visit.VisitLineModel
import com.example.dm_erp.utils.ToastUtil

/**
 * 拜访路线列表
 */

open class VisitLineListActivity : BaseActivity() {

    /**
     * 默认适配器
     */
    var defaultListAdapter: VisitLineListAdapter? = null

    /**
     * 拜访路线列表
     */
    val visteLineList: ArrayList<VisitLineModel> = ArrayList<VisitLineModel>()

    override fun getTitleId(): Int
        = R.string.title_visitline_list

    override fun getLayoutId(): Int
        = R.layout.activity_visit_linelist

    // 请求刷新
    fun requestRefresh() {
        // Only queues the request; the rows change later, when dispatchHttpResultMessage receives
        // 6901 or 6902.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetVisitLineListMessage())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // visteLineList is passed here, and later updates clear and refill it in place rather than
        // replacing it.
        defaultListAdapter = VisitLineListAdapter(this, visteLineList, hasAction())
        (findViewById<ListView>(R.id.default_list) as ListView).adapter = defaultListAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the list is fetched again after coming back from
        // AddVisitLineListActivity.
        requestRefresh()
    }

    override fun hasNew(): Boolean {
        return true
    }

    // 点击
    override fun onClick(v: View?) {
        super.onClick(v)
        // id is null when v is null, and null matches no branch below.
        val id = v?.id
        if (id == R.id.iv_title_new) {
            val intent = Intent(this, AddVisitLineListActivity::class.java)
            this.startActivity(intent)
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            6901 -> {
                hideProgresssDialog()
                val result = msg.obj as ArrayList<VisitLineModel>
                // Cleared before filling so a repeated response does not duplicate rows; a null
                // result leaves the list empty.
                visteLineList.clear()
                if (result != null) {
                    visteLineList.addAll(result)
                }
                if (defaultListAdapter != null) {
                    defaultListAdapter!!.notifyDataSetChanged()
                }
            }

            6902 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                // On failure the message is shown and the list is emptied instead of keeping the
                // old rows.
                visteLineList.clear()
                if (defaultListAdapter != null) {
                    defaultListAdapter!!.notifyDataSetChanged()
                }
            }

            6903 -> showProgressDialog(R.string.dialog_loading_data)

            7103 -> showProgressDialog(R.string.dialog_loading_data)

            7101 -> {
                ToastUtil.showMsg(R.string.toast_remove_success)
                // After a delete succeeds, the whole list is fetched again instead of removing the
                // row locally.
                requestRefresh()
            }

            7102 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
        }
    }

    open fun hasAction(): Boolean {
        return true
    }

    open fun onRemove(lineModel: VisitLineModel) {
        HttpLoginController.sendMessageToService(HttpLoginController.createDeleteVisitLineMessage(lineModel.billId))
    }

    open fun onEdit(lineModel: VisitLineModel) {
        val intent = Intent(this, AddVisitLineListActivity::class.java)
        // The edit screen gets the line's child models, cast to
        // ArrayList<AddVisitLineTask.ChildModel>, together with billId and lineName.
        intent.putExtras(AddVisitLineListActivity.getArgements(lineModel.visitLineChildModelList as ArrayList<AddVisitLineTask.ChildModel>, lineModel.billId, lineModel.lineName))
        this.startActivity(intent)
    }
}
