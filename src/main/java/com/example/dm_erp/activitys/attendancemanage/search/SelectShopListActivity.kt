/*
 * Lets the user pick one shop from a paged shop list fetched from the server, and hands the chosen
 * ShopModel back to the caller as the "result" extra. A location update, a pull-down or a finished
 * filter edit calls requestLoadData, which sends a request through HttpLoginController. The reply
 * comes back through dispatchHttpResultMessage, which stops the list's pull indicator and then
 * replaces or extends shopModelList, the list the adapter shows. currentRefreshType and
 * currentPageIndex carry state from the request side to the reply side.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.adapters.SelectShopsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.tasks.shop.GetShopListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_select_shops.*
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

class SelectShopListActivity : LocationActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Holds the pending debounce timer from onTextChanged. The timer's task reloads only if it is
     * still the one stored here, and onDestroy cancels and clears it.
     */
    var searchTimer: Timer? = null

    companion object {
        /**
         * These values only tag which list indicator the next reply must stop: load-more or
         * refresh.
         */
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


    private var shopAdapter: SelectShopsAdapter? = null

    private var custId: String? = null
    private var areaCode: String? = null

    private var shopName: String? = null


    /**
     * Holds the last page index the server reported, not the one requested. For example, after
     * pages 0 and 1 have loaded it is 1, so onLoadMore asks for page 2.
     */
    private var currentPageIndex = 0

    /**
     * Set by onRefresh or onLoadMore just before each request, and read by
     * dispatchHttpResultMessage when the reply arrives.
     */
    private var currentRefreshType = REFRESH_PULL_DOWN


    /**
     * Each address update reloads page 0, so the request carries the latest longitude and
     * latitude.
     */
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
            val model = shopAdapter?.getItem(newPosition)
            val intent = Intent()
            // The model is stored as Serializable, so the caller reads it back with
            // getSerializableExtra("result").
            intent.putExtra("result", model as Serializable?)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun requestLoadData(pageIndex: Int) {
        // The name filter comes from the live et_filter text, not from the shopName argument.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetShopListMessage(pageIndex, areaCode, custId, et_filter.text.toString(), longitude, latitude, 1))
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
        // The arguments are read before super.onCreate, so the fields are set before the base
        // class's onCreate runs.
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list!!.setPullLoadEnable(true)
        default_list!!.setXListViewListener(this)
        default_list!!.setOnItemClickListener(this)
        // The adapter wraps shopModelList itself, so replies change that list in place and then
        // call notifyDataSetChanged.
        shopAdapter = SelectShopsAdapter(this, shopModelList!!)
        default_list!!.setAdapter(shopAdapter)
        et_filter.addTextChangedListener(this)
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

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            2603 -> showProgressDialog(R.string.dialog_loading_data)
            2602 -> {
                // The failure reply shows msg.obj as a toast and stops whichever indicator started
                // the request.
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
                    // The header time is updated only when a pull-down refresh succeeds.
                    default_list!!.setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetShopListTask.Result
                if (result != null) {
                    // Page 0 replaces the rows and any later page appends to them. For example, a
                    // refresh that returns 20 shops leaves 20 rows, and a following page 1 with 20
                    // shops makes 40.
                    if (result.pageIndex == 0) {
                        shopModelList.clear()
                    }
                    if (result.shopModels != null) {
                        shopModelList!!.addAll(result.shopModels!!)
                    }
                    shopAdapter?.notifyDataSetChanged()
                    currentPageIndex = result.pageIndex
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Until a location fix arrives the loading dialog stays up, because loading starts from
        // updateAddress.
        if (!isLocationed) {
            showProgressDialog(R.string.dialog_loading_data)
        }
    }

    override fun onDestroy() {
        // Cancelling here stops a pending search from calling onRefresh after the activity is
        // destroyed.
        searchTimer?.cancel()
        searchTimer = null
        super.onDestroy()
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_select_shop_list
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_shops
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * Each edit cancels the previous timer and starts a new one. For example, if "a" then "b" are
     * typed within 500 ms, the first timer is cancelled and only the one started by "b" reloads.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // debounce: reload the list 500 ms after the last edit
        if (searchTimer != null) {
            searchTimer?.cancel()
        }
        val timer = Timer()
        searchTimer = timer
        timer.schedule(object: TimerTask() {
            // This runs on the Timer's own thread, so the reload is handed to the UI thread.
            override fun run() {
                // The task runs once, so cancelling its own Timer ends that Timer's thread.
                timer.cancel()
                runOnUiThread {
                    // This identity check drops a timer that has since been replaced, or cleared
                    // by onDestroy, even if its task already ran.
                    if (searchTimer === timer) {
                        searchTimer = null
                        onRefresh()
                    }
                }
            }
        }, 500)
    }

    override fun afterTextChanged(s: Editable?) {}


    override fun deactivate() {}

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {}


}
