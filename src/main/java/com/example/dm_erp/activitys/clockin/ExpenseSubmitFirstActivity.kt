/*
 * First step of submitting an expense. The user picks an area on a child list screen, picks start
 * and end dates in date dialogs, and types start and end locations and remarks. Save validates
 * these inputs in order and hands the area code, the formatted date texts and the typed text to
 * ExpenseSubmitLastActivity, started with request code 35. When that screen returns OK, this one
 * closes too. The dialogs change the two Calendar fields in place, and setDate copies them into
 * the text views.
 */
package com.example.dm_erp.activitys.clockin

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

import java.util.Calendar

/**
 * 报销提交,第一步
 */
class ExpenseSubmitFirstActivity : BaseActivity() {
    var selectedArea: AreaModel? = null
    /**
     * Both fields start at the moment the activity is created, so their time-of-day parts stay
     * fixed and the save check mostly compares the chosen days.
     */
    var startDate: Calendar = Calendar.getInstance()
    var endDate: Calendar = Calendar.getInstance()

    override fun getTitleId(): Int {
        return R.string.title_expense_submit
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_expense_first_submit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_area).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_end_date).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        // Fills both date views with today's date so they are never empty when save reads them.
        setDate() //初始化文本框中的日期
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // -1 is RESULT_OK, so canceled or other results are ignored.
        when (resultCode) {
            -1 -> when (requestCode) {
                // This activity does not start request code 1 itself. If a temp camera file
                // exists, a compress message for its path is sent to the service.
                1 -> if (CameraUtil.tempFile != null) {
                    val msg = HttpLoginController.createCompressFileMessage(
                        CameraUtil.tempFile.absolutePath
                    )
                    HttpLoginController.sendMessageToService(msg)
                }

                25 -> {
                    val result: AreaModel = data!!.getSerializableExtra("result") as AreaModel
                    // A missing extra also reads as 0, so the area is accepted unless the child
                    // reports a non-zero value.
                    val resultCode1: Int = data!!.getIntExtra("request city or area", 0)

                    var changeArea: Boolean = false
                    if (resultCode1 == 0) {
                        changeArea = true
                    }

                    if (changeArea) {
                        selectedArea = result
                        findViewById<BaseTextView>(R.id.tv_area).text = result.name
                    }
                }

                // The second step returned OK, so the whole submit flow closes.
                35 -> finish()
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.tv_start_date -> {
                    showDateDialog(startDate)
                }

                R.id.tv_end_date -> {
                    showDateDialog(endDate)
                }

                R.id.tv_area -> {
                    val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                    // Argument 0 matches the value that request code 25 checks for when accepting
                    // the area.
                    intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                    startActivityForResult(intent, 25)
                }

                R.id.tv_save -> {
                    // Checks run in order and stop at the first failure with a toast: area, date
                    // order, start location, then end location. Remarks may be empty.
                    if (selectedArea == null) {
                        ToastUtil.showMsg(R.string.toast_area_can_not_be_null)
                        return
                    }
                    // Fails only when start is later than end. For example, a start picked one day
                    // after the end gives a larger millis value. The same day for both passes,
                    // because startDate was created first.
                    if (startDate.timeInMillis > endDate.timeInMillis) {
                        ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                        return
                    }
                    val startLocation =
                        findViewById<BaseEditText>(R.id.et_start_location).text.toString()
                    if (StringUtil.isNull(startLocation)) {
                        ToastUtil.showMsg(R.string.toast_expense_start_location_cannotbe_null)
                        return
                    }
                    val endLocation =
                        findViewById<BaseEditText>(R.id.et_end_location).text.toString()
                    if (StringUtil.isNull(endLocation)) {
                        ToastUtil.showMsg(R.string.toast_expense_end_location_cannotbe_null)
                        return
                    }

                    //启动第二步提交
                    val intent = Intent(this, ExpenseSubmitLastActivity::class.java)
                    // Dates are passed as the yyyy-MM-dd text shown on screen, not as Calendar
                    // values.
                    val args = ExpenseSubmitLastActivity.getArgements(
                        selectedArea!!.code,
                        findViewById<BaseTextView>(R.id.tv_start_date).text.toString(),
                        findViewById<BaseTextView>(R.id.tv_end_date).text.toString(),
                        startLocation,
                        endLocation,
                        findViewById<BaseEditText>(R.id.et_remarks).text.toString()
                    )
                    intent.putExtras(args)
                    startActivityForResult(intent, 35)
                }
            }
        }
    }

    /**
     * Drives the progress dialog from service messages. 4203 shows it. 4202 hides it and shows the
     * message object. 4201 hides it, shows success and closes the screen.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            4203 -> showProgressDialog(R.string.toast_submiting_data)
            4202 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }

            4201 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_next
    }

    private fun showDateDialog(c: Calendar) {
        // The listener writes into the Calendar passed in, so the startDate or endDate field
        // itself changes. monthOfYear is zero-based like Calendar.MONTH and is stored unchanged.
        DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, monthOfYear)
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                setDate()
            }
        },
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * 设置文本框中的日期
     */
    fun setDate() {
        // Rewrites both views on every call, since a change from either dialog calls this.
        findViewById<BaseTextView>(R.id.tv_start_date).text = DateFormat.format("yyyy-MM-dd", startDate)
        findViewById<BaseTextView>(R.id.tv_end_date).text = DateFormat.format("yyyy-MM-dd", endDate)
    }
}
