/*
 * Collects the last step of an expense claim: a list of fee rows, each with a fee type and an
 * amount, plus photo attachments, and sends them with six trip values from the previous screen.
 * The caller builds those values with getArgements and parseArgements reads them back by the same
 * keys. Row views in ll_details and entries in feedTypeList are kept index-aligned, and
 * currentDetailIndex points at the last row, which is the only editable one. The submit message
 * goes to the service through HttpLoginController, and the replies come back through
 * dispatchHttpResultMessage, which shows progress and finishes on success.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectFeeTypeActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.expense.AddUserSalesFeeTask
import com.example.dm_erp.service.tasks.expense.FeedTypeModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView

class ExpenseSubmitLastActivity : BaseActivity(), AdapterView.OnItemClickListener {
    var areaCode: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var startLocation: String? = null
    var endLocation: String? = null
    var remarks: String? = null
    /**
     * Index of the last fee row, so ll_details holds currentDetailIndex + 1 rows; starts at 0 for
     * the first row.
     */
    var currentDetailIndex = 0
    /**
     * Row whose fee type was tapped, remembered across the SelectFeeTypeActivity round trip so the
     * result can be applied to it.
     */
    private var feeTypeRowIndex = 0
    /**
     * Chosen fee type per row, where entry i belongs to row i; the last row may not have an entry
     * yet.
     */
    private val feedTypeList = ArrayList<FeedTypeModel>()
    /**
     * The list given to the adapter; code here adds or removes entries and then notifies the
     * adapter.
     */
    var attachmentsPaths = arrayListOf<String>()

    var attachmentsAdapter:AttachmentsAdapter ?=null
    override fun getTitleId(): Int {
        return R.string.title_volume_submit_last
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position one past the last path opens the photo dialog, and any lower position opens
        // that attachment's detail screen; with two paths, position 2 opens the dialog.
        if(position == attachmentsPaths.size){
            showPhotoDialog()
        }else{
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    fun parseArgements(){
        // Returns quietly when there is no intent or no extras, leaving all six trip fields null.
        intent?:return
        val data = intent.extras ?:return
        areaCode=data.getString(Constants.PARAM_FAREACODE)
        startDate=data.getString(Constants.PARAM_FSTARTDATE)
        endDate=data.getString(Constants.PARAM_FENDATE)
        startLocation=data.getString(Constants.PARAM_FSTARTPLACE)
        endLocation=data.getString(Constants.PARAM_FENDPLACE)
        remarks=data.getString(Constants.PARAM_FREMARKS)
    }

    companion object{

        /**
         * Packs the six trip values under the keys that parseArgements reads, so both must change
         * together.
         */
        fun getArgements(areaCode:String,startDate:String,endDate:String,
                         startLocation:String,endLocation:String,remarks:String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FAREACODE,areaCode)
            data.putString(Constants.PARAM_FSTARTDATE,startDate)
            data.putString(Constants.PARAM_FENDATE,endDate)
            data.putString(Constants.PARAM_FSTARTPLACE,startLocation)
            data.putString(Constants.PARAM_FENDPLACE,endLocation)
            data.putString(Constants.PARAM_FREMARKS,remarks)
            return data
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the trip fields are already set while the base class sets
        // itself up.
        parseArgements()
        super.onCreate(savedInstanceState)
        (findViewById(R.id.tv_add_details) as BaseTextView).setOnClickListener(this)
        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        attachmentsAdapter = AttachmentsAdapter(this@ExpenseSubmitLastActivity, attachmentsPaths, true)
        (findViewById(R.id.attachmentList) as MyGridView).setAdapter(attachmentsAdapter)
        (findViewById(R.id.attachmentList) as MyGridView).setOnItemClickListener(this)

        // Builds the first row, since currentDetailIndex starts at 0.
        refreshDetailViews()
    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://$path")
        if(null != attachmentsAdapter)
            attachmentsAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> /* 拍照 */
                        if (null != CameraUtil.tempFile) {
                            // Hands the camera's temp file path to the service in a compress-file
                            // message instead of adding it to the list directly.
                            HttpLoginController.sendMessageToService(
                                    HttpLoginController.createCompressFileMessage(CameraUtil.tempFile.absolutePath))
                        }
                    36 ->{ /* 选择费用类型 */
                        // The selection lands on the row whose fee type was tapped; other rows
                        // keep the type they had.
                        val fee = data!!.getSerializableExtra("result") as FeedTypeModel
                        // When the tapped row has no type yet, feeTypeRowIndex equals the list
                        // size, so removeAt throws and is caught, and the add below appends; with
                        // one entry and row 1 tapped, the new fee lands at index 1.
                        try {
                            feedTypeList.removeAt(feeTypeRowIndex)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        feedTypeList.add(feeTypeRowIndex,fee)
                        val view = findViewById(R.id.ll_details) as LinearLayout
                        val tvExpense = view.getChildAt(feeTypeRowIndex).findViewById(R.id.tv_expense) as TextView
                        tvExpense.text = fee.name
                    }
                    41 -> { /* 附件详情 */
                        val path = data?.getStringExtra("result")
                        if (null != path) {
                            if(null != attachmentsAdapter) {
                                // Removal matches by string equality, so only an exact stored
                                // entry is removed.
                                attachmentsPaths.remove(path)
                                attachmentsAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }


    fun addDetailsView(){
        // Adds one new last row: its remove button stays hidden, and the row before it gets a
        // visible remove button and a locked amount field. With currentDetailIndex at 2, the new
        // row reads 3 and row 1 is locked.
        val view = View.inflate(this,R.layout.item_expense,null)
        val tvExpense = view.findViewById(R.id.tv_expense) as BaseTextView
        tvExpense.setOnClickListener(this)
        val tvIndex = view.findViewById(R.id.tv_index) as BaseTextView
        tvIndex.text = (currentDetailIndex+1).toString()
        val tvRemove = view.findViewById(R.id.tv_remove) as BaseTextView
        tvRemove.setOnClickListener(this)
        tvRemove.tag = currentDetailIndex
        tvRemove.visibility = View.INVISIBLE
        val findex = currentDetailIndex - 1
        if(findex>=0){
            (findViewById(R.id.ll_details) as LinearLayout).getChildAt(findex).findViewById<View>(R.id.tv_remove).visibility = View.VISIBLE
            (findViewById(R.id.ll_details) as LinearLayout).getChildAt(findex).findViewById<View>(R.id.et_expense_money).isEnabled=false
        }
        (findViewById(R.id.ll_details) as LinearLayout).addView(view)
        resetSumPrice();
    }
    fun refreshDetailViews(){
        (findViewById(R.id.ll_details) as LinearLayout).removeAllViews()
        // Rebuilds rows 0 through currentDetailIndex from scratch, filling the fee name only where
        // feedTypeList has an entry; only the last row hides its remove button.
        for(i in 0..currentDetailIndex){
            val view = View.inflate(this,R.layout.item_expense,null)
            val tvExpense = view.findViewById(R.id.tv_expense) as BaseTextView
            if(i<feedTypeList.size) {
                tvExpense.text = feedTypeList[i].name
            }
            tvExpense.setOnClickListener(this)
            val tvIndex = view.findViewById(R.id.tv_index) as BaseTextView
            tvIndex.text = (currentDetailIndex+1).toString()
            val tvRemove = view.findViewById(R.id.tv_remove) as BaseTextView
            tvRemove.setOnClickListener(this)
            tvRemove.tag = i
            if(currentDetailIndex ==i)
                tvRemove.visibility = View.INVISIBLE
            else
                tvRemove.visibility = View.VISIBLE
            (findViewById(R.id.ll_details) as LinearLayout).addView(view)
        }
        resetSumPrice()
    }
    /**
     * Adds up the amount fields of every row, and an empty or unparsable amount counts as 0. For
     * "12.5", "" and "3" the label shows 15.5.
     */
    fun resetSumPrice(){
        var aprice:Double =0.0
        for(i in 0..(findViewById(R.id.ll_details) as LinearLayout).childCount-1){
            var price:Double = 0.00
            try {
                val view = (findViewById(R.id.ll_details) as LinearLayout).getChildAt(i)
                val etPriceMoney = view.findViewById(R.id.et_expense_money) as EditText
                price =  etPriceMoney.text.toString().toDouble()

            } catch(e:java.lang.Exception){
                e.printStackTrace()
            }
            aprice+=price;
        }

        (findViewById(R.id.tv_sum_price) as BaseTextView).text ="总金额(元):"+aprice
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v!!.id){
            R.id.tv_remove ->{
                // The tag holds the row's position, set when the row was made or renumbered.
                val index = v!!.tag as Int
                (findViewById(R.id.ll_details) as LinearLayout).removeViewAt(index)
                feedTypeList.removeAt(index)
                currentDetailIndex--
                for(i in 0..currentDetailIndex) {
                    val view = (findViewById(R.id.ll_details) as LinearLayout).getChildAt(i)
                    val tvIndex = view.findViewById(R.id.tv_index) as TextView
                    tvIndex.text=(i+1).toString()
                    view.findViewById<View>(R.id.tv_remove).tag =i
                }
                resetSumPrice()

            }
            R.id.tv_expense ->{
                val details = findViewById(R.id.ll_details) as LinearLayout
                for (i in 0..details.childCount-1) {
                    // Finds the tapped row by comparing view identity, since the fee type views
                    // carry no tag.
                    if (details.getChildAt(i).findViewById<View>(R.id.tv_expense) === v) feeTypeRowIndex = i
                }
                val intent = Intent(this, SelectFeeTypeActivity::class.java)
                startActivityForResult(intent, 36)
            }
            R.id.tv_add_details ->{
                // Only the last row is checked: it must have an amount, and it must have a fee
                // type, meaning currentDetailIndex is below the list size, before a new row may
                // follow.
                var etPriceMoney = (findViewById(R.id.ll_details) as LinearLayout).getChildAt(currentDetailIndex).findViewById(R.id.et_expense_money) as BaseEditText
                if(StringUtil.isNull(etPriceMoney.text.toString())){
                    ToastUtil.showMsg(R.string.toast_please_inputall_to_add_detail)
                    return
                }
                if(currentDetailIndex >= feedTypeList.size){
                    ToastUtil.showMsg(R.string.toast_please_inputall_to_add_detail)
                    return
                }
                currentDetailIndex++
                addDetailsView()
            }

            R.id.tv_save -> {
                // Requires at least two rows before saving.
                if((findViewById(R.id.ll_details) as LinearLayout).childCount<=1) {
                    ToastUtil.showMsg(R.string.toast_please_leastone_details)
                    return
                }
                val list = ArrayList<AddUserSalesFeeTask.FeeDataModel>()
                // Only rows with a chosen fee type are sent, which are the first feedTypeList.size
                // rows; an amount that fails to parse is sent as 0.
                for (i in 0..feedTypeList.size-1){
                    var price:Double = 0.00
                    try {
                        val view = (findViewById(R.id.ll_details) as LinearLayout).getChildAt(i)
                        val etPriceMoney = view.findViewById(R.id.et_expense_money) as EditText
                        price =  etPriceMoney.text.toString().toDouble()

                    } catch(e:java.lang.Exception){
                        e.printStackTrace()
                    }
                    val others = feedTypeList[i].code

                    list.add(AddUserSalesFeeTask.FeeDataModel(others, price.toDouble()))
                }
                // Sends the attachment paths, the fee list and the six trip values in one message;
                // the outcome arrives in dispatchHttpResultMessage.
                HttpLoginController.sendMessageToService(
                        HttpLoginController.createAddUserSalesFeeMessage(attachmentsPaths,list,areaCode,startDate,endDate,startLocation,endLocation,remarks))
            }
            else -> {
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        // A 4603 submitting message shows the progress dialog first. A 4601 success message hides
        // it, returns RESULT_OK and closes the screen. A 4602 failure message hides it and shows
        // msg.obj, leaving the form as it was.
        when (msg.what) {
            4601 -> { /* 提交成功 */
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                setResult(Activity.RESULT_OK)
                finish()
            }
            4602 -> { /* 提交失败 */
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            4603 -> showProgressDialog(R.string.toast_submiting_data) /* 提交中 */
        }
    }

    override fun rightMenuString(): Int {
        return R.string.str_done
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_expense_submit_last
    }
}
