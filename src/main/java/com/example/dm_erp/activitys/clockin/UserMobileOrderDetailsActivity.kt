/*
 * Shows the line items of one mobile order. The bill id, count and amount come in as extras built
 * by getArgements. onCreate shows the count and amount, binds the list adapter to listSource and
 * asks HttpLoginController for the items by bill id. dispatchHttpResultMessage later refills
 * listSource and refreshes the adapter.
 */
package com.example.dm_erp.activitys.clockin

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.adapters.UserMobileOrderDetailListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.order.GetUserMobileOrderDetailTask
import com.example.dm_erp.utils.ToastUtil

class UserMobileOrderDetailsActivity : BaseActivity() {
	var billId = 0
	var number = ""
	var price = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		// Extras are read before super.onCreate, so billId, price and number already hold their
		// values when the views are filled below.
		parseArgements()
		super.onCreate(savedInstanceState)
		listAdapter = UserMobileOrderDetailListAdapter(this, listSource)
		(findViewById<View>(R.id.order_list) as ListView).adapter = listAdapter
		(findViewById<View>(R.id.tv_price) as TextView).text = "金额: $price"
		(findViewById<View>(R.id.tv_count) as TextView).text = "数量: $number"
		HttpLoginController.sendMessageToService(HttpLoginController.createGetUserMobileOrderDetailMessage(
				billId))
	}

	var listAdapter: UserMobileOrderDetailListAdapter? = null
	var listSource = ArrayList<GetUserMobileOrderDetailTask.DetailModel>()
	override fun getLayoutId(): Int = R.layout.activity_user_mobile_order_details

	/**
	 * Without an intent or extras the fields keep 0 and empty strings, so the request then goes
	 * out for bill id 0.
	 */
	fun parseArgements() {
		if (intent != null) {
			val data = intent.extras
			if (data != null) {
				billId = data.getInt(Constants.PARAM_FBILLID)
				price = data.getString(Constants.PARAM_FPRICE)
				number = data.getString(Constants.PARAM_FNUMBER)
			}
		}
	}

	override fun hasBack(): Boolean {
		return true
	}

	override fun getTitleId(): Int = R.string.title_user_mobile_order_detail

	override fun dispatchHttpResultMessage(msg: Message) {
		when (msg.what) {
			// detail list loaded
			5101 -> {
				run {
					hideProgresssDialog()
					val details =
						(msg.obj as GetUserMobileOrderDetailTask.Result).detailModels
					// Clearing first makes each reply replace the list rather than append to it,
					// and a null detailModels leaves the list empty.
					listSource.clear()
					details?.let {
						listSource.addAll(
								it)
					}
					// Relies on onCreate having set listAdapter before any reply arrives.
					listAdapter!!.notifyDataSetChanged()
				}
			}
			// loading failed
			5102 -> {
				hideProgresssDialog()
				ToastUtil.showMsg(msg.obj)
			}
			// loading started
			5103 -> showProgressDialog(R.string.dialog_loading_data)
		}
	}

	companion object {
		/**
		 * Uses the same keys that parseArgements reads, so a bundle from here fills all three
		 * fields.
		 */
		fun getArgements(billId: Int, number: String, price: String): Bundle {
			val data = Bundle()
			data.putInt(Constants.PARAM_FBILLID, billId)
			data.putString(Constants.PARAM_FNUMBER, number)
			data.putString(Constants.PARAM_FPRICE, price)
			return data
		}
	}
}
