/*
 * Shows the detail lines of one bill in a list, with the screen title picked from a numeric data
 * type. getArgements packs the bill number and type id, parseArgements reads them back in
 * onCreate, and requestRefresh sends both to the service through HttpLoginController. Replies
 * arrive in dispatchHttpResultMessage, which swaps the contents of visteLineList and tells the
 * adapter to redraw.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.CustomerOrderDetailAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetCustomerOrderDetailTask.CustomerOrderDetailModel
import com.example.dm_erp.utils.ToastUtil

class CustomerOrderDetailActivity : BaseActivity() {

    var defaultListAdapter: CustomerOrderDetailAdapter? = null
    var billNo = ""
    var dataTypeId = 0

    val visteLineList = arrayListOf<CustomerOrderDetailModel>()
    override fun getTitleId(): Int {
        // Maps the type id to a title resource; for example 3 gives
        // title_huikuan_order_detail_title, while any id outside 1 to 5, including the default 0,
        // gives 0.
        return when (dataTypeId) {
            1 -> R.string.title_order_detail_title
            2 -> R.string.title_fahuo_order_detail_title
            3 -> R.string.title_huikuan_order_detail_title
            4 -> R.string.title_hexiao_order_detail_title
            5 -> R.string.title_shengyu_order_detail_title
            else -> {
                0
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_linelist
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                billNo = data.getString(Constants.PARAM_FBILLNO)
                // getInt yields 0 when the key is absent, and getTitleId maps 0 to no title
                // resource.
                dataTypeId = data.getInt(Constants.PARAM_FTYPEID)
            }
        }
    }

    fun requestRefresh() {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGeCustomerOrderDetailMessage(
                dataTypeId,
                billNo
            )
        )
    }

    companion object {
        fun getArgements(billNo: String, dataTypeId: Int): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FBILLNO, billNo)
            data.putInt(Constants.PARAM_FTYPEID, dataTypeId)
            return data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsing first means dataTypeId is already set before super.onCreate, in case base setup
        // reads getTitleId.
        parseArgements()
        super.onCreate(savedInstanceState)
        requestRefresh()
        defaultListAdapter = CustomerOrderDetailAdapter(this, visteLineList)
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

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // The reply object is cast unchecked to a list of CustomerOrderDetailModel, and its
            // rows are copied into the same list the adapter holds.
            9501 -> {
                hideProgresssDialog()
                val result = msg.obj as ArrayList<CustomerOrderDetailModel>
                visteLineList.clear()

                visteLineList.addAll(result)
                defaultListAdapter?.notifyDataSetChanged()
            }
            // Shows the message object as a toast and empties the list, so no rows from a previous
            // load remain.
            9502 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                visteLineList.clear()
                defaultListAdapter?.notifyDataSetChanged()
            }
            // Only shows the loading dialog; each of the other two branches hides it.
            9503 -> {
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
