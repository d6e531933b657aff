/*
 * Shows a paged, pull-to-refresh list of visit market records for a date range and shop name taken
 * from the launching intent, and opens a detail screen for a tapped row. Requests go out through
 * HttpLoginController with a page index. Replies come back through dispatchHttpResultMessage,
 * which either restarts or extends the shared visitMarketInfomations list and then notifies the
 * adapter. currentRefreshType records which gesture started the pending request, so the matching
 * XListView indicator can be stopped when the reply arrives.
 */
package com.example.dm_erp.activitys.clockin

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView

import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.MapActivity
import com.example.dm_erp.adapters.VisitMarketInfoMationListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.visit.GetVisitMarketInformationListTask
import com.example.dm_erp.service.tasks.visit.VisitMarketInformationModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.polllistview.XListView

/**
 * 描述   终端访问信息列表                   <br></br>
 */
public class ListVisitMarketInforMationActivity: MapActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Built in onCreate over visitMarketInfomations and stays null before that, so refreshList
     * does nothing until then.
     */
    private var defaultListAdapter: VisitMarketInfoMationListAdapter? = null
    //分页索引
    var pageIndx = 0
    //访问类型Id
    var typeId = 0
    //开始时间
    var startDate: String = ""
    //结束时间
    var endDate: String = ""

    /**
     * 当前刷新类型
     */
    private var currentRefreshType = REFRESH_PULL_DOWN

    /**
     * 搜索客户名称
     */
    var shopName: String = ""

    /**
     * Rows behind the list: handed to the adapter in onCreate, then cleared or appended to in
     * place by dispatchHttpResultMessage rather than replaced.
     */
    var visitMarketInfomations = java.util.ArrayList<VisitMarketInformationModel>()

    override fun getTitleId(): Int {
        return R.string.title_visitmarketinfomation_historylist
    }

    /**
     * Also called once from onCreate for the first load; requesting page 0 tells the reply handler
     * to replace the rows rather than append.
     */
    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    /**
     * Asks for the page after the last one received, e.g. pageIndx 2 requests page 3; pageIndx
     * only moves when a reply is handled, so pulling again before a reply asks for the same page.
     */
    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        requestLoadData(pageIndx + 1)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // List positions are one ahead of adapter indexes: position 0 has no item and is skipped,
        // and position 3 opens adapter item 2.
        val listPosition = position - 1
        if (listPosition >= 0) {
            val visitMarketInformation = if (defaultListAdapter != null) defaultListAdapter?.getItem(listPosition) else null
            startActivity(Intent(this, VisitMarketInformationDetailActivity::class.java).apply {
                // The detail screen receives only the row's shop name and bill id.
                putExtras(VisitMarketInformationDetailActivity.getArgements(visitMarketInformation!!.shopName, visitMarketInformation.billId))
            })
        }
    }

    override fun getMapView(): MapView {
        return findViewById(R.id.map) as MapView
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_list
    }

    fun getDefaultListAdapter(): VisitMarketInfoMationListAdapter? {
        return defaultListAdapter
    }

    fun setDefaultListAdapter(defaultListAdapter: VisitMarketInfoMationListAdapter?) {
        this.defaultListAdapter = defaultListAdapter
    }

    override fun hasBack(): Boolean {
        return true
    }

    companion object {
        //上拉加载 1
        private val REFRESH_PULL_UP = 1
        //下拉刷新 2
        private val REFRESH_PULL_DOWN = 2

        /**
         * Builds the extras that parseArgements reads; typeId is not written here, so the
         * receiver's getInt yields 0 unless the caller adds PARAM_FTYPEID.
         */
        public fun getBundle(startDate: String, endDate: String, shopName: String?)
                : Bundle {
            var data = Bundle()
            with(data) {
                putString(Constants.PARAM_FSTARTDATE, startDate)
                putString(Constants.PARAM_FENDATE, endDate)
                putString(Constants.PARAM_FSHOPNAME, shopName)
            }
            return data
        }
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        defaultListAdapter?.notifyDataSetChanged()
    }


    private fun parseArgements(): Bundle? {
        var bundle: Bundle? = null
        if (intent != null) {
            bundle = intent.extras
            if (bundle != null) {
                startDate = bundle.getString(Constants.PARAM_FSTARTDATE)
                endDate = bundle.getString(Constants.PARAM_FENDATE)
                // A missing or null shop name becomes an empty string, so the request never
                // carries a null name.
                shopName = bundle.getString(Constants.PARAM_FSHOPNAME) ?: ""
                typeId = bundle.getInt(Constants.PARAM_FTYPEID)
            }
        }
        return bundle
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        super.dispatchHttpResultMessage(msg)
        when (msg.what) {
            8001 -> {
                hideProgresssDialog()
                // Stops whichever indicator the pending request started; a pull-down also stamps
                // the header with the current time.
                if (currentRefreshType == REFRESH_PULL_UP) {
                    (findViewById(R.id.default_list) as XListView).stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    (findViewById(R.id.default_list) as XListView).stopRefresh()
                    (findViewById(R.id.default_list) as XListView).setUpdateHeader(System.currentTimeMillis())
                }
                var data = msg.obj as GetVisitMarketInformationListTask.Result
                // A reply for page 0 restarts the rows and resets pageIndx; any other page appends
                // and adds one to pageIndx instead of copying data.pageIndex, so replies for pages
                // 0, 1, 2 leave it at 0, 1, 2.
                if (data.pageIndex == 0) {
                    visitMarketInfomations.clear()
                    pageIndx = 0
                } else {
                    pageIndx++
                }
                val list = data.visitMarketInformationModels;
                // A null or empty page adds nothing but still triggers the redraw below.
                if (null != list && list.isNotEmpty()) {
                    visitMarketInfomations.addAll(list)
                }
                refreshList()
            }

            8002 -> {
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    (findViewById(R.id.default_list) as XListView).stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    // In this branch a pull-down empties the old rows while a pull-up keeps those
                    // already loaded; both end by redrawing and showing msg.obj as a toast.
                    visitMarketInfomations.clear()
                    (findViewById(R.id.default_list) as XListView).stopRefresh()
                    (findViewById(R.id.default_list) as XListView).setUpdateHeader(System.currentTimeMillis())
                }
                refreshList()
                ToastUtil.showMsg(msg.obj)
            }
            8003 -> {
                // This branch only shows the loading dialog; the other two branches hide it.
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the date range and shop name are set before onRefresh
        // below sends the first request.
        parseArgements();
        super.onCreate(savedInstanceState)
        defaultListAdapter = VisitMarketInfoMationListAdapter(this, visitMarketInfomations)
        (findViewById(R.id.default_list) as XListView).adapter = defaultListAdapter;
        //初始进入加载下拉刷新
        onRefresh()
        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        (findViewById(R.id.default_list) as XListView).setPullLoadEnable(true) //设置支持上拉
        (findViewById(R.id.default_list) as XListView).setXListViewListener(this)
        (findViewById(R.id.default_list) as XListView).setOnItemClickListener(this)
    }

    /**
     * The reply arrives later through dispatchHttpResultMessage; typeId is read from the extras
     * but not sent here.
     */
    fun requestLoadData(pageIndex: Int) {
        // The request carries the page index, the date range and the shop name.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetVisitMarketInfoMationListMessage(pageIndex, startDate, endDate, shopName))
    }
}
