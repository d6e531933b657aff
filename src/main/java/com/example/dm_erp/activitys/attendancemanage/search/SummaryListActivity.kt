/*
 * Shows a paged list of daily reports for the date range and user passed in the launching Intent.
 * onCreate reads those arguments, wires the list to this activity and calls onRefresh to ask
 * HttpLoginController for page 0. Pull-down and scroll-up set currentRefreshType, then request a
 * page. The reply comes back as a Message in dispatchHttpResultMessage, which stops the matching
 * list animation and either replaces or appends rows. Tapping a row opens SummaryDetailActivity
 * for that report.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.detail.SummaryDetailActivity
import com.example.dm_erp.adapters.SummaryListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.SummaryModel
import com.example.dm_erp.service.tasks.summary.GetSummaryListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_summary_list.*

/**
 * 日报列表
 */
class SummaryListActivity : BaseActivity(), XListView.IXListViewListener,
    AdapterView.OnItemClickListener {



    // Created in onCreate over summaryModelList, so changing that list and calling
    // notifyDataSetChanged is how the screen updates.
    private var summaryListAdapter: SummaryListAdapter? = null
    // Shared with the adapter. It is cleared only when a page-0 result arrives; every other result
    // is appended.
    private val summaryModelList = ArrayList<SummaryModel>()


    companion object {
        private var REFRESH_PULL_UP = 1//上滑更新
        private var REFRESH_PULL_DOWN = 2//下拉刷新

        // The keys must match those read in parseArgements. A launch without them leaves all three
        // filters null.
        fun getArgements(startDate:String, endDate: String, userId:String):Bundle{
            val data = Bundle()
            data.putString(Constants.PARAM_FSTARTDATE, startDate)
            data.putString(Constants.PARAM_FENDATE, endDate)
            data.putString(Constants.PARAM_FUSERID, userId)
            return  data
        }




    }

    // Holds the page number of the last successful reply. onLoadMore asks for one more: after page
    // 2 arrives, the next load requests 3.
    private var currentPageIndex: Int = 0
    // Tells dispatchHttpResultMessage which list animation to stop. It is set before each request,
    // so a reply is matched to the most recent gesture.
    private var currentRefreshType = REFRESH_PULL_DOWN //当前刷新方式
    private var startDate: String? = null
    private var endDate: String? = null
    private var userId:String? = null

    //列表被点击
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // List positions run one ahead of adapter indices. Position 0 holds no report and is
        // ignored.
        val newPosition = position - 1
        if (newPosition >= 0) {
            val intent = Intent(this, SummaryDetailActivity::class.java)
            val summaryModel = summaryListAdapter?.getItem(newPosition)
            // If no item is found, the detail screen still starts, but without extras.
            summaryModel?.let {
                intent.putExtras(SummaryDetailActivity.getArgements(it))
            }
            startActivity(intent)
        }

    }

    fun requestLoadData(pageIndex: Int) {
        // Nothing is returned here; the reply is handled in dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetSummaryListMessage(startDate, endDate, userId, pageIndex))
    }

    //下拉刷新
    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        this.requestLoadData(0)
    }

    //滑动加载
    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        this.requestLoadData(currentPageIndex + 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so the date and user filters are filled before the first request goes out.
        parseArgements()
        super.onCreate(savedInstanceState)

        default_list.setPullLoadEnable(true);
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        summaryListAdapter = SummaryListAdapter(this, summaryModelList)
        default_list.setAdapter(summaryListAdapter)
        // The first load uses pull-down mode and page 0, so the first reply clears the list.
        onRefresh()
    }


    fun parseArgements() {
        // With no intent or no extras, all three filters stay null and are sent as they are.
        if (null != intent) {
            val data = intent.extras
            if (null != data) {
                startDate = data.getString(Constants.PARAM_FSTARTDATE)
                endDate = data.getString(Constants.PARAM_FENDATE)
                userId = data.getString(Constants.PARAM_FUSERID)
            }

        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            3001 -> {
                //日报列表请求成功
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    // Only a pull-down stamps the header with the refresh time.
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                val result = msg.obj as GetSummaryListTask.Result
                if (null != result) {
                    // A page-0 reply replaces the rows; any later page is appended.
                    if (result?.pageIndex == 0) {
                        summaryModelList.clear()
                    }
                    result?.summaryModels?.let { summaryModelList.addAll(it) }
                    summaryListAdapter?.notifyDataSetChanged()
                    // Taken from the reply rather than the request, so paging follows the page the
                    // server returned.
                    currentPageIndex = result!!.pageIndex
                }
            }
            3002 -> {
                //日报列表网络请求出错
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                // An error leaves currentPageIndex unchanged, so the next scroll-up asks for the
                // same page again.
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }
            }
            3003 -> {
                //日报列表网络请求中
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }



    override fun hasBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_summary_list
    }

    override fun getTitleId(): Int {
        return R.string.title_summary_list
    }
}
