/*
 * Shows a paged, pull-to-refresh list of in-work history records, filtered by dates, user, area
 * and data type taken from the launching intent. onCreate reads the extras before super.onCreate,
 * wires the XListView to this activity and to an adapter over a shared ArrayList, then calls
 * onRefresh to ask for page 0. Requests go out through HttpLoginController, and answers come back
 * in dispatchHttpResultMessage, where 5401, 5402 and 5403 mean success, failure and show-loading.
 * currentRefreshType, set by onRefresh or onLoadMore, decides which list animation to stop when
 * the answer arrives, and currentPageIndex makes the next load-more ask for the following page.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.detail.AddInworkDetailActivity
import com.example.dm_erp.adapters.InWorkListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.inwork.GetInWorkHistoryListTask
import com.example.dm_erp.service.tasks.inwork.InWorkHistoryModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_approval_kaoqins.*
import java.util.ArrayList

class AddInWorkListActivity : BaseActivity(),
    XListView.IXListViewListener, AdapterView.OnItemClickListener {

    companion object {
        // 用来指定上拉追加更多
        private var REFRESH_PULL_UP = 0x01

        // 用来指定下拉刷新
        private var REFRESH_PULL_DOWN = 0x02

        /**
         * Builds the extras Bundle that parseArgements reads back under the same Constants keys;
         * callers pass it to Intent.putExtras before starting this activity.
         */
        fun getArgements(
            startDate: String,
            endDate: String,
            userId: String,
            areaId: String,
            dataTypeId: Int
        ): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FSTARTDATE, startDate)
            data.putString(Constants.PARAM_FENDATE, endDate)
            data.putString(Constants.PARAM_FUSERID, userId)
            data.putString(Constants.PARAM_FAREACODE, areaId)
            data.putInt(Constants.PARAM_FDATATYPEID, dataTypeId)
            return data
        }
    }

    private var startDate: String? = null
    private var endDate: String? = null
    private var userId: String? = null
    private var areaId: String? = null
    private var dataTypeId: Int = 0
    private var inworkListAdapter: InWorkListAdapter? = null
    /**
     * Zero-based index of the last page that arrived; it stays unchanged on failure, so a retried
     * load-more asks for the same page again.
     */
    private var currentPageIndex: Int = 0
    private var currentRefreshType = REFRESH_PULL_DOWN
    /**
     * The adapter gets this same list instance, so the handler changes it in place and then calls
     * notifyDataSetChanged rather than handing over a new list.
     */
    private val attendanceManageApprovalModelList = ArrayList<InWorkHistoryModel>()

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 of the list is not a data row, so clicked positions are shifted down by one;
        // for example, position 1 opens adapter item 0 and position 0 does nothing.
        val newPosition = position - 1
        if (newPosition >= 0) {
            val intent = Intent(this@AddInWorkListActivity, AddInworkDetailActivity::class.java)
            // With no adapter the item is null, and the detail screen still starts, only without
            // extras.
            val item: InWorkHistoryModel? =
                if (inworkListAdapter != null) (inworkListAdapter!!.getItem(newPosition)) else null
            if (item != null) {
                intent.putExtras(AddInworkDetailActivity.getArgements(item))
            }
            startActivity(intent)
        }
    }

    /**
     * Only sends the request; the rows arrive later through dispatchHttpResultMessage, which uses
     * currentRefreshType to tell a refresh from a load-more.
     */
    fun requestLoadData(pageIndex: Int) {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetInWorkHistoryListMessage(
                pageIndex,
                startDate,
                endDate,
                dataTypeId,
                areaId,
                userId
            )
        )
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // For example, after page 2 has arrived this asks for page 3.
        requestLoadData(currentPageIndex + 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before the base class's onCreate runs.
        parseArgements()
        super.onCreate(savedInstanceState)
        // Enables the pull-up footer, which calls onLoadMore on this listener.
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        inworkListAdapter = InWorkListAdapter(this, attendanceManageApprovalModelList)
        default_list.setAdapter(inworkListAdapter)
        // The first load is treated as a pull-down, so it asks for page 0 and replaces the list.
        onRefresh()
    }

    fun parseArgements() {
        // Without extras the filters keep their null and 0 defaults, and those values are sent
        // with the request.
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                areaId = data.getString(Constants.PARAM_FAREACODE)
                startDate = data.getString(Constants.PARAM_FSTARTDATE)
                endDate = data.getString(Constants.PARAM_FENDATE)
                userId = data.getString(Constants.PARAM_FUSERID)
                dataTypeId = data.getInt(Constants.PARAM_FDATATYPEID)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            //成功
            5401 -> {
                hideProgresssDialog()
                // Stops only the animation that matches the request in flight; only a refresh
                // updates the header's last-updated time.
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetInWorkHistoryListTask.Result
                if (result != null) {
                    // Page 0 replaces the rows and any later page appends; for example, page 0
                    // with 10 rows followed by page 1 with 10 rows leaves 20.
                    if (result.pageIndex == 0) {
                        attendanceManageApprovalModelList.clear()
                    }
                    val attendanceManageApprovalListModel = result.inWorkHistoryModels
                    if (attendanceManageApprovalListModel != null) {
                        attendanceManageApprovalModelList.addAll(attendanceManageApprovalListModel)
                    }
                    if (inworkListAdapter != null) {
                        inworkListAdapter!!.notifyDataSetChanged()
                    }
                    // The page that arrived; onLoadMore asks for this value plus one.
                    currentPageIndex = result.pageIndex
                }
            }

            //失败
            5402 -> {
                // The failure object goes to the toast as is, and the list and page index are left
                // unchanged.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }
            }
            //显示loading进度条
            5403 -> showProgressDialog(R.string.dialog_loading_data)
            else -> {
            }
        }
    }

    override fun hasBack() = true

    override fun getTitleId() = R.string.title_add_in_work_list

    /**
     * The default_list view used throughout comes from this layout through the synthetic import.
     */
    override fun getLayoutId() = R.layout.activity_approval_kaoqins
}
