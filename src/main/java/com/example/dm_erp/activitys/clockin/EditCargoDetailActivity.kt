/*
 * Edits one line item of a sales or material entry and hands it back to the caller as an activity
 * result. The caller packs a mode code and a serializable ChildModel with getArgements, and
 * parseArgements reads them back before super.onCreate. onCreate then copies the model into the
 * form and locks or reveals fields by mode. Tapping the unit field sends a unit-list request to
 * the service; its replies come through dispatchHttpResultMessage and open a single-choice dialog
 * that updates the selected unit. Saving builds a new ChildModel from the form and finishes with
 * RESULT_OK.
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
import android.widget.LinearLayout
import android.widget.TextView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.AddCargoDetailListActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.common.UnitModel
import com.example.dm_erp.service.tasks.volume.AddSalesVolumeTask
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import java.util.ArrayList
import java.util.Calendar

class EditCargoDetailActivity : BaseActivity() {

    /**
     * Mode code from the extras. It is compared against the AddCargoDetailListActivity codes to
     * pick the title and decide which fields stay editable.
     */
    var actionCode: Int = 0
    /**
     * Backing date for the picker and for setDate. It starts at the current time, not at the
     * model's date, so the picker first opens on today.
     */
    var createDate: Calendar = Calendar.getInstance()
    /**
     * Line item being edited, taken from the extras. onCreate and onClick dereference it with !!,
     * so callers must always pass one.
     */
    var childModel: AddSalesVolumeTask.ChildModel? = null

    /**
     * Unit chosen for the item: seeded from childModel in onCreate, replaced by the unit dialog,
     * and written into the saved model.
     */
    var selectedUnitId: String? = null
    var selectedUnitName: String? = null
    /**
     * The title depends on actionCode, so it only reflects the real mode once parseArgements has
     * run.
     */
    override fun getTitleId(): Int {
        return if (actionCode == AddCargoDetailListActivity.ACTION_ADD_WULIAO) {
            R.string.title_wuliao_detail
        } else if (actionCode == AddCargoDetailListActivity.KEHU_XIADAN) {
            R.string.title_volume_xiadan_detail_submit
        } else {
            R.string.title_volume_cargo_detail_submit
        }

    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cargodetail_submit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so that actionCode and childModel are already set
        // for the base setup and for the form filling below.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_cargo_unit).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_cargoname).text = childModel!!.producatName
        findViewById<BaseTextView>(R.id.tv_cargo_type).text = childModel!!.specification
        selectedUnitId = childModel!!.unitId
        selectedUnitName = childModel!!.unitName
        findViewById<BaseTextView>(R.id.tv_cargo_unit).text = childModel!!.unitName
        findViewById<BaseEditText>(R.id.et_price).setText(childModel!!.price)
        // saleNumber is shown through toString, so the field holds that value's default text form.
        findViewById<BaseEditText>(R.id.et_sales_count).setText(childModel!!.saleNumber.toString())
        findViewById<BaseEditText>(R.id.et_marks).setText(childModel!!.remark)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        // Material mode shows the price read-only (background removed, field disabled), swaps the
        // count label, and makes the date row visible and tappable.
        if (actionCode == AddCargoDetailListActivity.ACTION_ADD_WULIAO) {
            findViewById<BaseEditText>(R.id.et_price).setBackgroundResource(0)
            findViewById<BaseEditText>(R.id.et_price).isEnabled = false
            findViewById<TextView>(R.id.tv_sales_count).setText(R.string.tag_wuliao_sales_count)
            findViewById<LinearLayout>(R.id.ll_create_date).visibility = View.VISIBLE
            findViewById<BaseTextView>(R.id.tv_create_date).text = childModel!!.date
            findViewById<BaseTextView>(R.id.tv_create_date).setOnClickListener(this)
        } else if (actionCode == AddCargoDetailListActivity.KEHU_XIADAN) {
            findViewById<BaseEditText>(R.id.et_price).setBackgroundResource(0)
            findViewById<BaseEditText>(R.id.et_price).isEnabled = false
        }
    }


    /**
     * Opens a date picker at the given calendar's date and, on confirm, writes year, month and day
     * into that same object. Only createDate is ever passed in, so setDate then reads the updated
     * value. monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                date.set(Calendar.YEAR, year)
                date.set(Calendar.MONTH, monthOfYear)
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                setDate()
            }

        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Writes createDate into the date label as year-month-day with zero-padded month and day.
     */
    fun setDate() {
        findViewById<BaseTextView>(R.id.tv_create_date).text = DateFormat.format("yyyy-MM-dd", createDate)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {

                // Save only checks that the count text is non-empty. It then builds a fresh
                // ChildModel: id, name and specification come from the original, the unit from the
                // current selection, and price, count, remarks and date from the form. The date
                // label is read in every mode.
                R.id.tv_save -> {
                    val countStr = findViewById<BaseEditText>(R.id.et_sales_count).text.toString()
                    if (StringUtil.isNull(countStr)) {
                        ToastUtil.showMsg(R.string.toast_cargo_sales_count_cannotbenull)
                        return
                    }
                    val childModel = AddSalesVolumeTask.ChildModel(
                            this.childModel!!.producatId,
                            this.childModel!!.producatName,
                            this.childModel!!.specification,
                            selectedUnitId,
                            selectedUnitName,
                            findViewById<BaseEditText>(R.id.et_price).text.toString(),
                            countStr.toDouble(),
                            findViewById<BaseEditText>(R.id.et_marks).text.toString(),
                            findViewById<BaseTextView>(R.id.tv_create_date).text.toString(),
                            findViewById<BaseEditText>(R.id.et_marks).text.toString())
                    // The caller receives the edited item under the "result" extra. This is the
                    // only path in the activity that sets a result.
                    val data = Intent()
                    data.putExtra("result", childModel)
                    setResult(Activity.RESULT_OK, data)
                    this.finish()
                }
                R.id.tv_create_date -> {
                    showDateDialog(createDate)
                }
                // Requests the unit list using the original model's unitId and price, not the
                // current selection; the replies are handled in dispatchHttpResultMessage.
                R.id.tv_cargo_unit -> {
                    HttpLoginController.sendMessageToService(HttpLoginController.createGetUnitListMessage(childModel!!.unitId, childModel!!.price.toString()))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Service replies: 4101 carries the unit list and opens the selection dialog, 4102 carries a
     * message shown as a toast, and 4103 shows the loading dialog, which both of the others hide.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            4101 -> {
                hideProgresssDialog()
                showSelectPermotionStatus(msg.obj as ArrayList<UnitModel>)
            }
            4102 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            4103 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }

    /**
     * Builds a single-choice dialog of unit names in list order with the current unit preselected.
     * Picking an entry stores that unit's id and name, updates the unit label and closes the
     * dialog.
     */
    fun showSelectPermotionStatus(unitList: ArrayList<UnitModel>) {
        // index of the currently selected unit, preselected in the dialog
        var selectStatusIndex = 0
        if (StringUtil.notNull(selectedUnitId)) {
            // Counts entries until the id matches. For example, units [box, crate, pallet] with
            // the crate's id selected stop the count at 1.
            for (bank in unitList) {
                if (selectedUnitId.equals(bank.unitId)) {
                    break
                }
                selectStatusIndex++
            }
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_title_unit_list)
        val arr = arrayOfNulls<CharSequence>(unitList.size)
        var index = 0
        // Names are copied in the same order as unitList, so the dialog's which index maps
        // straight back to unitList[which].
        for (unit in unitList) {
            arr[index] = unit.unitName
            index++
        }
        builder.setSingleChoiceItems(arr, selectStatusIndex, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                selectedUnitId = unitList[which].unitId
                selectedUnitName = arr[which] as String?
                findViewById<BaseTextView>(R.id.tv_cargo_unit).text = selectedUnitName
                dialog.dismiss()
            }
        })
        builder.show()
    }


    /**
     * Reads the mode code and item model from the extras under the same keys getArgements writes.
     * With no intent or no extras, both keep their defaults.
     */
    fun parseArgements() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                actionCode = bundle.getInt(Constants.PARAM_FCODE)
                val temp = bundle.getSerializable(Constants.PARAM_CARS_SALES_REPOTER) as AddSalesVolumeTask.ChildModel?
                childModel = temp
            }
        }
    }

    companion object {

        /**
         * Builds the extras this activity expects; put them on an Intent to this activity and
         * start it for a result.
         */
        fun getArgements(actionCode: Int, childModel: AddSalesVolumeTask.ChildModel?): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FCODE, actionCode)
            data.putSerializable(Constants.PARAM_CARS_SALES_REPOTER, childModel)
            return data
        }
    }
}
