/*
 * Shows a paged, pull-to-refresh list of picture uploads filtered by date range, user and type,
 * and opens a detail screen for a tapped row. The filter values arrive in the bundle built by
 * getArgements and are read in parseArgements. onRefresh and onLoadMore send page requests through
 * HttpLoginController, and dispatchHttpResultMessage receives the replies, clearing the list for
 * page 0 and appending otherwise. currentRefreshType records which gesture started the request, so
 * the matching list indicator is stopped when the reply comes back.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.detail.PictureUploadDetailActivity
import com.example.dm_erp.adapters.PictureUploadListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.PictureUploadModel
import com.example.dm_erp.service.tasks.pictureupload.GetPictureUploadsTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_approval_kaoqins.*

class PictureUploadsListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /** 图片的类型ID */
    private var typeId = ""

    // REFRESH_PULL_UP and REFRESH_PULL_DOWN only tag the pending request in currentRefreshType, so
    // their values just need to differ.
    companion object {

        /** 上啦获取更多 */
        private var REFRESH_PULL_UP = 1

        /** 下拉刷新页面 */
        private var REFRESH_PULL_DOWN = 2


        /**
         * Builds the extras this screen expects; the keys must match the ones parseArgements
         * reads, or the filters arrive as null.
         */
        fun getArgements(startDate: String, endDate: String, userId: String, typeId: String, title: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FSTARTDATE, startDate)
            data.putString(Constants.PARAM_FENDATE, endDate)
            data.putString(Constants.PARAM_FUSERID, userId)
            data.putString(Constants.PARAM_FTYPEID, typeId)
            data.putString(Constants.PARAM_TITLE, title)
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
    private var pictureUploadListAdapter: PictureUploadListAdapter? = null

    // 数据列表
    private val pictureUploadModelList = ArrayList<PictureUploadModel>()
    // ------------------
    // endregion


    // region 查询的过滤条件
    // ------------------

    private var startDate: String? = null
    private var endDate: String? = null
    private var userId: String? = null

    // ------------------
    // endregion


    /**
     * Item位置被点击.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val maxSize = pictureUploadListAdapter?.count as Int
        // List positions are shifted down by one, so position 0 never maps to a data row; for
        // example position 3 opens the item at index 2, and maxSize keeps the shifted index inside
        // the adapter's rows.
        val newPosition = position - 1
        if (newPosition >= 0 && newPosition < maxSize) {
            val intent = Intent(this, PictureUploadDetailActivity::class.java)
            val item = pictureUploadListAdapter?.getItem(newPosition)
            // If the adapter returns null, the detail screen still starts, only without item
            // extras.
            if (item != null) {
                intent.putExtras(PictureUploadDetailActivity.getArgements(item))
            }
            startActivity(intent)
        }
    }

    /**
     * 发送请求，获取单据列表.
     */
    fun requestLoadData(pageIndex: Int) {
        // Sends the current filters with the requested page; the reply arrives asynchronously
        // through dispatchHttpResultMessage rather than being returned here.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetPictureUploadsMessage(startDate, endDate, pageIndex, userId, typeId))
    }


    // region 视图刷新,加载更多等
    // ---------------------------
    /**
     * 触发下拉刷新消息.
     */
    override fun onRefresh() {
        // A refresh always restarts at page 0, and the reply for that page clears the list before
        // its rows are added.
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    /**
     * 上拉自动加载.
     */
    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // Asks for the page after the last one received; with currentPageIndex 2 this requests
        // page 3, and currentPageIndex only becomes 3 once that reply arrives.
        requestLoadData(currentPageIndex + 1)
    }
    // ---------------------------
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so titleStr and the filters are already set
        // when the base-class setup runs.
        parseArgements()
        super.onCreate(savedInstanceState)

        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        // The adapter is given pictureUploadModelList, which is later cleared and refilled in
        // place, followed by notifyDataSetChanged.
        pictureUploadListAdapter = PictureUploadListAdapter(this, pictureUploadModelList)
        default_list.setAdapter(pictureUploadListAdapter)
        // The first page is requested at once through the pull-down path, so its reply replaces
        // the list.
        onRefresh()
    }

    /**
     * 解析传递进来的参数.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {

                // titleStr and typeId fall back to an empty string when absent, while startDate,
                // endDate and userId stay null and are passed on that way.
                titleStr = data.getString(Constants.PARAM_TITLE) ?: ""
                startDate = data.getString(Constants.PARAM_FSTARTDATE)
                endDate = data.getString(Constants.PARAM_FENDATE)
                userId = data.getString(Constants.PARAM_FUSERID)
                typeId = data.getString(Constants.PARAM_FTYPEID) ?: ""
            }
        }
    }

    /**
     * 处理网络消息回调.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // In this branch msg.obj carries a GetPictureUploadsTask.Result.
            1501 -> {
                hideProgresssDialog()
                // 停止上拉和更新标题
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    // Only a finished pull-down refresh stamps the header with the current time.
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                val result = msg.obj as GetPictureUploadsTask.Result
                if (result != null) {

                    // Page 0 replaces the list and any other page is appended, so a refresh drops
                    // all earlier pages.
                    if (result.pageIndex == 0) {
                        pictureUploadModelList.clear()
                    }
                    // A null model list still notifies the adapter and still updates
                    // currentPageIndex.
                    result.pictureUploadModelList?.let {
                        pictureUploadModelList.addAll(it)
                    }
                    pictureUploadListAdapter?.notifyDataSetChanged()
                    // The page index is taken from the reply rather than the request, so the next
                    // onLoadMore continues from the page actually received.
                    currentPageIndex = result.pageIndex

                }

            }
            1502 -> {

                // Shows msg.obj as a toast and stops the pending indicator, leaving the list and
                // currentPageIndex unchanged, so a repeated load-more asks for the same page
                // again.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                // 停止上拉和更新标题
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }

            }
            1503 -> {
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
        // Returns 0 rather than a string resource; titleString below returns the passed-in
        // titleStr.
        return 0
    }

    /**
     * 用于设置标题的文字.
     */
    override fun titleString(): String {
        return titleStr
    }

    /**
     * 获取布局文件ID.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_approval_kaoqins
    }

    /** 传递进来的页面title */
    private var titleStr = ""
}
