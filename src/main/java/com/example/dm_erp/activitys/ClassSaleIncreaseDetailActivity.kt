/*
 * Shows a list of sale-increase detail rows for one code, class length and customer, fetched
 * through HttpLoginController. A caller builds the launch extras with getArgements, and onCreate
 * reads them back before the base setup runs, then binds the adapter to visteLineList. Every
 * onResume sends a fresh request. dispatchHttpResultMessage refills the shared list on 9301,
 * empties it on 9302 and shows a loading dialog on 9303.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.AreaProvinceCitySaleIncreaseDetailAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetAreaProvinceCitySaleIncreaseDetailTask
import com.example.dm_erp.utils.ToastUtil

open class ClassSaleIncreaseDetailActivity : BaseActivity() {


    //ParamsField
    var title: String = ""
    var code: String = ""
    /**
     * classLen travels under the PARAM_CLIENT_OS key, so getArgements and parseArgements must keep
     * using that same key.
     */
    var classLen: Int = 0
    var customerId: String = ""

    /**
     * The adapter is built on this very list, so rows are only cleared and refilled in place,
     * never swapped for a new list.
     */
    val visteLineList = ArrayList<GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel>()

    companion object {

        // The keys written here must match the ones parseArgements reads, or the fields keep their
        // defaults.
        fun getArgements(title: String,code:String,classLen:Int,customerId: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FCODE, code)
            data.putInt(Constants.PARAM_CLIENT_OS, classLen)
            data.putString(Constants.PARAM_FCUSTOMERID, customerId)
            return data
        }
    }

    fun parseArgements() {
        // With no intent or no extras, the fields stay at their defaults: empty strings and 0.
        if (intent != null) {
            var data = intent.extras
            if (data != null) {
                this.title = data.getString(Constants.PARAM_TITLE)
                this.code = data.getString(Constants.PARAM_FCODE)
                this.classLen = data.getInt(Constants.PARAM_CLIENT_OS)
                this.customerId = data.getString(Constants.PARAM_FCUSTOMERID)
            }
        }
    }


    /**
     * Uses the current field values, and runs from onResume, so the list reloads each time the
     * screen comes back to the front.
     */
    fun  requestRefresh() {
        HttpLoginController.sendMessageToService(HttpLoginController.createGetClassSaleIncreaseDetailMessage(classLen,customerId,code))
    }

    override fun titleString(): String {
        return title
    }

    override fun getTitleId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_linelist
    }

    var defaultListAdapter: AreaProvinceCitySaleIncreaseDetailAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so title and the other fields are already set
        // if the base setup reads them.
        parseArgements()
        super.onCreate(savedInstanceState)

        defaultListAdapter = AreaProvinceCitySaleIncreaseDetailAdapter(this, visteLineList)
        (findViewById<ListView>(R.id.default_list)).setAdapter(defaultListAdapter)
    }

    override fun onResume() {
        super.onResume()
        requestRefresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the add button opens AddVisitLineListActivity; every click is passed to the base
        // handler first.
        if (v?.id == R.id.buttom_menu_add_select) {
            val intent = Intent(this, AddVisitLineListActivity::class.java)
            startActivity(intent)
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {

            9301 -> {
                hideProgresssDialog()
                // Unchecked cast of the reply payload; the list is cleared before adding, so rows
                // from an earlier load never pile up.
                val result = msg.obj as ArrayList<GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel>
                visteLineList.clear()
                visteLineList.addAll(result)
                defaultListAdapter?.notifyDataSetChanged()
            }

            9302 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                // On failure the old rows are dropped too, so the screen never shows data from a
                // previous successful load next to the error.
                visteLineList.clear()
                defaultListAdapter?.notifyDataSetChanged()
            }

            9303 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }

        }
    }


}
