/*
 * Builds a mobile order as a list of cargo detail models for one customer or merchant, then
 * submits it. New rows come back from AddCargoDetailListActivity under request 34, and edited rows
 * come back from EditCargoDetailActivity under request 33. Both land in selectedChildModelList,
 * and refreshDetailViews redraws every row and the totals from that list after each change.
 * Tapping a row stores its position in updateIndex before the editor opens, so the edit result
 * replaces that same position. Saving sends one message to the service, and
 * dispatchHttpResultMessage reacts to the replies.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.attendancemanage.search.AddCargoDetailListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class AddVisitUserMobileOrderActivity : BaseActivity(), View.OnLongClickListener {
    override fun getLayoutId(): Int = R.layout.activity_add_visit_usermobile_order

    override fun getTitleId(): Int = R.string.title_add_user_mobile_order_submit

    override fun hasBack(): Boolean {
        return true
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    /**
     * Asks for confirmation, then removes the row whose tag holds its list position. Because
     * refreshDetailViews renumbers all tags from 0, the positions match the list again after the
     * removal. Returns true so the long press is consumed.
     */
    override fun onLongClick(v: View?): Boolean {
        AlertDialog.Builder(this).setTitle("确认删除")
            .setItems(arrayOf("确认", "取消")) { _, which ->
                if (which == 0) {
                    val delIndex = v!!.tag as Int
                    selectedChildModelList.removeAt(delIndex)
                    refreshDetailViews()
                }
            }.create().show()
        return true
    }

    /**
     * Filled from the launching intent by parseArgements. On save, code is sent as the customer
     * code or the merchant code, depending on typeId.
     */
    var title = ""
    var code = ""
    var typeId = 0

    /**
     * Reads the keys written by getArgements. Without extras the fields keep their defaults: empty
     * strings, and typeId 0, which save treats as the customer type.
     */
    fun parseArgements() {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                title = extras.getString(Constants.PARAM_TITLE)
                code = extras.getString(Constants.PARAM_FCODE)
                typeId = extras.getInt(Constants.PARAM_FTYPEID)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the fields already hold the passed values during
        // base-class setup.
        parseArgements()
        super.onCreate(savedInstanceState)
        (findViewById<View>(R.id.tv_add_details) as BaseTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        // With an empty list this only shows zero totals.
        refreshDetailViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Camera result: the captured temp file is handed to the service for compression.
                1 -> if (CameraUtil.tempFile != null) {
                    val message = HttpLoginController
                        .createCompressFileMessage(CameraUtil.tempFile.absolutePath)
                    HttpLoginController.sendMessageToService(message)
                }

                33 -> {
                    // updateIndex is the row tapped in onClick. The edited model replaces the old
                    // one at the same position, so row order is kept.
                    if (updateIndex >= 0) {
                        val resultModel =
                            data!!.getSerializableExtra("result") as AddSalesVolumeTask.ChildModel
                        selectedChildModelList.removeAt(updateIndex)
                        selectedChildModelList.add(updateIndex, resultModel)
                        refreshDetailViews()
                    }
                }

                // Request 34: the picker returns a list of new rows, which are appended after the
                // existing ones.
                34 -> {
                    val result =
                        data!!.getSerializableExtra("result") as ArrayList<AddSalesVolumeTask.ChildModel>
                    if (result != null) {
                        selectedChildModelList.addAll(result)
                    }
                    refreshDetailViews()
                }
            }
        }
    }

    /**
     * Holds the order rows in display order. Each change to it is followed by refreshDetailViews,
     * so row tags and totals stay in step with it.
     */
    private val selectedChildModelList = ArrayList<AddSalesVolumeTask.ChildModel>()
    /**
     * Stays -1 until a row is tapped; while it is negative, request 33 results are ignored.
     */
    private var updateIndex = -1

    /**
     * Rebuilds all rows from scratch. Each row's tag is its index i, and its line total is price ×
     * saleNumber. Example: rows (price "2.5", count 4) and (price "10", count 1) give line sums
     * 10.0 and 10.0, so the totals read 条数: 2, 数量: 5.0, 金额: 20.0.
     */
    fun refreshDetailViews() {
        val listParent = findViewById<View>(R.id.ll_details) as LinearLayout
        listParent.removeAllViews()
        var sumCount = 0.0
        var sumPrice = 0.0
        var i = 0
        for (model in selectedChildModelList) {
            val itemView =
                View.inflate(this, R.layout.frame_volue_child_item, null)
            itemView.tag = i
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            (itemView.findViewById<View>(R.id.tv_productname) as BaseTextView).text =
                model.producatName
            val price = model.price.toDouble()
            val count = model.saleNumber
            sumCount += count
            (itemView.findViewById<View>(R.id.tv_price) as BaseTextView).text = price.toString()
            (itemView.findViewById<View>(R.id.tv_count) as BaseTextView).text = count.toString()
            val sum = price * count
            sumPrice += sum
            (itemView.findViewById<View>(R.id.tv_sum_price) as BaseTextView).text =
                sum.toString()
            listParent.addView(itemView)
            i++
        }
        (findViewById<View>(R.id.tv_item_sum) as BaseTextView).text = "条数: $i"
        (findViewById<View>(R.id.tv_count_sum) as BaseTextView).text = "数量: $sumCount"
        (findViewById<View>(R.id.tv_money_sum) as BaseTextView).text = "金额: $sumPrice"
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.tv_save -> {
                // An empty order is not submitted; only the toast is shown.
                if (selectedChildModelList.size <= 0) {
                    ToastUtil.showMsg(R.string.toast_add_least_one_details)
                } else {
                    var khCode = ""
                    var shCode = ""
                    // Exactly one of khCode and shCode carries code, and the other is sent empty.
                    // For example, typeId 0 with code "A1" gives khCode "A1" and shCode "".
                    if (typeId == 0) { // 客户类型
                        khCode = code
                    } else { // 商户类型
                        shCode = code
                    }
                    val message = HttpLoginController.createAddUserMobileOrderMessage(selectedChildModelList, khCode, shCode)
                    HttpLoginController.sendMessageToService(message)
                }
            }

            R.id.tv_add_details -> {
                val intent = Intent(this, AddCargoDetailListActivity::class.java)
                startActivityForResult(intent, 34)
            }

            R.id.tv_customer_name -> {
                val intent1 = Intent(this, SelectCustomerListActivity::class.java)
                startActivityForResult(intent1, 26)
            }

            else -> run {
                // Item views carry their list index as tag
                try {
                    // A null or non-integer tag makes toInt throw, and an out-of-range index makes
                    // get throw. The catch below handles both, so no editor opens.
                    updateIndex = v.tag.toString().toInt()
                    val intent1 = Intent(this, EditCargoDetailActivity::class.java)
                    intent1.putExtras(
                        EditCargoDetailActivity.getArgements(
                            0,
                            selectedChildModelList.get(updateIndex)
                        )
                    )
                    startActivityForResult(intent1, 33)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 4903 shows the submitting dialog. 4902 hides it and shows the returned message. 4901 shows
     * success, hides the dialog and closes the screen.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            4901 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }

            4902 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }

            4903 -> showProgressDialog(R.string.toast_submiting_data)
        }
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads back, using the same three keys.
         */
        fun getArgements(title: String, code: String, typeId: Int): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            bundle.putString(Constants.PARAM_FCODE, code)
            bundle.putInt(Constants.PARAM_FTYPEID, typeId)
            return bundle
        }
    }
}
