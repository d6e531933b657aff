/*
 * Loads a history list for a system id and fee kind and shows it with
 * CostPhotoJiheHistoryListAdapter. Launch extras are built by getArgements and read back by
 * parseArgements before the base onCreate. The request is sent once from onCreate, not on resume.
 * Replies reach dispatchHttpResultMessage: 6101 replaces the list contents, 6102 shows a message,
 * and 6103 shows a loading dialog.
 */
package com.example.dm_erp.activitys

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.example.dm_erp.R
import com.example.dm_erp.adapters.CostPhotoJiheHistoryListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.costphoto.JiHeHistoryModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class CostPhotoJiheHistoryListActivity : BaseActivity() {

    private var billId: Int = 0
    private var sysId: Int = 0
    /**
     * Stays null when the extras lack it, and is passed as-is into the request.
     */
    private var feeKindId: String? = null

    var defaultListAdapter: CostPhotoJiheHistoryListAdapter? = null
    /**
     * Shared with the adapter; results are copied into it in place so the adapter sees them after
     * notifyDataSetChanged.
     */
    var jihehistoryModels = ArrayList<JiHeHistoryModel>()

    companion object {

        fun getArgements(billId: Int, sysId: Int, feeKindId: String): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FBILLID, billId)
            data.putInt(Constants.PARAM_FSYSID, sysId)
            data.putString(Constants.PARAM_FFEEKINDID, feeKindId)
            return data
        }
    }

    fun parseArgements() {
        if (intent != null) {
            var data = intent.extras
            if (data != null) {
                this.billId = data.getInt(Constants.PARAM_FBILLID)
                this.sysId = data.getInt(Constants.PARAM_FSYSID)
                this.feeKindId = data.getString(Constants.PARAM_FFEEKINDID)

            }
        }
    }

    override fun getTitleId(): Int {
        return R.string.buttom_menu_jihe_history
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_last_areaorcitys
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)

        // Only sysId and feeKindId go into the request, and it is sent once per activity creation.
        HttpLoginController.sendMessageToService(
                HttpLoginController.createGetJiHeHistoryListMessage(
                        sysId,
                        feeKindId))


        defaultListAdapter = CostPhotoJiheHistoryListAdapter(this, jihehistoryModels)
        (findViewById<ListView>(R.id.default_list)).setAdapter(defaultListAdapter)
        (findViewById<BaseTextView>(R.id.tv_save)).setOnClickListener(this)

        (findViewById<LinearLayout>(R.id.ll_search)).visibility = View.GONE



    }


    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {

            6101 -> {
                hideProgresssDialog()
                val result = msg.obj as ArrayList<JiHeHistoryModel>
                jihehistoryModels.clear()
                jihehistoryModels.addAll(result)
                defaultListAdapter!!.notifyDataSetChanged()
            }

            // Unlike the success branch, the list is left untouched here, so earlier rows stay on
            // screen behind the message.
            6102 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)

            }

            6103 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }

        }
    }



}
