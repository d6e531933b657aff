package com.example.dm_erp.activitys.attendancemanage.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.clockin.SearchUserMobileOrderListActivity
import com.example.dm_erp.activitys.clockin.UserMobileOrderDetailsActivity
import com.example.dm_erp.adapters.UserMobileOrderListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.order.GetUserMobileOrderListTask
import com.example.dm_erp.service.tasks.order.UserMobileOrderModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_shop_list.*

/**
 * 我的订单(客户下单查询)列表
 */
class UserMobileOrderListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private var month: String? = null
    private var customerId: String? = null
    /**
     * 3 is the "all" entry of SearchUserMobileOrderListActivity, which is also its default.
     */
    private var checkStatus: Int = 3

    private var orderAdapter: UserMobileOrderListAdapter? = null
    private val orderModelList = ArrayList<UserMobileOrderModel>()
    private var currentPageIndex = 0
    private var currentRefreshType = REFRESH_PULL_DOWN

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val newPosition = position - 1
        if (newPosition >= 0) {
            val item = orderAdapter?.getItem(newPosition)
            if (item != null) {
                val intent = Intent(this, UserMobileOrderDetailsActivity::class.java)
                intent.putExtras(UserMobileOrderDetailsActivity.getArgements(item.billId, item.number, item.money))
                startActivity(intent)
            }
        }
    }

    fun requestLoadData(pageIndex: Int) {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetUserMobileOrderListMessage(pageIndex, month, customerId, checkStatus))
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
        super.onCreate(savedInstanceState)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        orderAdapter = UserMobileOrderListAdapter(this, orderModelList)
        default_list.setAdapter(orderAdapter)
        onRefresh()
    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_title_search -> {
                val intent = Intent(this, SearchUserMobileOrderListActivity::class.java)
                startActivityForResult(intent, ActivityRequestCodes.SEARCH_USER_MOBILE_ORDER_LIST)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == ActivityRequestCodes.SEARCH_USER_MOBILE_ORDER_LIST && data != null) {
            month = data.getStringExtra(Constants.PARAM_FMONTH)
            customerId = data.getStringExtra(Constants.PARAM_FCUSTOMERID)
            checkStatus = data.getIntExtra(Constants.PARAM_FCHECKSTATUS, 3)
            onRefresh()
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            5003 -> showProgressDialog(R.string.dialog_loading_data)
            5001 -> {
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetUserMobileOrderListTask.Result
                if (result.pageIndex == 0) {
                    orderModelList.clear()
                }
                val list = result.userMobileOrderModels
                if (list != null) {
                    orderModelList.addAll(list)
                }
                orderAdapter?.notifyDataSetChanged()
                currentPageIndex = result.pageIndex
            }
            5002 -> {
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
        return R.string.title_user_mobile_order_list
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_list
    }

    companion object {
        private val REFRESH_PULL_UP = 1
        private val REFRESH_PULL_DOWN = 2
    }
}
