/*
 * Lets the user pick one experience user from a list and hands that user back to the caller.
 * onCreate sends a single request through HttpLoginController. A successful reply in
 * dispatchHttpResultMessage then replaces the whole list, with no paging. Scroll events and
 * side-bar letter touches are passed on to the adapter, which supplies the row positions for
 * sections. Tapping a row returns that model under the extra "result" with RESULT_OK and closes
 * the screen.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.ExperienceUsersAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.user.ExperienceUserModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.SideBar
import kotlinx.android.synthetic.main.activity_experience_user.*
import java.io.Serializable

/**
 * 体验账户界面
 *
 */
open class ExperienceUserActivity : BaseActivity(), AdapterView.OnItemClickListener,
    AbsListView.OnScrollListener, SideBar.OnTouchingLetterChangedListener {

    /**
     * Protected so that subclasses of this open class can reach the adapter.
     */
    protected var contactListAdapter: ExperienceUsersAdapter? = null
    private val userMailModelList = ArrayList<ExperienceUserModel>()

    override fun onTouchingLetterChanged(s: String?) {
        // The adapter maps the touched letter to a row; -1 means no matching row, and then the
        // list does not move.
        val position = contactListAdapter!!.getPositionForSection(s)
        if (position != -1) {
            default_list.setSelection(position)
        }
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (contactListAdapter != null) {
            // Passed on to the adapter for each scroll event; events that arrive before the
            // adapter exists are dropped.
            contactListAdapter!!.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position is used as the adapter index with no offset; a null item is still sent back
        // to the caller as a null extra.
        val model = contactListAdapter?.getItem(position)
        val data = Intent()
        data.putExtra("result", model as Serializable?)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request goes out before the adapter is attached; its reply arrives later through
        // dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetExperienceUserMessage())
        default_list.setOnItemClickListener(this)
        contactListAdapter = ExperienceUsersAdapter(this, userMailModelList)
        val HeaderView = layoutInflater.inflate(R.layout.frame_contact_header,
                default_list, false)
        default_list.setPinnedHeader(HeaderView)
        default_list.setAdapter(contactListAdapter)
        default_list.setOnScrollListener(this)
        side_bar.setOnTouchingLetterChangedListener(this)
        // The side bar starts hidden, so letter jumps happen only if something makes it visible
        // again.
        side_bar.visibility = View.GONE
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // loading in progress
            4403 -> showProgressDialog(R.string.dialog_loading_data)
            // request succeeded
            4401 -> {
                hideProgresssDialog()
                val list = msg.obj as List<ExperienceUserModel>
                // Each successful reply replaces the whole list rather than appending to it.
                userMailModelList.clear()
                userMailModelList.addAll(list)
                if (contactListAdapter != null) {
                    contactListAdapter!!.notifyDataSetChanged()
                }
            }
            // request failed
            4402 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_experienceuser
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_experience_user
    }
}
