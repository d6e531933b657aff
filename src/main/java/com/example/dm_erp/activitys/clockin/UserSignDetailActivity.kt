/*
 * Shows one sign-in record on a detail screen with a map. The record arrives as a serialized
 * SignModel under Constants.PARAM_TITLE, as packed by getBundle. parseArgements stores it before
 * super.onCreate. onResponse then fills the name, address, date and type views, loads the picture
 * and puts a single marker at the record's position. Network results are only passed on to
 * MapActivity.
 */
package com.example.dm_erp.activitys.clockin

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.example.dm_erp.R
import com.example.dm_erp.activitys.MapActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.SignModel
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.views.FilterTextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware

/**
 * 说明：签到详情
 *
 */
class UserSignDetailActivity : MapActivity() {
	override fun getMapView(): MapView = this.findViewById<View>(R.id.map) as MapView

	override fun getLayoutId(): Int = R.layout.activity_sign_detail

	override fun hasBack(): Boolean {
		return true
	}

	/**
	 * Leaves signModel null when there is no intent, no extras or no entry under the key.
	 */
	private fun parseArgements(): Bundle? {
		var bundle: Bundle? = null
		if (intent != null) {
			bundle = intent.extras
			if (bundle != null) {
				signModel = bundle.getSerializable(Constants.PARAM_TITLE) as SignModel?
			}
		}
		return bundle
	}

	var signModel: SignModel? = null
	override fun getTitleId(): Int = R.string.title_sign_details

	fun onResponse() {
		findViewById<View>(R.id.map).visibility = View.VISIBLE
		// Clearing the map first means a repeated call to onResponse leaves only the marker for
		// the current record.
		mapView.map.clear()
		if (signModel != null) {
			var textView = findViewById<View>(R.id.tv_username) as FilterTextView
			textView.text = signModel!!.userInfo
			textView = findViewById<View>(R.id.tv_address) as FilterTextView
			textView.text = signModel!!.address
			textView = findViewById<View>(R.id.tv_date) as FilterTextView
			textView.text = signModel!!.date
			textView = findViewById<View>(R.id.tv_type) as FilterTextView
			textView.text = signModel!!.signType
			// The picture is requested only when StringUtil.notNull accepts the value; otherwise
			// the image loader is not called.
			if (StringUtil.notNull(signModel!!.picture)) {
				ImageLoader.getInstance().displayImage(signModel!!.picture,
						ImageViewAware(findViewById<View>(R.id.iv_image) as ImageView),
						AttachmentsAdapter.displayImageOptions)
			}
			run {
				// i is local and starts at 0, so the branch below always runs for this single
				// marker. The camera jumps to the map's highest zoom on the position and the info
				// window opens.
				var i = 0
				val position = LatLng(signModel!!.latitude,
						signModel!!.longitude)
				// The marker title fills the marker_info format with user, sign type, date and
				// address, in that order.
				val marker = mapView.map.addMarker(MarkerOptions().position(position)
						.title(String.format(GetResourceUtil.getString(R.string.marker_info), signModel!!.userInfo, signModel!!.signType,
								signModel!!.date, signModel!!.address)).icon(
								BitmapDescriptorFactory.defaultMarker(
										210.0f))
						.draggable(true))
				if (i == 0) {
					mapView.map.moveCamera(
							CameraUpdateFactory.newLatLngZoom(position, mapView.map!!.maxZoomLevel))
					marker.showInfoWindow()
				}
				i++
			}
		}
	}

	override fun dispatchHttpResultMessage(msg: Message) {
		super.dispatchHttpResultMessage(msg)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		parseArgements()
		super.onCreate(savedInstanceState)
		onResponse()
	}

	companion object {
		/**
		 * A null signModel is accepted; the screen then shows only the cleared map with no text
		 * filled in.
		 */
		fun getBundle(signModel: SignModel?): Bundle {
			val data = Bundle()
			data.putSerializable(Constants.PARAM_TITLE, signModel)
			return data
		}
	}
}
