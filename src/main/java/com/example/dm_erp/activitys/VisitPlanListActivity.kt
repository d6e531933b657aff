/*
 * Lists the visit plans for one day, filtered by typeId and isLine from the intent, and lets the
 * user step back or forward a day or pick a date. The shown day lives in startDate. setDate writes
 * it into tv_date, and requestRefresh reads the date back from that text, so setDate must run
 * before each request. The first load waits for a location: onResume shows a locating dialog until
 * isLocationed is set, and updateAddress then sends the request with longitude and latitude.
 * Results come through dispatchHttpResultMessage, which refills vistePlanList in place and
 * notifies the adapter.
 */
package com.example.dm_erp.activitys

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.ListView
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.clockin.AddVisitPlanActivity
import com.example.dm_erp.activitys.visit.plan.UpdateVisitPlanActivity
import com.example.dm_erp.adapters.VisitPlanListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.tasks.visit.GetVisitPlanListTask
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import java.util.Calendar

/**
 * 拜访计划列表
 */

open class VisitPlanListActivity : LocationActivity(), AdapterView.OnItemClickListener, VisitPlanListAdapter.VisitPlanOnCallBackListener {
    // 默认适配器
    var defaultListAdapter: VisitPlanListAdapter? = null
    /**
     * 0 selects the customer title and step type 0; any other value selects the shop title and
     * step type 2.
     */
    var typeId: Int = 0
    /**
     * Read from PARAM_FISLINE and sent unchanged with each list request.
     */
    var isLine: Int = 0
    /**
     * Starts at the current time. The day buttons and the date dialog change this same Calendar
     * object, and it is also passed to the adapter.
     */
    var startDate: Calendar = Calendar.getInstance()
    // 计划列表
    val vistePlanList = ArrayList<GetVisitPlanListTask.VisitPlanModel>()

    override fun getTitleId(): Int
        = if (typeId == 0) R.string.title_customer_plan_visit else R.string.title_shop_plan_visit

    override fun getLayoutId(): Int
        = R.layout.activity_visit_planlist

    override fun getMapView(): MapView?
        = null

