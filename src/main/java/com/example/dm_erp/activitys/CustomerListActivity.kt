/*
 * Lists customers page by page, with pull-to-refresh and load-more, for the kind given as
 * customerTypeId. That kind also picks the title, the detail screen and whether the new button
 * shows. The first location update triggers a reload from page 0. Every request goes through
 * HttpLoginController with the coordinates and the current search filters, and replies arrive in
 * dispatchHttpResultMessage. Replies fill allCustomers, which refreshList copies into
 * visibleCustomers, the list the adapter shows. Coming back with RESULT_OK from a detail or search
 * screen reloads from page 0.
 */
package com.example.dm_erp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView

import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.shop.CustomerSearchActivity
import com.example.dm_erp.activitys.shop.JpCustomerDetailActivity
import com.example.dm_erp.activitys.shop.NewJpCustomerActivity
import com.example.dm_erp.activitys.shop.XianYouCustomerDetailActivity
import com.example.dm_erp.adapters.XianyouCustomerListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.tasks.GetCustomerListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView

import kotlinx.android.synthetic.main.activity_customer_list.*

import java.util.ArrayList

class CustomerListActivity : LocationActivity(), AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    /**
     * The adapter is built on this exact list, so refreshList changes its contents instead of
     * replacing it.
     */
    var visibleCustomers = ArrayList<CustomerModel>()
    var allCustomers = ArrayList<CustomerModel>()
    /**
     * Index of the last page received; onLoadMore asks for the next one, so after pages 0 and 1 a
     * pull-up requests page 2.
     */
    private var currentPageIndex: Int = 0
    /**
     * Search filters, set from the search screen's result and sent with every request.
     */
    var customerName = ""
    var legalMan = ""
    var areaCode = ""
    var typeId = ""
    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        requestLoadData(currentPageIndex + 1)
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun getMapView(): MapView? {
        return null
    }

    override fun updateAddress(address: String) {
        // Only the first location update loads data; later updates leave the list alone.
        if(!isFirstRequesed){
            onRefresh()
            isFirstRequesed = true
        }
    }

    override fun deactivate() {

    }

    override fun activate(p0: LocationSource.OnLocationChangedListener?) {
    }

    fun requestLoadData(pageIndex: Int){
        // The second argument is always 0; a pageIndex of 0 asks for a full reload.
        HttpLoginController.sendMessageToService(HttpLoginController.createCustomerListMessage(customerTypeId, 0, latitude, longitude, pageIndex, customerName, legalMan, areaCode, typeId))
    }

    var customerTypeId: Int = 0;
    var isFirstRequesed = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so customerTypeId is already set if the base setup asks for
        // getTitleId or hasNew.
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        defaultListAdapter = XianyouCustomerListAdapter(this, visibleCustomers)
        default_list.setAdapter(defaultListAdapter)
        default_list.setOnItemClickListener(this)
        tv_save.setOnClickListener(this)
    }

    override fun hasBack(): Boolean {
        return true
    }

    var defaultListAdapter: XianyouCustomerListAdapter? = null



    override fun onResume() {
        super.onResume()
        // No dialog once the first request has been sent, even if no location has arrived yet.
        if(!isLocationed && !isFirstRequesed) {
            showProgressDialog(R.string.dialog_loadings_customers)
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when(msg.what){
            2501->{
                hideProgresssDialog()
                // currentRefreshType records which gesture started the request, so only that
                // gesture's indicator is stopped.
                if(currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                }else if(currentRefreshType == REFRESH_PULL_DOWN){
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetCustomerListTask.Result
                if(result!=null){
                    // Page 0 replaces the whole list; any other page is appended to it.
                    if(result.pageIndex==0){
                        allCustomers.clear()
                    }
                    if (result.customerModels!=null){
                        allCustomers.addAll(result.customerModels)
                    }
                    refreshList()
                    // Set only when a reply arrives, so a failed load-more leaves the index
                    // unchanged and the next pull-up asks for the same page again.
                    currentPageIndex = result.pageIndex
                }

            }
            2502->{
                if(currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                }else if(currentRefreshType == REFRESH_PULL_DOWN){
                    // A failed refresh empties the list, while a failed load-more keeps the rows
                    // already shown.
                    allCustomers.clear()
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                refreshList()
            }
            2503->{
                // Shows the loading dialog whenever the service sends this code.
                showProgressDialog(R.string.dialog_loadings_customers)
            }
        }
    }

    private var currentRefreshType = REFRESH_PULL_DOWN
    fun refreshList() {
        visibleCustomers.clear()
        visibleCustomers.addAll(allCustomers);
        defaultListAdapter?.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is not a customer row, so a click at position 3 opens adapter item 2.
        val newPosition = position-1
        if(newPosition>=0) {
            val visibleCustomerModel = defaultListAdapter?.getItem(position-1)
            val intent: Intent
            // Kind 0 opens XianYouCustomerDetailActivity and any other kind opens
            // JpCustomerDetailActivity; both get only the custId.
            if(customerTypeId==0) {
                //还有客户
                intent = Intent(this, XianYouCustomerDetailActivity::class.java);
                if (visibleCustomerModel != null) {
                    intent.putExtras(XianYouCustomerDetailActivity.getArgements(custId = visibleCustomerModel.custId))
                }
            }
            else{
                //精品客户
                intent = Intent(this, JpCustomerDetailActivity::class.java)
                if (visibleCustomerModel != null) {
                    intent.putExtras(JpCustomerDetailActivity.getArgements(custId = visibleCustomerModel.custId))
                }
            }
            // Request code 42 makes onActivityResult reload the list when the detail screen
            // returns RESULT_OK.
            startActivityForResult(intent, 42)
        }
    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==Activity.RESULT_OK){
            when(requestCode){
                42->{
                    //客户详情页面 返回 刷新数据
                    onRefresh()
                }
                // Request code 29 comes from the search screen; its four extras replace all the
                // filters, and the list then reloads from page 0.
                29->{
                    if(data!=null){
                        //刷新列表
                        customerName = data.getStringExtra(Constants.PARAM_FCUSTOMERNAME)
                        legalMan = data.getStringExtra(Constants.PARAM_FLEGALMAN)
                        areaCode = data.getStringExtra(Constants.PARAM_FAREACODE)
                        typeId = data.getStringExtra(Constants.PARAM_FTYPEID)
                        onRefresh()
                    }
                }
            }
        }
    }

    var selectArea: AreaModel? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_customer_list
    }

    override fun hasNew(): Boolean {
        // Only kind 1 offers creating a new customer through NewJpCustomerActivity.
        return customerTypeId == 1
    }

    override fun getTitleId(): Int {
        if(customerTypeId == 0)
            return R.string.title_xianyou_customers
        else
            return R.string.title_jingpin_customers
    }

    fun parseArgements() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                customerTypeId = bundle.getInt(Constants.PARAM_FCUSTOMERTYPEID)
            }

        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.iv_title_new->{
                val intent = Intent(this, NewJpCustomerActivity::class.java);
                startActivity(intent)
            }
            R.id.iv_title_search->{
                val intent = Intent(this, CustomerSearchActivity::class.java);
                // The flag tells the search screen whether kind 1 is being searched.
                intent.putExtras(CustomerSearchActivity.getArgements(customerTypeId == 1))
                startActivityForResult(intent, 29)
            }
        }
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads; customerTypeId 0 selects the first kind and
         * any other value the second.
         */
        fun getArgements(customerTypeId:Int): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FCUSTOMERTYPEID, customerTypeId);
            return data
        }

        private val REFRESH_PULL_UP = 1
        private val REFRESH_PULL_DOWN = 2
    }
}
