/*
 * Collects a sales volume report, with a shop, a date range, a promotion status and a list of
 * product detail rows, and sends it to the service through HttpLoginController. The shop and the
 * detail rows come back from picker screens through onActivityResult. Each change to
 * selectedChildModelList is followed by refreshDetailViews, which rebuilds every row and the
 * totals. Each row view's tag holds its list index, so clicks can open an edit screen and long
 * clicks can delete that entry. Save runs its checks first, then the HTTP result handler shows
 * progress, closes the screen or shows the error.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.AddCargoDetailListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import kotlinx.android.synthetic.main.activity_volume_submit.*
import java.util.ArrayList
import java.util.Calendar

/**
 * The click handler is overridden from BaseActivity, and this class also registers itself as the
 * long-click listener for detail rows.
 */
class VolumeSubmitActivity : BaseActivity(),View.OnLongClickListener {


    /**
     * Index 0 is the no-promotion label and index 1 the promotion label; selectedStatus indexes
     * this array and submit sends selectedStatus == 1.
     */
    val peomotionStatus  = arrayOf<String>(GetResourceUtil.getString(R.string.dialog_str_no_promotion), GetResourceUtil.getString(R.string.dialog_str_promotion))
    /**
     * Both start at the current time; the date dialog changes these objects in place and setDate
     * shows them as yyyy-MM-dd.
     */
    var startDate= Calendar.getInstance()
    var endDate= Calendar.getInstance()

    /**
     * -1 means nothing chosen yet, which blocks save.
     */
    var selectedStatus = -1

    override fun getTitleId(): Int = R.string.title_volume_submit

    override fun hasBack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_add_details.setOnClickListener(this)
        tv_start_date.setOnClickListener(this)
        tv_end_date.setOnClickListener(this)
        tv_is_promotion.setOnClickListener(this)
        tv_shopname.setOnClickListener(this)
        tv_save.setOnClickListener(this)

