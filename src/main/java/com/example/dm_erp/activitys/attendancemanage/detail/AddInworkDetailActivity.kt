/*
 * Shows one in-work history record without editing. The request fields and the daily-record fields
 * are copied into text views, and the record's picture, if it has one, is listed as an attachment
 * that opens a detail view when tapped. The record arrives as a Serializable in the bundle built
 * by getArgements and is parsed before the base onCreate runs.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.tasks.inwork.InWorkHistoryModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView

class AddInworkDetailActivity : BaseActivity(), AdapterView.OnItemClickListener {
    var model: InWorkHistoryModel? = null
    var attachmentsAdapter : AttachmentsAdapter? = null
    /**
     * Holds at most one path, the record's picture, because nothing else is ever added.
     */
    var attachmentsPaths: ArrayList<String> = ArrayList()

    // 获取申请详情页的类参数
    companion object {
        fun getArgements(model: InWorkHistoryModel): Bundle {
            val data = Bundle()
            data.putSerializable(Constants.PARAM_REQUEST_HISTORY, model)
            return data
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        // No reply is handled here; every message falls into the empty branch.
        when(msg.what) {
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        parseArgements()

        super.onCreate(savedInstanceState)

        // The screen needs a model from the launch bundle, and from here on the model is used with
        // !!.
        if (StringUtil.notNull((model!!.picture))) {
            attachmentsPaths.add(model!!.picture!!)
        }
        // The list is filled before the adapter gets it, so the grid shows zero or one item.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, false)
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this

        //填充数据
        findViewById<TextView>(R.id.tv_request_user_info).text = model!!.requestUserInfo
        findViewById<FilterTextView>(R.id.tv_request_time).text = model!!.requestDate
        findViewById<TextView>(R.id.tv_request_mark).text = model!!.requestRemark
        findViewById<TextView>(R.id.tv_answer_time).text = model!!.requestCondition
        findViewById<TextView>(R.id.tv_upload_photo).text = model!!.requestPhoto

        findViewById<TextView>(R.id.tv_daily_userinfo).text = model!!.dailyUserInfo
        findViewById<TextView>(R.id.tv_daily_date).text = model!!.dailyDate
        findViewById<TextView>(R.id.tv_daily_location).text = model!!.dailyAddress
        findViewById<TextView>(R.id.tv_daily_remark).text = model!!.dailyRemark
    }

    override fun hasBack(): Boolean = true

    override fun getTitleId(): Int = R.string.title_add_in_work_detail

    override fun getLayoutId(): Int {
        return R.layout.activity_addinwork_detail
    }

    // 解析参数
    fun parseArgements() {
        val intent = this.intent
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                // The key and the cast must match what getArgements stores.
                this.model = data.getSerializable(Constants.PARAM_REQUEST_HISTORY) as InWorkHistoryModel
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Opens the attachment detail for the path at the tapped position.
        ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), false)
    }
}
