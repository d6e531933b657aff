/*
 * Collects a start date, an end date and either a customer or a shop, then opens the visit list
 * screen with them. The mode comes from an Int type id read from the launching intent. Type 1
 * switches the label and the picker to shops (request code 30), and any other value uses customers
 * (code 26). Picker results are stored in `selectCustomer` or `selectShop` and shown in the same
 * text field. The search action checks the date order, picks a name and starts
 * `ListVisitCommunicatesActivity`. This screen stays open underneath.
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
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class SearchVisitCommunicatesActivity : BaseActivity() {
    companion object {
        /**
         * Builds the extras a caller attaches when starting this screen. `parseArgements` reads
         * the same key back.
         */
        fun getBundle(typeId:Int):Bundle{
            val bundle = Bundle()
                    bundle.putInt(Constants.PARAM_FTYPEID,typeId)
            return bundle
        }
    }

    override fun getTitleId(): Int {
        return R.string.title_search
    }

    var typeId = 0

    /**
     * Reads `typeId` from the extras and returns them. With no intent extras it returns null and
     * `typeId` keeps its default of 0, which is customer mode.
     */
    private fun parseArgements():Bundle?{
        val intent = getIntent()
        if (intent!=null) {
            val extras = intent.extras
            if(extras!=null){
                typeId = extras.getInt(Constants.PARAM_FTYPEID)
                return extras
            }
        }
        return null
    }


    var selectCustomer: CustomerModel? = null
    var selectShop: ShopModel? = null
    /**
     * Start defaults to the Calendar from `GetResourceUtil.getMonthFirstCalendar()`, and end
     * defaults to the moment the screen is created.
     */
    var startDate: Calendar = GetResourceUtil.getMonthFirstCalendar()
    var endDate: Calendar = Calendar.getInstance()

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before `super.onCreate`, so `typeId` already holds the launch value when the base
        // class and the view setup below run.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<FilterTextView>(R.id.tv_customer).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)
        if(typeId == 1){
            findViewById<TextView>(R.id.tv_user_tag).setText(R.string.shop_name_search)
        }
        setDate()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_start_date -> showDateDialog(startDate)
            R.id.tv_end_date -> showDateDialog(endDate)
            // The one field opens a different picker per mode, and the request code tells
            // `onActivityResult` which model type to read back.
            R.id.tv_customer -> {
                if(typeId == 1){
                    val intent = Intent(this,SelectShopListActivity::class.java)
                    startActivityForResult(intent, 30)
                }else {
                    val intent = Intent(this, SelectCustomerListActivity::class.java)
                    startActivityForResult(intent, 26)
                }
                }
            R.id.iv_title_search -> {
                // Compares full timestamps, not just days. Because the picker only changes year,
                // month and day, each Calendar keeps the time of day it was created with. Two
                // equal picked days therefore compare by those times.
                if (startDate.timeInMillis>endDate.timeInMillis){
                    ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    return
                }
                var name = ""
                if (selectCustomer!=null){
                    name = selectCustomer!!.customerName
                }
                // When both a customer and a shop are set, the shop's name wins, because it is
                // assigned last. With neither set, an empty name is sent.
                if (selectShop!=null){
                    name = selectShop!!.custName
                }
                val intent = Intent(this,ListVisitCommunicatesActivity::class.java)
                // Dates are passed as the "yyyy-MM-dd" strings shown in the fields, not as
                // Calendars.
                intent.putExtras(ListVisitCommunicatesActivity.getBundle(findViewById<FilterTextView>(R.id.tv_start_date).text.toString(), findViewById<FilterTextView>(R.id.tv_end_date).text.toString(),name,typeId))
                startActivity(intent)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    /***
     * 显示日期选择对话框
     */
    private fun showDateDialog(date: Calendar) {
        // Mutates whichever Calendar was passed, start or end. `setDate` then redraws both fields
        // from the two fields' current values.
        DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                date.set(Calendar.YEAR, year)
                date.set(Calendar.MONTH, monthOfYear)
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                setDate()
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    /***
     * 设置日期显示
     */
    fun setDate() {
        findViewById<FilterTextView>(R.id.tv_start_date).text = DateFormat.format("yyyy-MM-dd", startDate)
        findViewById<FilterTextView>(R.id.tv_end_date).text = DateFormat.format("yyyy-MM-dd", endDate)
    }

    override fun hasSearch(): Boolean {
        return true
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_visitcommunicate_search
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            Activity.RESULT_OK -> when(requestCode){
                // Each branch casts the "result" extra to the model its picker returns. A missing
                // extra or a different type throws.
                26 -> {
                    val selectModel = data!!.getSerializableExtra("result") as CustomerModel
                    findViewById<FilterTextView>(R.id.tv_customer).setText(selectModel.customerName)
                    selectCustomer = selectModel
                }
                30 -> {
                    val selectModel = data!!.getSerializableExtra("result") as ShopModel
                    findViewById<FilterTextView>(R.id.tv_customer).setText(selectModel.custName)
                    selectShop = selectModel
                }
            }
        }
    }
}
