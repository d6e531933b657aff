/*
 * Lets the user pick several cargo items from a paged, searchable list and returns the chosen ones
 * to the caller. The caller's current selection arrives under "result" in the bundle from
 * getArgements, and the same list is handed to SelectCargosAdapter; tapping a row toggles that
 * row's membership in it. Typing in et_filter restarts at page 0 with the text as the query, and
 * scrolling to the end loads the next page. The save control sends the selection back under
 * "result" with RESULT_OK.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.SelectCargosAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.common.CargoModel
import com.example.dm_erp.service.tasks.common.GetSelectCargoListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_select_cargos.*

/**
 * 选择产品列表页面.
 */
class SelectCargoListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener, TextWatcher {

    // The two refresh constants only tag the pending request in currentRefreshType.
    companion object {

        /** 上啦获取更多 */
        private var REFRESH_PULL_UP = 1

        /** 下拉刷新页面 */
        private var REFRESH_PULL_DOWN = 2


        /**
         * Wraps the current selection under "result", the key parseArgements reads and the save
         * action returns, so a caller can pass back the list it last received.
         */
        fun getArgements(selectedCargoList: ArrayList<CargoModel>): Bundle {
            val data = Bundle()
            data.putSerializable("result", selectedCargoList)
            return data
        }

    }

    // region 列表的数据信息
    // ------------------

    // 当前分页索引
    private var currentPageIndex: Int = 0

    // 当前刷新的类型
    private var currentRefreshType = REFRESH_PULL_DOWN

    // 列表的适配器
    private var cargoAdapter: SelectCargosAdapter? = null

    // 所有的数据
    private val cargoModelList = ArrayList<CargoModel>()

    // ------------------
    // endregion


    // region 列表的数据信息
    // ------------------

    private var selectedCargoModelList: ArrayList<CargoModel> = ArrayList()

    // ------------------
    // endregion


    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Each text change sends a new page 0 request with the current filter text, and the reply
    // replaces the list.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onRefresh()
    }

    /**
     * Item位置被点击.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is skipped and the other positions shift down by one, so position 1 is the
        // first model.
        val newPosition = position - 1
        if (newPosition >= 0) {
            val shopModel = cargoAdapter?.getItem(newPosition)

            // getSelectedPosition gives an index into selectedCargoModelList, or a negative value
            // when the model is not selected; tapping a selected row removes it, and tapping any
            // other row adds it.
            val selectPosition = cargoAdapter!!.getSelectedPosition(shopModel)
            if (selectPosition >= 0) {
                selectedCargoModelList.removeAt(selectPosition)
            } else {
                selectedCargoModelList.add(shopModel!!)
            }
            // The adapter was constructed with selectedCargoModelList, and notifying it redraws
            // the rows after the toggle.
            cargoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 发送请求，获取单据列表.
     */
    fun requestLoadData(pageIndex: Int) {
        // Sends the page index with the filter text as the query; the remaining two arguments are
        // fixed.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetCargoListMessage(pageIndex, et_filter.text.toString(), "",false))
    }


    // region 视图刷新,加载更多等
    // ---------------------------
    /**
     * 触发下拉刷新消息.
     */
    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    /**
     * 上拉自动加载.
     */
    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // With currentPageIndex 1 this requests page 2, and the index advances only when that
        // reply arrives.
        requestLoadData(currentPageIndex + 1)
    }
    // ---------------------------
    // endregion

    override fun rightMenuString(): Int = R.string.right_menu_choose

    override fun onCreate(savedInstanceState: Bundle?) {
        // parseArgements must run before the adapter is built because it replaces the
        // selectedCargoModelList field, and the adapter receives whichever list the field holds at
        // construction.
        parseArgements()
        super.onCreate(savedInstanceState)

        tv_save.setOnClickListener(this)
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        cargoAdapter = SelectCargosAdapter(this, cargoModelList, selectedCargoModelList)
        default_list.setAdapter(cargoAdapter)
        et_filter.addTextChangedListener(this)

        // Loads page 0 with whatever text the filter holds at this point.
        onRefresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // Only tv_save is handled here; every other click goes only to super.onClick.
        when (v!!.id) {
            R.id.tv_save -> {
                val data = Intent()
                // The selection is put as a Serializable extra under "result", the same key used
                // by getArgements, so the caller can read it back the same way.
                data.putExtra("result", selectedCargoModelList)
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * 解析传递进来的参数.
     */
    fun parseArgements() {

        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                val result = data.getSerializable("result")
                // The passed list becomes the working selection, so toggles change the list that
                // arrived in the extras.
                selectedCargoModelList = result as ArrayList<CargoModel>
            }
        }
    }

    /**
     * 处理网络消息回调.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // In this branch msg.obj carries a GetSelectCargoListTask.Result.
            4001 -> {
                hideProgresssDialog()
                // 停止上拉和更新标题
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                val result = msg.obj as GetSelectCargoListTask.Result
                if (result != null) {

                    // Page 0 replaces the list and other pages are appended, so each new filter's
                    // results replace those of the old filter.
                    if (result.pageIndex == 0) {
                        cargoModelList.clear()
                    }
                    result.cargoModels?.let {
                        cargoModelList.addAll(it)
                    }
                    cargoAdapter?.notifyDataSetChanged()
                    // Taking the index from the reply keeps onLoadMore in step with the page
                    // actually shown.
                    currentPageIndex = result.pageIndex
                }

            }
            4002 -> {

                // Shows msg.obj as a toast and stops the pending indicator, leaving the loaded
                // rows and currentPageIndex unchanged.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                // 停止上拉和更新标题
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }

            }
            4003 -> {
                // Shows the loading dialog, which the other two branches hide.
                showProgressDialog(R.string.dialog_loading_data)
            }
            else -> {
            }
        }
    }

    // ------------------------------
    // implements or override
    // ------------------------------
    /**
     * 是否包含返回按钮.
     */
    override fun hasBack(): Boolean {
        return true
    }

    /**
     * 获取标题ID.
     */
    override fun getTitleId(): Int {
        return R.string.title_select_cargo
    }

    /**
     * 获取布局文件ID.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_select_cargos
    }

}
