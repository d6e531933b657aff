/*
 * Shows a read-only view of one visit inspection record passed in the intent extras: the shop
 * name, the remarks, and two grids of image paths, front and back. parseArgements reads the model
 * and a type number before the base onCreate runs. onCreate then fills the views and builds one
 * AttachmentsAdapter per grid. A tap in either grid opens that path through ActivityRequestCodes.
 * The companion getArgements writes the same two keys that parseArgements reads.
 */
package com.example.dm_erp.activitys.clockin

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.tasks.visit.VisitInspectModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView

class VisitInSpectDetailActivity : BaseActivity(), AdapterView.OnItemClickListener {
    var detailModel: VisitInspectModel? = null
    var typeId: Int = 0

    var attachmentsAdapter: AttachmentsAdapter? = null
    var attachmentsPaths = ArrayList<String>()
    var backAttachmentsAdapter: AttachmentsAdapter? = null
    var backAttachmentsPaths = ArrayList<String>()
    override fun getTitleId(): Int {
        // Maps typeId 0, 1 and 2 to their title strings, and any other value to 0. Missing extras
        // leave typeId at 0, which picks the first title.
        return when (typeId) {
            0 -> {
                R.string.title_visit_huojia_detail
            }
            1 -> {
                R.string.title_visit_xingxiang_detail
            }
            2 -> {
                R.string.title_visit_huodong__detail
            }
            else -> {
                0
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visitinspect_detail
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that typeId and detailModel are already set if the base
        // class asks for the title while it creates.
        parseArgements()
        super.onCreate(savedInstanceState)

        if (detailModel != null) {
            val tvName = findViewById<BaseTextView>(R.id.tv_customer)
            tvName.text = detailModel!!.shopName

            val tvRemarks = findViewById<BaseTextView>(R.id.tv_remarks)
            tvRemarks.text = detailModel!!.remarks

            if (detailModel != null) {
                attachmentsPaths.addAll(detailModel!!.frontImages)
                backAttachmentsPaths.addAll(detailModel!!.backImages)
            }
        }


        // Both adapters are built even when no model arrived; the lists are then empty and the
        // grids show nothing.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, false)
        (findViewById<View>(R.id.attachmentList) as MyGridView).adapter = attachmentsAdapter
        (findViewById<View>(R.id.attachmentList) as MyGridView).onItemClickListener = this

        backAttachmentsAdapter = AttachmentsAdapter(this, backAttachmentsPaths, false)
        (findViewById<View>(R.id.back_attachmentList) as MyGridView).adapter = backAttachmentsAdapter
        (findViewById<View>(R.id.back_attachmentList) as MyGridView).onItemClickListener = this
    }

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    fun parseArgements() {
        val intent = intent
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                // The model is stored under PARAM_FBILLTYPEID, matching getArgements. A missing
                // key gives null, and a missing int gives 0.
                detailModel = data.getSerializable(Constants.PARAM_FBILLTYPEID) as VisitInspectModel?
                typeId = data.getInt(Constants.PARAM_FTYPEID)
            }
        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // Tells the grids apart by comparing the clicked AdapterView with the back grid. Any other
        // parent is handled as the front grid.
        var addBackImage = parent == findViewById<View>(R.id.back_attachmentList)
        if (!addBackImage) {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), false)
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, backAttachmentsAdapter!!.getItem(position), false)

        }
    }

    companion object {

        fun getArgements(typeId: Int, detailModel: VisitInspectModel?): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FTYPEID, typeId)
            data.putSerializable(Constants.PARAM_FBILLTYPEID, detailModel)
            return data
        }
    }
}
