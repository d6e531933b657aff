/*
 * Collects one market-information entry and returns it to the caller as an
 * AddVisitMarketInformationTask.ChildModel under "result", with no network call. Saving checks
 * brand, product name and remarks in that order and stops at the first empty one with its own
 * toast. The price is optional, while specification, supply unit, promotion mode, display form and
 * sales status are passed as typed, even when empty.
 */
package com.example.dm_erp.activitys.clockin

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.tasks.common.CargoModel
import com.example.dm_erp.service.tasks.visit.AddVisitMarketInformationTask
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

/**
 * 市场信息明细填写，结果通过 "result" 返回
 */
class AddMarketInfoMationDetailActivity : BaseActivity() {

    override fun getTitleId(): Int {
        return R.string.title_markinfomation_detail
    }


    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_save -> {
                    val brand = (findViewById(R.id.et_brand) as BaseEditText).text.toString()
                    if (StringUtil.isNull(brand)) {
                        ToastUtil.showMsg(R.string.toast_brand_cannotbenull)
                        return
                    }
                    val productName = (findViewById(R.id.et_productname) as BaseEditText).text.toString()
                    if (StringUtil.isNull(productName)) {
                        ToastUtil.showMsg(R.string.toast_productname_cannotbenull)
                        return
                    }
                    val marketinfomation_remarks = (findViewById(R.id.et_marketinfomation_remarks) as BaseEditText).text.toString()
                    if (StringUtil.isNull(marketinfomation_remarks)) {
                        ToastUtil.showMsg(R.string.toast_marketinfomation_remarks_cannotbenull)
                        return
                    }

                    // Price falls back to 0.0 when left blank. Non-blank text must parse as a
                    // number, e.g. "12.5" gives 12.5, while "abc" shows a format toast and the
                    // return keeps the screen open without a result.
                    var price = 0.0

                    if (StringUtil.notNull((findViewById(R.id.et_product_price) as BaseEditText).text.toString()))
                        price = (findViewById(R.id.et_product_price) as BaseEditText).text.toString().toDoubleOrNull() ?: return ToastUtil.showMsg(R.string.toast_price_format_error)

                    val childModel = AddVisitMarketInformationTask.ChildModel(
                            brand,
                            productName,
                            (findViewById(R.id.et_specification) as BaseEditText).text.toString(),
                            (findViewById(R.id.et_supplyunit) as BaseEditText).text.toString(),
                            (findViewById(R.id.et_promotionMode) as BaseEditText).text.toString(),
                            (findViewById(R.id.et_arrayForm) as BaseEditText).text.toString(),
                            price, (findViewById(R.id.et_salesstatus) as BaseEditText).text.toString(),
                            (findViewById(R.id.et_marketinfomation_remarks) as BaseEditText).text.toString()
                    )

                    // Sets RESULT_OK with the entry and finishes, so the caller receives it in its
                    // activity-result callback.
                    val data = Intent()
                    data.putExtra("result", childModel)
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    /**
     * This screen sends no requests of its own, so incoming result messages are ignored.
     */
    override fun dispatchHttpResultMessage(msg: Message) {}

    override fun rightMenuString(): Int {
        return R.string.str_done
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_marketinfo_detail_submit
    }

    companion object {
        /**
         * Stores the cargo item under Constants.PARAM_CARS_SALES_REPOTER, the same key
         * AddCargoDetailActivity reads its item from.
         */
        fun getArgements(cargoModel: CargoModel?): Bundle {
            val data = Bundle()
            data.putSerializable(Constants.PARAM_CARS_SALES_REPOTER, cargoModel)
            return data
        }
    }

}
