/*
 * Shows one cargo item passed in through the launch Bundle and lets the user set quantity, unit
 * and remark, plus a date in material mode, then returns the entry to the caller as an
 * AddSalesVolumeTask.ChildModel under "result". actionCode picks the mode: material mode shows the
 * date row and locks the price, customer-order mode only locks the price, and any other code
 * leaves the price editable. Choosing a unit is a round trip. A tap sends a unit-list request to
 * the service, the reply arrives in dispatchHttpResultMessage, and a single-choice dialog writes
 * the pick into selectedUnitId and selectedUnitName for the save handler to read.
 */
package com.example.dm_erp.activitys.clockin

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.AddCargoDetailListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.common.CargoModel
import com.example.dm_erp.service.tasks.common.UnitModel
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

import java.util.ArrayList
import java.util.Calendar

/**
 * 货品明细填写（物料／客户下单／货品上报），结果通过 "result" 返回
 */
class AddCargoDetailActivity : BaseActivity() {
    /**
     * Set to the cargo's own unit in onCreate and changed only through the unit dialog; the save
     * handler takes the unit from these fields, not from the label.
     */
    var selectedUnitId: String? = null
    var selectedUnitName: String? = null
    /**
     * Defaults to now; the date dialog changes this same instance in place, so the label and the
     * Calendar stay in step.
     */
    var createDate: Calendar = Calendar.getInstance()

    //型号 名称 单价
    var cargoModel: CargoModel? = null
    /**
     * Mode code read from the launch Bundle; it stays 0 when no extras were passed, which selects
     * the plain cargo-report title and layout.
     */
    var actionCode = 0

    /**
     * The title depends on actionCode, so it is only right once parseArgements has run.
     */
    override fun getTitleId(): Int {
        return if (actionCode == AddCargoDetailListActivity.ACTION_ADD_WULIAO) {
            R.string.title_wuliao_detail
        } else if (actionCode == AddCargoDetailListActivity.KEHU_XIADAN) {
            R.string.title_volume_xiadan_detail_submit
        } else
            R.string.title_volume_cargo_detail_submit
    }

    fun setDate() {
        (findViewById(R.id.tv_create_date) as BaseTextView).setText(DateFormat.format("yyyy-MM-dd", createDate))
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so actionCode and cargoModel are already set if the base
        // class reads getTitleId during its own onCreate; the lines below assume cargoModel is not
        // null.
        parseArgements()
        super.onCreate(savedInstanceState)
        (findViewById(R.id.tv_cargo_unit) as BaseTextView).setOnClickListener(this)
        (findViewById(R.id.tv_cargoname) as BaseTextView).setText(cargoModel!!.productName)
        (findViewById(R.id.tv_cargo_type) as BaseTextView).setText(cargoModel!!.specification)
        this.selectedUnitId = cargoModel!!.unitId
        this.selectedUnitName = cargoModel!!.unitName
        (findViewById(R.id.tv_cargo_unit) as BaseTextView).setText(cargoModel!!.unitName)
        (findViewById(R.id.et_price) as BaseEditText).setText("" + cargoModel!!.price)
        (findViewById(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        // Material mode relabels the count, reveals the date row and makes the price read-only by
        // dropping its background and disabling it.
        if (actionCode == AddCargoDetailListActivity.ACTION_ADD_WULIAO) {
            (findViewById(R.id.tv_sales_count) as TextView).setText(R.string.tag_wuliao_sales_count)
            (findViewById(R.id.ll_create_date) as LinearLayout).visibility = View.VISIBLE
            (findViewById(R.id.tv_create_date) as BaseTextView).setOnClickListener(this)
            (findViewById(R.id.et_price) as BaseEditText).setBackgroundResource(0)
            (findViewById(R.id.et_price) as BaseEditText).isEnabled = false
        } else if (actionCode == AddCargoDetailListActivity.KEHU_XIADAN) {
            (findViewById(R.id.et_price) as BaseEditText).setBackgroundResource(0)
            (findViewById(R.id.et_price) as BaseEditText).isEnabled = false
        }
    }


    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(
                this,
                object : DatePickerDialog.OnDateSetListener {
                    // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is
                    // stored unchanged; setDate then refreshes the label from the updated
                    // Calendar.
                    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        date.set(Calendar.YEAR, year)
                        date.set(Calendar.MONTH, monthOfYear)
                        date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        setDate()
                    }

                },
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH)
        )
                .show()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_cargo_unit -> {
                    val unitID = cargoModel!!.unitId
                    // Sends the item's unit id and its price as text; the list comes back later as
                    // message 4101 in dispatchHttpResultMessage.
                    HttpLoginController.sendMessageToService(HttpLoginController.createGetUnitListMessage(unitID, "" + cargoModel!!.price))
                }

