/*
 * Shows a customer's monthly sale detail rows in a list under a title the caller supplies.
 * getArgements packs the title and customer id, and parseArgements reads them back in onCreate
 * before an adapter is bound to visteLineList. Each onResume sends a request through
 * HttpLoginController. Replies arrive in dispatchHttpResultMessage, which is the only place the
 * list contents change.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.CustomerMonthSaleDetailAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetCustomerMonthSaleDetailTask.CustomerMonthSaleDetailModel
import com.example.dm_erp.utils.ToastUtil

class CustomerMonthSaleDetailActivity : BaseActivity() {

    var defaultListAdapter: CustomerMonthSaleDetailAdapter? = null
    var title = ""
    var customerId = ""

    /**
     * The adapter is given this same list instance, so results are copied into it in place rather
     * than assigned as a new list.
     */
    val visteLineList = arrayListOf<CustomerMonthSaleDetailModel>()
    override fun getTitleId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_linelist
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                title = data.getString(Constants.PARAM_TITLE)
                customerId = data.getString(Constants.PARAM_FCUSTOMERID)
            }
        }
    }

    fun requestRefresh() {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGeCustomerMonthSaleDetailMessage(
                customerId
            )
        )
    }

    override fun titleString(): String {
        return title
    }

    companion object {
        /**
         * Writes the same two keys that parseArgements reads back, so a key renamed in one place
         * must be renamed in the other.
         */
        fun getArgements(title: String, customerId: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FCUSTOMERID, customerId)
            return data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so titleString already returns the passed
        // title if base setup consults it.
        parseArgements()
        super.onCreate(savedInstanceState)
        defaultListAdapter =
            CustomerMonthSaleDetailAdapter(this, visteLineList)
        val listView = findViewById<ListView>(R.id.default_list)
        listView.adapter = defaultListAdapter
    }

    override fun onResume() {
        super.onResume()
        // Requesting here rather than in onCreate reloads the rows every time the screen comes
        // back to the foreground.
        requestRefresh()
    }

    override fun hasBack(): Boolean {
        return true;
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            9601 -> {
                hideProgresssDialog()
                // Clearing before addAll replaces the whole contents, so an empty result leaves an
                // empty list.
                val result = msg.obj as ArrayList<CustomerMonthSaleDetailModel>
                visteLineList.clear()
                visteLineList.addAll(result)
                defaultListAdapter?.notifyDataSetChanged()
            }
            9602 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                // Old rows are dropped so data from an earlier load is not left on screen after a
                // failed reply.
                visteLineList.clear()
                defaultListAdapter?.notifyDataSetChanged()
            }
            9603 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.button_bar_button) {
            val intent = Intent(this, AddVisitLineListActivity::class.java)
            startActivity(intent)
        }
    }
}
