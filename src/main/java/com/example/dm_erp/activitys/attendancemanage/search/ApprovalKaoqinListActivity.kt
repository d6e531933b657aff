/*
 * Shows a paged, pull-to-refresh list of attendance approval records in one of two modes: history,
 * keyed only by bill type, or search, filtered by dates, user, check status and bill type. Each
 * getArgements overload builds the extras for one mode, and parseArgements copies them into fields
 * before super.onCreate. requestLoadData then picks the history or the approval request message
 * from isRequestHistory. Answers arrive in dispatchHttpResultMessage, where each case accepts two
 * codes and handles both the same way. currentRefreshType and currentPageIndex decide whether a
 * result replaces (page 0) or appends to the list that KaoqinListAdapter shares.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.detail.AttendanceManageDetailActivity
import com.example.dm_erp.adapters.KaoqinListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AttendanceManageApprovalModel
import com.example.dm_erp.service.tasks.attendancemanage.GetAttendanceManageApprovalListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_approval_kaoqins.*
import java.util.ArrayList

class ApprovalKaoqinListActivity : BaseActivity(),
    XListView.IXListViewListener, AdapterView.OnItemClickListener {
    companion object {
        // 用来指定上拉追加更多
        private var REFRESH_PULL_UP = 0x01

        // 用来指定下拉刷新
        private var REFRESH_PULL_DOWN = 0x02

        /**
         * Extras for history mode: only the flag and the bill type are set, so parseArgements
         * leaves the dates and user null.
         */
        fun getArgements(isRequestHistory: Boolean, billTypeId: Int): Bundle {
            val data = Bundle()
            data.putBoolean(Constants.PARAM_REQUEST_HISTORY, isRequestHistory)
            data.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            return data
        }

        /**
         * Extras for search mode; the history flag is absent, so parseArgements reads it as false.
         */
        fun getArgements(
            startDate: String,
            endDate: String,
            userId: String,
            checkStatus: Int,
            billTypeId: Int
        ): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FSTARTDATE, startDate)
            data.putString(Constants.PARAM_FENDATE, endDate)
            data.putString(Constants.PARAM_FUSERID, userId)
            data.putInt(Constants.PARAM_FCHECKSTATUS, checkStatus)
            data.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            return data
        }
    }

    private var isRequestHistory = false     //查询历史记录
    private var billTypeId = 0
    /**
     * Keeps -1 only when there are no extras at all, because parseArgements overwrites it with
     * getInt, which gives 0 when the key is missing.
     */
    private var selectedStatus: Int = -1
    private var startDate: String? = null
    private var endDate: String? = null
    private var userId: String? = null
    private var kaoqinListAdapter: KaoqinListAdapter? = null
    private var currentPageIndex: Int = 0
    private var currentRefreshType = REFRESH_PULL_DOWN
    private val attendanceManageApprovalModelList = ArrayList<AttendanceManageApprovalModel>()

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Upper bound for clicks, so that only rows backed by an adapter item open the detail
        // screen.
        val maxSize = (if (null != kaoqinListAdapter) kaoqinListAdapter!!.count else null) as Int
        val newPosition = position - 1
        // Skips the non-data row at position 0 and anything past the data; for example, with 5
        // items, positions 1 to 5 open items 0 to 4, while positions 0 and 6 do nothing.
        if (newPosition in 0 until maxSize) {
            val intent =
                Intent(this@ApprovalKaoqinListActivity, AttendanceManageDetailActivity::class.java)
            val item: AttendanceManageApprovalModel? =
                if (kaoqinListAdapter != null) (kaoqinListAdapter!!.getItem(newPosition)) else null
            if (item != null) {
                // Passes the mode, the bill type, and the row's id and status, so the detail
                // screen knows which record to open and in which mode.
                intent.putExtras(
                    AttendanceManageDetailActivity.getArgements(
                        isRequestHistory, billTypeId,
                        item.id, item.status
                    )
                )
            }
            startActivity(intent)
        }
    }

    fun requestLoadData(pageIndex: Int) {
        // The history request uses only billTypeId and pageIndex; the dates, user and status are
        // not sent.
        if (isRequestHistory) {
            HttpLoginController.sendMessageToService(
                HttpLoginController.createGetAttendanceManageHistoryListMessage(
                    billTypeId,
                    pageIndex
                )
            )
        } else {
            HttpLoginController.sendMessageToService(
                HttpLoginController.createGetAttendanceManageApprovalListMessage(
                    startDate,
                    endDate,
                    userId,
                    selectedStatus,
                    billTypeId,
                    pageIndex
                )
            )
        }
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
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        kaoqinListAdapter = KaoqinListAdapter(this, attendanceManageApprovalModelList)
        default_list.setAdapter(kaoqinListAdapter)
        onRefresh()
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                // Defaults to false, which means search mode.
                isRequestHistory = data.getBoolean(Constants.PARAM_REQUEST_HISTORY, false)
                startDate = data.getString(Constants.PARAM_FSTARTDATE)
                endDate = data.getString(Constants.PARAM_FENDATE)
                userId = data.getString(Constants.PARAM_FUSERID)
                // A missing check status reads as 0 here, not -1.
                selectedStatus = data.getInt(Constants.PARAM_FCHECKSTATUS)
                billTypeId = data.getInt(Constants.PARAM_FBILLTYPEID)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            //成功
            1001,
            1101 -> {
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                // Both success codes carry the same Result type.
                val result = msg.obj as GetAttendanceManageApprovalListTask.Result
                if (result != null) {
                    // Page 0 clears the rows before adding and later pages append, so a pull-down
                    // refresh shows only fresh data.
                    if (result.pageIndex == 0) {
                        attendanceManageApprovalModelList.clear()
                    }
                    val attendanceManageApprovalListModel = result.attendanceManageApprovalModelList
                    if (attendanceManageApprovalListModel != null) {
                        attendanceManageApprovalModelList.addAll(attendanceManageApprovalListModel)
                    }
                    if (kaoqinListAdapter != null) {
                        kaoqinListAdapter!!.notifyDataSetChanged()
                    }
                    // The page that arrived; onLoadMore asks for this value plus one.
                    currentPageIndex = result.pageIndex
                }
            }

            //失败
            1002,
            1102 -> {
                // The failure object goes to the toast as is; the list and currentPageIndex stay
                // as they were.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }
            }
            //显示loading进度条
            1003,
            1103 -> showProgressDialog(
                R.string.dialog_loading_data
            )
            else -> {
            }
        }
    }

    override fun hasBack() = true

    /**
     * History mode always gets the history title; otherwise bill types 1, 2 and 3 pick the leave,
     * overtime and go-out titles, and any other bill type returns 0.
     */
    override fun getTitleId(): Int {
        return if (isRequestHistory) {
            R.string.title_history_search
        } else {
            if (billTypeId == 1) {
                R.string.title_leave_search
            } else if (billTypeId == 2) {
                R.string.title_overtime_search
            } else if (billTypeId == 3) {
                R.string.title_goout_search
            } else 0
        }
    }

    /**
     * Uses the same layout as AddInWorkListActivity, which supplies default_list.
     */
    override fun getLayoutId() = R.layout.activity_approval_kaoqins
}
