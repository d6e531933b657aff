/*
 * Lets the user pick a time and a shop and add remarks, then hands the result back to the calling
 * screen as an AddVisitLineTask.ChildModel instead of sending anything to the server. The shop
 * comes from SelectShopListActivity under request code 30. The time comes from a 24-hour picker
 * that writes into startDate and the tv_time text. The class is open, and parseArgements and
 * showTimeDialog are open, so subclasses can change how arguments are read and how the time is
 * picked.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import android.widget.TimePicker

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.tasks.visit.AddVisitLineTask
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

import java.util.Calendar

open class AddVisitLineDetailActivity : BaseActivity() {

    /**
     * Starts at the moment the screen is created; the picker changes only the hour and minute, and
     * it opens at the current time until one is chosen.
     */
    var startDate: Calendar = Calendar.getInstance()
    /**
     * Null until a shop is returned from the selection screen; saving is refused while it is null.
     */
    var selectedShop: com.example.dm_erp.service.model.ShopModel? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_visit_plan_submit;
    }

    override fun hasBack(): Boolean {
        return true;
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit;
    }

    override fun getTitleId(): Int {
        return R.string.title_shop_plan_add;
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 11) {
            return
        }
        if (!CameraUtil.hasPermission(this)) {
            MyLocationManager.getInstance().showMissingPermissionDialog(this)
        } else {
            CameraUtil.openCamera(this)
        }
    }

    /**
     * Reads the extras but keeps nothing; subclasses override this to fill their own fields, and
     * onCreate calls it before super.onCreate.
     */
    open fun parseArgements() {
        if (intent != null) {
            intent.extras
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        (findViewById<View>(R.id.tv_time) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_customer_name) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_tag_name) as TextView).setText(R.string.shop_submit_name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            30 -> {
                // The result intent must carry a ShopModel under "result"; otherwise the non-null
                // assertion or the cast throws.
                val result = data!!.getSerializableExtra("result")
                selectedShop=result as ShopModel
                val tv_customer_name=(findViewById(R.id.tv_customer_name) as FilterTextView)
                tv_customer_name.setText(selectedShop?.custName)

            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            R.id.tv_time -> {
                showTimeDialog(startDate)
            }
            R.id.tv_customer_name -> {//选择门店
                val intent_selectuser = Intent(this, SelectShopListActivity::class.java)
                startActivityForResult(intent_selectuser, 30)
            }
            R.id.tv_save -> {
                // 提交
                val time = ((findViewById(R.id.tv_time)) as FilterTextView).text.toString()
                // The time is read from the displayed text, which setDate fills once a time is
                // picked.
                if (StringUtil.isNull(time)) {
                    ToastUtil.showMsg(R.string.toast_time_cannotnull)
                    return
                }
                if (selectedShop==null) {
                    ToastUtil.showMsg(R.string.toast_shopname_can_not_be_null)
                    return
                }
                // The shop fields are copied into the ChildModel together with the time text and
                // the remarks, which may be empty.
                val custId=selectedShop!!.custId
                val custName=selectedShop!!.custName
                val address=selectedShop!!.address
                val longitude=selectedShop!!.longitude
                val latitude=selectedShop!!.latitude
                val remarks = ((findViewById(R.id.et_remarks)) as BaseEditText).text.toString()
                val childModel=AddVisitLineTask.ChildModel(custId,custName,address,longitude,latitude,time,remarks)
                // The model is returned under "result" with RESULT_OK and the screen closes;
                // nothing is submitted here.
                val intent = Intent()
                intent.putExtra("result", childModel)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }



    /**
     * No server replies are handled here, since saving only returns a result to the caller.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
    }

    /**
     * Opens a 24-hour picker set to the calendar's current hour and minute; on confirm, the
     * calendar is updated in place and setDate refreshes the label.
     */
    open fun showTimeDialog(date: Calendar) {
        TimePickerDialog(this, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                date.set(Calendar.HOUR_OF_DAY, hourOfDay)
                date.set(Calendar.MINUTE, minute)
                setDate()
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show()
    }

    /**
     * Formats startDate as hours and minutes; for example, 9:05 becomes "09:05".
     */
    fun setDate() {
        ((findViewById<View>(R.id.tv_time)) as FilterTextView).setText(DateFormat.format("HH:mm", startDate))
    }

}
