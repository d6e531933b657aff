/*
 * Shows one customer's order, sale, return, balance and plan figures for one day, fetched through
 * HttpLoginController. Two arrow buttons step the day. The customer comes either from the first
 * entry of CurrentSession.xianyouCustomerList or from SelectCustomerListActivity. Each change of
 * day or customer sends a new kanban request, and the host passes the replies to
 * dispatchHttpResultMessage, which shows or hides the host's progress dialog and fills the text
 * views. Requests read the day from tv_date, so setDate must run before requestLoadData.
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

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.tasks.report.GetCustomerKanBanTask
import com.example.dm_erp.utils.ToastUtil

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_report_kanban.*

class CustomerKanBanReportFragment : Fragment(), View.OnClickListener {
    // Stays empty until a customer is picked, so a request sent before that carries an empty id.
    var selectedCustomerId = ""
    // Starts at the current moment and moves one day at a time; only its text in tv_date reaches
    // the server.
    var date: Calendar = Calendar.getInstance()
    // Holds the last kanban result received; it is kept after its fields are copied to the views.
    var result : GetCustomerKanBanTask.Result? = null

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_top_day -> {
                // Calendar.add carries over into month and year, so stepping back from the first
                // of a month lands on the last day of the previous month.
                date.add(Calendar.DATE, -1)
                // This must come before the request, because requestLoadData reads the day from
                // tv_date, not from date.
                setDate()
                requestLoadData()
            }
            R.id.iv_next_day -> {
                date.add(Calendar.DATE, 1)
                setDate()
                requestLoadData()
            }
            R.id.ll_area -> {
                val kehuIntent = Intent(context, SelectCustomerListActivity::class.java)
                kehuIntent.putExtras(SelectCustomerListActivity.getArgements(0))
                // onActivityResult matches request code 26 to read the chosen CustomerModel.
                startActivityForResult(kehuIntent, 26)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the current customer and figures unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                25 -> {
                    // A missing extra defaults to 0, so it counts as the accepted case.
                    var requestCityOrAreaList = (data!!.getIntExtra("request city or area", 0) == 0)

                    val selectedModel = data!!.getSerializableExtra("result") as AreaModel
                    // For any other value of the extra, the model is read and then ignored.
                    if (requestCityOrAreaList) {
                        selectedCustomerId = selectedModel.id.toString()
                        tv_area.text = selectedModel.name
                        requestLoadData()
                    }
                }
                26 -> {
                    val model = data!!.getSerializableExtra("result") as CustomerModel
                    selectedCustomerId = model.custId
                    tv_area.text = model.customerName
                    requestLoadData()
                }
            }


        }
    }

    fun requestLoadData(){
        // Both inputs are sent as they are: the id may still be empty, and the date is the
        // yyyy-MM-dd text shown on screen.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetCustomerKanBanMessage(selectedCustomerId, tv_date.text.toString()))
    }

    fun setDate(){
        tv_date.text = DateFormat.format("yyyy-MM-dd", date)
    }

    fun getBaseActtivity(): BaseActivity {
        // The cast throws if the hosting activity is not a BaseActivity.
        return context as BaseActivity
    }

    fun dispatchHttpResultMessage(msg: Message){
        // 25xx: customer list request, 84xx: kanban request (begin / success / fail)
        when(msg!!.what){
            2503 -> { getBaseActtivity().showProgressDialog(
                R.string.dialog_loading_customer_list_data)}
            2501 -> {
                getBaseActtivity().hideProgresssDialog()
                // If the loaded list is empty, no customer is selected and no kanban request is
                // sent.
                if (CurrentSession.xianyouCustomerList.size > 0){
                    var model = CurrentSession.xianyouCustomerList[0]
                    selectedCustomerId = model.custId
                    tv_area.text = model.customerName
                    requestLoadData()
                }
            }
            2502 -> {
                ToastUtil.showMsg(msg!!.obj)
                getBaseActtivity().hideProgresssDialog()}
            8403 -> { getBaseActtivity().showProgressDialog(
                R.string.dialog_loading_data)}
            8401 -> {
                getBaseActtivity().hideProgresssDialog()
                // Each field below is copied unchanged into its text view, and the views keep
                // their earlier text until the first success.
                result = msg!!.obj as GetCustomerKanBanTask.Result?
                tv_todayOrderBills.text = result!!.todayOrderBills
                tv_todayOrderJe.text = result!!.todayOrderJe
                tv_monthOrderJe.text = result!!.monthOrderJe
                tv_noSendOrderJe.text = result!!.noSendOrderJe
                tv_todaySaleBills.text = result!!.todaySaleBills
                tv_todaySaleJe.text = result!!.todaySaleJe
                tv_monthSaleJe.text = result!!.monthSaleJe
                tv_todayBackJe.text = result!!.todayBackJe
                tv_monthBackJe.text = result!!.monthBackJe
                tv_todayCustYe.text = result!!.todayCustYe
                tv_todayCancelBills.text = result!!.todayCancelBills
                tv_todayCancelJe.text = result!!.todayCancelJe
                tv_monthCancelJe.text = result!!.monthCancelJe
                tv_monthPlan.text = result!!.monthPlan
                tv_monthFinished.text = result!!.monthFinished
                tv_monthDCL.text = result!!.monthDCL
                tv_yearDCL.text = result!!.yearDCL
            }
            8402 -> {
                ToastUtil.showMsg(msg!!.obj)
                getBaseActtivity().hideProgresssDialog()}
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        tag_area.setText(R.string.tag_search_customer)
        // This placeholder text stays until a customer is chosen.
        tv_area.setText("请选择客户")
        // Cleared so no earlier selection is used before the customer list below resolves.
        selectedCustomerId = ""
        setDate()

        iv_top_day.setOnClickListener(this)
        iv_next_day.setOnClickListener(this)
        ll_area.setOnClickListener(this)
        // If there is no cached customer list, the list is requested first and its success message
        // 2501 picks the first customer; otherwise the first cached customer is used at once.
        if (CurrentSession.xianyouCustomerList.size <= 0){
            HttpLoginController.sendMessageToService(HttpLoginController.createCustomerListMessage(
                0,0,0.toDouble(),0.toDouble(),
                0, "","","",""
            ))
        }else{
            var model = CurrentSession.xianyouCustomerList[0]
            selectedCustomerId = model.custId
            tv_area.text = model.customerName
            requestLoadData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout parameters on the layout root are not resolved
        // against the container.
        var view = inflater!!.inflate(R.layout.fragment_report_kanban, null)
        return view
    }
}
