/*
 * Shows a paged, pull-to-refresh list of ActivityShopModel entries fetched through
 * HttpLoginController, using filters read from the launch intent's extras and the location that
 * LocationActivity supplies. Each address update reloads page 0, and onResume keeps a progress
 * dialog up while isLocationed is false. requestLoadData picks one of two request messages by
 * isYaoyiYao. Replies come back in dispatchHttpResultMessage, which replaces the list on page 0 or
 * appends later pages and tracks currentPageIndex. Tapping a row opens CostPhotoDetailActivity
 * with that entry's sysId and feeKindId.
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
import com.example.dm_erp.activitys.attendancemanage.detail.CostPhotoDetailActivity
import com.example.dm_erp.adapters.ActiveShopListAdapter
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.costphoto.ActivityShopModel
import com.example.dm_erp.service.tasks.costphoto.GetActiveShopListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView

class CostPhotoListActivity : LocationActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * This is the same list instance the adapter reads. It is cleared only when page 0 arrives and
     * is appended to otherwise, and the adapter is notified after each change.
     */
    private val activeShopModelList = ArrayList<ActivityShopModel>()
    private var feeTypeId: String? = null
    private var shopId: String? = null
    private var customerId: String? = null
    private var kaoqinListAdapter: ActiveShopListAdapter? = null
    /**
     * Holds the last page index received, so after page 2 arrives onLoadMore asks for page 3.
     */
    private var currentPageIndex: Int = 0
    private var startDate: String? = null
    private var endDate: String? = null
    private var sortTypeId = 0
    private var isYaoyiYao: Boolean = false

    /**
     * Returning null means this activity gives LocationActivity no map to draw on.
     */
    override fun getMapView(): MapView? {
        return null
    }

    /**
     * Every address update restarts from page 0, so the request carries the newest latitude and
     * longitude.
     */
    override fun updateAddress(address: String) {
        onRefresh()
    }

    override fun deactivate() {}

    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener?) {}

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // the list header occupies position 0
        val index = position - 1
        // Tapping the header at position 0 gives index -1 and is ignored. Position 3 maps to
        // adapter item 2.
        if (index >= 0) {
            val intent = Intent(this@CostPhotoListActivity, CostPhotoDetailActivity::class.java)
            val item = kaoqinListAdapter?.getItem(index)
            // If the adapter returns no item, the detail screen still starts, but without extras.
            if (item != null) {
                intent.putExtras(CostPhotoDetailActivity.getArgements(item.sysId, item.feeKindId))
            }
            startActivity(intent)
        }
    }

    /**
     * When isYaoyiYao is set, only the page, the user id and the coordinates are sent. Otherwise
     * the date, customer, shop, sort and fee filters from the extras go too. sortTypeId is sent as
     * sortTypeId + 1, so a stored 0 goes out as 1.
     */
    fun requestLoadData(pageIndex: Int) {
        if (isYaoyiYao) {
            HttpLoginController.sendMessageToService(HttpLoginController.createGetActiveShopByShakeListMessage(pageIndex, CurrentSession.getCurrentUserId(), latitude, longitude))
        } else {
            HttpLoginController.sendMessageToService(HttpLoginController.createGetActiveShopListMessage(pageIndex,startDate,endDate,customerId, CurrentSession.getCurrentUserId(), shopId, sortTypeId + 1, latitude, longitude, feeTypeId))
        }
    }

    override fun onRefresh() {
        requestLoadData(0)
    }

    override fun onLoadMore() {
        requestLoadData(currentPageIndex + 1)
    }

    /**
     * parseArgements runs before super.onCreate so the filter fields are set before the base class
     * does its setup. Pull-up loading is enabled so onLoadMore can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        (findViewById(R.id.default_list) as XListView).setPullLoadEnable(true)
        (findViewById(R.id.default_list) as XListView).setXListViewListener(this)
        (findViewById(R.id.default_list) as XListView).setOnItemClickListener(this)
        kaoqinListAdapter = ActiveShopListAdapter(this, activeShopModelList)
        (findViewById(R.id.default_list) as XListView).setAdapter(kaoqinListAdapter)
    }

    /**
     * Without extras the defaults stay: null strings, sortTypeId 0 and isYaoyiYao false. getInt
     * also falls back to 0 when its key is absent.
     */
    fun parseArgements() {
        if (intent != null) {
            val argument = intent.extras
            if (argument != null) {
                isYaoyiYao = argument.getBoolean(Constants.PARAM_REQUEST_HISTORY, false)
                startDate = argument.getString(Constants.PARAM_FSTARTDATE)
                endDate = argument.getString(Constants.PARAM_FENDATE)
                feeTypeId = argument.getString(Constants.PARAM_FFEETYPEID)
                shopId = argument.getString(Constants.PARAM_FSHOPID)
                customerId = argument.getString(Constants.PARAM_FCUSTOMERID)
                sortTypeId = argument.getInt(Constants.PARAM_FSORYTYPEID)
            }
        }
    }


    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Both codes carry a GetActiveShopListTask.Result in msg.obj.
            5701, 5801 -> {
                hideProgresssDialog()
                val result = msg.obj as GetActiveShopListTask.Result
                // The page of the reply decides which list animation to stop and how the page
                // counter changes. A later page is a pull-up and moves it to that page; page 0 is
                // a pull-down and resets it to 0.
                if (result.pageIndex != 0) {
                    (findViewById(R.id.default_list) as XListView).stopLoadMore()
                    currentPageIndex = result.pageIndex
                } else {
                    (findViewById(R.id.default_list) as XListView).stopRefresh()
                    (findViewById(R.id.default_list) as XListView).setUpdateHeader(System.currentTimeMillis())
                    currentPageIndex = 0
                }

                if (result != null) {
                    // Clearing before the add makes a refresh replace the rows instead of
                    // duplicating them. If activityShopModels is null, the rows stay as they are
                    // but the adapter is still notified.
                    if (result.pageIndex == 0) {
                        activeShopModelList.clear()
                    }
                    val shopModelList = result.activityShopModels
                    if (shopModelList != null)
                        activeShopModelList.addAll(shopModelList)
                    kaoqinListAdapter?.notifyDataSetChanged()
                }
            }
            // Shows the message object as a toast. Both animations are stopped because this branch
            // cannot tell whether a refresh or a load-more was running.
            5702, 5802 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                (findViewById(R.id.default_list) as XListView).stopLoadMore()
                (findViewById(R.id.default_list) as XListView).stopRefresh()
            }
            // Shows the loading dialog, which the reply branches above hide again.
            5703, 5803 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The dialog stays up until a reply arrives. That reply follows the first address update.
        if (!isLocationed) showProgressDialog(R.string.dialog_loading_data)
    }


    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_cost_photo_list
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_approval_kaoqins
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads back, so the keys on both sides must match.
         * sortTypeId is stored unchanged; the +1 is added only when the request is made.
         */
        fun getArgements(isYaoYiYao: Boolean, startDate: String, endDate: String,feeTypeId:String ,shopId: String, customerId: String, sortTypeId: Int): Bundle {
            val argements = Bundle()
            argements.putBoolean(Constants.PARAM_REQUEST_HISTORY, isYaoYiYao)
            argements.putString(Constants.PARAM_FSTARTDATE, startDate)
            argements.putString(Constants.PARAM_FENDATE, endDate)
            argements.putString(Constants.PARAM_FFEETYPEID, feeTypeId)
            argements.putString(Constants.PARAM_FSHOPID, shopId)
            argements.putString(Constants.PARAM_FCUSTOMERID, customerId)
            argements.putInt(Constants.PARAM_FSORYTYPEID, sortTypeId)
            return argements
        }
    }


}
