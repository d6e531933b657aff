/*
 * Builds a search form for cost photos with a date range, fee type, shop, customer and sort order,
 * and opens CostPhotoListActivity with those filters when the title search icon is tapped. The two
 * dates live in Calendar fields that the date dialog changes in place, and setDate copies them
 * into their text views. The shop and customer return from picker activities through
 * onActivityResult, while fee types arrive as HTTP result messages in dispatchHttpResultMessage
 * and are offered in a single-choice dialog. An accelerometer listener is registered in onStart
 * and removed in onStop, and a strong shake opens the list without filters.
 */
package com.example.dm_erp.activitys.clockin

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.attendancemanage.search.CostPhotoListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.tasks.costphoto.GetChildFeeListTask
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.FilterTextView

import java.util.ArrayList
import java.util.Calendar

class SearchCostPhotoListActivity : BaseActivity(), SensorEventListener {
    /**
     * Looked up again in every onStart and kept so onStop can unregister this listener.
     */
    var mSensorManager: SensorManager? = null;
    var mAccelerometerSensor: Sensor? = null;

    /**
     * Set on the first shake so later sensor events don't stack more list screens; onStart clears
     * it, so after returning from the list a new shake works again.
     */
    var isShake: Boolean = false;
    /**
     * The position of each label is the sort index stored in selectSortStatus and passed to the
     * list screen.
     */
    val sortStatus: Array<String> = arrayOf(
        GetResourceUtil.getString(R.string.cost_photo_order_first_type),
        GetResourceUtil.getString(R.string.cost_photo_order_second_type),
        GetResourceUtil.getString(R.string.cost_photo_order_third_type)
    )



    /**
     * Both calendars are changed in place by showDateDialog; only their formatted view text is
     * sent with the search.
     */
    var startDate: Calendar = GetResourceUtil.getMonthFirstCalendar()
    var endDate: Calendar = Calendar.getInstance()
    /**
     * Stay empty until a picker returns a result, and are passed to the list as empty strings in
     * that case.
     */
    var selectCustomerId = ""
    var selectShopId = ""
    /**
     * -1 means no sort was picked; the search then passes -1, and the sort dialog preselects the
     * first entry.
     */
    var selectSortStatus = -1

