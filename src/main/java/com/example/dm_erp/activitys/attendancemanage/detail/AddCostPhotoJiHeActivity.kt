/*
 * Collects a required memo and an on/off choice for a cost bill, sends them as one request through
 * HttpLoginController, and closes when the service reports success. The caller supplies billId,
 * sysId and feeKindId as extras built by getArgements. parseArgements copies them into fields
 * before the base setup runs. Typing in the memo box updates a character counter, and the save
 * button starts the submit. Progress and results come back through dispatchHttpResultMessage as
 * the codes 6001, 6002 and 6003.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

class AddCostPhotoJiHeActivity : BaseActivity(), TextWatcher{
    private var billId: Int = 0
    private var sysId: Int = 0
    private var feeKindId: String? = null

    /**
     * Shows the memo length against 200 after each edit, for example "37/200" for 37 characters;
     * the counter only displays the length.
     */
    override fun afterTextChanged(s: Editable?) {
        findViewById<BaseTextView>(R.id.tv_input_status).text = "${s.toString().length}/200"
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    companion object {
        /**
         * Builds the extras that parseArgements reads back, so the keys used here must match the
         * ones used there.
         */
        fun getArgements(billId: Int, sysId: Int, feeKindId: String): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FBILLID, billId)
            data.putInt(Constants.PARAM_FSYSID, sysId)
            data.putString(Constants.PARAM_FFEEKINDID, feeKindId)
            return data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the ids are in the fields before any base setup. With no
        // extras, billId and sysId stay 0 and feeKindId stays null.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<BaseEditText>(R.id.et_request_remark).addTextChangedListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v){
            // Compares the clicked view with the view looked up by id, so only the save text
            // starts a submit.
            findViewById<BaseTextView>(R.id.tv_save) ->{
                val memo = findViewById<BaseEditText>(R.id.et_request_remark).text.toString()
                if (StringUtil.isNull(memo)){
                    ToastUtil.showMsg(R.string.toast_input_check_memo_cannotbe_null)
                    return
                }
                // flag is 1 when radio_status_on is checked and 0 otherwise.
                var flag = 0
                if (findViewById<RadioButton>(R.id.radio_status_on).isChecked){
                    flag = 1
                }
                // The second argument is 2 here, while the photo upload screen passes 1. The name
                // and address arguments are empty strings and the path list is null, because this
                // request carries only the memo and the flag.
                val msg = HttpLoginController.createAddCostPhotoJiHeMessage(CurrentSession.getCurrentUserId(),
                        2,
                        billId,
                        sysId,
                        feeKindId, flag, memo, "", "", null)
                HttpLoginController.sendMessageToService(msg)
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    fun parseArgements(){
        intent?.let {
            val data = it.extras
            data?.let {
                // For a missing key, Bundle.getInt gives 0 and getString gives null.
                billId = it.getInt(Constants.PARAM_FBILLID)
                sysId = it.getInt(Constants.PARAM_FSYSID)
                feeKindId = it.getString(Constants.PARAM_FFEEKINDID)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when(msg.what){
            // submit succeeded
            6001 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_submit_success)
                finish()
            }
            // request failed, obj carries the error text
            6002 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // request started
            6003 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun getTitleId(): Int {
        return R.string.buttom_menu_jihe_insert
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_cost_photo_jihe
    }
}
