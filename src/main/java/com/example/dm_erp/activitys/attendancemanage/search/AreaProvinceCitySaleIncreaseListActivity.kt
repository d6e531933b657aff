/*
 * Lists report rows for one report type, month and area code, and opens a detail screen for a
 * tapped row. onCreate reads the title and report type from the intent, sets the month to the
 * current one, wires the XListView to the adapter and sends the first request. Replies arrive as
 * Messages in dispatchHttpResultMessage, which updates shopModelList, the list the adapter
 * renders. The search icon opens SearchReportListActivity with request code 0x28; its result
 * replaces the month and area code and triggers a reload.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.AreaProvinceCitySaleIncreaseDetailActivity
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.clockin.SearchReportListActivity
import com.example.dm_erp.adapters.AreaProvinceCitySaleIncreaseListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetAreaProvinceCitySaleIncreaseListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView

import kotlinx.android.synthetic.main.activity_shop_list.*

import java.util.Calendar

/**
 **    @description: 商业增长率报表---列表
 **/
class AreaProvinceCitySaleIncreaseListActivity : BaseActivity(),
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter: it is changed in place and then notifyDataSetChanged
     * is called, so the adapter keeps reading this same instance.
     */
    private val shopModelList = arrayListOf<GetAreaProvinceCitySaleIncreaseListTask.AreaProvinceCitySaleIncreaseModel>()
    private var reportTypeId = 0
    private var shopAdapter: AreaProvinceCitySaleIncreaseListAdapter? = null
    /**
     * onRefresh or onLoadMore sets this before each request, so the reply handler knows whether to
     * stop the refresh header or the load-more footer.
     */
    private var currentRefreshType = REFRESH_PULL_DOWN
    /**
     * Page index from the last successful reply, used as the base for the next load-more request.
     */
    private var currentPageIndex = 0
    var dateCalenadr: Calendar = Calendar.getInstance()
    /**
     * Month sent with each request and passed to the detail screen. onCreate sets it from
     * dateCalenadr, and a search result can later replace it.
     */
    private var date: String? = null
    /**
     * Stays null until a search result supplies an area code.
     */
    private var areaCode:String?=null
    var titleStr = ""

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Shifts the list position down by one before indexing the models. With five models,
        // position 1 maps to index 0 and position 5 maps to index 4.
        val p = position - 1

        // Position 0 gives p = -1 and the last model gives p = size - 1 (4 of 5). Neither opens
        // anything.
        if (p >= 0 && p != shopModelList.size - 1) {
            val i = Intent(this, AreaProvinceCitySaleIncreaseDetailActivity::class.java)
            val item = if (null != shopAdapter)
                shopAdapter!!.getItem(p)
            else
                null

            // With no adapter item the detail screen still starts, only without extras.
            item?.let {
                // Passes the row's name and code together with the current report type and month.
                val argume = AreaProvinceCitySaleIncreaseDetailActivity.getArgements(it.name,it.code,reportTypeId,date!!)
                i.putExtras(argume)
            }
            startActivity(i)
        }
    }

    fun requestLoadData(pageIndex: Int) {
        // The result is not returned here. It comes back later as a Message handled by
        // dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetAreaProvinceCitySaleIncreaseListMessage(reportTypeId, areaCode,date))
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        requestLoadData(currentPageIndex + 1)
    }

    override fun titleString(): String {
        return titleStr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title and report type are read before super.onCreate, so titleStr already holds its
        // value if the base class calls titleString() during creation.
        parseArgements()
        // The default month is the current one, formatted as a four-digit year, a dash and a
        // two-digit month.
        date = DateFormat.format("yyyy-MM", dateCalenadr).toString()
        super.onCreate(savedInstanceState)
        // Both pull gestures are turned off, so loads start from onCreate and from a search
        // result.
        default_list.setPullRefreshEnable(false)
        default_list.setPullLoadEnable(false)
        default_list.setXListViewListener(this)
        default_list.onItemClickListener = this
        shopAdapter = AreaProvinceCitySaleIncreaseListAdapter(this, shopModelList)
        default_list.setAdapter(shopAdapter)
        onRefresh()
    }

    override fun hasSearch(): Boolean {
        return true
    }

    fun parseArgements() {
        if (null != intent) {
            val data = intent.extras
            if (null != data) {
                titleStr = data.getString(Constants.PARAM_TITLE)
                reportTypeId = data.getInt(Constants.PARAM_FTYPEID)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Matches the request code used in onClick. Only a RESULT_OK reply changes the
                // filters.
                0x28 -> {
                    date = data!!.getStringExtra(Constants.PARAM_FMONTH)
                    areaCode = data.getStringExtra(Constants.PARAM_FAREACODE)
                    onRefresh()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v!!.id) {
            R.id.iv_title_search -> {
                val i = Intent(this, SearchReportListActivity::class.java)
                i.putExtras(SearchReportListActivity.getArgements(true, false, false, false, false))
                startActivityForResult(i, 0x28)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Shows the loading dialog before the reply arrives.
            9003 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
            // Success reply: msg.obj carries a GetAreaProvinceCitySaleIncreaseListTask.Result.
            9001 -> {
                hideProgresssDialog()

                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                val result = (msg.obj as GetAreaProvinceCitySaleIncreaseListTask.Result)
                if (null != result) {

                    // Page 0 replaces the rows and any other page is appended, so a repeated
                    // page-0 reply does not duplicate rows.
                    if (result.pageIndex == 0) {
                        shopModelList.clear()
                    }

                    val lst = result.areaProvinceCitySaleIncreaseModels
                    // A null model list leaves the current rows as they are.
                    lst?.let { shopModelList.addAll(lst) }

                    shopAdapter?.notifyDataSetChanged()

                    currentPageIndex = result.pageIndex
                }
            }
            // Failure reply: msg.obj is shown as a toast, and the same indicator is stopped as on
            // success.
            9002 -> {

                ToastUtil.showMsg(msg.obj)

                hideProgresssDialog()

                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_list
    }

    companion object {

        /**
         * These values are only compared with currentRefreshType.
         */
        private val REFRESH_PULL_UP = 1
        private val REFRESH_PULL_DOWN = 2

        /**
         * Builds the extras that parseArgements reads: the title and the report type id.
         */
        fun getArgements(reportTypeId: Int, titleStr: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, titleStr)
            bundle.putInt(Constants.PARAM_FTYPEID,reportTypeId)
            return bundle
        }
    }
}
