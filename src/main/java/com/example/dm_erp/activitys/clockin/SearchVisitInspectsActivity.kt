/*
 * Collects filter criteria for a visit-inspection search and opens ListVisitInSpectsActivity with
 * them. The typeId from the launching Intent passes through unchanged. Start and end dates sit in
 * two Calendar fields that showDateDialog edits in place and setDate copies to the labels as
 * yyyy-MM-dd, and the search sends those label texts. A shop comes back from
 * SelectShopListActivity under request code 30.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

class SearchVisitInspectsActivity : BaseActivity() {
    /**
     * Stays 0 when the launching Intent carries no PARAM_FTYPEID extra, and is sent unchanged with
     * every search.
     */
    var typeId = 0
    var startDate: Calendar = GetResourceUtil.getMonthFirstCalendar()
    var endDate: Calendar = Calendar.getInstance()
    /**
     * Null until a shop comes back from the picker; while it is null the search sends an empty
     * name.
     */
    public var selectShop: ShopModel? = null

    override fun getLayoutId(): Int = R.layout.activity_visitcommunicate_search

    override fun getTitleId(): Int = R.string.title_search

    /**
     * Sets typeId from the extras if they are present; onCreate ignores the returned Bundle.
     */
    private fun parseArgements(): Bundle? {
        val intent = intent
        var bundle: Bundle? = null
        if (intent != null) {
            bundle = intent.extras
            if (bundle != null) {
                typeId = bundle.getInt(Constants.PARAM_FTYPEID)
            }
        }
        return bundle
    }

    override fun hasBack(): Boolean = true

    override fun hasSearch(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so typeId is set before the base class builds the screen.
        parseArgements()
        super.onCreate(savedInstanceState)

        findViewById<FilterTextView>(R.id.tv_customer).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_tag).setText(R.string.shop_name_search)
        setDate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) return
        when(requestCode) {
            30 -> {
                //选择门店
                val selectModel = data!!.getSerializableExtra("result") as ShopModel
                findViewById<FilterTextView>(R.id.tv_customer).setText(selectModel.custName)
                selectShop = selectModel
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.iv_title_search -> {
                //查询
                if (startDate.timeInMillis > endDate.timeInMillis) {
                    ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    return
                }
                var shopName = ""
                if (selectShop != null) {
                    shopName = selectShop!!.custName
                }

                val intent = Intent(this, ListVisitInSpectsActivity::class.java)
                intent.putExtras(ListVisitInSpectsActivity.getBundle(
                        findViewById<FilterTextView>(R.id.tv_start_date).text.toString(),
                        findViewById<FilterTextView>(R.id.tv_end_date).text.toString(),
                        shopName,
                        typeId))
                startActivity(intent)
            }
            R.id.tv_customer -> {
                //选择门店
                val intent = Intent(this, SelectShopListActivity::class.java)
                // Request code 30 must match the case in onActivityResult, or the picked shop is
                // ignored.
                startActivityForResult(intent, 30)
            }
            R.id.tv_start_date -> {
                //选择开始日期
                showDateDialog(startDate)
            }
            R.id.tv_end_date -> {
                //选择结束日期
                showDateDialog(endDate)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    /**
     * The listener writes year, month and day into the Calendar passed in, which is the startDate
     * or endDate field itself, then refreshes both labels; the hour and smaller fields keep their
     * values.
     */
    private fun showDateDialog(date: Calendar) {
        val mDateListener = DatePickerDialog.OnDateSetListener { datePicker, year, monthOfYear, dayOfMonth ->
            date.set(Calendar.YEAR, year)
            date.set(Calendar.MONTH, monthOfYear)
            date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            setDate()
        }

        DatePickerDialog(this, mDateListener, date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
                .show()
    }

    fun setDate(){
        findViewById<FilterTextView>(R.id.tv_start_date).setText(DateFormat.format("yyyy-MM-dd", startDate))
        findViewById<FilterTextView>(R.id.tv_end_date).setText(DateFormat.format("yyyy-MM-dd", endDate))
    }

    companion object {
        /**
         * Builds the extras this activity expects, under the key that parseArgements reads.
         */
        fun getBundle(typeId: Int): Bundle {
            val bundle: Bundle = Bundle()
            bundle.putInt(Constants.PARAM_FTYPEID, typeId)
            return bundle
        }
    }
}
