/*
 * Shows a read-only detail screen for one summary, using a SummaryModel passed in the intent
 * extras under Constants.PARAM_FID. onCreate reads the model before base setup, then updateViews
 * copies its four text fields into the layout. It handles no network messages and has no list or
 * click handling.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.os.Bundle
import android.os.Message
import android.widget.TextView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.SummaryModel
import com.example.dm_erp.views.FilterTextView

class SummaryDetailActivity : BaseActivity() {
    private var summaryModel: SummaryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so summaryModel is already set when the base class starts its
        // setup.
        parseArgements()
        super.onCreate(savedInstanceState)

        updateViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_summary_detail
    }

    override fun getTitleId(): Int {
        return R.string.title_summary_detail
    }

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * summaryModel stays null when the intent has no extras or nothing is stored under the key.
     */
    fun parseArgements() {
        if (intent != null) {
            val args = intent.getExtras()
            if (args != null) {
                summaryModel = args.getSerializable(Constants.PARAM_FID) as SummaryModel?
            }
        }
    }

    /**
     * A null model skips every field, so the screen keeps the layout's own texts.
     */
    fun updateViews() {
        if (summaryModel != null) {
            val tv_uploaduser = findViewById<TextView>(R.id.tv_uploaduser)
            tv_uploaduser.setText(summaryModel!!.userName)

            val tv_worksummary = findViewById<FilterTextView>(R.id.tv_worksummary)
            tv_worksummary.setText(summaryModel!!.workSummary)

            val tv_suggestions = findViewById<TextView>(R.id.tv_suggestions)
            tv_suggestions.setText(summaryModel!!.suggestions)

            val tv_marletossies = findViewById<TextView>(R.id.tv_marletossies)
            tv_marletossies.setText(summaryModel!!.marketissues)
        }
    }

    /**
     * Left empty because this screen sends no requests and so expects no replies.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
    }

    companion object {
        /**
         * Callers put this bundle into the intent extras; its key must match the one
         * parseArgements reads.
         */
        fun getArgements(summaryModel: SummaryModel): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(Constants.PARAM_FID, summaryModel)
            return bundle
        }
    }
}