    /**
     * A missing intent or missing extras leave both fields at 0, and Bundle.getInt also returns 0
     * for an absent key.
     */
    fun parseArgements() {
        val intent = intent
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                typeId = data.getInt(Constants.PARAM_FTYPEID)
                isLine = data.getInt(Constants.PARAM_FISLINE)
            }
        }
    }

    // 请求刷新
    fun requestRefresh() {
        // The date is taken from tv_date's yyyy-MM-dd text, not from startDate, so tv_date must
        // already hold the wanted day.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetVisitPlanListMessage(
                findViewById<BaseTextView>(R.id.tv_date).text.toString(), isLine, longitude, latitude, typeId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // getTitleId reads typeId, so the arguments are parsed before super.onCreate.
        parseArgements()
        super.onCreate(savedInstanceState)
        defaultListAdapter = VisitPlanListAdapter(this, this, vistePlanList, hasAction(), startDate)
        (findViewById<ListView>(R.id.default_list) as ListView).adapter = defaultListAdapter
        (findViewById<ListView>(R.id.default_list) as ListView).onItemClickListener = this
        findViewById<BaseTextView>(R.id.tv_top_day).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_choose_day).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_next_day).setOnClickListener(this)
        // Fills tv_date before requestRefresh, which reads it, first runs from onResume or
        // updateAddress.
        setDate()
    }

    override fun onResume() {
        super.onResume()
        // Without a location the request waits; updateAddress sends it once an address arrives.
        if (!isLocationed) {
            showProgressDialog(R.string.dialog_locationing)
        } else {
            requestRefresh()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A row opens the step list only when the shown day is today; on any other day a tap does
        // nothing.
        if (GetResourceUtil.isToday(startDate)) {
            val model = defaultListAdapter!!.getItem(position)
            val intent = Intent(this, VisitStepListActivity::class.java)
            val stepTypeId = if (typeId == 0) 0 else 2
            // Besides the plan's customer, address and planBillId, this passes 0.0 coordinates,
            // the value 1 and an empty string.
            intent.putExtras(VisitStepListActivity.getArgements(typeId, model.custId, stepTypeId
                    , model.custName, 0.0, 0.0, model.address, 1, model.planBillId, ""))
            this.startActivity(intent)
        }
    }

    override fun updateAddress(address: String) {
        // Closes the locating dialog opened in onResume and loads the list now that coordinates
        // are known.
        hideProgresssDialog()
        requestRefresh()
    }

    // 显示新增按钮
    override fun hasNew(): Boolean {
        return true
    }

    // 点击
    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        if (id == R.id.iv_title_new) {
            val intent = Intent(this, AddVisitPlanActivity::class.java)
            intent.putExtras(AddVisitPlanActivity.getArgements(typeId
                    , findViewById<BaseTextView>(R.id.tv_date).text.toString()))
            this.startActivity(intent)
        } else if (id == R.id.tv_choose_day) {
            showDateDialog(startDate)
            requestRefresh()
        } else if (id == R.id.tv_next_day) { // 后一天
            // Calendar carries over month and year ends, so the last day of a month steps to the
            // 1st of the next.
            startDate.add(Calendar.DAY_OF_MONTH, 1)
            // setDate must come before requestRefresh because the request reads the date from
            // tv_date.
            setDate()
            requestRefresh()
        } else if (id == R.id.tv_top_day) { // 前一天
            startDate.add(Calendar.DAY_OF_MONTH, -1)
            setDate()
            requestRefresh()
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            7201 -> {
                hideProgresssDialog()
                // The list is cleared first, so a null result leaves the screen empty instead of
                // showing the old rows.
                val result = msg.obj as ArrayList<GetVisitPlanListTask.VisitPlanModel>
                vistePlanList.clear()
                if (result != null) {
                    vistePlanList.addAll(result)
                }
                if (defaultListAdapter != null) {
                    defaultListAdapter!!.notifyDataSetChanged()
                }
            }

            7202 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
                // On failure the message is shown and the list is emptied.
                vistePlanList.clear()
                if (defaultListAdapter != null) {
                    defaultListAdapter!!.notifyDataSetChanged()
                }
            }

            7203 -> showProgressDialog(R.string.dialog_loading_data)

            // Receiving 7501 fetches the whole list again.
            7501 -> requestRefresh()

            7502 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }

            7503 -> showProgressDialog(R.string.dialog_loading_data)
        }
    }

    // 设置文字
    fun setDate() {
        // 设置时间
        findViewById<BaseTextView>(R.id.tv_date).text = DateFormat.format("yyyy-MM-dd", startDate)
        // 今天显示新增按钮
        if (!hasNew() || GetResourceUtil.isSmallDay(startDate)) {
            // The add button is hidden on a past day, and on a list that offers no add (hasNew false).
            findViewById<ImageView>(R.id.iv_title_new).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_title_new).visibility = View.VISIBLE
        }
        // The adapter is null only if setDate runs before onCreate has built it.
        if (defaultListAdapter != null) {
            defaultListAdapter!!.setCurrentDate(startDate)
        }
    }

    // 选择日期对话框
    private fun showDateDialog(date: Calendar) {
        // The listener writes into the Calendar that was passed in, which is startDate, so the
        // picked day also becomes the base for the next and previous buttons.
        DatePickerDialog(this@VisitPlanListActivity, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                date.set(Calendar.YEAR, year)
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored unchanged.
                date.set(Calendar.MONTH, monthOfYear)
                date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                setDate()
                requestRefresh()
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show()
    }

    open fun hasAction(): Boolean {
        return true
    }

    /**
     * Left empty; getMapView returns null, so this screen has no map.
     */
    override fun deactivate() {

    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {

    }

    override fun onRemove(planModel: GetVisitPlanListTask.VisitPlanModel) {
        // 计划ID
        HttpLoginController.sendMessageToService(HttpLoginController.createUpdateVisitSinglePlanMessage(planModel.planBillId))
    }

    override fun onEdit(planModel: GetVisitPlanListTask.VisitPlanModel) {
        val intent = Intent(this, UpdateVisitPlanActivity::class.java)
        // The customer model is built from plan fields only: custName fills two slots, and the
        // remaining fields are empty strings or 0.0 coordinates.
        val customerModel = CustomerModel(planModel.custName, "", planModel.custId, ""
                , planModel.custName, planModel.address, planModel.distance, "", "", 0.0, 0.0)
        intent.putExtras(UpdateVisitPlanActivity.getArgements(typeId, planModel.sysId
                , planModel.planBillId, planModel.time, "", customerModel))
        this.startActivity(intent)
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads, with isLine under PARAM_FISLINE and typeId
         * under PARAM_FTYPEID.
         */
        fun getArgements(typeId: Int, isLine: Int): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FISLINE, isLine)
            data.putInt(Constants.PARAM_FTYPEID, typeId)
            return data
        }
    }
}
