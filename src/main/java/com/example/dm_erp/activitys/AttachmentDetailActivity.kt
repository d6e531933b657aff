/*
 * Shows one image, loaded through the universal image loader from the path given in the intent
 * extras. When the save view is tapped, the activity returns that path to the caller. getArgements
 * builds the extras. parseArgements runs before the image is displayed, since imagePath is empty
 * until then.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView

import com.example.dm_erp.R
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.views.BaseTextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware

class AttachmentDetailActivity : BaseActivity() {
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.tv_save -> {
                val result: Intent = Intent()
                // The caller gets back the same path it passed in, under the "result" key with
                // RESULT_OK.
                result.putExtra("result", imagePath)
                setResult(RESULT_OK, result)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        ImageLoader.getInstance().displayImage(imagePath, ImageViewAware(findViewById<ImageView>(R.id.iv_photo)), AttachmentsAdapter.displayImageOptions)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    override fun rightMenuString(): Int {
        return if (hasDelete && imagePath.startsWith("file://")) R.string.str_delete else 0
    }

    var imagePath: String = ""
    var hasDelete = false;

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_attachment_detail
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attachment_detail
    }

    fun parseArgements() {
        if (intent != null) {
            val bundle: Bundle? = intent.extras
            if (bundle != null) {
                // A missing flag defaults to false, so deletion stays off unless the caller asks
                // for it.
                hasDelete = bundle.getBoolean(Constants.PARAM_DELETE, false)
                imagePath = bundle.getString(Constants.PARAM_PROMPT)
            }
        }
    }

    companion object {
        fun getArgements(filePath: String, hasDelete: Boolean): Bundle {
            val data: Bundle = Bundle()
            data.putString(Constants.PARAM_PROMPT, filePath)
            data.putBoolean(Constants.PARAM_DELETE, hasDelete)
            return data
        }
    }
}
