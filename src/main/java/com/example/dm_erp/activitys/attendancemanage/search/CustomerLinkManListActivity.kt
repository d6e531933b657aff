/*
 * Lists a customer's contacts from the companion-level linkManModelList, which outlives any single
 * activity and is created empty only if it is still null. A long press asks for confirmation and
 * sends an update message. The row is removed only when the 3301 reply returns a matching id. A
 * tap hands the chosen contact to CustomerLinkManDetailActivity through a static field and opens
 * it with request 28. The add button opens CustomerLinkManSubmitActivity with request 27, and
 * onActivityResult appends the returned contact or just redraws.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.clockin.CustomerLinkManDetailActivity
import com.example.dm_erp.activitys.clockin.CustomerLinkManSubmitActivity
import com.example.dm_erp.adapters.CustomerLinkManListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.customers.GetCustomerDetailTask
import com.example.dm_erp.service.tasks.customers.UpdateCustomerLinkManTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class CustomerLinkManListActivity : BaseActivity(), AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    companion object {

        /**
         * This is shared through the companion, and the same list object is handed to the adapter.
         * Changes made here appear once notifyDataSetChanged runs.
         */
        var linkManModelList: ArrayList<GetCustomerDetailTask.LinkMan>? = null

        fun getArgements(customerId: String): Bundle {
            val argements = Bundle()
            argements.putString(Constants.PARAM_FCUSTOMERID, customerId)
            return argements
        }
    }

    private var linkManListAdapter: CustomerLinkManListAdapter? = null
    var customerId = ""

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        // The position is used directly as the adapter index.
        val feildId = linkManListAdapter!!.getItem(position).id
        AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setItems(arrayOf<CharSequence>("确认", "取消")) { dialogInterface, which ->
                    if (which == 0) {
                        // Only the first dialog item (which == 0) sends the request, with the
                        // final argument 2. Nothing is removed here; removal waits for the 3301
                        // reply.
                        HttpLoginController.sendMessageToService(HttpLoginController.createUpdateCustomerLinkManMessage(feildId, customerId, null, null, null, null, null, null, 2))
                    }
                }
                .create()
                .show()
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            3301 -> {
                ToastUtil.showMsg(R.string.toast_remove_success)
                hideProgresssDialog()
                val result = msg.obj as UpdateCustomerLinkManTask.Result
                // Removes the first entry whose id equals result.id and then stops. An empty list
                // gives an empty range, and an unmatched id leaves the list unchanged.
                for (i in 0..linkManModelList!!.size - 1) {
                    if (linkManModelList!![i].id == result.id) {
                        linkManModelList!!.removeAt(i)
                        break
                    }
                }
                linkManListAdapter!!.notifyDataSetChanged()
            }
            3302 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            3303 -> showProgressDialog(R.string.toast_removeing_data)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val intent = Intent(this@CustomerLinkManListActivity, CustomerLinkManDetailActivity::class.java)
        // The chosen contact object is passed through a static field rather than the extras. Only
        // the customer id travels in the intent.
        CustomerLinkManDetailActivity.linkMan = linkManListAdapter!!.getItem(position)
        intent.putExtras(CustomerLinkManDetailActivity.getArgements(customerId))
        startActivityForResult(intent, 28)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate. If the intent has no extras, customerId stays empty and
        // linkManModelList is left as it was, possibly null.
        parseArgements()
        super.onCreate(savedInstanceState)
        (findViewById(R.id.default_list) as ListView).setOnItemClickListener(this)
        linkManListAdapter = CustomerLinkManListAdapter(this, linkManModelList)
        (findViewById(R.id.default_list) as ListView).setAdapter(linkManListAdapter)
        (findViewById(R.id.default_list) as ListView).onItemLongClickListener = this
        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                // The save view opens the submit screen for this customer under request code 27.
                R.id.tv_save -> {
                    val intent = Intent(this@CustomerLinkManListActivity, CustomerLinkManSubmitActivity::class.java)
                    intent.putExtras(CustomerLinkManSubmitActivity.getArgements(customerId))
                    startActivityForResult(intent, 27)
                }
            }
        }
    }

    override fun rightMenuString() : Int{
        return R.string.str_add
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                customerId = data.getString(Constants.PARAM_FCUSTOMERID)
                if (linkManModelList == null) {
                    linkManModelList = ArrayList()
                }
            }
        }
    }


    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_customer_linkman
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_linkman_list
    }

    /**
     * Only RESULT_OK is handled. For 27 the "result" extra must hold a LinkMan, which is appended.
     * For 28 the list is only redrawn, with no entry replaced.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                27 -> {
                    val result = data!!.getSerializableExtra("result") as GetCustomerDetailTask.LinkMan
                    linkManModelList!!.add(result)
                    linkManListAdapter!!.notifyDataSetChanged()
                }
                28 -> {
                    linkManListAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }


}
