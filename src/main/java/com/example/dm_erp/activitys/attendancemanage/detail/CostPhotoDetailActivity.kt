/*
 * Shows the detail of one cost-photo record and starts the follow-up screens from it. onCreate
 * reads sysId and feeTypeId from the launch extras (packed by getArgements) and asks the service
 * for the detail. The reply comes back through dispatchHttpResultMessage, which stores it in
 * result and fills the text views. Every button handler reads from that stored result, so clicks
 * do nothing until the reply has arrived.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.CostPhotoJiheHistoryListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.costphoto.GetActiveShopDetailTask
import com.example.dm_erp.utils.MapUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

/**
 * 费用管理-费用照片 详情
 */
class CostPhotoDetailActivity : BaseActivity() {

    /**
     * Zero when the extras lack the key, because Bundle.getInt defaults to 0; it is sent with
     * feeTypeId as the detail request's parameters.
     */
    private var sysId: Int  = 0
    private var feeTypeId: String? = null

    /**
     * Set only by the 5901 reply and null until then; each onClick branch checks it before use.
     */
    private var result: GetActiveShopDetailTask.Result? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_costphoto_detail
    }

    override fun getTitleId(): Int {
        return R.string.title_cost_photo_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the request below, so sysId and feeTypeId are
        // already filled when the request message is built.
        parseArgements()
        super.onCreate(savedInstanceState)
        // Asynchronous: the answer arrives later through dispatchHttpResultMessage, not as a
        // return value.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetActiveShopDetailMessage(sysId, feeTypeId))

        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_upload_photo).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_jihe_submit).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_jihe_history).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_history_photo).setOnClickListener(this)
    }
    override fun rightMenuString(): Int {
        return R.string.menu_daohang
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        var intent : Intent


        // All five buttons share this listener, and the view id picks the action.
        when (v!!.id){
            R.id.tv_save -> {
                // navigate to the shop location
                if (result != null) {
                    // Passes gPSY, then gPSX, then gPSAddre, in that order.
                    MapUtil.goingToLocation(this, result!!.gPSY, result!!.gPSX, result!!.gPSAddre)
                }
            }
            R.id.tv_upload_photo ->{
                if (result!=null){
                    intent = Intent(this@CostPhotoDetailActivity, AddCostPhtotoActivity::class.java)
                    // Each target screen gets the same three values from result, packed by that
                    // screen's own getArgements.
                    intent.putExtras(AddCostPhtotoActivity.getArgements(result!!.billid, result!!.detailSYS_ID, result!!.feeKindId))
                    startActivity(intent)
                }
            }
            R.id.tv_jihe_submit ->{
                if (result!=null){
                    intent = Intent(this@CostPhotoDetailActivity, AddCostPhotoJiHeActivity::class.java)
                    intent.putExtras(AddCostPhotoJiHeActivity.getArgements(result!!.billid, result!!.detailSYS_ID, result!!.feeKindId))
                    startActivity(intent)
                }
            }
            R.id.tv_jihe_history ->{
                if (result!=null){
                    intent = Intent(this@CostPhotoDetailActivity, CostPhotoJiheHistoryListActivity::class.java)
                    intent.putExtras(CostPhotoJiheHistoryListActivity.getArgements(result!!.billid, result!!.detailSYS_ID, result!!.feeKindId))
                    startActivity(intent)
                }
            }
            R.id.tv_history_photo ->{
                if (result!=null){
                    intent = Intent(this@CostPhotoDetailActivity, CostPhotoImageHistoryListActivity::class.java)
                    intent.putExtras(CostPhotoImageHistoryListActivity.getArgements(result!!.billid, result!!.detailSYS_ID, result!!.feeKindId))
                    startActivity(intent)
                }
            }
        }

    }

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * Leaves the fields at their defaults when the intent or its extras are missing; getString
     * gives null for an absent key.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                sysId = data.getInt(Constants.PARAM_FSYSID)
                feeTypeId = data.getString(Constants.PARAM_FFEETYPEID)
            }
        }
    }

    /**
     * 5903 shows the loading dialog. 5902 toasts msg.obj and closes the dialog. 5901 closes it and
     * keeps the cast reply for the buttons and views.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            5902 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            5903 -> {
               showProgressDialog(R.string.dialog_loading_data)
            }
            5901 -> {
                hideProgresssDialog()
                // This local shadows the field; the next line copies it into this.result so
                // onClick can reach it.
                val result = msg.obj as GetActiveShopDetailTask.Result
                this.result = result
                updateViews(result)
            }
        }
    }

    fun updateViews(result : GetActiveShopDetailTask.Result ) {
        findViewById<BaseTextView>(R.id.tv_orderno).setText(result.billno)
        findViewById<FilterTextView>(R.id.tv_feetype).setText(result.feeName)
        findViewById<TextView>(R.id.tv_customer_name).setText(result.custName)
        findViewById<BaseTextView>(R.id.tv_fee_type_shop).setText(result.shopName)
        findViewById<BaseTextView>(R.id.tv_fee_category).setText(result.feeDetail)
        findViewById<BaseTextView>(R.id.tv_sky_detail).setText(result.reqSkuDetail)
        findViewById<BaseTextView>(R.id.tv_request_mark).setText(result.reqAcNameDes)
        findViewById<TextView>(R.id.tv_bill_check_money).setText("${result.billCheckJe}")
        findViewById<TextView>(R.id.tv_bill_check_mark).setText(result.reqSaleDesc)
    }

    companion object {

        /**
         * Counterpart of parseArgements: it writes the same two keys, so a launching screen can
         * pass them with putExtras.
         */
        fun getArgements(sysId: Int, feeTypeid: String): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FSYSID, sysId)
            data.putString(Constants.PARAM_FFEETYPEID, feeTypeid)
            return data
        }
    }
}
