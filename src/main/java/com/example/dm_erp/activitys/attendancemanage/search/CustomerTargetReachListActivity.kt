/*
 * Shows a paged list of customer target-reach records. Requests go out through
 * HttpLoginController, and the replies come back as messages to dispatchHttpResultMessage. A
 * pull-down refresh asks for page 0 and replaces the rows, while a pull-up asks for the next page
 * and appends to them. currentRefreshType remembers which gesture is pending, so the reply stops
 * the matching list indicator. The search icon opens SearchReportListActivity, whose result sets
 * the date, customer and area filters and reloads from page 0, and tapping a row opens the detail
 * screen for that customer.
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
import com.example.dm_erp.activitys.CustomerTargetReachDetailActivity
import com.example.dm_erp.activitys.clockin.SearchReportListActivity
import com.example.dm_erp.adapters.CustomerTargetReachListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetCustomerTargetReachListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_shop_list.*

class CustomerTargetReachListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener{

    // Title for the bar, filled from the launching intent by parseArgements and returned by
    // titleString().
    var titleStr: String = ""
    // These filters go with every page request; they stay null until the search screen returns
    // values, so the first load sends them as null.
    private var customerId: String? = null
    private var areaCode: String? = null

    private var date: String? = null

    private var shopAdapter: CustomerTargetReachListAdapter? = null
    // Shared with the adapter by reference and changed in place, followed by a notify, so it must
    // never be reassigned.
    private val shopModelList = ArrayList<GetCustomerTargetReachListTask.CustomerTargetReach>()

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is not a data row, so the adapter index is the list position minus one; for
        // example, tapping position 3 opens adapter item 2, and a tap on position 0 is ignored.
        val newPosition = position - 1
        if (newPosition >= 0) {
            val intent = Intent(this, CustomerTargetReachDetailActivity::class.java)
            val customerTargetReach = shopAdapter?.getItem(newPosition)
            if (customerTargetReach != null) {
                val custName = customerTargetReach.custName
                val custId = customerTargetReach.custId
                intent.putExtras(CustomerTargetReachDetailActivity.getArgements(custName, custId))
            }
            // Started even when the adapter item is null, in which case the detail screen gets no
            // extras.
            startActivity(intent)
        }
    }

    // Last page index confirmed by a reply; it changes only on success, so a failed load-more asks
    // for the same page again next time.
    private var currentPageIndex = 0
    fun requestLoadData(pageIndex: Int) {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetCustomerTargetReachMessage(pageIndex, customerId, areaCode, date))
    }

    // Set just before each request and read when its reply arrives, to decide whether to stop the
    // load-more footer or the refresh header.
    private var currentRefreshType = REFRESH_PULL_DOWN

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // For example, with page 2 already shown this asks for page 3.
        requestLoadData(currentPageIndex + 1)
    }

    override fun titleString(): String {
        return titleStr
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so titleStr already holds the passed title if the base
        // activity reads titleString() while it is being created.
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        shopAdapter = CustomerTargetReachListAdapter(this, shopModelList)
        default_list.setAdapter(shopAdapter)
        // Sends the first request for page 0 with whatever filters are currently set.
        onRefresh()
    }

    override fun hasSearch(): Boolean {
        return true
    }

    fun parseArgements() {
        val intent = intent
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                titleStr = data.getString(Constants.PARAM_TITLE)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // loading in progress
            8603 -> showProgressDialog(R.string.dialog_loading_data)
            // request succeeded
            8601 -> {
                hideProgresssDialog()
                if (currentRefreshType === REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType === REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetCustomerTargetReachListTask.Result
                // Page 0 means a fresh load, so earlier rows are dropped; any other page is
                // appended to the rows already shown.
                if (result.pageIndex == 0) {
                    shopModelList.clear()
                }
                val customerTargetReachList = result.customerTargetReaches
                // A null list leaves the current rows as they are, but the page index below still
                // moves to the reply's page.
                if (customerTargetReachList != null) {
                    shopModelList.addAll(customerTargetReachList)
                }
                if (shopAdapter != null) {
                    shopAdapter!!.notifyDataSetChanged()
                }
                // Taken from the reply rather than from the request, so the next load-more
                // continues after the page that was actually received.
                currentPageIndex = result.pageIndex
            }
            // request failed
            8602 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                if (currentRefreshType === REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType === REFRESH_PULL_DOWN) {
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

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_title_search -> {
                val intent = Intent(this, SearchReportListActivity::class.java)
                intent.putExtras(
                    SearchReportListActivity.getArgements(
                        true,
                        false,
                        true,
                        false,
                        false
                    )
                )
                // The search screen's answer comes back in onActivityResult under the request code
                // SORT.
                startActivityForResult(intent, SORT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search leaves the filters and the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SORT) {
                // Any extra missing from the returned intent becomes null, which clears that
                // filter for the next request.
                date = data!!.getStringExtra(Constants.PARAM_FMONTH)
                customerId = data.getStringExtra(Constants.PARAM_FCUSTOMERID)
                areaCode = data.getStringExtra(Constants.PARAM_FAREACODE)
                // Reloads from page 0, so the filtered results replace the current list.
                onRefresh()
            }
        }
    }

    companion object {
        /**
         * Request code that ties the search screen's result back to onActivityResult.
         */
        private val SORT = 40
        private val REFRESH_PULL_UP = 1
        private val REFRESH_PULL_DOWN = 2

        /**
         * Builds the extras that parseArgements reads; pass this bundle when starting the activity
         * so the title is set.
         */
        fun getArgements(title:String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            return data
        }
    }
}
