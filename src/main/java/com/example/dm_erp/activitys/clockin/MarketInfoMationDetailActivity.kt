/*
 * Displays the fields of one market information item, passed in as a serialized
 * AddVisitMarketInformationTask.ChildModel, in the text views of the detail layout. getArgements
 * in the companion builds the extras, and parseArgements reads them back under the same key.
 * parseArgements has to run before onCreate fills the views. The screen sends no requests and
 * ignores every HTTP result message.
 */
package com.example.dm_erp.activitys.clockin

import android.os.Bundle
import android.os.Message

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.tasks.visit.AddVisitMarketInformationTask
import com.example.dm_erp.views.BaseTextView

/**
 *     功能描述 ：市场信息明细 <br></br>
 */
public class MarketInfoMationDetailActivity: BaseActivity() {
    override fun getTitleId(): Int {
        return R.string.title_markinfomation_detail
    }

    /**
     * Set only by parseArgements; stays null when the intent has no extras or nothing under the
     * key.
     */
    var childModel: AddVisitMarketInformationTask.ChildModel? = null

    fun parseArgements() {

        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                childModel = data.getSerializable(Constants.PARAM_CARS_SALES_REPOTER) as AddVisitMarketInformationTask.ChildModel?
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the model before super.onCreate, so childModel is in place before any view below
        // is filled from it.
        parseArgements()
        super.onCreate(savedInstanceState)

        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)

        (findViewById(R.id.et_brand) as BaseTextView).setText(childModel!!.brand)
        (findViewById(R.id.et_productname) as BaseTextView).setText(childModel!!.productName)
        (findViewById(R.id.et_specification) as BaseTextView).setText(childModel!!.specification)
        (findViewById(R.id.et_supplyunit) as BaseTextView).setText(childModel!!.supplyUnit)
        (findViewById(R.id.et_promotionMode) as BaseTextView).setText(childModel!!.promotionMode)
        (findViewById(R.id.et_arrayForm) as BaseTextView).setText(childModel!!.arrayForm)
        (findViewById(R.id.et_product_price) as BaseTextView).setText(childModel!!.price.toString())
        (findViewById(R.id.et_salesstatus) as BaseTextView).setText(childModel!!.salesStatus)
        (findViewById(R.id.et_marketinfomation_remarks) as BaseTextView).setText(childModel!!.remarks)
    }

    /**
     * Left empty: nothing on this screen reacts to HTTP results.
     */
    override fun dispatchHttpResultMessage(msg: Message) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_marketinfo_detail
    }

    companion object {
        /**
         * Pairs with parseArgements through the same key, so a caller should pass this bundle as
         * the intent extras when starting this screen.
         */
        public fun getArgements(childModel: AddVisitMarketInformationTask.ChildModel?): Bundle {
            val data = Bundle()
            with(data) {
                putSerializable(Constants.PARAM_CARS_SALES_REPOTER, childModel)
            }
            return data
        }
    }
}
