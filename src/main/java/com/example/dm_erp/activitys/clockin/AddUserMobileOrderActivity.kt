/*
 * Builds a customer order on screen and submits it through HttpLoginController. The user first
 * picks a customer (request 26), then adds line items (request 34), edits one by tapping it
 * (request 33) or removes one by long-pressing it. Every change to selectedChildModelList is
 * followed by refreshDetailViews, which redraws the rows and totals. Submitting needs a chosen
 * customer and at least one item. The service's replies come back through
 * dispatchHttpResultMessage as codes 4901–4903.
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
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class AddUserMobileOrderActivity : BaseActivity(), View.OnLongClickListener {

    /**
     * Set only when the customer picker returns (request 26). Adding details and saving both stay
     * blocked while it is null, and its custId is what gets submitted.
     */
    var selectedCustomer: CustomerModel? = null

    /**
     * Line items in display order. Each item's position here is also the tag on its row view,
     * which edit and delete use to find the item again.
     */
    private var selectedChildModelList = arrayListOf<AddSalesVolumeTask.ChildModel>()

    override fun getTitleId(): Int {
        return R.string.title_add_user_mobile_order_submit
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_add_details).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_customername).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        refreshDetailViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_usermobile_order
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker or editor leaves the customer and item
        // list unchanged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // 拍照返回，压缩照片
                    1 -> {
                        if (CameraUtil.tempFile != null) {
                            HttpLoginController.sendMessageToService(
                                HttpLoginController.createCompressFileMessage(
                                    CameraUtil.tempFile.absolutePath
                                )
                            )
                        }
                    }
                    // 选择客户返回
                    26 -> {
                        val selectModel =
                            data!!.getSerializableExtra("result") as CustomerModel
                        findViewById<BaseTextView>(R.id.tv_customername).text =
                            selectModel.customerName
                        selectedCustomer = selectModel
                    }
                    // 添加明细返回
                    34 -> {
                        val selectModel =
                            data!!.getSerializableExtra("result") as ArrayList<AddSalesVolumeTask.ChildModel>
                        // The returned items are appended rather than replacing the list, so
                        // repeated adds build up, and the same product can appear twice.
                        selectedChildModelList.addAll(selectModel)
                        refreshDetailViews()

                    }
                    // 修改明细返回
                    33 -> {
                        // A value of -1 means no row has been opened for editing, so the returned
                        // item is ignored.
                        if (updateIndex >= 0) {
                            val replaceChildModel =
                                data!!.getSerializableExtra("result") as AddSalesVolumeTask.ChildModel
                            // Removing and then inserting at the same index swaps the item in
                            // place, keeping the other rows' order and tags valid.
                            selectedChildModelList.removeAt(updateIndex)
                            selectedChildModelList.add(updateIndex, replaceChildModel)
                            refreshDetailViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * Row index of the item sent to EditCargoDetailActivity. It is set in onClick before the
     * editor starts and read back when request 33 returns.
     */
    private var updateIndex = -1

    /**
     * Rebuilds every row from scratch and recomputes the totals in one pass. Example: items (price
     * 2.5, count 4) and (price 10, count 1) give row sums 10.0 and 10.0, then 条数: 2, 数量: 5.0, 金额:
     * 20.0. With an empty list, all three read 0.
     */
    fun refreshDetailViews() {
        findViewById<LinearLayout>(R.id.ll_details).removeAllViews()
        var index = 0
        var sumCount: Double = 0.0
        var sumPrice: Double = 0.0
        selectedChildModelList.forEach {
            val itemView =
                View.inflate(this, R.layout.frame_volue_child_item, null)
            // The tag is reassigned on each rebuild, so after a delete the remaining rows get
            // fresh indices that match the list again.
            itemView.tag = index
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)

            val nameTextView = itemView.findViewById<BaseTextView>(R.id.tv_productname)
            nameTextView.text = it.producatName

            val price = it.price.toDouble()
            val count = it.saleNumber
            sumCount += count

            val tv_price = itemView.findViewById<BaseTextView>(R.id.tv_price)
            tv_price.text = price.toString()

            val tv_count = itemView.findViewById<BaseTextView>(R.id.tv_count)
            tv_count.text = count.toString()

            val sum = price * count
            sumPrice += sum
            val tv_sum_price = itemView.findViewById<BaseTextView>(R.id.tv_sum_price)
            tv_sum_price.text = sum.toString()

            findViewById<LinearLayout>(R.id.ll_details).addView(itemView)
            index++
        }

        findViewById<BaseTextView>(R.id.tv_item_sum).text = "条数: $index"
        findViewById<BaseTextView>(R.id.tv_count_sum).text = "数量: $sumCount"
        findViewById<BaseTextView>(R.id.tv_money_sum).text = "金额: $sumPrice"

    }


    override fun onClick(v: View?) {
        // The base class sees the click first. The branches below only handle this screen's views
        // and its item rows.
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_customername -> {
                    val intent =
                        Intent(this@AddUserMobileOrderActivity, SelectCustomerListActivity::class.java)
                    intent.putExtras(
                        SelectCustomerListActivity.getArgements(
                            0
                        )
                    )
                    startActivityForResult(intent, 26)
                }
                R.id.tv_add_details -> {
                    // The customer must be chosen before the item picker opens.
                    if (selectedCustomer == null) {
                        ToastUtil.showMsg(R.string.toast_add_user_mobile_select_customerfirst)
                    } else {
                        val intent =
                            Intent(
                                this@AddUserMobileOrderActivity,
                                AddCargoDetailListActivity::class.java
                            )
                        intent.putExtras(
                            AddCargoDetailListActivity.getArgements(AddCargoDetailListActivity.KEHU_XIADAN)
                        )
                        startActivityForResult(
                            intent,
                            34
                        )
                    }
                }
                R.id.tv_save -> {
                    // The customer check runs first, so with neither a customer nor any items the
                    // user only sees the customer message.
                    if (selectedCustomer == null) {
                        ToastUtil.showMsg(R.string.toast_add_user_mobile_select_customer_title_first)
                    } else if (selectedChildModelList.size <= 0) {
                        ToastUtil.showMsg(R.string.toast_add_least_one_details)
                    } else {
                        HttpLoginController.sendMessageToService(
                            HttpLoginController.createAddUserMobileOrderMessage(
                                selectedChildModelList,
                                selectedCustomer!!.custId, ""
                            )
                        )
                    }
                }
                else -> {
                    // 点击明细条目，进入修改页面
                    try {
                        // Any view that reaches this branch is treated as an item row. A view
                        // whose tag is not an integer makes toInt throw, the exception is caught,
                        // and updateIndex keeps its old value.
                        updateIndex = v.tag.toString().toInt()
                        val intent =
                            Intent(
                                this@AddUserMobileOrderActivity,
                                EditCargoDetailActivity::class.java
                            )
                        intent.putExtras(
                            EditCargoDetailActivity.getArgements(
                                AddCargoDetailListActivity.KEHU_XIADAN,
                                selectedChildModelList[updateIndex]
                            )
                        )
                        startActivityForResult(
                            intent,
                            33
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }


    }

    /**
     * Codes 4903, 4901 and 4902 mean submit started, succeeded and failed. Success closes the
     * screen, while failure shows msg.obj and keeps the entered data.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // 提交成功
            4901 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            // 提交失败
            4902 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            // 开始提交
            4903 -> {
                showProgressDialog(R.string.toast_submiting_data)

            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        AlertDialog.Builder(this@AddUserMobileOrderActivity)
            .setTitle(
                "确认删除"
            )
            .setItems(arrayOf("确认", "取消")) { dialog, which ->
                if (which == 0) {
                    // The tag holds the row index set in refreshDetailViews, and removing that
                    // entry is followed by a full redraw.
                    val index = v!!.tag as Int
                    selectedChildModelList.removeAt(index)
                    refreshDetailViews()
                }
            }.create().show()
        return true
    }
}
