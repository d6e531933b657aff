/*
 * Collects customer search criteria and returns them to the caller in a result intent. The area
 * comes from SelectLastAreaOrCityListActivity under request code 25. The type comes from the base
 * class's customer type dialog through onCustomerTypeSelect. Both are kept in fields until the
 * search icon packs the name, legal man, area code and type code into the result and finishes the
 * activity. isJpSearch, read from the "result" extra, only chooses the title.
 */
package com.example.dm_erp.activitys.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

class CustomerSearchActivity : BaseActivity() {

    /**
     * These selections are kept until the search runs. Either one stays null when nothing was
     * picked, and then an empty code is sent.
     */
    var selectedArea: AreaModel? = null
    var selectType: CommonData? = null
    var isJpSearch: Boolean = false

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    override fun onCustomerTypeSelect(commonData: CommonData) {
        super.onCustomerTypeSelect(commonData)
        findViewById<BaseTextView>(R.id.tv_type).text = commonData.commonName
        selectType = commonData
    }

    /**
     * super.onClick runs first, then the clicked id picks the action. Other ids do nothing here.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val integer = v?.id
        if (integer == R.id.tv_area) {
            val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
            intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
            startActivityForResult(intent, 25)
        } else if (integer == R.id.tv_type) {
            // Passes the current type to the dialog. The choice comes back through
            // onCustomerTypeSelect.
            showCustomerTypeDialog(selectType)
        } else if (integer == R.id.iv_title_search) {
            val intent = Intent()
            intent.putExtra(Constants.PARAM_FCUSTOMERNAME, findViewById<BaseEditText>(R.id.et_customer_name).text.toString())
            intent.putExtra(Constants.PARAM_FLEGALMAN, findViewById<BaseEditText>(R.id.et_legnalman_name).text.toString())
            // An unselected area sends "". For example, with no area and no type, FAREACODE is ""
            // and FTYPEID is "". Both keys are present in every result.
            var areaCode = ""
            if (selectedArea != null) {
                areaCode = selectedArea!!.code
            }
            intent.putExtra(Constants.PARAM_FAREACODE, areaCode)
            var typeCode = ""
            if (selectType != null) {
                typeCode = selectType!!.commonId
            }
            intent.putExtra(Constants.PARAM_FTYPEID, typeCode)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read first so that isJpSearch, which getTitleId uses, is set before super.onCreate.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_area).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_type).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_title_search).setOnClickListener(this)
    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return if (isJpSearch) {
            R.string.title_jpcustomer_search
        } else {
            R.string.title_xianyou_customers_search
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_search
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                25 -> {
                    // The picker reports the list kind in "request city or area". A value of 0,
                    // which is also the default when the key is missing, means an area, and only
                    // then is the pick stored. data is assumed non-null on RESULT_OK.
                    val isAreaList: Boolean = data!!.getIntExtra("request city or area", 0) == 0
                    val selectModel = data.getSerializableExtra("result") as AreaModel
                    if (isAreaList) {
                        selectedArea = selectModel
                        findViewById<TextView>(R.id.tv_area).text = selectModel.name
                    }
                }
            }
        }
    }

    /**
     * Bundle.getBoolean gives false when the key is missing, so the default title is used.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                isJpSearch = data.getBoolean("result")
            }
        }
    }

    companion object {

        /**
         * Writes isJpSearch under the same "result" key that parseArgements reads.
         */
        fun getArgements(isJpSearch: Boolean): Bundle {
            val data = Bundle()
            data.putBoolean("result", isJpSearch)
            return data
        }
    }

}
