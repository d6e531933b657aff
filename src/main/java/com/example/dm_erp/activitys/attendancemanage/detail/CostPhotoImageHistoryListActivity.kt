/*
 * Shows a grid of history photo paths for one cost-photo record and opens the attachment detail
 * screen for a tapped item. onCreate reads billId, sysId and feeKindId from the extras and
 * requests the history with sysId and feeKindId. It then binds an AttachmentsAdapter to
 * attachmentsPaths. The reply in dispatchHttpResultMessage rewrites that same list in place and
 * notifies the adapter, so the list object is never replaced.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.GridView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.ToastUtil

import java.util.ArrayList

/**
 * 费用管理-费用照片 详情 -历史照片 Activity
 */
class CostPhotoImageHistoryListActivity : BaseActivity(), AdapterView.OnItemClickListener {

    var attachmentsAdapter: AttachmentsAdapter? = null
    /**
     * Shared with the adapter created in onCreate; it is cleared and refilled rather than
     * reassigned, so the grid sees the new contents after notifyDataSetChanged.
     */
    var attachmentsPaths = ArrayList<String>()

    private var billId: Int = 0
    private var sysId: Int = 0
    private var feeKindId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so sysId and feeKindId are set when the request below is
        // built.
        parseArgements()
        super.onCreate(savedInstanceState)

        HttpLoginController.sendMessageToService(HttpLoginController.createGetActiveShopImageHistoryMessage(sysId, feeKindId))


        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, false)
        findViewById<GridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<GridView>(R.id.attachmentList).onItemClickListener = this
    }

    override fun hasBack(): Boolean {
        return true
    }

    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                billId = data.getInt(Constants.PARAM_FBILLID)
                sysId = data.getInt(Constants.PARAM_FSYSID)
                feeKindId = data.getString(Constants.PARAM_FFEEKINDID)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            6202 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            6203 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
            6201 -> {
                hideProgresssDialog()
                // Nullable cast: a null reply leaves the grid empty after the clear below, rather
                // than keeping the old paths.
                val result = msg.obj as ArrayList<String>?
                attachmentsPaths.clear()
                if (result != null) {
                    attachmentsPaths.addAll(result)
                }
                attachmentsAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_cost_photo
    }

    override fun getTitleId(): Int {
        return R.string.buttom_menu_history_photos
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item at the tapped position is taken from the adapter and passed to the attachment
        // detail screen.
        ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), false)
    }

    companion object {

        /**
         * Writes the three keys that parseArgements reads; CostPhotoDetailActivity fills them from
         * its stored detail result.
         */
        fun getArgements(billId: Int, sysId: Int, feeKindId: String): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FBILLID, billId)
            data.putInt(Constants.PARAM_FSYSID, sysId)
            data.putString(Constants.PARAM_FFEEKINDID, feeKindId)
            return data
        }
    }
}
