/*
 * Collects an area, a customer and a month, then opens CustomerOrderListActivity with them. The
 * area and the customer come back from selection screens started with request codes 25 and 26 and
 * are handled in onActivityResult. Picking an area clears the customer, while picking a customer
 * also overwrites the area with that customer's own area. The month lives in `date`, is edited
 * through a DatePickerDialog and is shown in tv_date, and the search sends tv_date's text, not the
 * Calendar. Picking the area first matters because the customer list is opened with the current
 * selectAreaCode.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.attendancemanage.search.CustomerOrderListActivity
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_customerorderlist_search.*
import java.util.Calendar

/**
 * Search form for customer orders by month: an area and a customer must both be chosen before
 * the search icon opens the order list.
 */
class SearchCustomerOrderListActivity : BaseActivity() {
    /**
     * Null until a customer comes back under request code 26, and reset to null whenever a new
     * area is picked, so the customer shown can't belong to an area other than the one shown.
     */
    var selectCustomer: CustomerModel? = null
    /**
     * Starts at the current date and time; the picker changes year, month and day, but only year
     * and month reach the screen.
     */
    var date: Calendar = Calendar.getInstance()
    /**
     * An empty string means no area has been chosen yet, and the search icon refuses to continue while it
     * stays empty.
     */
    var selectAreaCode = ""

    override fun getTitleId(): Int {
        return R.string.title_search
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_customer.setOnClickListener(this)
        tv_date.setOnClickListener(this)
        tv_area.setOnClickListener(this)
        // Fills tv_date at once, so the search always sends a month even if the picker is never
        // opened.
        setDate()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (it.id) {
                R.id.iv_title_search -> {
                    // Area is checked before customer, so with both empty only the area toast
                    // appears.
                    if (StringUtil.isNull(selectAreaCode)) {
                        ToastUtil.showMsg(R.string.toast_addwork_submit_area_cannotbe_null)
                        return
                    }
                    if (selectCustomer == null) {
                        ToastUtil.showMsg(R.string.toast_customername_cannotbe_null)
                        return
                    }
                    // The `!!` calls rely on the null check just above; the month argument is
                    // whatever setDate last wrote into tv_date.
                    var intent = Intent(this, CustomerOrderListActivity::class.java)
                    intent.putExtras(
                        CustomerOrderListActivity.getArgements(
                            selectCustomer!!.customerName,
                            selectCustomer!!.custId,
                            tv_date.text.toString(),
                            selectCustomer!!.custTypeName,
                            selectCustomer!!.areaName
                        )
                    )
                    startActivity(intent)
                }
                R.id.tv_area->{
                    var intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                    intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                    // Request code 25 must match the area branch in onActivityResult.
                    startActivityForResult(intent, 25)

                }
                R.id.tv_customer -> {
                    var intent = Intent(this, SelectCustomerListActivity::class.java)
                    // Passes the current selectAreaCode, which is still empty if no area has been
                    // picked yet.
                    intent.putExtras(SelectCustomerListActivity.getArgements(0, selectAreaCode))
                    startActivityForResult(intent, 26)
                }
                R.id.tv_date -> {
                    showDateDialog(date)
                }
            }

        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    /**
     * The listener writes into the Calendar it is given, here the `date` field, and then redraws
     * tv_date. Calendar.MONTH and DatePicker's monthOfYear are both zero-based, so the values pass
     * straight through with no offset.
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(
            this,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    date.set(Calendar.YEAR, year)
                    date.set(Calendar.MONTH, monthOfYear)
                    date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    setDate()

                }
            },
            date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE)
        ).show()
    }

    fun setDate() {
        // The "yyyy-MM" pattern drops the day, so a day picked in the dialog stays in `date` but
        // is never sent.
        tv_date.text = DateFormat.format("yyyy-MM", date)

    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customerorderlist_search
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as backing out of a selection screen, leave all
        // fields as they were.
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    25 -> {
                        // Only an area selection (not a city) updates the filter and clears the customer
                        var isAreaList = data!!.getIntExtra("request city or area", 0) == 0
                        // The extra is cast to AreaModel for both list kinds, before it is known
                        // whether the result is an area or a city.
                        var selectModel = data!!.getSerializableExtra("result") as AreaModel
                        if (isAreaList) {
                            selectAreaCode = selectModel.code
                            tv_area.text = selectModel.name
                            tv_customer.text = ""
                            selectCustomer = null
                        }
                    }
                    26 -> {
                        // A customer pick also sets the area from the customer, so choosing only a
                        // customer satisfies both checks in the search branch.
                        var selectModel = data!!.getSerializableExtra("result") as CustomerModel
                        tv_customer.text = selectModel.customerName
                        selectCustomer = selectModel
                        selectAreaCode = selectModel.areaCode
                        tv_area.text = selectModel.areaName
                    }
                }
        }
    }
}
