/*
 * Lists customer rows for one month, area, customer and category filter, and opens a detail screen
 * for a tapped row. onCreate reads the title from the intent, sets the month to the current one,
 * enables load-more and requests page 0. Replies arrive as Messages in dispatchHttpResultMessage,
 * which clears the rows or appends to shopModelList depending on the reply's page index. The
 * search icon opens SearchReportListActivity with request code 0x28. Its result replaces all five
 * filter fields and reloads from page 0.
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
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.ClassSaleIncreaseDetailActivity
import com.example.dm_erp.activitys.clockin.SearchReportListActivity
import com.example.dm_erp.adapters.ClassSaleIncreaseListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetClassSaleIncreaseListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView

import kotlinx.android.synthetic.main.activity_shop_list.*

import java.util.Calendar

class ClassSaleIncreaseListActivity : BaseActivity(),
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter: it is changed in place and then notifyDataSetChanged
     * is called.
     */
    private val shopModelList = arrayListOf<GetClassSaleIncreaseListTask.CustomerMonthSaleModel>()
    private var shopAdapter: ClassSaleIncreaseListAdapter? = null
    /**
     * onRefresh or onLoadMore sets this before each request, so the reply handler stops the
     * matching indicator.
     */
    private var currentRefreshType = REFRESH_PULL_DOWN
    /**
     * Page index from the last successful reply. onLoadMore asks for this value plus one, so after
     * page 2 the next request is page 3.
     */
    private var currentPageIndex = 0
    var dateCalenadr: Calendar = Calendar.getInstance()
    private var date: String? = null
    private var areaCode:String?=null
    /**
     * "-1" and the empty code are sent with every request until a search result replaces them.
     */
    private var classLen : String = "-1"
    /**
     * Stays null until a search result supplies a customer id.
     */
    private var customerId:String?=null
    private var code:String = ""
    var titleStr = ""

    private var reportTypeId = 0

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Shifts the list position down by one before indexing the models. With four models,
        // position 1 maps to index 0.
        val p = position - 1

        // Position 0 gives p = -1 and the last model gives p = size - 1. Neither opens anything.
        if (p >= 0 && p != shopModelList.size - 1) {
            val i = Intent(this, ClassSaleIncreaseDetailActivity::class.java)
            val item = if (null != shopAdapter)
                shopAdapter!!.getItem(p)
            else
                null

            item?.let {
                // Passes the row's customer name, code, classLen and customer id to the detail
                // screen.
                val argume = ClassSaleIncreaseDetailActivity.getArgements(it.custName,it.code,it.classLen,it.custId)
                i.putExtras(argume)
            }
            startActivity(i)
        }
    }

    fun requestLoadData(pageIndex: Int) {
        // Sends the page index along with all five filters. The result arrives later in
        // dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetClassSaleIncreaseListMessage(pageIndex, customerId, areaCode,date,classLen,code))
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
        // The title is read before super.onCreate, so titleString() already has it during
        // base-class creation.
        parseArgements()
        // The default month is the current one, formatted as a four-digit year, a dash and a
        // two-digit month.
        date = DateFormat.format("yyyy-MM", dateCalenadr).toString()
        super.onCreate(savedInstanceState)
        // Load-more is enabled here, so pulling up calls onLoadMore, which requests the next page.
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.onItemClickListener = this
        shopAdapter = ClassSaleIncreaseListAdapter(this, shopModelList)
        default_list.setAdapter(shopAdapter)
        // First load, page 0.
        onRefresh()
    }

    override fun hasSearch(): Boolean {
        return true
    }

    fun parseArgements() {
        if (null != intent) {
            val data = intent.extras
            if (null != data) {
               // Bundle.getInt returns 0 when the key is absent, so reportTypeId stays 0 for a
               // bundle built by getArgements.
               reportTypeId = data.getInt(Constants.PARAM_FTYPEID)
                titleStr = data.getString(Constants.PARAM_TITLE)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v!!.id) {
            R.id.iv_title_search -> {
                val i = Intent(this, SearchReportListActivity::class.java)
                // The boolean flags differ from the ones the area list passes, and the result
                // handler reads the customer and category fields that this search returns.
                i.putExtras(SearchReportListActivity.getArgements(true, false, true, true, true))
                startActivityForResult(i, 0x28)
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
                    customerId = data.getStringExtra(Constants.PARAM_FCUSTOMERID)
                    classLen = data.getStringExtra(Constants.PARAM_FCATEGORYID)
                    code = data.getStringExtra(Constants.PARAM_FCATEGORYNAME)
                    // Reloading from page 0 clears the old rows once the reply arrives.
                    onRefresh()
                }
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Shows the loading dialog before the reply arrives.
            9203 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
            // Success reply: msg.obj carries a GetClassSaleIncreaseListTask.Result.
            9201 -> {
                hideProgresssDialog()

                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                val result = (msg.obj as GetClassSaleIncreaseListTask.Result)
                if (null != result) {

                    // Page 0 replaces the rows. Later pages are appended after the rows already
                    // shown.
                    if (result.pageIndex == 0) {
                        shopModelList.clear()
                    }

                    val lst = result.customerMonthSaleModels
                    // A null model list keeps the current rows, but currentPageIndex still moves
                    // to the reply's page.
                    lst?.let { shopModelList.addAll(lst) }

                    shopAdapter?.notifyDataSetChanged()

                    currentPageIndex = result.pageIndex
                }
            }
            // Failure reply: the message is toasted and currentPageIndex is left unchanged, so the
            // next load-more asks for the same page again.
            9202 -> {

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
         * Builds the extras that parseArgements reads. Only the title is set.
         */
        fun getArgements(title: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            return bundle
        }
    }
}
