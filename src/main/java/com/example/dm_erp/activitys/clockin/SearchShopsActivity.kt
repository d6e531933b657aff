/*
 * Shop search filter screen: the customer and area come from picker activities and the shop name
 * is typed in. Save turns these into ShopListActivity arguments. If this screen was started for a
 * result, it returns them to the caller; otherwise it opens ShopListActivity itself. It finishes
 * in both cases.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.attendancemanage.search.ShopListActivity
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

class SearchShopsActivity : BaseActivity() {

    /**
     * A null value means no filter, and it is sent as an empty string.
     */
    var selectCustomer: CustomerModel? = null
    var selectArea: AreaModel? = null

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    override fun getTitleId() = R.string.title_shop_search

    override fun hasBack() = true

    override fun rightMenuString() = R.string.right_menu_search

    override fun getLayoutId() = R.layout.activity_shop_search

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_customer -> {
                val intent = Intent(this, SelectCustomerListActivity::class.java)
                // Unlike the report search screen, no extras are passed, so the customer picker
                // gets no area code here.
                startActivityForResult(intent, 26)
            }
            R.id.tv_area -> {
                var intent =
                    Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(intent, 25)
            }
            // Unset customer and area become empty strings, and the shop name is passed as typed,
            // which may be empty.
            R.id.tv_save -> {
                val intent = Intent()
                var customerId = ""
                if (selectCustomer != null) {
                    customerId = selectCustomer!!.custId
                }
                var areaCode = ""
                if (selectArea != null) {
                    areaCode = selectArea!!.code
                }
                intent.putExtras(
                    ShopListActivity.getArgements(
                        customerId,
                        areaCode,
                        findViewById<BaseEditText>(R.id.et_shopname).text.toString()
                    )
                )
                // callingActivity is non-null only when this activity was started with
                // startActivityForResult. The same Intent is either re-targeted at
                // ShopListActivity or returned as the result.
                if (callingActivity == null) startActivity(intent.setClass(this, ShopListActivity::class.java)) else setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_customer).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_area).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick keeps the earlier selections.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when(requestCode) {
            25 -> {
                // Only a type 0 (area list) result is applied, and a missing extra counts as 0.
                // Here the area and customer are independent, so a new area does not clear the
                // customer.
                val stype: Int = data!!.getIntExtra("request city or area", 0)
                val isAreaList = stype == 0
                val area = data.getSerializableExtra("result") as AreaModel
                if (isAreaList) {
                    selectArea = area
                    findViewById<FilterTextView>(R.id.tv_area).text = selectArea!!.name
                }
            }
            26 -> {
                data?.apply {
                    selectCustomer = data.getSerializableExtra("result") as CustomerModel
                    findViewById<BaseTextView>(R.id.tv_customer).text = selectCustomer!!.customerName
                }
            }
        }
    }
}
