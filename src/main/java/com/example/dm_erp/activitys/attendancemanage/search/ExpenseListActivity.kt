/*
 * Shows a paged list of expense records, filtered by a start date, an end date and a check status
 * that come from the launching intent. Requests go through HttpLoginController, and the replies
 * arrive as messages in dispatchHttpResultMessage. There, a page-0 reply replaces the rows and any
 * later page is appended to them. currentRefreshType records whether the pending request came from
 * a pull-down or a pull-up, so the reply stops the matching indicator, and tapping a row opens its
 * details.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.clockin.ExpenseDetailsActivity
import com.example.dm_erp.adapters.ExpenseListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.expense.ExpenseModel
import com.example.dm_erp.service.tasks.expense.GetExpenseListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_summary_list.*

/**
 * 费用列表界面
 *
 */
class ExpenseListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private var startDate: String? = null
    private var endDate: String? = null
    // Filters set once in parseArgements and never changed afterwards, so every refresh and
    // load-more uses the values from the launching intent.
    private var checkStatus = 0

    private var expenseListAdapter: ExpenseListAdapter? = null
    // Shared with the adapter and changed in place, followed by a notify.
    private val expenseModelList = ArrayList<ExpenseModel>()

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter index is the list position minus one because position 0 is not a data row;
        // taps on position 0 do nothing.
        val newPosition = position - 1
        if (newPosition >= 0) {
            val intent = Intent(this, ExpenseDetailsActivity::class.java)
            val expenseModel = expenseListAdapter?.getItem(newPosition)
            if (expenseModel != null) {
                intent.putExtras(ExpenseDetailsActivity.getArgements(expenseModel))
            }
            startActivity(intent)
        }
    }

    // Advanced only by a successful reply, so a failed load-more retries the same page.
    private var currentPageIndex = 0
    fun requestLoadData(pageIndex: Int) {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetUserSalesFeeListMessage(pageIndex, startDate, endDate, checkStatus))
    }

    private var currentRefreshType = REFRESH_PULL_DOWN

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // For example, after page 1 has loaded this asks for page 2.
        requestLoadData(currentPageIndex + 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Filters are read before the base activity is created and before the onRefresh at the
        // end, so the first request already carries them.
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        expenseListAdapter = ExpenseListAdapter(this, expenseModelList)
        default_list.setAdapter(expenseListAdapter)
        onRefresh()
    }

    fun parseArgements() {
        val intent = intent
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                startDate = data.getString(Constants.PARAM_FSTARTDATE)
                endDate = data.getString(Constants.PARAM_FENDATE)
                // getInt returns 0 when the extra is absent, which matches the field's initial
                // value.
                checkStatus = data.getInt(Constants.PARAM_FCHECKSTATUS)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // loading in progress
            4703 -> showProgressDialog(R.string.dialog_loading_data)
            // request succeeded
            4701 -> {
                hideProgresssDialog()
                if (currentRefreshType === REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType === REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetExpenseListTask.Result
                // Page 0 is a full reload, so the existing rows are cleared first.
                if (result.pageIndex == 0) {
                    expenseModelList.clear()
                }
                val models = result.expenseModels
                // A null list keeps the current rows, but the page index below is still updated.
                if (models != null) {
                    expenseModelList.addAll(models)
                }
                if (expenseListAdapter != null) {
                    expenseListAdapter!!.notifyDataSetChanged()
                }
                // Taken from the reply, so the next load-more follows the page actually received.
                currentPageIndex = result.pageIndex
            }
            // request failed
            4702 -> {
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
        return R.string.title_expense_list
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_summary_list
    }

    companion object {
        private val REFRESH_PULL_UP = 1
        private val REFRESH_PULL_DOWN = 2

        /**
         * Uses the same keys that parseArgements reads; without this bundle the dates stay null
         * and the status stays 0.
         */
        fun getArgements(startDate: String, endDate: String, checkStatus: Int): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_FSTARTDATE, startDate)
            bundle.putString(Constants.PARAM_FENDATE, endDate)
            bundle.putInt(Constants.PARAM_FCHECKSTATUS, checkStatus)
            return bundle
        }
    }
}
