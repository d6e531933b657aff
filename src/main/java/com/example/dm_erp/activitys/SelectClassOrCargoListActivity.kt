/*
 * Shows a pageable, multi-select list of class or cargo entries loaded from a service and returns
 * the chosen entries to the caller. onCreate, a list refresh gesture or a pause in typing in the
 * filter field calls requestLoadData, which sends the page index, classLen and filter text to
 * HttpLoginController. The reply arrives later in dispatchHttpResultMessage, which appends rows to
 * allCustomers and copies them into visibleCustomers, the list the adapter draws. selectModels
 * holds row positions shared with the adapter, and tv_save joins the selected codes and names into
 * the result Intent.
 */
package com.example.dm_erp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.SelectClassOrCargoListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetClassOrCargoListTask.ClassOrCargoModel
import com.example.dm_erp.service.tasks.report.GetClassOrCargoListTask.Result
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_select_classorcargos.*
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class SelectClassOrCargoListActivity  : BaseActivity(), AdapterView.OnItemClickListener, TextWatcher, XListView.IXListViewListener {

    /**
     * The refresh-type constants record which gesture started the pending request, so the reply
     * handler stops the matching list animation.
     */
    companion object {
        private val REFRESH_PULL_UP = 1
        private val REFRESH_PULL_DOWN = 2

        /**
         * Builds the Bundle a caller attaches to the launching Intent; parseArgements reads the
         * same key back into classLen, which every page request then sends.
         */
        fun getArgements(classLen: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FCLASSLEN, classLen)

            return data
        }
    }

    /**
     * Index of the last page received; onLoadMore asks for the next one, and only a successful
     * reply updates it.
     */
    private var currentPageIndex: Int = 0
    var defaultListAdapter: SelectClassOrCargoListAdapter? = null
    var searchTimer: Timer? = null
    var classLen: String = ""
    var visibleCustomers = ArrayList<ClassOrCargoModel>()
    var allCustomers = ArrayList<ClassOrCargoModel>()
    /**
     * Holds positions into visibleCustomers in tap order, not ids, so it is only valid while the
     * rows stay in place.
     */
    var selectModels = ArrayList<Int>()
    private var currentRefreshType = REFRESH_PULL_DOWN

    fun parseArgements() {
        if (intent != null) {
            val data: Bundle? = intent.extras
            if (data != null) {
                classLen = data.getString(Constants.PARAM_FCLASSLEN)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Cancelling the previous timer drops its pending reload, so a burst of keystrokes less
        // than 500 ms apart produces one request.
        if (searchTimer != null) {
            searchTimer!!.cancel()
        }

        // debounce: reload only after typing pauses
        val timer = Timer()
        searchTimer = timer
        timer.schedule(object:TimerTask() {
            override fun run() {
                // The callback runs on the Timer's own thread, so the reload is handed to the UI thread.
                timer.cancel()
                runOnUiThread {
                    // A task that started before its timer was cancelled still posts here; the
                    // identity check discards that stale run once a newer keystroke has replaced
                    // searchTimer.
                    if (searchTimer === timer) {
                        searchTimer = null
                        onRefresh()
                    }
                }
            }

        }, 500)
    }

    override fun rightMenuString(): Int {
        return R.string.str_done
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_classorcargos
    }

    override fun getTitleId(): Int {
        return R.string.title_select_categorynames
    }

    override fun onItemClick(parent: AdapterView<*>?,view: View?,position: Int,id: Long) {
        // the list header takes position 0
        val newPosition = position - 1
        if (newPosition >= 0) {
            defaultListAdapter?.getItem(newPosition)
            // A second tap on the same row removes its position again, e.g. tapping list position
            // 3 toggles index 2 on and then off.
            if (selectModels.contains(newPosition)) {
                selectModels.remove(newPosition)
            }
            else {
                selectModels.add(newPosition)
            }
            defaultListAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)

        default_list.setPullLoadEnable(true)
        default_list.setXListViewListener(this)
        default_list.setOnItemClickListener(this)
        // The adapter gets the same visibleCustomers and selectModels lists, so changes to them
        // show after notifyDataSetChanged.
        defaultListAdapter = SelectClassOrCargoListAdapter(this, visibleCustomers, selectModels)
        default_list.setAdapter(defaultListAdapter)
        default_list.setOnItemClickListener(this)
        tv_save.setOnClickListener(this)
        et_filter.addTextChangedListener(this)

        onRefresh()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == tv_save) {
            val data = Intent()
            val bundle = Bundle()

            val codes = StringBuffer()
            val names = StringBuffer()
            var index = 0
            // Positions are joined in the order they were tapped; e.g. positions [2, 0] whose cgId
            // values are 7 and 3 give codes "7|3". With nothing selected both strings are empty
            // and the result is still RESULT_OK.
            for (selectPosition in selectModels) {

                if (index != 0) {
                    codes.append("|")
                    names.append("|")
                }

                names.append(defaultListAdapter!!.getItem(selectPosition).cgName)
                codes.append(defaultListAdapter!!.getItem(selectPosition).cgId)

                index ++
            }

            bundle.putString(Constants.PARAM_FNAME, names.toString())
            bundle.putString(Constants.PARAM_FCODE, codes.toString())

            data.putExtras(bundle)
            setResult(Activity.RESULT_OK, data)

            finish()
        }
    }

    /**
     * Only sends the request; rows and errors come back through dispatchHttpResultMessage.
     */
    fun requestLoadData(pageIndex: Int) {
        HttpLoginController
                .sendMessageToService(
                        HttpLoginController
                                .createGetClassOrCargoListMessage(
                                        pageIndex,
                                        classLen,
                                        et_filter.text.toString()
                                )
                )
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        // Page 0 makes the reply handler clear the rows and selections it has collected so far.
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        // E.g. after page 2 arrived this asks for page 3; because currentPageIndex only moves on
        // success, a failed load asks for the same page again.
        requestLoadData(currentPageIndex + 1)
    }

    override fun onDestroy() {
        // Stops a pending search reload from firing after the activity is gone.
        searchTimer?.cancel()
        super.onDestroy()
    }

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * One branch takes a Result with rows, one takes a message to toast, and one shows the loading
     * dialog; other codes are ignored.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            10101 -> {
                hideProgresssDialog()
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                }
                else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                val result = msg.obj as Result
                if (result != null) {
                    // A page-0 reply starts a new list, so old rows and selections are dropped;
                    // the old positions would point at different rows.
                    if (result.pageIndex == 0) {
                        allCustomers.clear()
                        selectModels.clear()
                    }
                    if (result.classOrCargoModels != null) {
                        allCustomers.addAll(result.classOrCargoModels!!)
                    }

                    refreshList()
                    currentPageIndex = result.pageIndex
                }
            }

            // On failure the list animation stops the same way, but rows, selections and
            // currentPageIndex stay unchanged.
            10102 -> {
                if (currentRefreshType == REFRESH_PULL_UP) {
                    default_list.stopLoadMore()
                }
                else if (currentRefreshType == REFRESH_PULL_DOWN) {
                    default_list.stopRefresh()
                    default_list.setUpdateHeader(System.currentTimeMillis())
                }

                hideProgresssDialog()
                val s = msg.obj
                ToastUtil.showMsg(s)
            }

            10103 -> showProgressDialog(R.string.dialog_loadings_customers)

        }
    }

    /**
     * Copies every row without filtering; the filter text only affects which rows the service
     * returns.
     */
    fun refreshList() {
        visibleCustomers.clear()
        visibleCustomers.addAll(allCustomers)
        defaultListAdapter?.notifyDataSetChanged()
    }
}
