/*
 * Gathers the filters for a customer-complaint search and opens ComplaintListActivity with them.
 * The bill type from the extras picks the title, the type dialog that tv_type opens, and whether
 * the customer row is shown. The user is chosen through request code 21 and the customer through
 * code 26. The complaint type arrives through the three type callbacks, which all write
 * selectedType. The title-bar search button checks the date order, then sends the displayed dates,
 * with empty strings for any filter left unset.
 */
package com.example.dm_erp.activitys.clockin

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.activitys.attendancemanage.search.ComplaintListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.FilterTextView
import java.util.Calendar

/**
 * 客户投诉单查询
 */
class SearchComplaintsActivity : BaseActivity() {

    companion object {
        /**
         * Only the bill type is packed; parseArgements reads it back under the same key.
         */
        fun getBundle(billTypeId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            return bundle
        }
    }


    /**
     * Both dates default to the current moment, so the first search covers today to today.
     */
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()

    var billTypeId: Int = 0

    //选择的人员
    var selectUser: UserModel? = null

    //选择的客户
    var selectedCustomer: CustomerModel? = null
    /**
     * Holds whichever complaint type was picked last; its commonId is sent as the type filter.
     */
    var selectedType: CommonData? = null

    /**
     * Bill types 0, 1 and 2 map to three search titles; any other value returns 0.
     */
    override fun getTitleId(): Int {
        return if (billTypeId == 0) {
            R.string.title_complaint_zl_search
        } else if (billTypeId == 1) {
            R.string.title_complaint_wl_search
        } else if (billTypeId == 2) {
            R.string.title_complaint_service_search
        } else {
            0
        }
    }

    override fun hasBack(): Boolean = true

    /**
     * Leaves billTypeId at 0 when the intent or its extras is null, and 0 selects the first
     * complaint kind.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                billTypeId = data.getInt(Constants.PARAM_FBILLTYPEID)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed first so that billTypeId already holds the launch value when getTitleId and the
        // setup below are used.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<FilterTextView>(R.id.tv_user).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_type).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_user).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_customer).setOnClickListener(this)

        // Shows the default dates in both fields.
        setDate()

        // For bill type 2 the customer row is hidden, so no customer can be picked and the
        // customer filter goes out empty.
        if (billTypeId == 2) {
            val view: LinearLayout = findViewById(R.id.ll_customer)
            view.visibility = View.GONE
        }
    }

    /**
     * The three type callbacks differ only in which dialog fired them; each stores the item and
     * shows its commonName.
     */
    override fun onWlComplaintTypeSelect(selectedItem: CommonData) {
        super.onWlComplaintTypeSelect(selectedItem)
        selectedType = selectedItem
        findViewById<FilterTextView>(R.id.tv_type).setText(selectedItem.commonName)
    }

    override fun onZlComplaintTypeSelect(selectedItem: CommonData) {
        super.onZlComplaintTypeSelect(selectedItem)
        selectedType = selectedItem
        findViewById<FilterTextView>(R.id.tv_type).setText(selectedItem.commonName)
    }

    override fun onServiceComplaintTypeSelect(selectedItem: CommonData) {
        super.onServiceComplaintTypeSelect(selectedItem)
        selectedType = selectedItem
        findViewById<FilterTextView>(R.id.tv_type).setText(selectedItem.commonName)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_start_date -> {
                    showDateDialog(startDate)
                }
                R.id.tv_end_date -> {
                    showDateDialog(endDate)
                }
                R.id.tv_user -> {
                    val intent = Intent(this, SelectUserListActivity::class.java)
                    startActivityForResult(intent, 21)
                }
                R.id.tv_type -> {
                    // Opens the type dialog that matches the bill type, preselecting the current
                    // choice; any other bill type opens nothing.
                    if (billTypeId == 0) {
                        showZlComplaintTypeDialog(selectedType)
                    } else if (billTypeId == 1) {
                        showWlComplaintTypeDialog(selectedType)
                    } else if (billTypeId == 2) {
                        showServiceComplaintTypeDialog(selectedType)
                    }
                }
                R.id.tv_customer -> {//选择客户
                    val intent = Intent(this, SelectCustomerListActivity::class.java)
                    intent.putExtras(SelectCustomerListActivity.getArgements(0))
                    // Request code 26 is matched in onActivityResult to take the picked customer.
                    startActivityForResult(intent, 26)
                }
                // Runs the search from the title-bar button, which hasSearch enables.
                R.id.iv_title_search -> {//查询
                    // Compares full Calendar instants, including the time of day, not just the
                    // shown dates.
                    if (startDate.timeInMillis > endDate.timeInMillis) {
                        ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    } else {
                        // Each filter falls back to an empty string when nothing was picked: user
                        // id, type commonId and customer custId.
                        var user = ""
                        if (selectUser != null) {
                            user = selectUser!!.userId
                        }
                        var type = ""
                        if (selectedType != null) {
                            type = selectedType!!.commonId
                        }
                        var customer = ""
                        if (selectedCustomer != null) {
                            customer = selectedCustomer!!.custId
                        }

                        // Arguments go in the order bill type, start text, end text, user,
                        // customer, type; the dates are the displayed yyyy-MM-dd strings.
                        val intent = Intent(this, ComplaintListActivity::class.java)
                        intent.putExtras(
                            ComplaintListActivity.getArgements(
                                billTypeId,
                                findViewById<FilterTextView>(R.id.tv_start_date).text.toString(),
                                findViewById<FilterTextView>(R.id.tv_end_date).text.toString(),
                                user,
                                customer,
                                type
                            )
                        )
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    /**
     * Mutates the passed Calendar in place, changing only year, month and day, so the matching
     * field updates without reassignment; setDate then redraws both labels.
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            date.set(Calendar.YEAR, year)
            date.set(Calendar.MONTH, monthOfYear)
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            setDate()
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Formats both Calendars as yyyy-MM-dd; this text is what the search later sends.
     */
    fun setDate() {
        findViewById<FilterTextView>(R.id.tv_start_date).setText(DateFormat.format("yyyy-MM-dd", startDate))
        findViewById<FilterTextView>(R.id.tv_end_date).setText(DateFormat.format("yyyy-MM-dd", endDate))
    }

    /**
     * Turns on the title-bar search button that onClick handles as iv_title_search.
     */
    override fun hasSearch(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_complaint_search

    /**
     * Only RESULT_OK is handled. Code 21 stores the UserModel from the "result" extra; code 26
     * casts the same extra to CustomerModel, shows customerName and stores it for the search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                21 -> {
                    if (data != null) {
                        val selectModel = data.getSerializableExtra("result") as UserModel
                        if (selectModel != null) {
                            selectUser = selectModel
                            findViewById<FilterTextView>(R.id.tv_user).setText(selectModel.userName)
                        }
                    }
                }
                26 -> {
                    val selectModel = data!!.getSerializableExtra("result") as CustomerModel
                    findViewById<FilterTextView>(R.id.tv_customer).setText(selectModel.customerName)
                    selectedCustomer = selectModel
                }
            }
        }
    }

}
