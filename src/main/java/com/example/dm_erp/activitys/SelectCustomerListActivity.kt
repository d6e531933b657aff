/*
 * Lists customers loaded page by page from a service and returns the tapped customer to the caller
 * under "result". Loading starts only once a location arrives through updateAddress, and typing in
 * the filter reloads page 0 after a 500 ms pause. Requests go out through HttpLoginController.
 * Replies come back through dispatchHttpResultMessage, which uses currentRefreshType to stop the
 * matching list indicator. Pages collect in allCustomers, and refreshList copies them into
 * visibleCustomers, the list the adapter shows.
 */
package com.example.dm_erp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.CustomersAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.tasks.GetCustomerListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_select_customers.*
import java.util.Timer
import java.util.TimerTask

class SelectCustomerListActivity:LocationActivity(),AdapterView.OnItemClickListener,TextWatcher ,XListView.IXListViewListener {
    companion object{
        /**
         * Marks which kind of request is in flight, so the result handler stops the matching
         * loading indicator.
         */
        private var REFRESH_PULL_UP = 1
        private var REFRESH_PULL_DOWN = 2

        /**
         * Builds the extras for starting this activity; parseArgements reads the type back and
         * uses 2 when the key is missing.
         */
        public fun getArgements(dataTypeId:Int):Bundle{
            val data=Bundle()
            data.putInt(Constants.PARAM_FDATATYPEID,dataTypeId)
            return data
        }

        public fun getArgements(dataTypeId:Int,areaCode:String?):Bundle{
            val data=Bundle()
            data.putInt(Constants.PARAM_FDATATYPEID,dataTypeId)
            data.putString(Constants.PARAM_FAREACODE,areaCode)
            return data
        }
    }

    private var defaultListAdapter: CustomersAdapter?=null
    var searchTimer: Timer? =null
    var selectArea: AreaModel?=null
    var dataTypeId =2
    /**
     * The adapter holds this list itself, so refreshList changes its contents in place instead of
     * replacing it.
     */
    var visibleCustomers=ArrayList<CustomerModel>()
    var allCustomers=ArrayList<CustomerModel>()

    private var currentRefreshType = REFRESH_PULL_DOWN
    /**
     * Page number of the last successful reply; onLoadMore asks for the page after it.
     */
    private var currentPageIndex: Int = 0

    var areaCode=""

    fun parseArgements() {
        if (intent!=null){
            val data=intent.extras
            if (data!=null){
                // The getString overload with a default needs API 12 or higher; the older form has
                // no fallback value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    areaCode= data.getString(Constants.PARAM_FAREACODE,"")
                }else{
                    areaCode= data.getString(Constants.PARAM_FAREACODE)
                }
                dataTypeId=data.getInt(Constants.PARAM_FDATATYPEID,2)
            }
        }
    }

    /**
     * No map is shown; the location is used only for the latitude and longitude sent with each
     * request.
     */
    override fun getMapView(): MapView? {
        return null
    }

    override fun updateAddress(address: String) {
        // Every address update reloads from page 0, and this is what triggers the first load after
        // a location fix.
        onRefresh()
    }

    override fun deactivate() {}


    override fun activate(arg0: LocationSource.OnLocationChangedListener?) {}

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Debounces the search: each keystroke cancels the pending timer and starts a new one, so
     * typing three letters within 500 ms sends a single request.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (searchTimer != null) {
            searchTimer?.cancel()
        }

        val timer = Timer()
        searchTimer = timer
        timer.schedule(object : TimerTask() {

            override fun run() {
                // This runs on the Timer's own thread, so the search is handed to the UI thread.
                timer.cancel()
                runOnUiThread {
                    // Skips the reload if a later keystroke replaced this timer before the posted
                    // block ran.
                    if (searchTimer === timer) {
                        searchTimer = null
                        onRefresh()
                    }
                }
            }

        }, 500)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // the list's first row is the pull-to-refresh header
        val newPosition=position-1
        // A tap on the header gives -1 and is ignored.
        if (newPosition>=0){
            val model=defaultListAdapter?.getItem(newPosition)

            val intent= Intent()
            intent.putExtra("result",model)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

    }

    fun getDefaultListAdapter(): CustomersAdapter? {
        return defaultListAdapter
    }

    fun setDefaultListAdapter(defaultListAdapter: CustomersAdapter?) {
        this.defaultListAdapter = defaultListAdapter
    }

    override fun getTitleId(): Int {
        return R.string.title_select_customers
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_customers
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        // Arguments are parsed before the base onCreate runs, so dataTypeId and areaCode are
        // already set during creation.
        super.onCreate(savedInstanceState)

        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.onItemClickListener=this
        defaultListAdapter= CustomersAdapter(this,visibleCustomers)
        default_list.adapter=defaultListAdapter
        default_list.onItemClickListener=this
        tv_save.setOnClickListener(this)
        et_filter.addTextChangedListener(this)

    }

    override fun onResume() {
        super.onResume()
        // While there is no location fix, the progress dialog stays up; the list load waits for
        // updateAddress.
        if (!isLocationed){
            showProgressDialog(R.string.dialog_loadings_customers);
        }
    }

    override fun onDestroy() {
        // Cancels a pending search so no reload is posted after the activity is gone.
        searchTimer?.cancel()
        super.onDestroy()
    }

    fun requestLoadData(pageIndex:Int){
        // Each request carries the current filter text and the latest coordinates, so the server
        // does the filtering.
        val data= HttpLoginController.createCustomerListMessage(dataTypeId,0, latitude,longitude,pageIndex,et_filter.text.toString(),"",areaCode,"")
        HttpLoginController.sendMessageToService(data)
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // For example, once page 2 has loaded this requests page 3.
        requestLoadData(currentPageIndex + 1)
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when(msg.what){
            // customer list loaded
            2501->{
                hideProgresssDialog()
                if (currentRefreshType== REFRESH_PULL_UP){
                    default_list.stopLoadMore()
                }else if (currentRefreshType== REFRESH_PULL_DOWN){
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                val result=msg.obj as GetCustomerListTask.Result
                if (result!=null){
                    // Page 0 replaces the list and later pages are appended.
                    if (result.pageIndex==0){
                        allCustomers.clear()
                    }
                    result.customerModels?.let {
                        allCustomers.addAll(it)
                    }
                    refreshList()
                    currentPageIndex=result.pageIndex
                }

            }

            // customer list request failed
            2502->{
                if (currentRefreshType == REFRESH_PULL_UP){
                    default_list.stopLoadMore()
                }else if (currentRefreshType == REFRESH_PULL_DOWN){
                    // A failed pull-down empties the list, while a failed load-more keeps the
                    // pages already shown.
                    allCustomers.clear()
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                refreshList()
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
            // customer list request started
            2503->{
                showProgressDialog(R.string.dialog_loadings_customers)
            }

        }
    }


    /**
     * Copies the data with no local filtering, because filtering already happened on the server.
     */
    fun refreshList() {
        visibleCustomers.clear()
        visibleCustomers.addAll(allCustomers)

        defaultListAdapter?.notifyDataSetChanged()
    }


}
