/*
 * Shows a paged list of sign-in records next to a map with one marker per record. Loading starts
 * from onRefresh or onLoadMore, which send a list request through HttpLoginController with the
 * current date range, page index and user filter. Replies come back as messages to
 * dispatchHttpResultMessage: 403 shows a progress dialog, 401 merges a page into signModels and
 * 402 reports a failure. After each reply the adapter and the map are redrawn from the shared
 * signModels list. The search screen, opened with request code 22, returns new filters that
 * trigger a fresh load from page 0.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.example.dm_erp.R
import com.example.dm_erp.activitys.MapActivity
import com.example.dm_erp.adapters.ClockListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.SignModel
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.service.tasks.clockin.GetUserSignTask
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_sign_list.*

class ListUserSignActivity : MapActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {

    // Index of the last page merged; it is reset to 0 when page 0 arrives and incremented for any
    // other page, so onLoadMore asks for pageIndx + 1.
    var pageIndx: Int = 0
    var titleString: String = ""

    var startDate:String = GetResourceUtil.getTodayDateString()

    var endDate:String = GetResourceUtil.getTodayDateString()

    // Records which gesture started the pending request, so the reply stops the matching list
    // indicator; it is set before every requestLoadData call.
    private var currentRefreshType: Int = REFRESH_PULL_DOWN

    // Stays empty until a search returns a user model, and goes back to empty when a search
    // returns none.
    var userId = ""

    companion object {

        private var REFRESH_PULL_DOWN = 2
        private var REFRESH_PULL_UP = 1

        /**
         * Builds the extras that parseArgements reads back; callers attach it to the Intent that
         * starts this activity.
         */
        fun getBundle(title:String): Bundle{
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            return bundle
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_list
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        requestLoadData(pageIndx + 1)
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so titleString() already returns the passed title if the
        // base setup reads it.
        parseArgements()
        super.onCreate(savedInstanceState)
        // The adapter holds this same signModels instance, so changes made to the list in place
        // appear after notifyDataSetChanged.
        defaultListAdapter = ClockListAdapter(this, signModels)
        default_list.adapter = defaultListAdapter
        onRefresh()
        tv_save.setOnClickListener(this)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.onItemClickListener = this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position 0 is the list header
        val newPosition = position - 1
        // Taps on the header are ignored: position 0 becomes -1, while position 1 opens item 0.
        if(newPosition >= 0){
            val model = defaultListAdapter?.getItem(newPosition)
            val intent = Intent(this, UserSignDetailActivity::class.java)
            intent.putExtras(UserSignDetailActivity.getBundle(model))
            startActivity(intent)
        }
    }

    var defaultListAdapter: ClockListAdapter? = null

    var signModels = ArrayList<SignModel>()

    override fun hasSearch(): Boolean {
        return true
    }

    override fun getMapView(): MapView {
        return map
    }

    override fun titleString(): String {
        return titleString
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.iv_title_search->{
                val intent = Intent(this, SearchSignActivity::class.java)
                // Request code 22 is the one onActivityResult checks before reading the search
                // filters.
                startActivityForResult(intent, 22)
            }
        }
    }

    fun refreshList(){
        defaultListAdapter?.notifyDataSetChanged()
    }

    private fun parseArgements(): Bundle? {
        return intent?.extras?.apply {
            titleString = getString(Constants.PARAM_TITLE)
        }
    }

    fun onResponse() {
        // The map is hidden when there are no records, and its markers are rebuilt from scratch on
        // every reply.
        map.visibility = if(signModels.size > 0) View.VISIBLE else View.GONE
        getMapView().map.clear()
        var i = 0
        signModels.forEach { e->
           val ll = LatLng(e.latitude, e.longitude)
            val marker = getMapView().map.addMarker(MarkerOptions().position(ll)
                    .title(String.format(GetResourceUtil.getString(R.string.marker_info), e.userInfo, e.signType, e.date, e.address))
                    .icon(BitmapDescriptorFactory.defaultMarker(210f))
                    .draggable(true))
            // Only the first record centres the camera at maximum zoom and opens its info window.
            if(i == 0) {
                getMapView().map.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, getMapView().map.maxZoomLevel))
                marker.showInfoWindow()
            }
            i++
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            Activity.RESULT_OK->{
                when(requestCode){
                    22->{
                        data?.apply {
                            // Filters are read only for RESULT_OK together with request code 22;
                            // any other result leaves them unchanged.
                            startDate = getStringExtra(Constants.PARAM_FDATE)
                            val userModel = getSerializableExtra(Constants.PARAM_FUSERID)
                            userId = if (userModel != null) (userModel as UserModel).userId else ""
                            endDate = getStringExtra(Constants.PARAM_FENDATE)
                            // Reloads from page 0 with the new filters, which replaces the current
                            // rows.
                            onRefresh()
                        }
                    }
                }
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        super.dispatchHttpResultMessage(msg)
        when(msg.what){
            401->{
                hideProgresssDialog()
                // Stops only the indicator that belongs to the gesture which started this request.
                if(currentRefreshType == REFRESH_PULL_UP){
                    default_list.stopLoadMore()
                }else if(currentRefreshType == REFRESH_PULL_DOWN){
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }
                (msg.obj as GetUserSignTask.Result).apply {
                    // A page 0 reply replaces the list, and any other page is appended. For
                    // example, once pages 0 and 1 have arrived, pageIndx is 1 and the next load
                    // more asks for page 2.
                    if(pageIndex == 0){
                        signModels.clear()
                        pageIndx = 0
                    }else{
                        pageIndx++
                    }
                    if(signModelList != null && signModelList.size > 0){
                        signModels.addAll(signModelList)
                    }else{
                        // An empty page leaves the rows as they are and shows a toast instead.
                        ToastUtil.showMsg(R.string.toast_sign_list_is_empty)
                    }
                    refreshList()
                    onResponse()
                }
            }
            402->{
                hideProgresssDialog()
                if(currentRefreshType == REFRESH_PULL_UP){
                    default_list.stopLoadMore()
                }else if(currentRefreshType == REFRESH_PULL_DOWN){
                    // A failed pull-down refresh clears the old rows and hides the map, while a
                    // failed load more keeps the rows already shown.
                    signModels.clear()
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                    onResponse()
                }
                refreshList()
                ToastUtil.showMsg(msg.obj)
            }
            403->{
                showProgressDialog(R.string.dialog_searching_sign_list)
            }
        }
    }

    // Only sends the request. The list and the map change later, when the reply reaches
    // dispatchHttpResultMessage.
    fun requestLoadData(index: Int){
        HttpLoginController.sendMessageToService(HttpLoginController.creatListSignsMessage(startDate, endDate, index, userId))
    }

}
