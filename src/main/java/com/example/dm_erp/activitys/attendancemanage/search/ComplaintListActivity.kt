/*
 * Shows a paged list of complaints filtered by the bill type, date range, customer, user and type
 * passed in the launching Intent. onCreate reads those extras, wires the pull-to-refresh list to
 * this activity and calls onRefresh for page 0. onRefresh and onLoadMore record which gesture
 * started the request and send a list message through HttpLoginController.
 * dispatchHttpResultMessage then stops the matching list indicator, clears or appends the rows and
 * stores the page number from the result. Tapping a row opens ComplaintDetailActivity.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.shop.ComplaintDetailActivity
import com.example.dm_erp.adapters.ComplaintsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.complaint.ComplaintModel
import com.example.dm_erp.service.tasks.complaint.GetComplaintListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_shop_list.*

/**
 * 投诉查询
 */
class ComplaintListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {
    // Page number from the last result handled, not the last one requested. onLoadMore asks for
    // the page after it.
    private var currentPageIndex: Int = 0
    //刷新的类型
    private var currentRefreshType: Int = REFRESH_PULL_DOWN

    //投诉列表
    private val complaintModelList: ArrayList<ComplaintModel> = arrayListOf()
    private var complaintsAdapter: ComplaintsAdapter? = null

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // 列表第一行是下拉刷新的头部
        val newPosition = position - 1
        // Tapping the header gives position 0, so newPosition is -1 and nothing opens. Position 3
        // opens adapter item 2.
        if (newPosition >= 0) {
            var intent: Intent = Intent(this, ComplaintDetailActivity::class.java)
            val complaintModel = complaintsAdapter?.getItem(newPosition)
            if (complaintModel != null) {
                // Extras are added only when the adapter returns an item. The detail screen also
                // gets billTypeId.
                intent.putExtras(ComplaintDetailActivity.getArgements(billTypeId, complaintModel.id))
            }
            startActivity(intent)
        }
    }

    fun requestLoadData(pageIndex: Int) {
        // Sends every filter field read by parseArgements along with the page number.
        // currentPageIndex is left unchanged here.
        HttpLoginController.sendMessageToService(
            HttpLoginController.createListComplaintMessage(
                pageIndex,
                startDate,
                endDate,
                custId,
                userId,
                typeId,
                billTypeId
            )
        )
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // After page 2 has been handled, a pull-up requests page 3.
        requestLoadData(currentPageIndex + 1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_list
    }

    override fun getTitleId(): Int {
        // Bill types 0, 1 and 2 each have their own title. Any other value returns 0.
        when (billTypeId) {
            0 -> return R.string.title_complaint_zl_search
            1 -> return R.string.title_complaint_wl_search
            2 -> return R.string.title_complaint_service_search
            else -> return 0
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so billTypeId, which getTitleId reads, is set by the time
        // the base class starts.
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)

        default_list.setOnItemClickListener(this)
        complaintsAdapter = ComplaintsAdapter(this@ComplaintListActivity, complaintModelList)
        default_list.adapter = complaintsAdapter
        // The first load is a pull-down request for page 0, so its result replaces the list.
        onRefresh()
    }

    private var billTypeId: Int = 0
    private var startDate: String? = null
    private var endDate: String? = null
    private var userId: String? = null
    private var custId: String? = null
    private var typeId: String? = null

    fun parseArgements() {
        if (intent != null) {
            val data: Bundle? = intent.extras
            if (data != null) {
                // Any key missing from the extras leaves that field at 0 or null.
                billTypeId = data.getInt(Constants.PARAM_FBILLTYPEID)
                startDate = data.getString(Constants.PARAM_FSTARTDATE)
                endDate = data.getString(Constants.PARAM_FENDATE)
                userId = data.getString(Constants.PARAM_FUSERID)
                custId = data.getString(Constants.PARAM_FCUSTID)
                typeId = data.getString(Constants.PARAM_FTYPEID)
            }
        }
    }


    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Stops the indicator for the gesture that made the request. Only a pull-down stamps
            // the header time.
            3801 -> {
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetComplaintListTask.Result
                if (result != null) {
                    // A result for page 0 clears the list, so a refresh replaces the rows. Later
                    // pages are appended.
                    if (result.pageIndex == 0) {
                        complaintModelList.clear()
                    }
                    if (null != result.complaintModels) {
                        complaintModelList.addAll(result.complaintModels)
                    }
                    complaintsAdapter?.notifyDataSetChanged()
                    // Paging continues from the page the result reports, even if a different page
                    // was requested.
                    currentPageIndex = result.pageIndex
                }
            }
            3802 -> {
                // msg.obj is passed to the toast as it is, and no rows change.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }
            }
            3803 -> showProgressDialog(R.string.dialog_loading_data)
        }
    }

    companion object {
        /**
         * Builds the extras under the same keys that parseArgements reads, so a caller can launch
         * this screen with matching filters.
         */
        fun getArgements(
            billTypeId: Int,
            startDate: String?,
            endDate: String?,
            userId: String?,
            custId: String?,
            typeId: String?
        ): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            data.putString(Constants.PARAM_FSTARTDATE, startDate)
            data.putString(Constants.PARAM_FENDATE, endDate)
            data.putString(Constants.PARAM_FUSERID, userId)
            data.putString(Constants.PARAM_FCUSTID, custId)
            data.putString(Constants.PARAM_FTYPEID, typeId)
            return data
        }

        private var REFRESH_PULL_UP: Int = 1
        private var REFRESH_PULL_DOWN: Int = 2
    }
}
