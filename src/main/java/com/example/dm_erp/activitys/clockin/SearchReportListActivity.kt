/*
 * Collects report search criteria (month, area, user, customer, category and category name) and
 * hands them back to the caller as an activity result. Callers build launch extras with
 * getArgements, and parseArgements reads those flags so onCreate can show only the requested
 * filter rows. Tapping a row opens a picker activity with its own request code, or a dialog, and
 * onActivityResult stores the choice and updates the row text. Picking an area clears the customer
 * and user, while picking a customer or user replaces the area code. The title search icon packs
 * every value into the result Intent and finishes.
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
import com.example.dm_erp.activitys.SelectClassOrCargoListActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.FilterTextView
import kotlinx.android.synthetic.main.activity_search_report.*
import java.util.Calendar

class SearchReportListActivity : BaseActivity() {

    companion object {

        /**
         * Each flag controls whether onCreate shows the matching row. The same Constants keys are
         * reused later as String keys in the result bundle, so the types differ between launch and
         * result.
         */
        fun getArgements(hasArea: Boolean, hasUser: Boolean, hasCustomer: Boolean, hasCategory: Boolean, hasCategoryName: Boolean) = Bundle().apply {
            putBoolean(Constants.PARAM_FAREAID, hasArea)
            putBoolean(Constants.PARAM_FUSERID, hasUser)
            putBoolean(Constants.PARAM_FCUSTOMERID, hasCustomer)
            putBoolean(Constants.PARAM_FCATEGORYID, hasCategory)
            putBoolean(Constants.PARAM_FCATEGORYNAME, hasCategoryName)
        }
    }

    /**
     * The flags stay false unless the launching Intent's extras set them, and getBoolean also
     * yields false for a missing key.
     */
    var hasArea: Boolean = false
    var hasUser: Boolean = false
    var hasCustomer: Boolean = false
    var hasCategory: Boolean = false
    var hasCategoryName: Boolean = false

    /**
     * The date dialog changes this Calendar in place, and setDate shows only its year and month.
     */
    var date: Calendar = Calendar.getInstance()

    var selectUser: UserModel? = null

    var selectCustomer: CustomerModel? = null

    /**
     * An empty value means no area. It is set by area, customer or user picks and passed to the
     * customer and user pickers to narrow their lists.
     */
    var selectAreaCode = ""

    var categorySelect: CommonData? = null
    /**
     * Holds the code (PARAM_FCODE) returned by the class/cargo picker, not the name shown in
     * tv_category_name.
     */
    var cateGoryName = ""

    override fun hasSearch() = true

    override fun hasBack() = true

    override fun getTitleId() = R.string.title_search

    override fun getLayoutId() = R.layout.activity_search_report

    fun parseArgements() {
        intent?.apply {
            extras?.apply {
                hasArea = getBoolean(Constants.PARAM_FAREAID)
                hasUser = getBoolean(Constants.PARAM_FUSERID)
                hasCustomer = getBoolean(Constants.PARAM_FCUSTOMERID)
                hasCategory = getBoolean(Constants.PARAM_FCATEGORYID)
                hasCategoryName = getBoolean(Constants.PARAM_FCATEGORYNAME)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_customer -> {
                val intent = Intent(this, SelectCustomerListActivity::class.java)
                // The current area code goes to the customer picker. Request code 26 is matched in
                // onActivityResult.
                intent.putExtras(SelectCustomerListActivity.getArgements(0, selectAreaCode))
                startActivityForResult(intent, 26)
            }
            R.id.tv_date -> showDateDialog(date)

            R.id.tv_area -> {
                var intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(intent, 25)
            }

            R.id.tv_user -> {
                val intent = Intent(this, SelectUserListActivity::class.java)
                intent.putExtras(SelectUserListActivity.getArgements(selectAreaCode))
                startActivityForResult(intent, 21)
            }
            // The month is taken from tv_date's text, so it is the "yyyy-MM" string and not the
            // Calendar. Any selection still unset is sent as an empty string.
            R.id.iv_title_search -> {
                var intent = Intent()
                var bundle = Bundle()
                bundle.putString(Constants.PARAM_FMONTH, findViewById<FilterTextView>(R.id.tv_date).text.toString())
                var customerId = ""
                if (selectCustomer != null) {
                    customerId = selectCustomer!!.custId
                }
                var userId = ""
                if (selectUser != null) {
                    userId = selectUser!!.userId
                }
                var categoryId = ""
                if(categorySelect != null) {
                    categoryId = categorySelect!!.commonId
                }
                bundle.putString(Constants.PARAM_FCATEGORYID, categoryId)
                bundle.putString(Constants.PARAM_FUSERID, userId)
                bundle.putString(Constants.PARAM_FCUSTOMERID, customerId)
                bundle.putString(Constants.PARAM_FAREACODE, selectAreaCode)
                bundle.putString(Constants.PARAM_FCATEGORYNAME, cateGoryName)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.tv_category -> showCategorySelectDialog(categorySelect)
            R.id.tv_category_name -> {
                // A category name is looked up by category id, so this picker is blocked with a
                // toast until a category is chosen.
                if(categorySelect == null) {
                    ToastUtil.showMsg("请先选择类别")
                    return
                }
                val intent = Intent(this, SelectClassOrCargoListActivity::class.java)
                val cateGoryId = categorySelect!!.commonId
                intent.putExtras(SelectClassOrCargoListActivity.getArgements(cateGoryId))
                startActivityForResult(intent, 40)
            }
        }
    }

    override fun onCategoryTypeSelect(commonData: CommonData) {
        super.onCategoryTypeSelect(commonData)
        // Switching to a different category clears the old category name and its label. Picking
        // the same category again keeps it. On the first pick the stored value is null, which
        // differs from the new id, so the already empty name is cleared.
        if (categorySelect?.commonId != commonData.commonId) {
            cateGoryName = ""
            findViewById<FilterTextView>(R.id.tv_category_name).text = ""
        }
        categorySelect = commonData
        findViewById<FilterTextView>(R.id.tv_category).text = categorySelect!!.commonName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flags are parsed before super.onCreate, so they are set before any base-class setup
        // and before the visibility checks below.
        parseArgements()
        super.onCreate(savedInstanceState)
        tv_customer.setOnClickListener(this)
        tv_date.setOnClickListener(this)
        tv_area.setOnClickListener(this)
        tv_user.setOnClickListener(this)
        tv_category.setOnClickListener(this)
        tv_category_name.setOnClickListener(this)
        // The field opens showing the current month.
        setDate()
        // Rows are only ever made visible here and never hidden, so a row whose flag is false
        // keeps its layout's visibility.
        if(hasArea) {
            ll_area.visibility = View.VISIBLE
            area_line.visibility = View.VISIBLE
        }
        if(hasUser) {
            ll_user.visibility = View.VISIBLE
            user_line.visibility = View.VISIBLE
        }
        if(hasCustomer) {
            ll_customer.visibility = View.VISIBLE
            customer_line.visibility = View.VISIBLE
        }
        if(hasCategory) {
            ll_category.visibility = View.VISIBLE
            category_line.visibility = View.VISIBLE
        }
        if(hasCategoryName) {
            ll_categoryname.visibility = View.VISIBLE
            categoryname_line.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves every earlier selection unchanged.
        if(resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                40 -> {
                    // The display name is shown, while the code is what gets sent back in the
                    // result.
                    val name = data!!.getStringExtra(Constants.PARAM_FNAME)
                    findViewById<FilterTextView>(R.id.tv_category_name).text = name
                    val code = data!!.getStringExtra(Constants.PARAM_FCODE)
                    this.cateGoryName = code
                }

                26 -> {
                    // Choosing a customer also takes over the customer's area code and name. Any
                    // chosen user is kept.
                    val customer = data!!.getSerializableExtra("result") as CustomerModel
                    findViewById<FilterTextView>(R.id.tv_customer).text = customer.customerName
                    selectCustomer = customer
                    selectAreaCode = customer.areaCode
                    findViewById<FilterTextView>(R.id.tv_area).text = customer.areaName
                }
                21 -> {
                    data?.apply {
                        // Choosing a user likewise replaces the area with the user's area and
                        // keeps the chosen customer.
                        val user = data.getSerializableExtra("result") as UserModel
                        selectUser = user
                        findViewById<FilterTextView>(R.id.tv_user).text = user.userName
                        selectAreaCode = user.areaCode
                        findViewById<FilterTextView>(R.id.tv_area).text = user.areaName
                    }
                }
                25 -> {
                    // Only a type 0 (area list) result is applied, and a missing extra also counts
                    // as 0. The customer and user are cleared because they were picked under the
                    // old area. The category choices are left as they are.
                    val stype: Int = data!!.getIntExtra("request city or area", 0)
                    val isAreaList = stype == 0
                    val area = data.getSerializableExtra("result") as AreaModel
                    if (isAreaList) {
                        selectAreaCode = area.code
                        findViewById<FilterTextView>(R.id.tv_area).text = area.name
                        findViewById<FilterTextView>(R.id.tv_customer).text = ""
                        selectCustomer = null
                        selectUser = null
                        findViewById<FilterTextView>(R.id.tv_user).text = ""
                    }
                }
            }
        }
    }

    /**
     * The dialog opens on the Calendar's current date, and onDateSet writes into that same
     * Calendar before refreshing the label. The day is stored but never shown or sent.
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(
            this, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    date.set(Calendar.YEAR, year)
                    date.set(Calendar.MONTH, monthOfYear)
                    date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    setDate()
                }
            }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    fun setDate() {
        findViewById<FilterTextView>(R.id.tv_date)!!.setText(DateFormat.format("yyyy-MM", date))
    }
}
