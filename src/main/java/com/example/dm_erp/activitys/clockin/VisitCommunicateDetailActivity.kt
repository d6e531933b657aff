/*
 * Shows one visit communication record read from extras and lists its image attachments.
 * parseArgements reads the serialized VisitCommunicateModel and typeId before super.onCreate.
 * onCreate then fills the text views, copies the record's images into attachmentsPaths and binds a
 * grid adapter to that list. A tap on a grid cell opens the attachment detail screen for that
 * item.
 */
package com.example.dm_erp.activitys.clockin

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.tasks.visit.VisitCommunicateModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView

/**
 * 说明： 拜访沟通记录详情
 *
 */
class VisitCommunicateDetailActivity : BaseActivity(),
	AdapterView.OnItemClickListener {
	var detailModel: VisitCommunicateModel? = null
	var typeId = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		parseArgements()
		super.onCreate(savedInstanceState)
		if (detailModel != null) {
			// typeId 0, which is also the default when the extra is missing, shows the
			// customer-name label; any other value shows the shop-name label.
			if (typeId == 0) {
				(findViewById<View>(R.id.tv_name_tag) as TextView).setText(R.string.tag_complaint_detail_customer_name)
			} else {
				(findViewById<View>(R.id.tv_name_tag) as TextView).setText(R.string.shop_name_search)
			}
			(findViewById<View>(R.id.tv_shopname) as BaseTextView).text =
				detailModel!!.shopName
			(findViewById<View>(R.id.tv_linkman) as BaseTextView).text =
				detailModel!!.linkMan
			(findViewById<View>(R.id.tv_tel) as BaseTextView).text = detailModel!!.tel
			(findViewById<View>(R.id.tv_objecttive) as BaseTextView).text =
				detailModel!!.objective
			(findViewById<View>(R.id.tv_content) as BaseTextView).text =
				detailModel!!.content
			(findViewById<View>(R.id.tv_conclusion) as BaseTextView).text =
				detailModel!!.conclusion

			// Paths are copied before the adapter is created; with no model or no images the grid
			// is bound to an empty list.
			if (detailModel!!.images != null) {
				attachmentsPaths.addAll(detailModel!!.images!!)
			}
		}
		attachmentsAdapter =
			AttachmentsAdapter(this, attachmentsPaths, false)
		(findViewById<View>(R.id.attachmentList) as MyGridView).adapter =
			attachmentsAdapter
		(findViewById<View>(R.id.attachmentList) as MyGridView).onItemClickListener =
			this
	}

	var attachmentsAdapter: AttachmentsAdapter? = null
	var attachmentsPaths = ArrayList<String>()
	override fun hasBack(): Boolean {
		return true
	}

	override fun getLayoutId(): Int = R.layout.activity_visitcommunicate_detail
	override fun getTitleId(): Int = R.string.title_visitcommunicates_detail

	/**
	 * Nothing is handled here; the screen only shows data passed in its extras.
	 */
	override fun dispatchHttpResultMessage(msg: Message) {}
	fun parseArgements() {
		if (intent != null) {
			val data = intent.extras
			if (data != null) {
				detailModel =
					data.getSerializable(Constants.PARAM_FBILLTYPEID) as VisitCommunicateModel?
				typeId = data.getInt(Constants.PARAM_FTYPEID)
			}
		}
	}

	override fun onItemClick(parent: AdapterView<*>?,
	                         view: View?,
	                         position: Int,
	                         id: Long) {
		// The position indexes the adapter, so the tapped cell's path is handed to the attachment
		// detail screen.
		ActivityRequestCodes.goToAttachmentDetailActivity(
				this, attachmentsAdapter!!.getItem(position), false)
	}

	companion object {
		/**
		 * Writes the keys that parseArgements reads; a null detailModel leaves the screen with
		 * only the name label set and an empty grid.
		 */
		fun getArgements(typeId: Int,
		                        detailModel: VisitCommunicateModel?): Bundle {
			val data = Bundle()
			data.putInt(Constants.PARAM_FTYPEID, typeId)
			data.putSerializable(Constants.PARAM_FBILLTYPEID, detailModel)
			return data
		}
	}
}
