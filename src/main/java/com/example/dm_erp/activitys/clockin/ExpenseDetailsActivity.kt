/*
 * Shows one expense record: area and remarks from the passed ExpenseModel, plus its detail lines
 * and image attachments fetched from the service. onCreate reads the model, sets up an attachment
 * grid over attachmentsPaths and sends the detail request. dispatchHttpResultMessage fills the
 * grid and inflates one row per detail line. Tapping a row opens ExpenseOrderDetailsActivity for
 * that line, and tapping a grid item opens the attachment viewer.
 */
package com.example.dm_erp.activitys.clockin

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.expense.ExpenseModel
import com.example.dm_erp.service.tasks.expense.GetExpenseDetailTask
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView
import java.util.ArrayList

class ExpenseDetailsActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Reads the ExpenseModel that getArgements stores under the PARAM_FSTARTDATE key. It stays
     * null when there is no intent or no extras.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                expenseModel = data.getSerializable(Constants.PARAM_FSTARTDATE) as ExpenseModel?
            }
        }
    }

    /**
     * Last detail reply from the service, set when message 4801 arrives.
     */
    var results: GetExpenseDetailTask.Result? = null
    var expenseModel: ExpenseModel? = null

    /**
     * Image paths for the attachment grid. The adapter is built with this list in onCreate and
     * told to refresh after paths are added.
     */
    var attachmentsPaths = ArrayList<String>()
    var attachmentsAdapter: AttachmentsAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_expense_details
    }

    override fun getTitleId(): Int {
        return R.string.title_expense_details
    }

    override fun hasBack(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are parsed before super.onCreate, so expenseModel is set for the rest of setup.
        parseArgements()
        super.onCreate(savedInstanceState)
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, false)
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this
        // Without a model nothing is filled in or requested, so the grid and the detail list stay
        // empty.
        if (expenseModel != null) {
            findViewById<BaseTextView>(R.id.tv_area).text = expenseModel!!.areaName
            findViewById<BaseTextView>(R.id.tv_remarks).text = expenseModel!!.remarks
            // The request is keyed by the model's billId and id; its replies come back through
            // dispatchHttpResultMessage.
            HttpLoginController.sendMessageToService(HttpLoginController.createGetUserSalesFeeListMessage(expenseModel!!.billId, expenseModel!!.id))
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                // Detail rows are given this id when they are inflated, so every row tap lands
                // here with its DetailModel in the view tag.
                R.id.list_item -> {
                    val intent = Intent(this, ExpenseOrderDetailsActivity::class.java)
                    intent.putExtras(ExpenseOrderDetailsActivity.getArgements(v.tag as GetExpenseDetailTask.DetailModel))
                    this.startActivity(intent)
                }
                // Starts the area list picker for a result under request code 25.
                R.id.tv_area -> {
                    val intent1 = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                    intent1.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                    this.startActivityForResult(intent1, 25)
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Opens the attachment viewer for the adapter's item at the tapped position.
        ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), false)
    }

    /**
     * 4801 carries the detail result, 4802 a message shown as a toast, and 4803 shows the loading
     * dialog that the other two hide.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            4801 -> {
                hideProgresssDialog()
                results = msg.obj as GetExpenseDetailTask.Result?
                if (results != null) {
                    val models = results!!.detailModels
                    val imags = results!!.images
                    // Images and detail lines are each optional. A null list is skipped while the
                    // other is still shown.
                    if (imags != null) {
                        attachmentsPaths.addAll(imags)
                    }
                    attachmentsAdapter!!.notifyDataSetChanged()
                    if (models != null) {
                        var index = 0
                        // Each detail line becomes one inflated row, appended to ll_details,
                        // showing name, sale fee and check fee. For example, three models add
                        // three rows in model order, after any rows already there.
                        while (index < models.size) {
                            val itemView = View.inflate(this, R.layout.item_expense_detail, null)
                            itemView.id = R.id.list_item
                            val nameView = itemView.findViewById<View>(R.id.tv_expense) as TextView
                            val priceView = itemView.findViewById<View>(R.id.tv_price) as TextView
                            val lengthView = itemView.findViewById<View>(R.id.tv_check_price) as TextView
                            nameView.text = models[index].name
                            priceView.text = models[index].saleFee
                            lengthView.text = models[index].checkFee
                            // The tag carries the model to onClick, which casts it back to
                            // DetailModel to open its details.
                            itemView.tag = models[index]
                            itemView.setOnClickListener(this)
                            findViewById<LinearLayout>(R.id.ll_details).addView(itemView)
                            index++
                        }
                    }
                }
            }
            4802 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            4803 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }

    companion object {

        /**
         * Packs the ExpenseModel into extras under the key parseArgements reads.
         */
        fun getArgements(expenseModel: ExpenseModel): Bundle {
            val data = Bundle()
            data.putSerializable(Constants.PARAM_FSTARTDATE, expenseModel)
            return data
        }
    }
}
