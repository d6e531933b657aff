/*
 * Shows the detail of one visit market-information bill. The title and bill id are read from the
 * launching intent, a detail request is sent for that id, and when result message 8101 arrives the
 * attachment grid and the child-row list are filled. Result messages arrive through
 * dispatchHttpResultMessage, which handles codes 8101, 8102 and 8103. parseArgements runs before
 * super.onCreate, so title and billId are already set when the base class's onCreate runs.
 */
package com.example.dm_erp.activitys.clockin

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.visit.AddVisitMarketInformationTask
import com.example.dm_erp.service.tasks.visit.GetVisitMarketInformationDetailTask
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView

class VisitMarketInformationDetailActivity : BaseActivity(),
    AdapterView.OnItemClickListener {

    companion object {
        /**
         * Builds the extras that parseArgements reads back, so the two keys here must match the
         * keys used there.
         */
        fun getArgements(title: String, billId: Int): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putInt(Constants.PARAM_FBILLID, billId)
            return data
        }
    }

    var attachmentsAdapter: AttachmentsAdapter? = null

    var attachmentsPaths: ArrayList<String> = arrayListOf()

    /**
     * Stays 0 if the intent has no extras, and the detail request in onCreate is then sent with 0.
     */
    var billId: Int = 0

    var result: GetVisitMarketInformationDetailTask.Result?= null

    var title: String = ""

    /**
     * Filled only by the 8101 handler. A row's position in this list is the tag set on its view in
     * refreshDetailViews.
     */
    private var selectedChildModelList: ArrayList<AddVisitMarketInformationTask.ChildModel> =
            ArrayList<AddVisitMarketInformationTask.ChildModel>()

    /**
     * Holds -1 until a child row is tapped, then that row's position in selectedChildModelList.
     */
    private var updateIndex: Int = -1

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The grid position selects the adapter item at that position, which is then passed on to
        // open the attachment detail.
        ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), false)
    }

    protected override fun getTitleId(): Int {
        return 0
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                title = data.getString(Constants.PARAM_TITLE)
                billId = data.getInt(Constants.PARAM_FBILLID)
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun titleString(): String {
        return title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)

        // The grid shows attachmentsPaths; the 8101 handler adds entries to that list and then
        // calls notifyDataSetChanged.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths,false)
        (findViewById(R.id.attachmentList) as MyGridView).adapter = attachmentsAdapter

        (findViewById(R.id.attachmentList) as MyGridView).onItemClickListener = this

        // 获取
        HttpLoginController.sendMessageToService(
                HttpLoginController.createGetVisitMarketInfoMationDetailMessage(billId)
        )
    }

    protected override fun getLayoutId(): Int {
        return R.layout.activity_visit_marketinfomation_detail
    }

    fun refreshDetailViews() {
        val ll_details = findViewById(R.id.ll_details) as LinearLayout
        // The container is cleared first so the rebuilt rows match selectedChildModelList exactly,
        // one view per model.
        ll_details.removeAllViews()
        var index = 0
        for (childModel in selectedChildModelList) {
            val itemView = View.inflate(this, R.layout.frame_markinfomation_child_item, null)
            // The tag stores the row's position, so the third row gets 2; the else branch of
            // onClick parses this tag back into updateIndex.
            itemView.tag = index++
            itemView.setOnClickListener(this)
            val brandTextView = itemView.findViewById(R.id.tv_brand) as BaseTextView
            brandTextView.text = childModel.brand
            val tv_product_name = itemView.findViewById(R.id.tv_product_name) as BaseTextView
            tv_product_name.text = childModel.productName
            val tv_marks = itemView.findViewById(R.id.tv_marks) as BaseTextView
            tv_marks.text = childModel.remarks
            ll_details.addView(itemView)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_commit -> {
                    val intent = Intent(this, AddMarketInfoMationDetailActivity::class.java)
                    // Opens the add screen with request code 34.
                    startActivityForResult(intent, 34)
                }
                R.id.ll_select_shop -> {
                    val intent = Intent(this, SelectShopListActivity::class.java)
                    // Opens shop selection with request code 30.
                    startActivityForResult(intent, 30)
                }
                R.id.tv_history_data -> {
                    val intent = Intent(this, SearchVisitMarketInformationsActivity::class.java)
                    startActivity(intent)
                }
                else -> {
                    try {
                        // A view whose tag is missing or not a number throws here; the catch below
                        // only logs it, and nothing is opened.
                        updateIndex = v.tag.toString().toInt()
                        val intent = Intent(this, MarketInfoMationDetailActivity::class.java)
                        intent.putExtras(MarketInfoMationDetailActivity.getArgements(selectedChildModelList.get(updateIndex)))
                        // The tapped child model is sent as extras with request code 33, and
                        // updateIndex records which row it came from.
                        startActivityForResult(intent, 33)
                    }catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when(msg.what) {
            // 8101 carries the detail result. Attachments are filled when images is non-null,
            // child rows when childModels is.
            8101 -> {
                hideProgresssDialog()
                // The cast accepts null, and a null result leaves both the grid and the row list
                // unchanged.
                result = msg.obj as GetVisitMarketInformationDetailTask.Result?
                if (result != null) {
                    if( result!!.images != null) {
                        // The images are appended to any paths already present rather than
                        // replacing them.
                        attachmentsPaths.addAll(result!!.images)
                        attachmentsAdapter!!.notifyDataSetChanged()
                    }
                    if( result!!.childModels != null) {
                        // The child models are appended to the list, and then every row view is
                        // rebuilt from the whole list.
                        selectedChildModelList.addAll(result!!.childModels)
                        refreshDetailViews()
                    }

                }
            }
            // 8102 shows msg.obj as a toast and closes the progress dialog.
            8102 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // 8103 shows the loading dialog, which 8101 or 8102 later hides.
            8103 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }
}
