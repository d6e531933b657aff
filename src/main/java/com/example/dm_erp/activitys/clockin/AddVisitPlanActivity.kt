/*
 * Adds one visit-plan entry for either a customer (typeId 0) or a shop (any other typeId), using
 * the type and plan date passed in through the extras built by getArgements. parseArgements runs
 * before super.onCreate, so typeId and date are already set when the base setup and the click
 * wiring run. The user picks a time in a 24-hour picker and a customer or shop from a list screen
 * that returns its choice through onActivityResult. Saving validates these inputs and sends a
 * single-entry plan message through HttpLoginController. Replies come back through
 * dispatchHttpResultMessage as numeric codes that show progress, report an error, or close the
 * screen.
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
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.tasks.visit.AddVisitLineTask
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import java.util.ArrayList
import java.util.Calendar

open class AddVisitPlanActivity : BaseActivity() {
    var selectedCustomer: CustomerModel? = null
    var selectedShop:ShopModel? = null
    /**
     * 0 selects the customer flow and any other value selects the shop flow in onCreate, onClick
     * and getTitleId.
     */
    var typeId:Int = 0
    /**
     * Holds the picked time; the picker changes only hour and minute, so the date part stays at
     * the moment the activity was created.
     */
    var startDate:Calendar = Calendar.getInstance()
    /**
     * Passed unchanged into the plan message when saving.
     */
    var date:String = ""

    override fun hasBack(): Boolean {
        return true
    }

    open fun parseArgements(){
        if (intent != null){
            val data = intent.extras
            data?.run {
                // The keys are the Constants values that getArgements writes, so both sides must
                // stay in step.
                typeId = this.getInt(Constants.PARAM_FTYPEID)
                date = this.getString(Constants.PARAM_FDATE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)

        findViewById<FilterTextView>(R.id.tv_time).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_customer_name).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        if (typeId != 0){
            // A non-zero typeId relabels the selection field for shops.
            findViewById<TextView>(R.id.tv_tag_name).setText(R.string.shop_submit_name)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            // 26 and 30 are the request codes that onClick uses to launch the customer and shop
            // lists; each list returns its selection as a serializable "result" extra.
            if (requestCode == 26){
                selectedCustomer = data!!.getSerializableExtra("result") as CustomerModel
                findViewById<FilterTextView>(R.id.tv_customer_name).setText(selectedCustomer!!.customerName)
            } else if (requestCode == 30){
                selectedShop = data!!.getSerializableExtra("result") as ShopModel
                findViewById<FilterTextView>(R.id.tv_customer_name).setText(selectedShop!!.custName)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view is ignored before the id switch.
        v?:return
        when(v.id){
            R.id.tv_time -> {
                showTimeDialog(startDate)
            }

            R.id.tv_customer_name ->{
                if (typeId == 0){
                    val intent = Intent(this, SelectCustomerListActivity::class.java)
                    intent.putExtras(SelectCustomerListActivity.getArgements(0))
                    startActivityForResult(intent, 26)
                } else{
                    val intent = Intent(this, SelectShopListActivity::class.java)
                    startActivityForResult(intent, 30)
                }

            }
            R.id.tv_save -> {
                // The time is read from the label rather than from startDate, so a save is
                // rejected until the label holds text, which setDate writes after a pick.
                val time = findViewById<FilterTextView>(R.id.tv_time).text.toString()
                if (StringUtil.isNull(time)){
                    ToastUtil.showMsg(R.string.toast_time_cannotnull)
                    return
                }
                if (typeId == 0 && selectedCustomer == null){
                    ToastUtil.showMsg(R.string.toast_customer_can_not_be_null)
                    return
                }
                if (typeId == 1 && selectedShop == null){
                    ToastUtil.showMsg(R.string.toast_shopname_can_not_be_null)
                    return
                }

                // Holds exactly one entry, because this screen submits a single plan line.
                val data: ArrayList<AddVisitLineTask.ChildModel> = ArrayList()

                if (typeId == 0){
                    // Both branches pass the same fields in the same order: id, name, address,
                    // longitude, latitude, time, and the remarks text.
                    data.add(AddVisitLineTask.ChildModel(selectedCustomer!!.custId, selectedCustomer!!.customerName, selectedCustomer!!.address,
                            selectedCustomer!!.longitude, selectedCustomer!!.latitude, time, findViewById<BaseEditText>(R.id.et_remarks).text.toString()))
                } else{
                    data.add(AddVisitLineTask.ChildModel(selectedShop!!.custId, selectedShop!!.custName, selectedShop!!.address,
                            selectedShop!!.longitude, selectedShop!!.latitude, time, findViewById<BaseEditText>(R.id.et_remarks).text.toString())
                    )
                }


                // No progress dialog is shown here; it appears when the 7303 or 7403 message
                // arrives.
                HttpLoginController.sendMessageToService(HttpLoginController.createAddVisitSinglePlanMessage(data, typeId, date))

            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        // 73xx: customer visit plan, 74xx: shop plan
        when(msg.what){
            // Success codes show a toast, close the progress dialog and finish the screen.
            7301, 7401 ->{
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            7302, 7402 ->{
                // On failure, msg.obj carries the message to display, and the screen stays open
                // for a retry.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }

            7303, 7403 ->{
                showProgressDialog(R.string.toast_submiting_data)
            }

        }
    }

    open fun showTimeDialog(date:Calendar){
        // The dialog opens at the calendar's current hour and minute in 24-hour mode; choosing
        // 9:05, for example, sets the label to "09:05".
        TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            date.set(Calendar.HOUR_OF_DAY, hourOfDay)
            date.set(Calendar.MINUTE, minute)
            setDate()
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show()
    }

    fun setDate(){
        // This formats startDate rather than the picker's parameter, which matches because onClick
        // always passes startDate.
        findViewById<FilterTextView>(R.id.tv_time).text = DateFormat.format("HH:mm", startDate)
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getTitleId(): Int {
        return if (typeId == 0){
            R.string.title_customer_plan_add
        } else R.string.title_shop_plan_add
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_plan_submit
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 11 is the camera permission; if it is still denied, a dialog explains this,
        // otherwise the camera opens.
        if (requestCode == 11) {
            if (!CameraUtil.hasPermission(this)) {
                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                CameraUtil.openCamera(this)
            }
        }
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads back for typeId and date.
         */
        fun getArgements(typeId:Int, date:String):Bundle{
            val bundle = Bundle().apply {
                putString(Constants.PARAM_FDATE, date)
                putInt(Constants.PARAM_FTYPEID, typeId)
            }
            return bundle

        }
    }
}
