/*
 * Builds a list of goods lines for a visit, shows figures for each line and totals for the list,
 * and submits the list through HttpLoginController. parseArgements copies the title and the code,
 * name and id fields from the extras. onCreate wires the add and save buttons and draws the list.
 * Lines arrive from AddCargoDetailListActivity (request 34, appended) or EditCargoDetailActivity
 * (request 33, replacing the line at updateIndex), and a long press deletes a row after
 * confirmation. Every change to selectedChildModelList ends in refreshDetailViews, which rebuilds
 * all rows and rewrites their index tags.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.AddCargoDetailListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class VisitKuCunSubmitActivity : BaseActivity(), View.OnLongClickListener {
    var title: String = ""
    var code: String = ""
    var name: String = ""
    var billTypeId: Int = 0
    var typeId: Int = 0
    var visitTypeId: Int = 0
    var planBillId: Int = 0
    /**
     * Lines chosen so far, in display order; each row's tag is its index into this list.
     */
    private var selectedChildModelList = ArrayList<AddSalesVolumeTask.ChildModel>()
    /**
     * Index of the row being edited, set when a row is clicked. It stays -1 until then, so an edit
     * result that arrives before any row click is ignored.
     */
    private var updateIndex: Int = -1

    override fun getTitleId(): Int {
        return 0
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun titleString(): String {
        return title
    }

    fun parseArgements() {
        val intent = getIntent()
        if (intent != null) {
            val data = intent.getExtras()
            if (data != null) {
                title = data.getString(Constants.PARAM_TITLE)
                code = data.getString(Constants.PARAM_FCODE)
                name = data.getString(Constants.PARAM_FNAME)
                billTypeId = data.getInt(Constants.PARAM_FBILLTYPEID)
                typeId = data.getInt(Constants.PARAM_FTYPEID)
                visitTypeId = data.getInt(Constants.PARAM_FVISITTYPEID)
                planBillId = data.getInt(Constants.PARAM_FPLANBILLID)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        // Arguments are parsed first, so title already holds the passed text if the base class
        // asks for titleString during creation.
        super<BaseActivity>.onCreate(savedInstanceState)
        // Both buttons report to this activity's onClick, which dispatches on the view id.
        findViewById<BaseTextView>(R.id.tv_add_details).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        refreshDetailViews()
    }

    override fun onLongClick(v: View?): Boolean {
        AlertDialog.Builder(this).setTitle("确认删除").setItems(arrayOf("确认", "取消"), DialogInterface.OnClickListener { dialog, which ->
            if (which == 0) {
                // The tag is the row's list index set by refreshDetailViews. Rows are rebuilt
                // after the removal, so the tags of later rows shift down by one and stay aligned
                // with the list.
                val index = v!!.getTag() as Int
                selectedChildModelList.removeAt(index)
                refreshDetailViews()
            }
        }).create().show()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Removing and then inserting at the same index replaces the line in place and
                // keeps the other lines in their order.
                33 -> if (updateIndex >= 0) {
                    val replaceChildModel = data!!.getSerializableExtra("result") as AddSalesVolumeTask.ChildModel
                    selectedChildModelList.removeAt(updateIndex)
                    selectedChildModelList.add(updateIndex, replaceChildModel)
                    refreshDetailViews()
                }
                34 -> {
                    // The picker returns a whole list under the key result, and it is appended
                    // after the existing lines.
                    val resultChildList = data!!.getSerializableExtra("result") as ArrayList<AddSalesVolumeTask.ChildModel>
                    if (resultChildList != null) {
                        selectedChildModelList.addAll(resultChildList)
                    }
                    refreshDetailViews()
                }
            }
        }
    }

    fun refreshDetailViews() {
        // Clears and redraws every row, so tags and totals always match the current list.
        findViewById<LinearLayout>(R.id.ll_details).removeAllViews()
        var index = 0
        var sumCount = 0.0
        var sumPrice = 0.0
        for (childModel in selectedChildModelList) {

            val child = View.inflate(this, R.layout.frame_volue_child_item, null)
            child.setTag(index)
            child.setOnClickListener(this)
            child.setOnLongClickListener(this)

            (child.findViewById<BaseTextView>(R.id.tv_productname) as BaseTextView).setText(childModel.producatName)
            // Price is stored as text and parsed here; text that is not a number makes parseDouble
            // throw. Example: price "2.5" and saleNumber 4 give a row sum of 10.0, which is added
            // to sumPrice, while sumCount grows by 4.0.
            val price = java.lang.Double.parseDouble(childModel.price)

            val count = childModel.saleNumber.toDouble()
            sumCount += count
            //单价
            val tv_price = child.findViewById<BaseTextView>(R.id.tv_price) as BaseTextView
            tv_price.setText(price.toString() + "")

            val tv_count = child.findViewById<BaseTextView>(R.id.tv_count) as BaseTextView
            tv_count.setText(count.toString() + "")
            //销售金额
            val sum = price * count

            var tv_sum_price = child.findViewById<BaseTextView>(R.id.tv_sum_price) as BaseTextView
            tv_sum_price.setText(sum.toString() + "")

            sumPrice += sum

            findViewById<LinearLayout>(R.id.ll_details).addView(child)

            // After the loop, index equals the number of rows drawn and is shown as the item count
            // beside the quantity and amount totals.
            index++
        }
        (findViewById<View>(R.id.tv_item_sum) as BaseTextView).setText("条数: " + index)
        (findViewById<View>(R.id.tv_count_sum) as BaseTextView).setText("数量: " + sumCount)
        (findViewById<View>(R.id.tv_money_sum) as BaseTextView).setText("金额: " + sumPrice)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null)
            when (v.id) {
                R.id.tv_add_details -> {
                    val intent = Intent(this,AddCargoDetailListActivity::class.java)
                    intent.putExtras(AddCargoDetailListActivity.getArgements(false, AddCargoDetailListActivity.ACTION_ADD_WULIAO))
                    this.startActivityForResult(intent, 34)
                }
                R.id.tv_save -> {
                    // An empty list only shows a toast. Otherwise the whole list and the fields
                    // from the extras go into one service message, and the outcome returns through
                    // dispatchHttpResultMessage.
                    if (selectedChildModelList.size <= 0) {
                        ToastUtil.showMsg(R.string.toast_add_least_one_details)
                    } else {
                        HttpLoginController.sendMessageToService(HttpLoginController.createAddVisitStockMessage(selectedChildModelList, code, name, billTypeId, typeId, visitTypeId, planBillId))

                    }
                }
                R.id.tv_add_shop -> {
                    val intent = Intent(this, SelectShopListActivity::class.java)
                    this.startActivityForResult(intent, 30)
                }
                else ->
                    try {
                        // Any other clicked view is treated as a list row whose tag gives the line
                        // to edit. A view without an integer tag makes the conversion throw; the
                        // exception is caught and printed, and nothing opens.
                        updateIndex = v.getTag().toString().toInt()
                        val intent = Intent(this, EditCargoDetailActivity::class.java)
                        intent.putExtras(EditCargoDetailActivity.getArgements(AddCargoDetailListActivity.ACTION_ADD_WULIAO, selectedChildModelList.get(updateIndex)))
                        this.startActivityForResult(intent, 33)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
            }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        // 6603 shows the progress dialog. 6601 hides it, toasts success and closes the screen.
        // 6602 hides it and toasts the text in msg.obj.
        when (msg.what) {
            6601 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                this.hideProgresssDialog()
                this.finish()
            }

            6602 -> {
                ToastUtil.showMsg(msg.obj)
                this.hideProgresssDialog()
            }

            6603 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_wuliao_submit

    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    companion object {

        /**
         * Writes the keys that parseArgements reads. The visibleTypeId argument is stored under
         * PARAM_FVISITTYPEID and read back into visitTypeId.
         */
        fun getArgements(title: String, code: String, name: String, billTypeId: Int, typeId: Int, visibleTypeId: Int, planBillId: Int): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FCODE, code)
            data.putString(Constants.PARAM_FNAME, name)
            data.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            data.putInt(Constants.PARAM_FTYPEID, typeId)
            data.putInt(Constants.PARAM_FVISITTYPEID, visibleTypeId)
            data.putInt(Constants.PARAM_FPLANBILLID, planBillId)
            return data
        }
    }
}
