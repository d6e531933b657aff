/*
 * Lets the user pick several contacts from the inherited contact list and hand their mobile
 * numbers to the system SMS composer. onCreate shows the done button and routes both toolbar
 * buttons to onClick. Tapping a row only changes the adapter's selection. onClick then reads that
 * selection either to build an smsto URI or to select or clear every row at once.
 */
package com.example.dm_erp.activitys.contacts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.attendancemanage.search.ContactListActivity
import com.example.dm_erp.views.BaseTextView

/**
 * 短信联系人选择
 */
class SmsContactListActivity : ContactListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_done).visibility = View.VISIBLE
        findViewById<BaseTextView>(R.id.tv_done).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    /**
     * Supplies the select-all string resource for the right-hand menu.
     */
    override fun rightMenuString(): Int {
        return R.string.menu_select_all
    }

    /**
     * Rows here change the selection instead of doing whatever the base class does on a tap.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        contactListAdapter!!.select(position)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_done-> {
                // With nothing selected the tap does nothing.
                if (contactListAdapter!!.selectCount > 0) {
                    val strBuffer = StringBuffer()
                    for (position in contactListAdapter!!.selectedPositions) {
                        strBuffer.append(contactListAdapter!!.getItem(position).mobile).append(";")
                    }
                    // Each number is followed by a semicolon, so numbers A and B give
                    // "smsto:A;B;", with the trailing separator left in.
                    val smsToUri = Uri.parse("smsto:" + strBuffer.toString())
                    val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
                    intent.putExtra("sms_body", "")
                    startActivity(intent)
                }
            }
            R.id.tv_save-> {
                // Acts as a toggle: if every row is already selected the selection is cleared,
                // otherwise every index from 0 to count minus 1 is selected.
                if (contactListAdapter!!.selectCount == contactListAdapter!!.count) {
                    contactListAdapter!!.selectedPositions.clear()
                    contactListAdapter!!.notifyDataSetChanged()
                } else {
                    contactListAdapter!!.selectedPositions.clear()
                    for (i in 0 until contactListAdapter!!.count) {
                        contactListAdapter!!.selectedPositions.add(i)
                    }
                    contactListAdapter!!.notifyDataSetChanged()
                }
            }
            else -> {
                // Any other view, including whatever the base class listens to, is handled by the
                // parent.
                super.onClick(v)
            }
        }
    }
}
