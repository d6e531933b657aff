/*
 * Shows notices in an XListView, page by page, with pull-down refresh and pull-up load more; each
 * gesture sends a page request through HttpLoginController. The host passes replies to
 * dispatchHttpResultMessage. It stops the indicator that currentRefreshType records, adds the page
 * to noticeList and tells the adapter to redraw. The adapter was built on noticeList itself, so
 * the list is changed in place. Tapping a row opens NoticeDetailActivity for that notice.
 */
package com.example.dm_erp.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.notice.NoticeDetailActivity
import com.example.dm_erp.adapters.NoticeListAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.NoticeModel
import com.example.dm_erp.service.tasks.notice.GetNoticeListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_notice_list.*

class NoticeListFragment : Fragment(), AdapterView.OnItemClickListener, XListView.IXListViewListener {
    // Holds the page index of the last successful reply; load more asks for the page after it.
    private var currentPageIndex = 0
    // False until the first reply of either kind arrives; while it is false, a failure shows no
    // toast.
    var isFirstRequest = false
    // Set by the gesture that sent the latest request; it picks which XListView indicator the
    // reply stops.
    private var currentRefreshType = REFRESH_PULL_DOWN
    var noticesAdapter: NoticeListAdapter? = null
    // The adapter reads this same list, so it must be changed in place, never replaced.
    private val noticeList = ArrayList<NoticeModel>()

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        // When its reply arrives, page 0 replaces the whole list.
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // For example, once page 2 has loaded, this asks for page 3 and adds it to the end.
        requestLoadData(currentPageIndex + 1)
    }

    fun requestLoadData(currentPageIndex : Int){
        HttpLoginController.sendMessageToService(HttpLoginController.createGetNoticeListMessage(currentPageIndex))
    }

    fun getBaseActtivity(): BaseActivity {
        return context as BaseActivity
    }

    fun dispatchHttpResultMessage(msg: Message) {
        // 2101: success, 2102: fail, 2103: begin
        when(msg!!.what){
            2101 ->{
                getBaseActtivity().hideProgresssDialog()
                // Only the latest gesture's indicator is stopped; a type that matches neither
                // constant stops none.
                if (currentRefreshType == REFRESH_PULL_UP) {
                    if (default_list != null) {
                        default_list.stopLoadMore();
                    }
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    if (default_list != null){
                        default_list.stopRefresh();
                        default_list.setUpdateHeader(System.currentTimeMillis());
                    }
                }
                val result = msg!!.obj as GetNoticeListTask.Result
                if (result != null){
                    // A page 0 reply drops all earlier notices, so a refresh does not duplicate
                    // rows; later pages are added to the end.
                    if (result.pageIndex == 0){
                        noticeList.clear()
                    }
                    if (result.noticeModels != null) {
                        noticeList.addAll(result.noticeModels!!);
                    }
                    if (noticesAdapter != null) {
                        noticesAdapter?.notifyDataSetChanged();
                    }
                    // Follows the page the response carried, so load-more asks for the next one.
                    currentPageIndex = result.pageIndex;
                    isFirstRequest = true;
                }
            }
            2102 ->{
                // The first failed load stays silent; later failures show the message carried in
                // obj.
                if (isFirstRequest) {
                    ToastUtil.showMsg(msg!!.obj)
                }
                isFirstRequest = true

                // The dialog is hidden on failure as well, so a failed request does not leave it
                // showing.
                getBaseActtivity().hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    if (default_list != null) {
                        default_list.stopLoadMore();
                    }
                } else if(currentRefreshType == REFRESH_PULL_DOWN){
                    if (default_list != null){
                        default_list.stopRefresh();
                    }
                }
            }
            2103 ->{ getBaseActtivity().showProgressDialog(R.string.dialog_loading_data)}
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (noticesAdapter != null) {
            // Positions are shifted down by one before indexing the adapter: row 1 maps to notice
            // 0, while row 0 and rows past the last notice are ignored.
            var pos = position - 1;
            if (pos >= 0 && pos < noticesAdapter!!.count) {
                var moudleModel = noticesAdapter!!.getItem(pos);
                // 打开公告明细界面
                var moudleDetailIntent = Intent(context, NoticeDetailActivity::class.java);
                moudleDetailIntent.putExtras(NoticeDetailActivity.getArgements(moudleModel.id));
                startActivity(moudleDetailIntent);
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Turns on the pull-up footer, so onLoadMore can fire.
        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        noticesAdapter = NoticeListAdapter(context, noticeList)
        default_list.setAdapter(noticesAdapter)
        default_list.setOnItemClickListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater!!.inflate(R.layout.fragment_notice_list, null)
        return view
    }

    companion object {
        /**
         * These values are only compared for equality, so they just need to differ.
         */
        private var REFRESH_PULL_UP = 1
        private var REFRESH_PULL_DOWN = 2
    }
}