                R.id.tv_save -> {
                    val count = (findViewById(R.id.et_sales_count) as BaseEditText).text.toString()
                    // Quantity is the only required field; an empty entry shows a toast and keeps
                    // the screen open.
                    if (StringUtil.isNull(count)) {
                        ToastUtil.showMsg(R.string.toast_cargo_sales_count_cannotbenull)
                        return
                    }

                    val productID = cargoModel!!.productId
                    val cargoName = cargoModel!!.productName
                    val specifications = cargoModel!!.specification
                    val unitID = selectedUnitId
                    val unitName = selectedUnitName
                    val price = (findViewById(R.id.et_price) as BaseEditText).text.toString()
                    val salesCount = java.lang.Double.parseDouble(count)
                    val stock = (findViewById(R.id.et_marks) as BaseEditText).text.toString()
                    // Takes the date label as displayed; it holds a picked date only after the
                    // date dialog has updated it.
                    val innerData = (findViewById(R.id.tv_create_date) as BaseTextView).text.toString()
                    val remark = (findViewById(R.id.et_marks) as BaseEditText).text.toString()
                    val childModel = AddSalesVolumeTask.ChildModel(
                            productID, cargoName, specifications, unitID, unitName, price, salesCount,
                            stock, innerData, remark
                    )
                    // Hands the entry back under the "result" key with RESULT_OK and closes the
                    // screen.
                    val data = Intent()
                    data.putExtra("result", childModel)
                    setResult(RESULT_OK, data)
                    finish()
                }

                R.id.tv_create_date -> showDateDialog(createDate)
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // 单位列表获取成功
            4101 -> {
                hideProgresssDialog()
                // The reply object is cast to a list of UnitModel and offered as a choice dialog.
                this.showSelectPermotionStatus(msg.obj as ArrayList<UnitModel>)
            }

            // 单位列表获取失败
            4102 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }

            // 单位列表加载中
            4103 -> showProgressDialog(R.string.dialog_loading_data)
        }
    }


    /**
     * Preselects the entry whose unitId matches selectedUnitId by counting list positions up to
     * the first match; with no selected id the first entry is preselected. Names in arr share
     * indexes with unitList, so a tap at position which stores the id and name of the same unit,
     * updates the label and closes the dialog.
     */
    fun showSelectPermotionStatus(unitList: ArrayList<UnitModel>) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(R.string.dialog_title_unit_list)
        var selectStatusIndex = 0
        if (StringUtil.notNull(this.selectedUnitId)) {
            for (p in unitList) {
                if (this.selectedUnitId.equals(p.unitId, ignoreCase = false)) {
                    break
                }
                selectStatusIndex++
            }
        }

        val arr = arrayOfNulls<String>(unitList.size)
        var countIndex = 0
        for (p in unitList) {
            arr[countIndex] = p.unitName
            countIndex++
        }
        dialog.setSingleChoiceItems((arr as Array<CharSequence>?)!!, selectStatusIndex, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                selectedUnitId = unitList[which].unitId
                selectedUnitName = arr[which] as String?
                (findViewById(R.id.tv_cargo_unit) as BaseTextView).setText(selectedUnitName)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cargodetail_submit
    }

    /**
     * Reads back the mode and cargo item written by getArgements; with no intent or extras both
     * keep their defaults.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                actionCode = data.getInt(Constants.PARAM_FCODE)
                cargoModel = data.getSerializable(Constants.PARAM_CARS_SALES_REPOTER) as CargoModel?
            }
        }
    }

    companion object {
        /**
         * Packs the mode code and cargo item under the same keys that parseArgements reads.
         */
        fun getArgements(actionCode: Int, cargoModel: CargoModel?): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FCODE, actionCode)
            data.putSerializable(Constants.PARAM_CARS_SALES_REPOTER, cargoModel)
            return data
        }
    }
}