        // Fills both date fields and shows zero totals before any detail exists.
        setDate()
        refreshDetailViews()
    }

    /**
     * Row order here matches the row tags, because every change triggers a full rebuild.
     */
    private var selectedChildModelList = ArrayList<AddSalesVolumeTask.ChildModel>()

    /**
     * Position of the row opened for editing, read when request 33 returns.
     */
    private var updateIndex = -1
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored, so a cancelled picker leaves all state
        // unchanged.
        when(resultCode) {

            Activity.RESULT_OK -> {

                // request codes: 30 shop select, 1 picture, 34 add details, 33 edit detail
                when(requestCode) {
                    30 -> {
                        // data!! throws if an OK result arrives without an intent.
                        var selectModel= data!!.getSerializableExtra("result") as ShopModel
                        tv_shopname.setText(selectModel.custName)
                        selectedShop = selectModel
                    }
                    1 -> {
                        if(CameraUtil.tempFile!=null) {
                            var filePath = CameraUtil.tempFile.getAbsolutePath()
                            // Hands the captured file's path to the service as a compress request;
                            // no field here changes.
                            HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(filePath))
                        }
                    }
                    34 -> {
                        var resultChildList= data!!.getSerializableExtra("result") as ArrayList<AddSalesVolumeTask.ChildModel>

                        // Appends without checking for duplicates, so adding the same product
                        // twice gives two rows.
                        selectedChildModelList.addAll(resultChildList)
                        refreshDetailViews()

                    }
                    33 -> {

                        if(updateIndex>=0) {
                            var replaceChildModel= data!!.getSerializableExtra("result") as AddSalesVolumeTask.ChildModel

                            // Removing and re-inserting at the same index keeps the other rows in
                            // place.
                            selectedChildModelList.removeAt(updateIndex)
                            selectedChildModelList.add(updateIndex,replaceChildModel)
                            refreshDetailViews()
                        }


                    }
                }
            }
        }
    }

    /**
     * Clears and re-inflates one row per entry and sums as it goes: price 2.5 with count 4 gives
     * money 10.0; adding price 10 with count 1 gives 条数: 2, 数量: 5.0, 金额: 20.0.
     */
    fun refreshDetailViews() {
        ll_details.removeAllViews()

        var index =0
            var countSum=0.0
        var moneySum=0.0
        selectedChildModelList.forEach{

            var itemView=View.inflate(this,R.layout.frame_volue_child_item,null)

            // The tag is this row's index in the list and stays valid only until the next rebuild.
            itemView.tag=index
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)

            var tv_productname=itemView.findViewById<BaseTextView>(R.id.tv_productname)
            tv_productname.setText(it.producatName)

            var price=it.price.toDouble()
            var count=it.saleNumber
            countSum+=count

            var tv_goodsprice=itemView.findViewById<BaseTextView>(R.id.tv_goodsprice)
            tv_goodsprice.setText("$price")

            var tv_goodscount=itemView.findViewById<BaseTextView>(R.id.tv_goodscount)
            tv_goodscount.setText("$count")

            var money=price*count
            moneySum+=money

            var tv_goodsmoney=itemView.findViewById<BaseTextView>(R.id.tv_goodsmoney)
            tv_goodsmoney.setText("$money")

            ll_details.addView(itemView)
            index++
        }

        // After the loop, index equals the number of rows.
        tv_item_sum.text="条数: ${index}"
        tv_count_sum.text="数量: ${countSum}"
        tv_money_sum.text="金额: ${moneySum}"

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if(v!=null) {
            when(v.id) {

                R.id.tv_add_details -> {
                    var intent=Intent(this, AddCargoDetailListActivity::class.java)

                    // Picks the XIAOLIANG_SHANGBAO mode of the detail picker; its result arrives
                    // as request 34.
                    intent.putExtras( AddCargoDetailListActivity.getArgements(AddCargoDetailListActivity.XIAOLIANG_SHANGBAO))
                    startActivityForResult(intent, 34)
                }
                R.id.tv_shopname -> {

                    var intent=Intent(this, SelectShopListActivity::class.java)
                    startActivityForResult(intent, 30)
                }

                R.id.tv_start_date -> {
                    showDateDialog(startDate)
                }

                R.id.tv_end_date -> {
                    showDateDialog(endDate)
                }
                R.id.tv_is_promotion -> {
                    showSelectPermotionStatus()
                }

                R.id.tv_save -> {

                    // Checks run in this order, and only the first failing one shows a toast.
                    if(selectedShop ==null) {
                        ToastUtil.showMsg(R.string.toast_shopname_can_not_be_null)
                    } else if (startDate.timeInMillis > endDate.timeInMillis) {
                        ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    } else if (selectedStatus < 0) {
                        ToastUtil.showMsg(R.string.toast_is_promotion_cannotbe_null)
                    } else if (selectedChildModelList.size <= 0) {
                        ToastUtil.showMsg(R.string.toast_add_least_one_details)
                    } else {
                        // Dates are sent as the displayed yyyy-MM-dd text, and the promotion
                        // choice as a boolean.
                        HttpLoginController.sendMessageToService(
                            HttpLoginController.createAddSalesVolumeMessage(
                                selectedChildModelList, CurrentSession.getCurrentAreaCode()
                                , tv_start_date.text.toString(), tv_end_date.text.toString(),selectedShop!!.custId,selectedShop!!.custName, selectedStatus == 1
                            )
                        )
                    }
                }

                else -> {
                    // detail item clicked: its tag holds the list index
                    try {
                        // For a view with no tag, v.tag.toString() gives "null", toInt throws, and
                        // the catch ignores the click; detail rows carry an Int tag and open the
                        // edit screen.
                        updateIndex=v.tag.toString().toInt()
                        var intent=Intent(this, EditCargoDetailActivity::class.java)

                        intent.putExtras( EditCargoDetailActivity.getArgements(AddCargoDetailListActivity.XIAOLIANG_SHANGBAO,selectedChildModelList.get(updateIndex)))
                        startActivityForResult(intent, 33)
                    } catch(exception: Exception) {
                        exception.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Stays null until a shop returns from request 30.
     */
    var selectedShop:ShopModel?  =null
    override fun dispatchHttpResultMessage(msg: Message) {
        // 4201 submit success, 4202 submit failed, 4203 submitting
        when(msg.what) {
            4201 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            4202 -> {
                // The service's message object is shown as the error text, and the screen stays
                // open so the user can retry.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            4203 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun rightMenuString(): Int  = R.string.right_menu_submit







    override fun getLayoutId(): Int = R.layout.activity_volume_submit

    fun showSelectPermotionStatus() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_title_permotion_status)
        var selectStatusIndex=0
        // Preselects the earlier choice, or the first entry when none was made.
        if(selectedStatus>=0) selectStatusIndex=selectedStatus
        builder.setSingleChoiceItems(
            peomotionStatus,
            selectStatusIndex,
            object:DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface,which: Int) {
                    // which is the tapped position in peomotionStatus.
                    selectedStatus=which
                    tv_is_promotion.setText(peomotionStatus[selectedStatus])
                    dialog.dismiss()
                }
            })
        builder.show()
    }

    private fun showDateDialog(date:Calendar){
        // Edits the passed Calendar in place, so startDate or endDate change by reference; months
        // are zero-based in both Calendar and DatePicker and pass through unchanged.
        DatePickerDialog(this,object:DatePickerDialog.OnDateSetListener{
            override fun onDateSet(view: DatePicker,year:Int,monthOfYear: Int,dayOfMonth: Int) {
                date.set(Calendar.YEAR,year)
                date.set(Calendar.MONTH,monthOfYear)
                date.set(Calendar.DAY_OF_MONTH,dayOfMonth)
                // Refreshes both fields, because either calendar may have changed.
                setDate()
            }

        },date.get(Calendar.YEAR),date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun setDate() {
        tv_start_date.setText(DateFormat.format("yyyy-MM-dd",startDate))
        tv_end_date.setText(DateFormat.format("yyyy-MM-dd",endDate))
    }

    /**
     * Asks for confirmation before deleting. Returning true consumes the long press, so the row's
     * click does not also open the edit screen.
     */
    override fun onLongClick(v: View?): Boolean {
        var builder= AlertDialog.Builder(this)
            .setTitle("确认删除")
            .setItems(arrayOf<String>("确认","取消"),object: DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface,which: Int) {

                    // Only item 0, the confirm entry, deletes; the cancel entry just closes the
                    // dialog.
                    if(which==0) {
                        // The tag was stored as an Int in refreshDetailViews, so this cast holds
                        // for detail rows.
                        var index:Int =v!!.tag as Int
                        selectedChildModelList.removeAt(index)
                        refreshDetailViews()
                    }
                }
            })
            .create()
        builder.show()
        return true
    }


}
