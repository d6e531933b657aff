/*
 * Shows a paged list of shelf, image or activity inspection records, with the title chosen by
 * typeId and the records fetched through HttpLoginController. The filters come from the launching
 * intent's extras, which onCreate reads before anything else. onCreate then binds the adapter and
 * triggers the first page-0 load. Pull gestures call requestLoadData, and
 * dispatchHttpResultMessage stops the right list indicator, updates pageIndx and the shared model
 * list, and refreshes the adapter. A row tap opens VisitInSpectDetailActivity with the same
 * typeId.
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
import com.example.dm_erp.adapters.VisitInSpectListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.visit.GetVisitInspectListTask
import com.example.dm_erp.service.tasks.visit.VisitInspectModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.polllistview.XListView

class ListVisitInSpectsActivity : MapActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private var defaultListAdapter: VisitInSpectListAdapter? = null
    var pageIndx = 0
    var typeId = 0
    var startDate: String = ""
    var endDate: String = ""
    /**
     * Set by onRefresh or onLoadMore before each request and read when the reply arrives, to pick
     * which XListView indicator to stop.
     */
    private var currentRefreshType = REFRESH_PULL_DOWN
    var shopName: String = ""
    /**
     * Holds VisitInspectModel rows despite its name. The adapter is built over it, and it is only
     * changed in place with clear and addAll.
     */
    var visitCommunicateModels = arrayListOf<VisitInspectModel>()

    override fun getTitleId(): Int {
        var titleId: Int = 0
        // typeId 0, 1 and 2 choose the three history titles; any other value falls through and
        // returns 0.
        when (typeId) {
            0 -> titleId = R.string.title_visit_huojia_historylist
            1 -> titleId = R.string.title_visit_xingxiang_historylist
            2 -> titleId = R.string.title_visit_huodong__historylist
        }
        return titleId
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // The request is for the page after pageIndx, which only advances on success, so a failed
        // pull-up is retried with the same page number.
        requestLoadData(pageIndx + 1)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The list header occupies position 0
        val position = position - 1

        if (position < 0) {
            return
        }
        // Position 0 is the header, so subtracting one maps row 1 to adapter item 0; the header
        // tap itself returns above.
        val model = defaultListAdapter?.getItem(position)
        val intent = Intent(this, VisitInSpectDetailActivity::class.java)
        intent.putExtras(VisitInSpectDetailActivity.getArgements(typeId, model))
        startActivity(intent)
    }

    override fun getMapView(): MapView {
        return findViewById(R.id.map)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_list
    }


    fun getDefaultListAdapter(): VisitInSpectListAdapter? {
        return defaultListAdapter
    }

    fun setDefaultListAdapter(defaultListAdapter: VisitInSpectListAdapter?) {
        this.defaultListAdapter = defaultListAdapter
    }

    override fun hasBack(): Boolean {
        return true;
    }



    fun refreshList() {
        defaultListAdapter?.notifyDataSetChanged()
    }




    private fun parseArgements(): Bundle? {
        var bundle: Bundle? = null
        val intent = intent
        if (intent != null) {
            bundle = intent.extras
            if (bundle != null) {
                startDate = bundle.getString(Constants.PARAM_FSTARTDATE)
                endDate = bundle.getString(Constants.PARAM_FENDATE)
                // getBundle accepts a null shop name, so it is turned into "" here.
                shopName = bundle.getString(Constants.PARAM_FSHOPNAME) ?: ""
                typeId = bundle.getInt(Constants.PARAM_FTYPEID)
            }
        }
        return bundle
    }


    override fun dispatchHttpResultMessage(msg: Message) {
        super.dispatchHttpResultMessage(msg)
        when (msg.what) {
            7901 -> {
                hideProgresssDialog()

                if (currentRefreshType == REFRESH_PULL_UP) {
                    findViewById<XListView>(R.id.default_list).stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    findViewById<XListView>(R.id.default_list).stopRefresh()
                    findViewById<XListView>(R.id.default_list).setUpdateHeader(System.currentTimeMillis())
                }
                val result = msg.obj as GetVisitInspectListTask.Result
                // A page-0 reply replaces the rows and resets the counter. Later pages append and
                // increment it: with pageIndx 0, a pull-up requests page 1 and a success leaves
                // pageIndx at 1.
                if (result.pageIndex == 0) {
                    visitCommunicateModels.clear()
                    pageIndx = 0
                } else {
                    pageIndx++
                }
                if (result.visitInspectModels != null && result.visitInspectModels.size > 0) {
                    visitCommunicateModels.addAll(result.visitInspectModels)
                }
                refreshList()
            }
            7902 -> {
                hideProgresssDialog()

                if (currentRefreshType == REFRESH_PULL_UP) {
                    findViewById<XListView>(R.id.default_list).stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    // Only a failed pull-down clears the rows; a failed pull-up leaves the loaded
                    // pages visible.
                    visitCommunicateModels.clear()
                    findViewById<XListView>(R.id.default_list).stopRefresh()
                    findViewById<XListView>(R.id.default_list).setUpdateHeader(System.currentTimeMillis())
                }
                refreshList()
                ToastUtil.showMsg(msg.obj)
            }
            7903 -> showProgressDialog(R.string.dialog_loading_data)
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so typeId, which getTitleId switches on, is
        // already set by the time the base class's onCreate runs.
        parseArgements()
        super.onCreate(savedInstanceState)

        defaultListAdapter = VisitInSpectListAdapter(this, visitCommunicateModels)
        findViewById<XListView>(R.id.default_list).setAdapter(defaultListAdapter)

        // The initial load goes through onRefresh, so its reply is handled as a pull-down and
        // starts the list from page 0.
        onRefresh()

        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<XListView>(R.id.default_list).setPullLoadEnable(true)
        findViewById<XListView>(R.id.default_list).setXListViewListener(this)
        findViewById<XListView>(R.id.default_list).setOnItemClickListener(this)
    }


    fun requestLoadData(pageIndex: Int) {
        HttpLoginController.sendMessageToService(HttpLoginController.createGetVisitInSpectListMessage(pageIndex, startDate, endDate, shopName, typeId))
    }

    companion object {
        private var REFRESH_PULL_UP = 1
        private var REFRESH_PULL_DOWN = 2

        /**
         * Packs the filters under the keys that parseArgements reads back; shopName may be null.
         */
        open fun getBundle(startDate: String, endDate: String, shopName: String?, typeId: Int): Bundle {
            val argements = Bundle()
            argements.putString(Constants.PARAM_FSTARTDATE, startDate)
            argements.putString(Constants.PARAM_FENDATE, endDate)
            argements.putString(Constants.PARAM_FSHOPNAME, shopName)
            argements.putInt(Constants.PARAM_FTYPEID, typeId)
            return argements
        }
    }
}
