/*
 * Shows a read-only detail screen for one picture upload, using a PictureUploadModel taken from
 * the intent extras under Constants.PARAM_FID. onCreate reads the model before base setup and
 * builds the attachment grid over attachmentsPaths. It then calls updateViews, which copies the
 * model's file paths into that list and fills the text fields. Tapping any grid cell opens that
 * attachment's detail screen, and no network replies are handled.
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
import com.example.dm_erp.service.model.PictureUploadModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView

class PictureUploadDetailActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var pictureUploadModel: PictureUploadModel? = null
    var attachmentsAdapter: AttachmentsAdapter? = null
    var attachmentsPaths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)

        // The adapter must exist before updateViews runs, so that the data-change notification
        // there reaches the grid.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, false)
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this
        updateViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pictureupload_detail
    }

    override fun getTitleId(): Int {
        return R.string.title_pictureupload_detail
    }

    override fun hasBack(): Boolean {
        return true
    }

    fun parseArgements() {
        if (intent != null) {
            val args = intent.getExtras()
            if (args != null) {
                pictureUploadModel = args.getSerializable(Constants.PARAM_FID) as PictureUploadModel?
            }
        }
    }

    /**
     * Does nothing when the model is null, leaving the layout's default texts and an empty grid.
     */
    fun updateViews() {
        if (pictureUploadModel != null) {
            // Clearing first means a second call replaces the paths instead of appending
            // duplicates.
            attachmentsPaths.clear()

            // When filePaths is null, the list stays empty and no refresh is sent.
            if (pictureUploadModel!!.filePaths != null) {
                attachmentsPaths.addAll(pictureUploadModel!!.filePaths)

                attachmentsAdapter?.notifyDataSetChanged()
            }

            val tv_type = findViewById<TextView>(R.id.tv_type)
            tv_type.setText(pictureUploadModel!!.typeName)

            val tv_info = findViewById<TextView>(R.id.tv_info)
            tv_info.setText(pictureUploadModel!!.content)

            val tv_upload_date = findViewById<FilterTextView>(R.id.tv_upload_date)
            tv_upload_date.setText(pictureUploadModel!!.date)

            val tv_uploaduser = findViewById<TextView>(R.id.tv_uploaduser)
            tv_uploaduser.setText(pictureUploadModel!!.userInfo)
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    /**
     * Unlike the history-task screen, there is no extra trailing cell here: each position maps
     * directly to a path in the adapter.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        ActivityRequestCodes.goToAttachmentDetailActivity(
            this,
            attachmentsAdapter!!.getItem(
                position
            ), false
        )
    }

    companion object {
        /**
         * Stores the model under the same Constants.PARAM_FID key that parseArgements reads back.
         */
        fun getArgements(pictureUploadModel: PictureUploadModel): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(Constants.PARAM_FID, pictureUploadModel)
            return bundle
        }
    }
}