    /**
     * Holds the feeCode of the chosen fee type, not its display name.
     */
    var selectedFeeTypeId = ""
    override fun getTitleId(): Int {
        return R.string.title_cost_photo_search
    }

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * The flag is reset only when an accelerometer exists, because no shake events can arrive
     * without one.
     */
    override fun onStart() {
        super.onStart()
        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                isShake = false;
                mSensorManager!!.registerListener(
                    this, mAccelerometerSensor,
                    SensorManager.SENSOR_DELAY_UI
                )
            }
        }
    }

    /**
     * Unregistering here stops shake events while another activity, such as the opened list, is in
     * front.
     */
    override fun onStop() {
        super.onStop()
        mSensorManager?.let {
            it.unregisterListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FilterTextView>(R.id.tv_start_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_feetype).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_shop).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_customer).setOnClickListener(this)
        findViewById<FilterTextView>(R.id.tv_sort_type).setOnClickListener(this)
        // Fills both date views from the default calendars before the user changes anything.
        setDate();
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (it.id) {
                R.id.tv_start_date -> {
                    showDateDialog(startDate);
                }

                R.id.tv_end_date -> {
                    showDateDialog(endDate)
                }

                R.id.tv_customer -> {
                    var intent: Intent = Intent(this, SelectCustomerListActivity::class.java)
                    intent.putExtras(SelectCustomerListActivity.getArgements(0));
                    // Request code 26 is matched in onActivityResult to read back a CustomerModel.
                    startActivityForResult(intent, 26)
                }

                R.id.tv_shop -> {
                    var intent: Intent = Intent(this, SelectShopListActivity::class.java)
                    // Request code 30 is matched in onActivityResult to read back a ShopModel.
                    startActivityForResult(intent, 30)
                }

                R.id.iv_title_search -> {
                    // Rejects a start instant later than the end instant; equal instants pass.
                    if (startDate.getTimeInMillis() > endDate.getTimeInMillis()) {
                        ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate);
                    } else {
                        var intent: Intent = Intent(this, CostPhotoListActivity::class.java)
                        // The first argument is false here and true on the shake path, and the
                        // dates go as the yyyy-MM-dd text shown in the views.
                        intent.putExtras(
                            CostPhotoListActivity.getArgements(
                                false,
                                findViewById<FilterTextView>(R.id.tv_start_date).text.toString(),
                                findViewById<FilterTextView>(R.id.tv_end_date).text.toString(),
                                selectedFeeTypeId,
                                selectShopId,
                                selectCustomerId,
                                selectSortStatus
                            )
                        )
                        startActivity(intent);
                    }
                }

                R.id.tv_sort_type -> {
                    showSelectSortDialog()
                }

                R.id.tv_feetype -> {
                    // Fee types are not cached, so each tap asks the service again and the reply
                    // comes back through dispatchHttpResultMessage.
                    HttpLoginController.sendMessageToService(HttpLoginController.createGetChildFeeListMessage())
                }

                else -> {

                }
            }
        }
    }

    /**
     * 5603 shows a loading dialog, 5601 hides it and treats msg.obj as the fee list, and 5602
     * shows msg.obj as a toast and hides the dialog.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            5603 -> {
                showProgressDialog(R.string.dialog_loading_data);
            }

            5601 -> {
                hideProgresssDialog();
                showSelectFeeTypeStatus(msg.obj as ArrayList<GetChildFeeListTask.ChildFeeModel>);
            }

            5602 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }

            else -> {

            }
        }
    }


    /**
     * The preselected row is found by counting entries until one's feeCode equals the stored id;
     * with codes A, B, C and B stored, the loop breaks at index 1, and with nothing stored it
     * stays 0.
     */
    fun showSelectFeeTypeStatus(unitList: ArrayList<GetChildFeeListTask.ChildFeeModel>) {
        var builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_title_fee_type)
        var selectStatusIndex: Int = 0
        if (StringUtil.notNull(selectedFeeTypeId)) {
            for (unit in unitList) {
                if (selectedFeeTypeId == unit.feeCode) {
                    break;
                } else {
                    selectStatusIndex++;
                }
            }
        }
        // Names are filled in list order, so the dialog's which index points to the same entry in
        // both arr and unitList.
        var arr = arrayOfNulls<String>(unitList.size);
        var index = 0
        for (unit in unitList) {
            arr[index++] = unit.feeName
        }
        builder.setSingleChoiceItems(
            arr,
            selectStatusIndex,
            DialogInterface.OnClickListener { dialog, which ->
                selectedFeeTypeId = unitList[which].feeCode
                findViewById<FilterTextView>(R.id.tv_feetype).setText(arr[which])
                dialog.dismiss()
            })
        builder.show()
    }


    /**
     * The Calendar passed in is startDate or endDate itself, so setting its fields updates that
     * field, and setDate then redraws both views.
     */
    private fun showDateDialog(date: Calendar) {
        var dateDialog: DatePickerDialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                date.set(Calendar.YEAR, year);
                date.set(Calendar.MONTH, monthOfYear);
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setDate();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        dateDialog.show();
    }

    /**
     * Formats both dates as a four-digit year, a two-digit month and a two-digit day joined by
     * dashes; this view text is what the search sends.
     */
    fun setDate() {
        findViewById<FilterTextView>(R.id.tv_start_date).setText(
            DateFormat.format(
                "yyyy-MM-dd",
                startDate
            )
        );
        findViewById<FilterTextView>(R.id.tv_end_date).setText(
            DateFormat.format(
                "yyyy-MM-dd",
                endDate
            )
        );

    }

    override fun hasSearch(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cost_photo_search
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker keeps the earlier selection and view text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    26 -> {
                        var selectModel: CustomerModel =
                            data!!.getSerializableExtra("result") as CustomerModel
                        findViewById<FilterTextView>(R.id.tv_customer).setText(selectModel.customerName);
                        // Both pickers return their model under the extra key "result".
                        selectCustomerId = selectModel.custId!!
                    }

                    30 -> {
                        var selectModel: ShopModel =
                            data!!.getSerializableExtra("result") as ShopModel
                        findViewById<FilterTextView>(R.id.tv_shop).setText(selectModel.custName);
                        // The shop filter uses the ShopModel's custId and custName fields.
                        selectShopId = selectModel.custId!!
                    }


                    else -> {}
                }
            }
        }
    }


    /**
     * Reopening the dialog preselects the stored sort index, or the first entry while none has
     * been picked.
     */
    fun showSelectSortDialog() {
        var builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_title_order_type)
        var selectStatusIndex: Int = 0
        if (selectSortStatus >= 0) {
            selectStatusIndex = selectSortStatus;
        }
        builder.setSingleChoiceItems(
            sortStatus,
            selectStatusIndex,
            DialogInterface.OnClickListener { dialog, which ->
                selectSortStatus = which
                findViewById<FilterTextView>(R.id.tv_sort_type).setText(sortStatus[selectSortStatus])
                dialog.dismiss()
            })
        builder.show()
    }

    /**
     * Accelerometer values are in m/s², and at rest about 9.8 of gravity sits on the upright axis.
     * That is below the 17 threshold, so only a sharp movement on some axis passes.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event!!.sensor;
        val type = sensor.type
        if (type == Sensor.TYPE_ACCELEROMETER) {
            val values = event.values
            val x = values[0] // x轴方向的重力加速度，向右为正
            val y = values[1] // y轴方向的重力加速度，向前为正
            val z = values[2] // z轴方向的重力加速度，向上为正


            // A shake opens the unfiltered cost photo list once per start
            if ((x > 17 || x < -17 || y > 17 || y < -17 || z > 17 || z < -17) && !isShake) {
                isShake = true;
                var intent:Intent =  Intent(this,CostPhotoListActivity::class.java)
                // Sends empty filters and sort index 0, unlike the form search, which sends -1
                // when no sort is picked.
                intent.putExtras(CostPhotoListActivity.getArgements(true, "", "", "", "", "", 0));
                startActivity(intent)
            }
        }
    }

    /**
     * Accuracy changes are ignored, and the shake check uses the raw values as they arrive.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
