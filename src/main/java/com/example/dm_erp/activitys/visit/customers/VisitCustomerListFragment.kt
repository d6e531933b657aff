/*
 * Shows a pageable customer list that the user can filter by name and pull to reload or extend,
 * and opens a visit for the customer that is tapped. Requests go out through HttpLoginController.
 * Replies come back as Messages passed to dispatchHttpResultMessage: 2501 carries a page, 2502
 * carries a message to toast, and 2503 asks for the progress dialog. allCustomers collects the
 * loaded pages, and visibleCustomers is the adapter's backing list, copied from allCustomers by
 * refreshList. currentRefreshType records which gesture sent the pending request, so the reply
 * stops the matching indicator.
 */
package com.example.dm_erp.activitys.visit.customers

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.VisitStepListActivity
import com.example.dm_erp.adapters.CustomersAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.tasks.GetCustomerListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.fragment_select_customers.*

class VisitCustomerListFragment:Fragment(), AdapterView.OnItemClickListener
        , XListView.IXListViewListener, TextWatcher{

    // Tags for the gesture behind the pending request; the reply handler compares
    // currentRefreshType against them.
    companion object {
        private var REFRESH_PULL_UP=1;
        private var REFRESH_PULL_DOWN=2;
        /**
         * Builds the Bundle that parseArgements reads back under the same Constants keys, so set
         * it as the fragment's arguments before onActivityCreated runs.
         */
        fun getArgements(dataTypeId:Int, latitude:Double, longitude:Double):Bundle{
            var data = Bundle();
            data.putInt(Constants.PARAM_FDATATYPEID, dataTypeId);
            data.putDouble(Constants.PARAM_FLATITUDE, latitude)
            data.putDouble(Constants.PARAM_FLONGITUDE, longitude);
            return data;
        }
    }

    // Every edit to the filter restarts from page 0 with the new text, so each keystroke sends a
    // request.
    override fun afterTextChanged(s: Editable?) {
        onRefresh();
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    var dataTypeId: Int=0;
    var latitude:Double=0.0;
    var longitude:Double=0.0;
    private var currentPageIndex:Int=0;

    var customersAdapter:CustomersAdapter? = null;

    private var currentRefreshType:Int= REFRESH_PULL_DOWN;
    var visibleCustomers:ArrayList<CustomerModel> = ArrayList<CustomerModel>();
    var allCustomers:ArrayList<CustomerModel> = ArrayList<CustomerModel>();

    // Page 0 always comes back with pageIndex 0, and that makes the 2501 branch clear allCustomers
    // before adding the page.
    override fun onRefresh() {
        currentRefreshType= REFRESH_PULL_DOWN;
        requestLoadData(0);
    }

    // Asks for the page after the last one received; for example, currentPageIndex 2 requests page
    // 3.
    override fun onLoadMore() {
        currentRefreshType= REFRESH_PULL_UP;
        requestLoadData(currentPageIndex+1);
    }

    // Reads the filter from et_filter when the request is sent, so the view must already exist.
    fun requestLoadData(pageIndex:Int){
        var msg= HttpLoginController.createCustomerListMessage(dataTypeId, 0, latitude, longitude, pageIndex,
                et_filter.text.toString(),"", "", "");
        HttpLoginController.sendMessageToService(msg);
    }

    // Throws if the host isn't a BaseActivity; the progress dialog calls depend on this cast.
    fun getBaseActtivity():BaseActivity{
        return context as BaseActivity
    }

    fun dispatchHttpResultMessage(msg:Message){
        when(msg.what){
            // Page reply: stops the indicator for the gesture, then merges the page.
            2501 -> {
                getBaseActtivity().hideProgresssDialog();
                if(currentRefreshType== REFRESH_PULL_UP){
                    default_list.stopLoadMore();
                }else if(currentRefreshType== REFRESH_PULL_DOWN){
                    default_list.stopRefresh();
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                var result= msg.obj as GetCustomerListTask.Result;
                if(result!=null){
                    // Page 0 replaces the list and later pages append; currentPageIndex follows
                    // the index the reply reports, not the one requested.
                    if(result.pageIndex==0){
                        allCustomers.clear();
                    }
                    currentPageIndex=result.pageIndex;
                    if(result.customerModels!=null){
                        allCustomers.addAll(result.customerModels!!);
                    }
                    refreshList();
                }
            }
            // Reply whose obj is shown as a toast: a pull-up keeps the loaded pages, while a
            // pull-down empties the list and resets paging to 0.
            2502 -> {
                if(currentRefreshType== REFRESH_PULL_UP){
                    default_list.stopLoadMore();
                }else if(currentRefreshType== REFRESH_PULL_DOWN){
                    allCustomers.clear();
                    currentPageIndex=0;
                    default_list.stopRefresh();
                    default_list.setUpdateHeader(System.currentTimeMillis());
                }
                refreshList();
                getBaseActtivity().hideProgresssDialog();
                ToastUtil.showMsg(msg.obj);
            }
            // The dialog shown here is hidden again by the 2501 or 2502 branch.
            2503 -> {
                getBaseActtivity().showProgressDialog(R.string.dialog_loadings_customers);
            }
        }
    }

    // Refills the same list object instead of assigning a new one, because the adapter was built
    // around visibleCustomers and would not see a replaced list.
    fun refreshList(){
        visibleCustomers.clear();
        visibleCustomers.addAll(allCustomers);
        customersAdapter?.notifyDataSetChanged();
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // the list header takes position 0
        if(customersAdapter!=null && position-1>=0 && position-1<customersAdapter!!.count){
            var moudleModel=customersAdapter!!.getItem(position-1);
            var intent = Intent(context, VisitStepListActivity::class.java);
            // A dataTypeId of 1 is passed on as 1 and any other value as 0.
            intent.putExtras(VisitStepListActivity.getArgements(0,
                    moudleModel.custId, if(dataTypeId==1) 1 else 0 , moudleModel.customerName,moudleModel.latitude, moudleModel.longitude, moudleModel.address, 0, 0, ""));
            startActivity(intent);
        }
    }

    // Arguments are parsed first, so dataTypeId and the coordinates are set before any listener
    // can start a request.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        parseArgements();
        super.onActivityCreated(savedInstanceState);
        default_list.setPullLoadEnable(true);
        default_list.setXListViewListener(this);
        customersAdapter= CustomersAdapter(context, visibleCustomers);
        default_list.adapter=customersAdapter;
        default_list.setOnItemClickListener(this);
        et_filter.addTextChangedListener(this);
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without a parent, so the root's XML layout params are not applied.
        return inflater!!.inflate(R.layout.fragment_select_customers, null);
    }

    // Keys that are absent leave their 0 or 0.0 defaults.
    fun parseArgements(){
        if(arguments!=null){
            dataTypeId=arguments.getInt(Constants.PARAM_FDATATYPEID);
            latitude=arguments.getDouble(Constants.PARAM_FLATITUDE);
            longitude=arguments.getDouble(Constants.PARAM_FLONGITUDE);
        }
    }

    // Loads only while nothing is held, so calling it again after a non-empty load sends no
    // request, while an empty result allows a retry.
    fun requestSources(){
        if(allCustomers.size<=0){
            onRefresh();
        }
    }

}
