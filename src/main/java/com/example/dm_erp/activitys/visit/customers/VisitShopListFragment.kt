/*
 * Shows a pageable shop list that the user can filter by shop name and pull to reload or extend,
 * and opens a shop visit for the row that is tapped. Requests go through
 * HttpLoginController.createGetShopListMessage. Replies reach dispatchHttpResultMessage as 2601 (a
 * page), 2602 (a message to toast) or 2603 (show the progress dialog). allCustomers collects the
 * loaded pages, and visibleCustomers is the adapter's backing list, refilled from it by
 * refreshList. currentRefreshType tells each reply which list indicator to stop.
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
import com.example.dm_erp.adapters.SelectShopsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.tasks.shop.GetShopListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.fragment_select_customers.*

class VisitShopListFragment:Fragment(), AdapterView.OnItemClickListener
        , XListView.IXListViewListener, TextWatcher{

    // Tags for the gesture behind the pending request; the reply handler compares
    // currentRefreshType against them.
    companion object {
        private var REFRESH_PULL_UP=1;
        private var REFRESH_PULL_DOWN=2;
        /**
         * Builds the Bundle that parseArgements reads back under the same Constants keys; it must
         * be set as the fragment's arguments before onActivityCreated.
         */
        fun getArgements(dataTypeId:Int, latitude:Double, longitude:Double):Bundle{
            var data = Bundle();
            data.putInt(Constants.PARAM_FDATATYPEID, dataTypeId);
            data.putDouble(Constants.PARAM_FLATITUDE, latitude)
            data.putDouble(Constants.PARAM_FLONGITUDE, longitude);
            return data;
        }
    }

    // Each filter edit sends a fresh page-0 request using the current text.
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

    var customersAdapter: SelectShopsAdapter? = null;

    private var currentRefreshType:Int= REFRESH_PULL_DOWN;
    var visibleCustomers:ArrayList<ShopModel> = ArrayList<ShopModel>();
    var allCustomers:ArrayList<ShopModel> = ArrayList<ShopModel>();

    // Page 0 comes back with pageIndex 0, which makes the 2601 branch clear allCustomers first.
    override fun onRefresh() {
        currentRefreshType= REFRESH_PULL_DOWN;
        requestLoadData(0);
    }

    // Requests the page after the last one received; for example, after page 1 it asks for page 2.
    override fun onLoadMore() {
        currentRefreshType= REFRESH_PULL_UP;
        requestLoadData(currentPageIndex+1);
    }

    // The filter is read from et_filter at send time, so the view has to exist.
    fun requestLoadData(pageIndex:Int){
        var msg= HttpLoginController.createGetShopListMessage(pageIndex,"", "", et_filter.text.toString(),
                longitude, latitude, dataTypeId);
        HttpLoginController.sendMessageToService(msg);
    }

    // Throws if the hosting context isn't a BaseActivity, which the dialog calls need.
    fun getBaseActtivity():BaseActivity{
        return context as BaseActivity
    }

    fun dispatchHttpResultMessage(msg:Message){
        when(msg.what){
            // Page reply: stops the matching indicator, then merges the shops.
            2601 -> {
                getBaseActtivity().hideProgresssDialog();
                if(currentRefreshType== REFRESH_PULL_UP){
                    default_list.stopLoadMore();
                }else if(currentRefreshType== REFRESH_PULL_DOWN){
                    default_list.stopRefresh();
                    default_list.setUpdateHeader(System.currentTimeMillis());
                }

                var result= msg.obj as GetShopListTask.Result;
                if(result!=null){
                    // Page 0 replaces the list and later pages append; currentPageIndex takes the
                    // index the reply reports.
                    if(result.pageIndex==0){
                        allCustomers.clear();
                    }
                    currentPageIndex=result.pageIndex;
                    if(result.shopModels!=null){
                        allCustomers.addAll(result.shopModels!!);
                    }
                    refreshList();
                }
            }
            // Reply whose obj is toasted: a pull-up keeps the loaded shops, and a pull-down
            // empties the list before it is redrawn.
            2602 -> {
                if(currentRefreshType== REFRESH_PULL_UP){
                    default_list.stopLoadMore();
                }else if(currentRefreshType== REFRESH_PULL_DOWN){
                    default_list.stopRefresh();
                    allCustomers.clear();
                    default_list.setUpdateHeader(System.currentTimeMillis());
                }
                refreshList();
                getBaseActtivity().hideProgresssDialog();
                ToastUtil.showMsg(msg.obj);
            }
            // Hidden again by the 2601 or 2602 branch.
            2603 -> {
                getBaseActtivity().showProgressDialog(R.string.dialog_loading_data);
            }
        }
    }

    // Refills the adapter's own list object, because the adapter holds visibleCustomers and would
    // miss a new list.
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
            // Unlike the customer list, this passes 1 and 2 as fixed values and adds the shop's
            // ownedCustomer as the last argument.
            intent.putExtras(VisitStepListActivity.getArgements(1,
                    moudleModel.custId, 2, moudleModel.custName,moudleModel.latitude, moudleModel.longitude, moudleModel.address, 0, 0, moudleModel.ownedCustomer));
            startActivity(intent);
        }
    }

    // Arguments are parsed before any listener is wired, so requests use the passed type and
    // location; the shared layout's label is switched to shop-name search.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        parseArgements();
        super.onActivityCreated(savedInstanceState);
        default_list.setPullLoadEnable(true);
        default_list.setXListViewListener(this);
        customersAdapter= SelectShopsAdapter(context, visibleCustomers);
        default_list.adapter=customersAdapter;
        default_list.setOnItemClickListener(this);
        tv_name.setText(R.string.shop_name_search);
        et_filter.addTextChangedListener(this);
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's XML layout params are dropped.
        return inflater!!.inflate(R.layout.fragment_select_customers, null);
    }

    // Missing keys leave 0 and 0.0.
    fun parseArgements(){
        if(arguments!=null){
            dataTypeId=arguments.getInt(Constants.PARAM_FDATATYPEID);
            latitude=arguments.getDouble(Constants.PARAM_FLATITUDE);
            longitude=arguments.getDouble(Constants.PARAM_FLONGITUDE);
        }
    }

    // Fetches only while the list is empty, so repeated calls after a non-empty load do nothing.
    fun requestSources(){
        if(allCustomers.size<=0){
            onRefresh();
        }
    }

}
