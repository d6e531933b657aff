/*
 * Shows the approval details of one expense record. getArgements packs a serialized detail model
 * into a Bundle under a fixed key, and parseArgements reads it back from the intent before the
 * base onCreate runs. The model's name becomes the title, and its status, memo, approver and
 * approval date fill four text views.
 */
package com.example.dm_erp.activitys.clockin

import android.os.Bundle
import android.os.Message

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.tasks.expense.GetExpenseDetailTask
import com.example.dm_erp.views.BaseTextView

class ExpenseOrderDetailsActivity : BaseActivity() {
    var detailModel: GetExpenseDetailTask.DetailModel? = null

    override fun getTitleId(): Int {
        return 0
    }

    override fun titleString(): String {
        // Throws if the activity was started without the model extras, because detailModel is then
        // still null.
        return detailModel!!.name
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_expense_orders_details
    }

    override fun dispatchHttpResultMessage(msg: Message) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that detailModel is already set if the base class asks for
        // titleString during creation.
        parseArgements()
        super.onCreate(savedInstanceState)
        var textView: BaseTextView? = null

        textView = findViewById(R.id.tv_check_status)
        textView.text = detailModel!!.statusName

        textView = findViewById(R.id.tv_remarks)
        textView.text = detailModel!!.checkMemo

        textView = findViewById(R.id.tv_approvaler)
        textView.text = detailModel!!.checkUser

        textView = findViewById(R.id.tv_approval_date)
        textView.text = detailModel!!.checkDate
    }

    fun parseArgements() {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // Must use the same key as getArgements. A missing key yields null, which makes
                // the later !! reads throw.
                detailModel = extras.getSerializable(Constants.PARAM_FSTARTDATE) as GetExpenseDetailTask.DetailModel?
            }
        }
    }

    companion object {
        fun getArgements(detailModel: GetExpenseDetailTask.DetailModel): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(Constants.PARAM_FSTARTDATE, detailModel)
            return bundle
        }
    }
}
