/*
 * Displays sale-increase detail rows for one province or city, chosen by the title, code, date and
 * report type id passed in the launching intent's extras. Callers build those extras with
 * getArgements. onCreate reads them and binds an adapter to the shared visteLineList, and every
 * onResume sends a request through HttpLoginController. Replies arrive in
 * dispatchHttpResultMessage, which shows a progress dialog when loading starts. It then replaces
 * the list contents on success or empties the list on error, refreshing the adapter in both cases.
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

/**
 * 省份或城市销售明细
 */
open class AreaProvinceCitySaleIncreaseDetailActivity : BaseActivity() {
    var reportTypeId: Int = 0
    var title: String = ""
    var date: String = ""
    var code: String = ""
    var defaultListAdapter: AreaProvinceCitySaleIncreaseDetailAdapter? = null

    override fun getTitleId(): Int {
        return 0
    }

    /**
     * When there is no intent or no extras, every field keeps its default of 0 or an empty string,
     * and the later request is sent with those defaults.
     */
    fun parseArgements() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                title = bundle.getString(Constants.PARAM_TITLE)
                code = bundle.getString(Constants.PARAM_FCODE)
                date = bundle.getString(Constants.PARAM_FDATE)
                reportTypeId = bundle.getInt(Constants.PARAM_FTYPEID)
            }
        }
    }

    fun requestRefresh() {
        HttpLoginController.sendMessageToService(HttpLoginController.createGetAreaProvinceCitySaleIncreaseDetailMessage(reportTypeId, date, code))
    }


    override fun titleString(): String {
        return title
    }

    companion object {
        fun getArgements(title: String, code: String, typeId: Int, date: String): Bundle {
            val data: Bundle = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FCODE, code)
            data.putInt(Constants.PARAM_FTYPEID, typeId)
            data.putString(Constants.PARAM_FDATE, date)
            return data
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so title and the other fields are already set
        // while the base class creates the screen.
        parseArgements()
        super.onCreate(savedInstanceState)
        // The adapter wraps visteLineList itself, so the list is changed in place below and
        // notifyDataSetChanged is enough to redraw it.
        defaultListAdapter = AreaProvinceCitySaleIncreaseDetailAdapter(this, visteLineList)
        findViewById<ListView>(R.id.default_list).adapter = defaultListAdapter
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_visit_linelist
    }

    override fun onResume() {
        super.onResume()
        // Requesting here reloads the data each time the screen comes back to the foreground, not
        // only on first creation.
        requestRefresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_add -> {
                val intent: Intent = Intent(this, AddVisitLineListActivity::class.java)
                startActivity(intent)
            }
        }
    }


    override fun hasBack(): Boolean {
        return true
    }

    val visteLineList: ArrayList<GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel> = ArrayList()

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // result
            9101 -> {
                hideProgresssDialog()
                val list: ArrayList<GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel> = msg.obj as ArrayList<GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel>
                // Clearing before addAll replaces the old rows instead of appending to them, so
                // repeated refreshes never duplicate entries.
                visteLineList.clear()
                visteLineList.addAll(list)
                defaultListAdapter?.notifyDataSetChanged()
            }
            // error
            9102 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                visteLineList.clear()
                defaultListAdapter?.notifyDataSetChanged()
            }
            // request started
            9103 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }

        }
    }
}
