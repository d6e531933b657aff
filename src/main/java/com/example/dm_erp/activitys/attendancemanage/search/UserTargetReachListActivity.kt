package com.example.dm_erp.activitys.attendancemanage.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.UserTargetReachDetailActivity
import com.example.dm_erp.activitys.clockin.SearchReportListActivity
import com.example.dm_erp.adapters.UserTargetReachListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetUserTargetReachListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_shop_list.*

/**
 * 业务员目标达成列表
 */
class UserTargetReachListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {

    var titleStr: String = ""
    private var userId: String? = null
    private var areaCode: String? = null

    private var date: String? = null

    private var shopAdapter: UserTargetReachListAdapter? = null
    private val shopModelList = ArrayList<GetUserTargetReachListTask.UserTargetReachModel>()

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val newPosition = position - 1
        if (newPosition >= 0) {
            val intent = Intent(this, UserTargetReachDetailActivity::class.java)
            val userTargetReach = shopAdapter?.getItem(newPosition)
            if (userTargetReach != null) {
                intent.putExtras(UserTargetReachDetailActivity.getArgements(userTargetReach.userName, userTargetReach.userId))
            }
            startActivity(intent)
        }
    }

    private var currentPageIndex = 0

    fun requestLoadData(pageIndex: Int) {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetUserTargetReachListMessage(pageIndex, userId, areaCode, date))
    }

    private var currentRefreshType = REFRESH_PULL_DOWN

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
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        shopAdapter = UserTargetReachListAdapter(this, shopModelList)
        default_list.setAdapter(shopAdapter)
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
                titleStr = data.getString(Constants.PARAM_TITLE, "")
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            8803 -> showProgressDialog(R.string.dialog_loading_data)
            8801 -> {
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetUserTargetReachListTask.Result
                if (result.pageIndex == 0) {
                    shopModelList.clear()
                }
                val userTargetReachList = result.userTargetReachModels
                if (userTargetReachList != null) {
                    shopModelList.addAll(userTargetReachList)
                }
                shopAdapter?.notifyDataSetChanged()
                currentPageIndex = result.pageIndex
            }
            8802 -> {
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

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_title_search -> {
                val intent = Intent(this, SearchReportListActivity::class.java)
                // 区域、人员
                intent.putExtras(SearchReportListActivity.getArgements(true, true, false, false, false))
                startActivityForResult(intent, SORT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == SORT && data != null) {
            date = data.getStringExtra(Constants.PARAM_FMONTH)
            userId = data.getStringExtra(Constants.PARAM_FUSERID)
            areaCode = data.getStringExtra(Constants.PARAM_FAREACODE)
            onRefresh()
        }
    }

    companion object {
        private val SORT = 40
        private val REFRESH_PULL_UP = 1
        private val REFRESH_PULL_DOWN = 2

        fun getArgements(title: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            return data
        }
    }
}
