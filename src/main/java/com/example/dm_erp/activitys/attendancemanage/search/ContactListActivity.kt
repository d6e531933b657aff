/*
 * Shows the full contact list in a list with a pinned header and a letter side bar. onCreate sends
 * one request for the user mail list and sets up the adapter, header, scroll and click listeners.
 * dispatchHttpResultMessage replaces the rows with the result and hands the result's letter list
 * to the side bar. Touching a letter jumps to that section, tapping a row opens
 * ContactsDetailActivity, and tv_save opens the SMS contact picker. The class is open.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.detail.ContactsDetailActivity
import com.example.dm_erp.activitys.contacts.SmsContactListActivity
import com.example.dm_erp.adapters.ContactsAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.user.GetUserMailListTask
import com.example.dm_erp.service.tasks.user.UserMailModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.SideBar
import kotlinx.android.synthetic.main.activity_contacts.*

open class ContactListActivity : BaseActivity(), AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SideBar.OnTouchingLetterChangedListener {

    /**
     * 通讯录列表
     */
    private val userMailModelList: ArrayList<UserMailModel> = arrayListOf()

    // Created in onCreate. The side-bar and scroll callbacks depend on it from then on.
    protected var contactListAdapter: ContactsAdapter? = null

    override fun onTouchingLetterChanged(s: String?) {
        // The adapter gives the first row of the touched letter's section. -1 means no contact has
        // that letter, so the list does not move.
        var position: Int = contactListAdapter!!.getPositionForSection(s)
        if (position != -1) {
            default_list.setSelection(position)
        }
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (contactListAdapter != null) {
            // Scroll positions are passed to the adapter unchanged.
            contactListAdapter!!.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        var intent: Intent = Intent(this, ContactsDetailActivity::class.java)
        // The position is used as given, with no header offset.
        val userMailModel: UserMailModel? = contactListAdapter?.getItem(position)
        if (userMailModel != null) {
            intent.putExtras(ContactsDetailActivity.getArgements(userMailModel))
        }
        startActivity(intent)
    }

    override fun rightMenuString(): Int {
        return R.string.menu_group_sms
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contacts
    }

    override fun getTitleId(): Int {
        return R.string.title_contats;
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is sent before the adapter exists. The rows arrive later in
        // dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetUserMailListMessage())
        default_list.setOnItemClickListener(this)
        contactListAdapter = ContactsAdapter(this, userMailModelList)
        // Inflated with the list as parent but not attached to it. The list receives it only as
        // its pinned header.
        val HeaderView: View = layoutInflater.inflate(R.layout.frame_contact_header, default_list, false)
        default_list.setPinnedHeader(HeaderView)
        default_list.setAdapter(contactListAdapter)
        default_list.setOnScrollListener(this)
        tv_save.setOnClickListener(this)
        side_bar.setOnTouchingLetterChangedListener(this)
    }

    // tv_save (group SMS) opens the SMS contact picker; other clicks go to super.onClick.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.tv_save ->{
                val intent: Intent = Intent(this, SmsContactListActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            4301 -> {
                hideProgresssDialog()
                val result = msg.obj as GetUserMailListTask.Result
                // Each result replaces the whole list, with no paging.
                userMailModelList.clear()
                if (result != null) {
                    userMailModelList.addAll(result.userMailModelList)
                }
                // Hands the result's blist to the side bar, so its letters follow the loaded data.
                side_bar.setB(result.blist);
                contactListAdapter?.notifyDataSetChanged()
            }
            4302 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            4303 -> showProgressDialog(R.string.dialog_loading_data)
        }
    }
}
