/*
 * Edits one market-information entry: the ChildModel passed in the extras fills nine fields, and
 * tapping tv_save checks them and returns a new ChildModel to the caller. getArgements writes the
 * model under PARAM_CARS_SALES_REPOTER, and parseArgements reads it back under that key before
 * super.onCreate. The result goes back as the "result" extra with RESULT_OK, then the screen
 * closes. No network request is made, so dispatchHttpResultMessage has nothing to handle.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.tasks.visit.AddVisitMarketInformationTask.ChildModel
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

class UpdateMarketInfoMationDetailActivity : BaseActivity() {

    /**
     * onCreate dereferences this with !!, so the screen must be started with a non-null model in
     * its extras.
     */
    var childModel: ChildModel? = null
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                // The cast is to a nullable type, so a missing key leaves childModel null instead
                // of failing the cast.
                childModel = data.getSerializable(Constants.PARAM_CARS_SALES_REPOTER) as ChildModel?
            }
        }
    }

    override fun getTitleId(): Int {
        return R.string.title_markinfomation_detail
    }

    override fun rightMenuString(): Int {
        return R.string.str_done
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        // The fields are filled only after the base onCreate; the price goes through
        // Double.toString, so 3 shows as "3.0" and parses back to the same value on save.
        super.onCreate(savedInstanceState)
        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        (findViewById(R.id.et_brand) as BaseEditText).setText(childModel!!.brand)
        (findViewById(R.id.et_productname) as BaseEditText).setText(childModel!!.productName)
        (findViewById(R.id.et_specification) as BaseEditText).setText(childModel!!.specification)
        (findViewById(R.id.et_supplyunit) as BaseEditText).setText(childModel!!.supplyUnit)
        (findViewById(R.id.et_promotionMode) as BaseEditText).setText(childModel!!.promotionMode)
        (findViewById(R.id.et_arrayForm) as BaseEditText).setText(childModel!!.arrayForm)
        (findViewById(R.id.et_product_price) as BaseEditText).setText(java.lang.Double.toString(childModel!!.price))
        (findViewById(R.id.et_salesstatus) as BaseEditText).setText(childModel!!.salesStatus)
        (findViewById(R.id.et_marketinfomation_remarks) as BaseEditText).setText(childModel!!.remarks)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_save -> {
                // Brand, product name and remarks are required and checked in that order; the
                // other fields may be left empty.
                val brand = (findViewById(R.id.et_brand) as BaseEditText).text.toString()
                if (StringUtil.isNull(brand)) {
                    ToastUtil.showMsg(R.string.toast_brand_cannotbenull)
                    return
                }
                val productname = (findViewById(R.id.et_productname) as BaseEditText).text.toString()
                if (StringUtil.isNull(productname)) {
                    ToastUtil.showMsg(R.string.toast_productname_cannotbenull)
                    return
                }
                val remarks = (findViewById(R.id.et_marketinfomation_remarks) as BaseEditText).text.toString()
                if (StringUtil.isNull(remarks)) {
                    ToastUtil.showMsg(R.string.toast_marketinfomation_remarks_cannotbenull)
                    return
                }
                // An empty price field becomes 0.0. Text that is not a number gives a toast and
                // keeps the screen open.
                var price = 0.0
                if (StringUtil.notNull((findViewById(R.id.et_product_price) as BaseEditText).text
                                .toString())) {
                    // The elvis branch returns from onClick right after the toast, so no result is
                    // set and the screen stays open.
                    price = (findViewById(R.id.et_product_price) as BaseEditText).text
                            .toString().toDoubleOrNull() ?: return ToastUtil.showMsg(R.string.toast_price_format_error)
                }
                // A fresh ChildModel is built from the current field text; the one passed in is
                // not changed.
                val childModel = ChildModel(brand, productname, (findViewById(R.id.et_specification) as BaseEditText).text
                        .toString(), (findViewById(R.id.et_supplyunit) as BaseEditText).text.toString(),
                        (findViewById(R.id.et_promotionMode) as BaseEditText).text.toString(),
                        (findViewById(R.id.et_arrayForm) as BaseEditText).text.toString(), price,
                        (findViewById(R.id.et_salesstatus) as BaseEditText).text.toString(),
                        (findViewById(R.id.et_marketinfomation_remarks) as BaseEditText).text.toString())
                val data = Intent()
                // The caller reads the edited model from this "result" key in its
                // onActivityResult.
                data.putExtra("result", childModel)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_marketinfo_detail_submit
    }

    companion object {

        /**
         * Accepts null, but onCreate needs a non-null model, so callers must pass one.
         */
        fun getArgements(childModel: ChildModel?): Bundle {
            val data = Bundle()
            data.putSerializable(Constants.PARAM_CARS_SALES_REPOTER, childModel)
            return data
        }
    }

}
