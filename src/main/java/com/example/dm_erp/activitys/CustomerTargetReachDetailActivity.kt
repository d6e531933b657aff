/*
 * Lists target-reach detail rows for one customer under a title supplied by the caller.
 * getArgements builds the Bundle with the title and customer id, parseArgements restores them
 * before super.onCreate, and onCreate binds CustomerTargetReachDetailAdapter to visteLineList.
 * Every onResume calls requestRefresh. dispatchHttpResultMessage later fills or clears that list
 * and redraws it, depending on msg.what.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.CustomerTargetReachDetailAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetCustomerTargetReachDetailTask.CustomerTargetReachDetailModel
import com.example.dm_erp.utils.ToastUtil

class CustomerTargetReachDetailActivity : BaseActivity() {

    var defaultListAdapter: CustomerTargetReachDetailAdapter? = null
    var title = ""
    var customerId = ""

    val visteLineList = arrayListOf<CustomerTargetReachDetailModel>()
    override fun getTitleId(): Int {
        // No title resource is given here; the title passed in is returned by titleString instead.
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

    /**
     * Only the customer id goes into the request; the title is used solely on screen.
     */
    fun requestRefresh() {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetCustomerTargetReachDetailMessage(
                customerId
            )
        )
    }

    override fun titleString(): String {
        return title
    }

    companion object {
        fun getArgements(title: String, customerId: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FCUSTOMERID, customerId)
            return data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        defaultListAdapter = CustomerTargetReachDetailAdapter(this, visteLineList)
        val listView = findViewById<ListView>(R.id.default_list)
        listView.adapter = defaultListAdapter
    }

    override fun onResume() {
        super.onResume()
        requestRefresh()
    }

    override fun hasBack(): Boolean {
        return true;
    }

    /**
     * Three codes are handled and any other what value is ignored: the first copies the returned
     * rows into the list, the second shows a toast and empties the list, and the third shows a
     * loading dialog that the first two hide.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            8701 -> {
                hideProgresssDialog()
                // The list is refilled in place because the adapter was built around this same
                // instance.
                val result = msg.obj as ArrayList<CustomerTargetReachDetailModel>
                visteLineList.clear()
                visteLineList.addAll(result)
                defaultListAdapter?.notifyDataSetChanged()
            }

            8702 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                visteLineList.clear()
                defaultListAdapter?.notifyDataSetChanged()
            }

            8703 -> {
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
