/*
 * Shows one notice, fetched by id, with its image attachments in a grid. The id comes in through
 * the extras that getArgements builds and parseArgements reads. onCreate sends a detail request to
 * the service, and the answer comes back through dispatchHttpResultMessage. On success it is
 * passed to updateViews. Tapping an attachment opens its detail screen.
 */
package com.example.dm_erp.activitys.notice

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.NoticeModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView

class NoticeDetailActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Only reached once updateViews has set both this listener and attachmentsAdapter, which
     * happens in the same branch, so the adapter is present.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), false)
    }

    /**
     * Stays 0 when the intent has no extras, and 0 is then the id sent in the request.
     */
    var noticeId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The id must be parsed before the request below is built from it.
        parseArgements()
        super.onCreate(savedInstanceState)
        HttpLoginController.sendMessageToService(HttpLoginController.createGetNoticeDetailMessage(noticeId))
    }

    override fun hasBack(): Boolean {
        return true
    }


    var attachmentsAdapter: AttachmentsAdapter? = null
    /**
     * Fills the text fields from the loaded model. If images is null or empty, the whole ll_images
     * block is hidden and no adapter or click listener is set.
     */
    fun updateViews(noticeModel: NoticeModel) {
        findViewById<BaseTextView>(R.id.tv_title).text = noticeModel.title
        findViewById<BaseTextView>(R.id.tv_message_type).text = noticeModel.messageTypeName
        findViewById<BaseTextView>(R.id.tv_date).text = noticeModel.date
        findViewById<BaseTextView>(R.id.tv_content).text = noticeModel.content

        val images = noticeModel.images
        if (images != null && images.size > 0) {
            findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this
            attachmentsAdapter = AttachmentsAdapter(this, images, false)
            findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        } else {
            findViewById<LinearLayout>(R.id.ll_images).visibility = View.GONE
        }
    }

    /**
     * Codes not listed here are ignored. The failure branch shows msg.obj as the toast text. The
     * success branch casts msg.obj to NoticeModel.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // 正在加载
            2203 -> showProgressDialog(R.string.dialog_loading_data)
            // 加载失败
            2202 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // 加载成功
            2201 -> {
                hideProgresssDialog()
                updateViews(msg.obj as NoticeModel)
            }
        }
    }

    override fun getTitleId(): Int {
        return R.string.title_notice_detail
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_detail
    }

    /**
     * Reads the id under the same Constants.PARAM_FID key that getArgements writes.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                noticeId = data.getInt(Constants.PARAM_FID)
            }
        }
    }

    companion object {
        /**
         * Builds the extras a caller attaches to the intent that opens this screen.
         */
        fun getArgements(noticeId: Int): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FID, noticeId)
            return data
        }
    }
}
