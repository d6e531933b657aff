/*
 * Shows one user's target-reach detail rows in a list titled by the caller. getArgements packs a
 * title and a user id, and parseArgements reads them before super.onCreate; the title is shown
 * through titleString, since getTitleId gives 0. A request is sent on every onResume. Replies come
 * back through dispatchHttpResultMessage: 8901 replaces the rows, 8902 shows the error and empties
 * them, and 8903 shows a progress dialog. visteLineList is shared with the adapter and is only
 * changed in place.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListView

import com.example.dm_erp.R
import com.example.dm_erp.adapters.UserTargetReachDetailAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetUserTargetReachDetailTask
import com.example.dm_erp.utils.ToastUtil

import java.util.ArrayList

open class UserTargetReachDetailActivity : BaseActivity() {

    var defaultListAdapter: UserTargetReachDetailAdapter? = null

    override fun getTitleId(): Int {
        return 0
    }

    val visteLineList = ArrayList<GetUserTargetReachDetailTask.UserTargetReachDetailModel>()

    var title = ""
    var userId = ""
    fun parseArgements() {
        val i = intent
        if (i != null) {
            val data = i.extras
            if (data != null) {
                // getArgements writes both keys; the user id is stored under PARAM_FCUSTOMERID.
                title = data.getString(Constants.PARAM_TITLE)
                userId = data.getString(Constants.PARAM_FCUSTOMERID)
            }
        }
    }

    fun requestRefresh() {
        HttpLoginController.sendMessageToService(HttpLoginController.createGetUserTargetReachDetailMessage(userId))
    }

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * Supplies the title passed in the extras.
     */
    override fun titleString(): String {
        return title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        defaultListAdapter = UserTargetReachDetailAdapter(this@UserTargetReachDetailActivity, visteLineList)
        findViewById<ListView>(R.id.default_list).adapter = defaultListAdapter

    }

    override fun onResume() {
        super.onResume()
        // The data reloads on every resume, both after onCreate and on returning from another
        // screen such as AddVisitLineListActivity.
        requestRefresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Opens AddVisitLineListActivity without extras; the list reloads through onResume when
        // the user comes back.
        if (v?.id == R.id.tv_new_linelist) {
            val i = Intent(this@UserTargetReachDetailActivity, AddVisitLineListActivity::class.java)
            startActivity(i)
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {

        when (msg.what) {
            // On success the rows are replaced in place so the adapter, which holds visteLineList,
            // sees the new data.
            8901 -> {
                hideProgresssDialog()

                val result = msg.obj as ArrayList<GetUserTargetReachDetailTask.UserTargetReachDetailModel>
                visteLineList.clear()
                if (result != null) {
                    visteLineList.addAll(result)
                }
                if (defaultListAdapter != null) {
                    defaultListAdapter?.notifyDataSetChanged()
                }

            }
            // On failure the error is shown and the list is emptied, so rows from an earlier load
            // are not left on screen.
            8902 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                visteLineList.clear()
                if (defaultListAdapter != null) {
                    defaultListAdapter?.notifyDataSetChanged()
                }
            }
            8903 -> showProgressDialog(R.string.dialog_loading_data)
            else -> {
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_linelist
    }

    companion object {

        /**
         * Produces the extras parseArgements expects: the screen title and the user whose details
         * are requested.
         */
        fun getArgements(title: String, userId: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FCUSTOMERID, userId)
            return data
        }
    }
}
