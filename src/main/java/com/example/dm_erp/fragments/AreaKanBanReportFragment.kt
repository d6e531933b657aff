/*
 * Shows a sales kanban report for one area and one day, and lets the user step the date back or
 * forward or pick another area. onActivityCreated seeds the area code from CurrentSession and
 * writes the date into tv_date. Each later date change or area pick calls requestLoadData, which
 * reads the date back from tv_date and posts a message through HttpLoginController. Replies arrive
 * when an outside caller passes them to dispatchHttpResultMessage, which shows or hides the host
 * BaseActivity's progress dialog and fills the report text views. The view must exist before any
 * lookup, because requireView asserts it is non-null.
 */
package com.example.dm_erp.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.tasks.report.GetAreaKanBanTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import java.util.Calendar

open class AreaKanBanReportFragment : Fragment(), View.OnClickListener {
    /**
     * Throws NullPointerException if called before onCreateView or after the view is destroyed,
     * and every view lookup in this class goes through it.
     */
    private fun requireView(): View = view!!
    /**
     * Starts at the current moment and is changed in place by the day buttons.
     */
    var date: Calendar = Calendar.getInstance()
    var result: GetAreaKanBanTask.Result? = null
    var isFirstRequest = false
    /**
     * Stays empty until onActivityCreated, a 101 message or an area pick assigns it.
     */
    var selectedAreaCode = ""
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_top_day -> {
                // Calendar.add rolls across month and year bounds, so March 1 minus one day
                // becomes the last day of February.
                date.add(Calendar.DAY_OF_MONTH, -1)
                // setDate must run before requestLoadData, because the request takes its date
                // string from tv_date, not from date.
                setDate()
                requestLoadData()
            }
            R.id.iv_next_day -> {
                date.add(Calendar.DAY_OF_MONTH, +1)
                setDate()
                requestLoadData()
            }
            R.id.ll_area -> {
                val intent = Intent(context, SelectLastAreaOrCityListActivity::class.java)
                val bundle = SelectLastAreaOrCityListActivity.getArgements(0)
                intent.putExtras(bundle)
                // Request code 25 is the one matched in onActivityResult.
                startActivityForResult(intent, 25)
            }
        }
    }

    /**
     * Only an OK result for request 25 whose request type is 0 changes the area and reloads. Any
     * other type is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                25 -> {
                    // 0 means the selection came from the area list
                    val requestType = data!!.getIntExtra("request city or area", 0)
                    val isAreaList = requestType == 0
                    val selectModel = data.getSerializableExtra("result") as AreaModel
                    if (isAreaList) {
                        selectedAreaCode = selectModel.code
                        (requireView().findViewById<View>(R.id.tv_area) as BaseTextView).text = selectModel.name
                        requestLoadData()
                    }
                }
            }
        }
    }

    /**
     * Sends the area code and the yyyy-MM-dd text from tv_date. The reply comes back later through
     * dispatchHttpResultMessage.
     */
    fun requestLoadData() {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetAreaKanBanMessage(
                selectedAreaCode,
                (requireView().findViewById<View>(R.id.tv_date) as BaseTextView).text.toString()
            )
        )
    }

    fun setDate() {
        (requireView().findViewById<View>(R.id.tv_date) as BaseTextView).text = DateFormat.format("yyyy-MM-dd", date)
    }

    /**
     * Returns null when the fragment is detached, so the progress dialog calls below are skipped
     * then.
     */
    val baseActtivity: BaseActivity?
        get() = if (context == null) null else (context as BaseActivity)

    /**
     * Handles only 101, 8303, 8301 and 8302 in msg.what, and ignores any other code.
     */
    fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // current area information is available
            101 -> {
                selectedAreaCode = CurrentSession.getCurrentAreaCode()
                // The null check covers a layout without tv_area, but requireView still throws if
                // the fragment has no view.
                if (requireView().findViewById<View?>(R.id.tv_area) != null) {
                    (requireView().findViewById<View>(R.id.tv_area) as BaseTextView).text = CurrentSession.getCurrentAreaName()
                }
            }
            // kanban request started
            8303 -> {
                baseActtivity?.showProgressDialog(R.string.dialog_loading_data)
            }
            // kanban request succeeded
            8301 -> {
                baseActtivity?.hideProgresssDialog()
                // Keeps the last successful report until the next success replaces it. A null obj
                // makes the following !! reads throw.
                result = msg.obj as GetAreaKanBanTask.Result?
                (requireView().findViewById<View>(R.id.tv_todayOrderBills) as BaseTextView).text = result!!.todayOrderBills
                (requireView().findViewById<View>(R.id.tv_todayOrderJe) as BaseTextView).text = result!!.todayOrderJe
                (requireView().findViewById<View>(R.id.tv_monthOrderJe) as BaseTextView).text = result!!.monthOrderJe
                (requireView().findViewById<View>(R.id.tv_noSendOrderJe) as BaseTextView).text = result!!.noSendOrderJe
                (requireView().findViewById<View>(R.id.tv_todaySaleBills) as BaseTextView).text = result!!.todaySaleBills
                (requireView().findViewById<View>(R.id.tv_todaySaleJe) as BaseTextView).text = result!!.todaySaleJe
                (requireView().findViewById<View>(R.id.tv_monthSaleJe) as BaseTextView).text = result!!.monthSaleJe
                (requireView().findViewById<View>(R.id.tv_todayBackJe) as BaseTextView).text = result!!.todayBackJe
                (requireView().findViewById<View>(R.id.tv_monthBackJe) as BaseTextView).text = result!!.monthBackJe
                (requireView().findViewById<View>(R.id.tv_todayCustYe) as BaseTextView).text = result!!.todayCustYe
                (requireView().findViewById<View>(R.id.tv_todayCancelBills) as BaseTextView).text = result!!.todayCancelBills
                (requireView().findViewById<View>(R.id.tv_todayCancelJe) as BaseTextView).text = result!!.todayCancelJe
                (requireView().findViewById<View>(R.id.tv_monthCancelJe) as BaseTextView).text = result!!.monthCancelJe
                (requireView().findViewById<View>(R.id.tv_monthPlan) as BaseTextView).text = result!!.monthPlan
                (requireView().findViewById<View>(R.id.tv_monthFinished) as BaseTextView).text = result!!.monthFinished
                (requireView().findViewById<View>(R.id.tv_monthDCL) as BaseTextView).text = result!!.monthDCL
                (requireView().findViewById<View>(R.id.tv_yearDCL) as BaseTextView).text = result!!.yearDCL
            }
            // kanban request failed
            8302 -> {
                ToastUtil.showMsg(msg.obj)
                baseActtivity?.hideProgresssDialog()
            }
        }
    }

    /**
     * Runs after the view exists. It sets the area code and fills tv_date before wiring the
     * clicks, so the first click already sends a valid area and date.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        selectedAreaCode = CurrentSession.getCurrentAreaCode()
        setDate()
        (requireView().findViewById<View>(R.id.iv_top_day) as ImageView).setOnClickListener(this)
        (requireView().findViewById<View>(R.id.iv_next_day) as ImageView).setOnClickListener(this)
        (requireView().findViewById<View>(R.id.ll_area) as LinearLayout).setOnClickListener(this)
        (requireView().findViewById<View>(R.id.tv_area) as BaseTextView).text = CurrentSession.getCurrentAreaName()
    }

    /**
     * Inflating with a null parent means layout parameters on the XML root element are not
     * applied.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_report_kanban, null)
    }
}
