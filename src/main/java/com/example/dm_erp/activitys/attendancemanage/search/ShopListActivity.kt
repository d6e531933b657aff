/*
 * Shows a paged list of shops near the current location, filtered by customer, area and name, and
 * opens shop details when a row is tapped. The title bar's new and search buttons open
 * NewShopActivity and SearchShopsActivity. requestLoadData sends the request through
 * HttpLoginController, and dispatchHttpResultMessage stops the pull indicator and replaces or
 * extends shopModelList, which the adapter displays. onActivityResult reloads page 0 when a detail
 * or new-shop screen returns OK, and applies new filter values when the search screen returns OK.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.activitys.clockin.SearchShopsActivity
import com.example.dm_erp.activitys.shop.NewShopActivity
import com.example.dm_erp.activitys.shop.ShopDetailActivity
import com.example.dm_erp.adapters.ShopsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.tasks.shop.GetShopListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_shop_list.*

class ShopListActivity : LocationActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {

    // These values only tag which list indicator the next reply must stop: load-more or refresh.
    companion object {
        private var REFRESH_PULL_UP = 1
        private var REFRESH_PULL_DOWN = 2

        /**
         * Builds the extras that parseArgements reads back, so both must use the same Constants
         * keys.
         */
        fun getArgements(custId: String, areaCode: String, shopName: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FCUSTID, custId)
            data.putString(Constants.PARAM_FAREACODE, areaCode)
            data.putString(Constants.PARAM_FSHOPNAME, shopName)
            return data
        }
    }

    private val shopModelList = ArrayList<ShopModel>()


    private var shopAdapter: ShopsAdapter? = null

    private var custId: String? = null
    private var areaCode: String? = null

    private var shopName: String? = null


    // Holds the page index from the last reply. onLoadMore requests this value plus one, so after
    // page 0 it asks for page 1.
    private var currentPageIndex = 0

    // Set just before each request and read when its reply arrives, to choose stopLoadMore or
    // stopRefresh.
    private var currentRefreshType = REFRESH_PULL_DOWN


    // Every location update reloads page 0 with the new longitude and latitude.
    override fun updateAddress(address: String) {
        onRefresh()
    }

    override fun getMapView(): MapView? {
        return null
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // the list header occupies position 0
        val newPosition = position - 1
        if (newPosition >= 0) {
            val intent = Intent(this, ShopDetailActivity::class.java)
            val shopModel = shopAdapter?.getItem(newPosition)
            // If the adapter yields no model, the detail screen still starts, but without
            // arguments.
            if (shopModel != null) {
                intent.putExtras(ShopDetailActivity.getArgements(shopModel.custId, shopModel.isCheck))
            }
            // Request code 42 is one that onActivityResult handles by reloading the list.
            startActivityForResult(intent, 42)
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            2603 -> showProgressDialog(R.string.dialog_loading_data)
            2602 -> {
                // The failure reply shows msg.obj as a toast and stops the indicator of whichever
                // request was running.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list!!.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list!!.stopRefresh()
                }
            }
            2601 -> {

                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list!!.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list!!.stopRefresh()
                    // The header time is refreshed only on a successful pull-down.
                    default_list!!.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetShopListTask.Result
                if (result != null) {
                    // A page 0 reply replaces all rows and later pages append. For example, 15
                    // rows plus a page 1 of 15 shops gives 30.
                    if (result.pageIndex == 0) {
                        shopModelList.clear()
                    }
                    if (result.shopModels != null) {
                        shopModelList!!.addAll(result.shopModels!!)
                    }
                    shopAdapter?.notifyDataSetChanged()
                    // The next onLoadMore continues from the page the server reported.
                    currentPageIndex = result.pageIndex
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The loading dialog stays up until a location fix starts the first load through
        // updateAddress.
        if (!isLocationed) {
            showProgressDialog(R.string.dialog_loading_data)
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_shop_list
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_list
    }

    override fun hasNew(): Boolean {
        return true
    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        // The base class handles the click first, and then the new and search title icons start
        // their screens with request codes 38 and 30.
        super.onClick(v)
        when (v!!.id) {
            R.id.iv_title_new -> {
                val intent = Intent(this, NewShopActivity::class.java)
                startActivityForResult(intent, 38)
            }
            R.id.iv_title_search -> {
                val intent = Intent(this, SearchShopsActivity::class.java)
                startActivityForResult(intent, 30)
            }
        }
    }

    fun requestLoadData(pageIndex: Int) {
        // Unlike the picker screen, this one filters by the shopName field rather than by typed
        // text.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetShopListMessage(pageIndex, areaCode, custId, shopName, longitude, latitude, 0))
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
        // The arguments are parsed before super.onCreate, so the filter fields are set before the
        // base class's onCreate runs.
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list!!.setPullLoadEnable(true)
        default_list!!.setXListViewListener(this)
        default_list!!.setOnItemClickListener(this)
        // The adapter shares shopModelList, so changes made in dispatchHttpResultMessage appear
        // after notifyDataSetChanged.
        shopAdapter = ShopsAdapter(this, shopModelList!!)
        default_list!!.setAdapter(shopAdapter)
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                custId = data.getString(Constants.PARAM_FCUSTID)
                areaCode = data.getString(Constants.PARAM_FAREACODE)
                shopName = data.getString(Constants.PARAM_FSHOPNAME)
            }
        }
    }

    override fun deactivate() {}

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {}

    override fun onActivityResult(requestCode: Int, resultCode:Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are acted on, and other request codes are ignored.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                38,
                42 -> {
                    onRefresh()
                }
                30 -> {
                    // The search screen's result Intent must be present here. Any extra it lacks
                    // becomes null, so the next request is sent without that filter.
                    custId = data!!.getStringExtra(Constants.PARAM_FCUSTID)
                    areaCode = data.getStringExtra(Constants.PARAM_FAREACODE)
                    shopName = data.getStringExtra(Constants.PARAM_FSHOPNAME)
                    onRefresh()
                }
            }
        }
    }
}
