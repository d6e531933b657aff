/*
 * Shows a paged list of customer monthly sales, with filters picked on a search screen. Each load
 * sends a message through HttpLoginController, and the reply comes back later in
 * dispatchHttpResultMessage, keyed by msg.what. currentRefreshType records whether a pull-down or
 * a pull-up started the request, so the reply stops the matching list indicator. A page 0 reply
 * replaces the list, and any other page is appended. Returning from the search screen stores new
 * filters and reloads from page 0, and tapping a row opens the detail screen for that customer.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.CustomerMonthSaleDetailActivity
import com.example.dm_erp.activitys.clockin.SearchReportListActivity
import com.example.dm_erp.adapters.CustomerMonthSaleListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetCustomerMonthSaleListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_shop_list.*

class CustomerMonthSaleListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {


    // Set by onRefresh or onLoadMore just before each request, then read when the reply arrives to
    // decide whether to stop the refresh header or the load-more footer.
    private var currentRefreshType = REFRESH_PULL_DOWN
    private var titleStr: String = ""
    // Page index of the last reply that was received, not the last request sent; after page 2
    // arrives, the next load-more asks for page 3.
    private var currentPageIndex = 0

    // Handed to the adapter in onCreate; replies change it in place and then notify the adapter.
    private val shopModelList = ArrayList<GetCustomerMonthSaleListTask.CustomerMonthSaleModel>()
    private var shopAdapter: CustomerMonthSaleListAdapter? = null
    // Search filters stay null until the search screen returns, and are passed unchanged into
    // every request.
    private var date: String? = null
    private var customerId: String? = null
    private var areaCode: String? = null
    override fun titleString(): String {
        return titleStr
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_list
    }


    override fun hasBack(): Boolean {
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // the list has a header row, so positions are shifted by one
        val newPosition = position - 1
        if (newPosition >= 0) {
            val intent = Intent(
                this,
                CustomerMonthSaleDetailActivity::class.java
            )
            shopAdapter?.getItem(newPosition)?.let {
                intent.putExtras(
                    CustomerMonthSaleDetailActivity.getArgements(
                        it.custName,
                        it.custId
                    )
                )
            }
            this.startActivity(intent)
        }
    }

    override fun getTitleId(): Int {
        return 0
    }

    // Only queues a message for the service; the result is handled later in
    // dispatchHttpResultMessage.
    fun requestLoadData(pageIndex: Int) {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetCustomerMonthSaleListMessage(
                pageIndex,
                customerId,
                areaCode,
                date
            )
        )
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        requestLoadData(currentPageIndex + 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so titleStr already holds the passed title when the base
        // class runs.
        parseArgements()
        super.onCreate(savedInstanceState)
        // Enables the footer that triggers onLoadMore.
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)

        shopAdapter = CustomerMonthSaleListAdapter(this, shopModelList)

        default_list.setAdapter(shopAdapter)
        // The first load requests page 0 with all filters still null.
        onRefresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_title_search -> {

                val intent =
                    Intent(this, SearchReportListActivity::class.java)
                intent.putExtras(
                    SearchReportListActivity.getArgements(true, false, true, false, false)
                )

                // Request code 40 is the one matched in onActivityResult.
                this.startActivityForResult(intent, 40)
            }
        }
    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 40 is handled. All three filters are replaced, so an extra
        // that is missing becomes null and clears that filter. The list then reloads from page 0.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                40 -> {
                    date = data!!.getStringExtra(Constants.PARAM_FMONTH)
                    customerId = data!!.getStringExtra(Constants.PARAM_FCUSTOMERID)
                    areaCode = data!!.getStringExtra(Constants.PARAM_FAREACODE)

                    onRefresh()
                }
            }
        }
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                titleStr = data.getString(Constants.PARAM_TITLE)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Stops whichever indicator started the request, and only a pull-down stamps the
            // header time.
            8501 -> {
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetCustomerMonthSaleListTask.Result
                if (result != null) {
                    // A pull-down reply has pageIndex 0, so the old rows are dropped before
                    // adding; a load-more reply for page 1 appends after the existing rows.
                    if (result.pageIndex == 0) {
                        shopModelList.clear()
                    }
                    val models = result!!.customerMonthSaleModels
                    if (models != null) {
                        shopModelList.addAll(models)
                    }

                    shopAdapter?.notifyDataSetChanged()
                    // Taken from the reply, so the next onLoadMore continues from the page that
                    // actually arrived.
                    currentPageIndex = result!!.pageIndex
                }


            }
            // The list and currentPageIndex stay unchanged, so the next load-more asks for the
            // same page again.
            8502 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }
            }
            // Shown before a request's reply arrives and hidden again by both reply branches
            // above.
            8503 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }

    companion object {
        /**
         * 下拉刷新
         */
        private var REFRESH_PULL_DOWN = 2
        /**
         * 上拉加载
         *
         * @see .onLoadMore
         */
        private var REFRESH_PULL_UP = 1

        /**
         * Builds the extras that parseArgements reads back under Constants.PARAM_TITLE.
         */
        fun getArgements(title: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            return data
        }
    }
}
