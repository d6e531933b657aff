/*
 * Lists tasks in one of two modes, chosen by a boolean in the launching Intent: unchecked tasks,
 * or history tasks filtered by date range, area and user. The mode selects the request built in
 * requestLoadData, the title returned by getTitleId and the detail screen a tap opens. onRefresh
 * and onLoadMore set the refresh type and page. dispatchHttpResultMessage handles the replies of
 * both modes the same way and casts each to GetUnCheckTaskListTask.Result. An unchecked task's
 * detail screen is opened for a result, and a RESULT_OK return reloads the list from page 0.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.detail.HistoryTaskDetailActivity
import com.example.dm_erp.activitys.attendancemanage.detail.TaskDetailActivity
import com.example.dm_erp.adapters.TaskListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.TaskModel
import com.example.dm_erp.service.tasks.taskmanage.GetUnCheckTaskListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_approval_kaoqins.*

class UnCheckTaskListActivity : BaseActivity(), XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    companion object {
        private var REFRESH_PULL_UP = 1//上滑更新
        private var REFRESH_PULL_DOWN = 2//下拉刷新

        //request history Task
        fun getArgements(startDate: String, endDate: String, userId: String?, areaCode: String?): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FSTARTDATE, startDate)
            data.putString(Constants.PARAM_FENDATE, endDate)
            data.putString(Constants.PARAM_FUSERID, userId)
            data.putString(Constants.PARAM_FAREACODE, areaCode)
            data.putBoolean(Constants.PARAM_REQUEST_HISTORY, true)
            return data
        }

        //request uncheck Task
        fun getArgements(isRequestHistory: Boolean): Bundle {
            val data = Bundle()
            data.putBoolean(Constants.PARAM_REQUEST_HISTORY, isRequestHistory)
            return data

        }
    }

    // Stays false when the Intent has no extras, which selects unchecked mode.
    private var isRequestHistory: Boolean = false
    private var taskListAdapter: TaskListAdapter? = null
    // Counts successful replies rather than copying a page number. Each non-zero-page reply adds
    // one, and page 0 resets it.
    private var currentPageIndex: Int = 0
    // Set before each request so the reply stops the right list animation.
    private var currentRefreshType = REFRESH_PULL_DOWN //当前刷新方式
    private val taskList = ArrayList<TaskModel>()

    private var startDate: String? = null
    private var endDate: String? = null
    private var userId: String? = null
    private var areaId: String? = null
    // Overwritten whenever extras exist: getInt returns 0 for a missing key.
    private var selectedStatus = -1

    //列表被点击
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // List positions run one ahead of adapter indices, so position 0 is ignored.
        val newPosition = position - 1
        if (newPosition >= 0) {
            if (isRequestHistory) {
                //查看历史任务
                val intent = Intent(this, HistoryTaskDetailActivity::class.java)
                val taskModel = taskListAdapter?.getItem(newPosition)
                taskModel?.let {
                    intent.putExtras(HistoryTaskDetailActivity.getArgements(taskModel))
                }
                startActivity(intent)
            } else {
                //查看未完成任务
                val intent = Intent(this, TaskDetailActivity::class.java)
                val taskModel = taskListAdapter?.getItem(newPosition)
                taskModel?.let {
                    intent.putExtras(TaskDetailActivity.getArgements(taskModel))
                }
                // Request code 30 is the only code this screen starts for a result. The detail
                // screen's RESULT_OK triggers a reload in onActivityResult.
                startActivityForResult(intent, 30)

            }
        }
    }

    fun requestLoadData(pageIndex: Int) {
        // Unchecked mode sends only the page number. History mode also sends the date, area and
        // user filters.
        if (false == isRequestHistory) {
            HttpLoginController.sendMessageToService(HttpLoginController.createGetUnCheckTaskListMessage(pageIndex))
        } else {
            HttpLoginController.sendMessageToService(HttpLoginController.createGetHistoryTasksMessage(startDate, endDate, areaId, userId, pageIndex))
        }
    }

    //下拉刷新
    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        this.requestLoadData(0)
    }

    //滑动加载
    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        this.requestLoadData(currentPageIndex + 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so isRequestHistory, which getTitleId and requestLoadData
        // read, is set before setup and before the first onRefresh.
        parseArgements()
        super.onCreate(savedInstanceState)
        default_list.setPullLoadEnable(true);
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        taskListAdapter = TaskListAdapter(this, taskList)
        default_list.setAdapter(taskListAdapter)
        // The first load uses pull-down mode and page 0, so the first reply clears the list.
        onRefresh()
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        if (false == isRequestHistory) {
            return R.string.title_uncheck_tasklist
        } else {
            return R.string.title_history_tasklist
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_approval_kaoqins
    }

    fun parseArgements() {
        if (null != intent) {
            val data = intent.extras
            if (null != data) {
                // Defaults to false when the key is absent, which selects unchecked mode.
                isRequestHistory = data.getBoolean(Constants.PARAM_REQUEST_HISTORY, false)
                startDate = data.getString(Constants.PARAM_FSTARTDATE)
                endDate = data.getString(Constants.PARAM_FENDATE)
                userId = data.getString(Constants.PARAM_FUSERID)
                areaId = data.getString(Constants.PARAM_FAREACODE)
                selectedStatus = data.getInt(Constants.PARAM_FCHECKSTATUS)
            }

        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // The two codes cover the unchecked list and the history list, and both take this same
            // path.
            1801, 2001 -> {
                //未完成任务列表(历史任务列表)
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    // Only a pull-down stamps the header with the refresh time.
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                val result = msg.obj as GetUnCheckTaskListTask.Result
                if (null != result) {
                    // Example: the first load gives page 0 and the index 0. A scroll-up requests
                    // page 1, and its reply raises the index to 1, so the next scroll-up requests
                    // 2.
                    if (result?.pageIndex == 0) {
                        taskList.clear()
                        currentPageIndex = 0
                    } else {
                        currentPageIndex++
                    }
                    // A missing model list adds nothing, but the adapter is still told to redraw.
                    result?.taskModelList?.let { taskList.addAll(it) }
                    taskListAdapter?.notifyDataSetChanged()
                }
            }
            1802, 2002 -> {
                //任务列表网络请求出错
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
                // An error leaves currentPageIndex unchanged, so the next scroll-up asks for the
                // same page again.
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                } else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                }
            }
            1803, 2003 -> {
                //任务列表网络请求中
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks only the result code, not requestCode, so any child returning RESULT_OK reloads
        // the list from page 0.
        if(Activity.RESULT_OK == resultCode){
            onRefresh()
        }
    }
}
