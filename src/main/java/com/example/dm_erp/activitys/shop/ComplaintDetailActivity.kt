/*
 * Shows one complaint's details, read-only, along with its attachments and check records. The
 * caller passes a bill type and a complaint id through getArgements. onCreate reads them, wires
 * the attachment grids and the tab group, and sends a detail request through HttpLoginController.
 * Replies arrive in dispatchHttpResultMessage, which shows or hides the loading dialog. On success
 * it fills either the after-sales layout (bill type 2) or the default layout, then refreshes the
 * attachments and the check list. The radio tabs only switch which of the prepared panels is
 * visible, again split on bill type 2.
 */
package com.example.dm_erp.activitys.shop

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.adapters.CheckListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.complaint.GetComplaintDetailTask
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView

class ComplaintDetailActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    /**
     * Holds the last detail received. It stays null until the first success reply, and every use
     * below comes after it is set.
     */
    var result: GetComplaintDetailTask.Result? = null

    /**
     * Both values come from the launching intent's extras and stay 0 when absent. A billTypeId of
     * 2 selects the after-sales panels everywhere in this class.
     */
    var billTypeId: Int = 0
    var complaintId: Int = 0

    /**
     * Both attachment grids display this one list through a single adapter, so replacing its
     * contents and notifying the adapter updates both grids.
     */
    var attachmentsPaths: ArrayList<String> = ArrayList()
    var attachmentsAdapter: AttachmentsAdapter? = null

    /**
     * Opens the tapped attachment, looked up in the shared adapter by position, in the attachment
     * detail screen. Both grids use this listener.
     */
    val attachmentsItemClickListener: AdapterView.OnItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            ActivityRequestCodes.goToAttachmentDetailActivity(this@ComplaintDetailActivity, attachmentsAdapter!!.getItem(position), false)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * Ignores checkedId and reads the buttons' states instead. The default tab shows the service
     * or default scroll panel depending on bill type. The detail tab shows only ll_detail_info.
     * Any other checked state shows only the check panel. For example, billTypeId 2 with the
     * default tab checked leaves only service_default_info_group visible.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (findViewById<RadioButton>(R.id.radio_default_info).isChecked) {
            if (billTypeId == 2) {
                findViewById<ScrollView>(R.id.service_default_info_group).visibility = View.VISIBLE
                findViewById<ScrollView>(R.id.default_info_group).visibility = View.GONE
            } else {
                findViewById<ScrollView>(R.id.service_default_info_group).visibility = View.GONE
                findViewById<ScrollView>(R.id.default_info_group).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.ll_detail_info).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_check_info).visibility = View.GONE
        } else if (findViewById<RadioButton>(R.id.radio_detail_info).isChecked) {
            findViewById<ScrollView>(R.id.default_info_group).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_detail_info).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_check_info).visibility = View.GONE
            findViewById<ScrollView>(R.id.service_default_info_group).visibility = View.GONE
        } else {
            findViewById<ScrollView>(R.id.default_info_group).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_detail_info).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_check_info).visibility = View.VISIBLE
            findViewById<ScrollView>(R.id.service_default_info_group).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so billTypeId and complaintId are already set for
        // the base class and for the setup below.
        parseArgements()
        super.onCreate(savedInstanceState)

        // One adapter over attachmentsPaths serves both grids. It starts empty and is filled when
        // the detail reply arrives.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, false)
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.service_attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.service_attachmentList).onItemClickListener = attachmentsItemClickListener
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = attachmentsItemClickListener
        findViewById<RadioGroup>(R.id.radio_info)
                .setOnCheckedChangeListener(this)
        // Requests this complaint's details by id. Replies are handled in
        // dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetComplaintDetailMessage(complaintId))

        if (billTypeId == 2) {// 售后
            // After-sales bills have no detail tab and start on the service panel instead of the
            // default one.
            findViewById<RadioButton>(R.id.radio_detail_info).visibility = View.GONE
            findViewById<ScrollView>(R.id.service_default_info_group).visibility = View.VISIBLE
            findViewById<ScrollView>(R.id.default_info_group).visibility = View.GONE
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_complaint_detail
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complaint_detail
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Success case. obj is cast to the detail result, so an obj of any other type would
            // throw a ClassCastException here.
            3901 -> {
                hideProgresssDialog()
                this.result = msg.obj as GetComplaintDetailTask.Result
                // Uses the same split as the tabs: bill type 2 fills the service fields and other
                // types fill the default fields, so only the panel that can be shown is populated.
                if (billTypeId == 2) {
                    findViewById<BaseTextView>(R.id.tv_service_username).text = result!!.userInfo
                    findViewById<BaseTextView>(R.id.tv_service_time).text = result!!.date
                    findViewById<BaseTextView>(R.id.tv_complaintuserName).text = result!!.complaintUserName
                    findViewById<TextView>(R.id.tv_dept).text = result!!.deptName
                    findViewById<TextView>(R.id.tv_service_type).text = result!!.complaintTypeName
                    findViewById<TextView>(R.id.tv_service_theme).text = result!!.theme
                    findViewById<TextView>(R.id.tv_service_problem).text = result!!.question
                    findViewById<BaseTextView>(R.id.tv_service_linktel).text = result!!.linkTel
                    findViewById<BaseTextView>(R.id.tv_service_link_email).text = result!!.linkEmail
                } else {
                    findViewById<BaseTextView>(R.id.tv_username).text = result!!.userInfo
                    findViewById<BaseTextView>(R.id.tv_time).text = result!!.date
                    // A customer name that StringUtil.isNull flags is overwritten with an empty
                    // string in result itself before it is displayed.
                    if (StringUtil.isNull(result!!.customerName)) {
                        result!!.customerName = ""
                    }
                    findViewById<BaseTextView>(R.id.tv_customer_name).text = result!!.customerName
                    findViewById<TextView>(R.id.tv_shop).text = result!!.shopName
                    findViewById<TextView>(R.id.tv_theme).text = result!!.theme
                    findViewById<TextView>(R.id.tv_linkman).text = result!!.linkMan
                    findViewById<BaseTextView>(R.id.tv_linktel).text = result!!.linkTel
                    findViewById<BaseTextView>(R.id.tv_linkphone).text = result!!.linkPhone
                    findViewById<BaseTextView>(R.id.tv_link_email).text = result!!.linkEmail
                    findViewById<BaseTextView>(R.id.tv_type).text = result!!.complaintTypeName
                    findViewById<BaseTextView>(R.id.tv_cargo).text = result!!.cargoName
                    findViewById<BaseTextView>(R.id.tv_level).text = result!!.complaintLevelName
                    findViewById<BaseTextView>(R.id.tv_problem).text = result!!.question
                    findViewById<BaseTextView>(R.id.tv_customermarks).text = result!!.customerOpinion
                    findViewById<BaseTextView>(R.id.tv_requsermarks).text = result!!.reqUserOpinion
                }
                // With no images the previous paths stay, but the adapter is notified either way.
                if (result!!.images != null) {
                    attachmentsPaths.clear()
                    attachmentsPaths.addAll(result!!.images)
                }
                attachmentsAdapter!!.notifyDataSetChanged()
                val checkList = result!!.checkModels
                // A null or empty check list shows the tv_check_info text in place of the list.
                // Otherwise a new CheckListAdapter is bound on each reply.
                if (checkList == null || checkList.size <= 0) {
                    findViewById<BaseTextView>(R.id.tv_check_info).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.ll_checks).visibility = View.GONE
                } else {
                    findViewById<BaseTextView>(R.id.tv_check_info).visibility = View.GONE
                    findViewById<ListView>(R.id.ll_checks).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.ll_checks).adapter = CheckListAdapter(this, checkList)
                }
            }
            3902 -> {
                // Failure case: obj is shown as a toast and the loading dialog is closed.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // Shows the loading dialog, which the 3901 and 3902 branches close.
            3903 -> showProgressDialog(R.string.dialog_loading_data)
        }
    }

    /**
     * Reads the two ints written by getArgements. Bundle.getInt yields 0 for a missing key, which
     * leaves the defaults in place.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                billTypeId = data.getInt(Constants.PARAM_FBILLTYPEID)
                complaintId = data.getInt(Constants.PARAM_FID)
            }
        }
    }

    companion object {

        /**
         * Builds the extras that parseArgements expects, under the same Constants keys. For
         * example, getArgements(2, id) opens the after-sales layout.
         */
        fun getArgements(billTypeId: Int, id: Int): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            data.putInt(Constants.PARAM_FID, id)
            return data
        }
    }

}
