/*
 * Shows the orders of one customer for a given date, filtered by a data type (1 to 5) picked with
 * radio buttons. The title, customer, date and the two header names arrive as extras built by
 * getArgements and are read in parseArgements. Each refresh sends the current dataTypeId,
 * customerId and date through HttpLoginController. The reply in dispatchHttpResultMessage either
 * replaces the whole list and shows the totals, or shows an error and hides the list and totals.
 * Changing the radio selection reloads the list, and tapping a row opens the detail screen.
 */
package com.example.dm_erp.activitys.attendancemanage.search

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.RadioGroup
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.CustomerOrderDetailActivity
import com.example.dm_erp.adapters.CustomerOrderListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.report.GetCustomerOrderListListTask
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.polllistview.XListView
import kotlinx.android.synthetic.main.activity_customerorder_list.*

class CustomerOrderListActivity : BaseActivity(), XListView.IXListViewListener, AdapterView.OnItemClickListener,
    RadioGroup.OnCheckedChangeListener {


    private var currentRefreshType = REFRESH_PULL_DOWN
    // The getter is renamed at JVM level so it does not collide with Activity.getTitle().
    @get:JvmName("getTitle_2") var title: String = ""
    private var currentPageIndex = 0

    private val shopModelList = ArrayList<GetCustomerOrderListListTask.CustomerOrderModel>()
    private var customerOrderListAdapter: CustomerOrderListAdapter? = null
    private var date: String? = null
    private var customerId: String? = null
    // Header texts, kept as empty strings when the extras are absent.
    var customerTypeName: String=""
    var customerAreaName: String=""
    // Starts at 1 and is changed by onCheckedChanged; it is sent with every request and passed to
    // the detail screen.
    private var dataTypeId = 1

    override fun titleString(): String {
        return title
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customerorder_list
    }


    override fun hasBack(): Boolean {
        return true
    }

    // The position is used directly as the adapter index, and the bill number goes to the detail
    // screen together with the current dataTypeId.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val newPosition = position
        if (newPosition >= 0) {
            val intent = Intent(
                this,
                CustomerOrderDetailActivity::class.java
            )
            customerOrderListAdapter?.getItem(newPosition)?.let {
                intent.putExtras(
                    CustomerOrderDetailActivity.getArgements(it.billNo,dataTypeId)
                )
            }
            this.startActivity(intent)
        }
    }

    override fun getTitleId(): Int {
        return 0
    }

    // The message is built from the current dataTypeId, customerId and date; the reply arrives in
    // dispatchHttpResultMessage.
    fun requestLoadData(pageIndex: Int) {
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetCustomerOrderListMessage(
                dataTypeId,customerId,date
            )
        )
    }

    override fun onRefresh() {
        currentRefreshType = REFRESH_PULL_DOWN
        requestLoadData(0)
    }

    override fun onLoadMore() {
        currentRefreshType = REFRESH_PULL_UP
        requestLoadData(currentPageIndex + 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        // Runs before super.onCreate, so title is already filled when the base class runs.
        super.onCreate(savedInstanceState)


        order_list.setOnItemClickListener(this)

        customerOrderListAdapter = CustomerOrderListAdapter(this, shopModelList)
        order_list.setAdapter(customerOrderListAdapter)
        // Sends the first request before the header texts are set; the reply is handled
        // asynchronously.
        onRefresh()
        tv_area.setText(customerAreaName)
        tv_customertypename.setText(customerTypeName)
        // Attached last; every later change of selection triggers a new request.
        radio_info.setOnCheckedChangeListener(this);
    }


    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                title = data.getString(Constants.PARAM_FTITLE)
                customerId = data.getString(Constants.PARAM_FCUSTOMERID)
                date = data.getString(Constants.PARAM_FDATE)
                customerTypeName = data.getString(Constants.PARAM_FCUSTOMERNAME) ?: ""
                customerAreaName = data.getString(Constants.PARAM_FAREANAME) ?: ""
            }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Each reply replaces all rows instead of appending, then fills the totals and makes
            // the totals and list visible again.
            9401 -> {
                hideProgresssDialog()
                val result = msg.obj as GetCustomerOrderListListTask.Result
                if (result != null) {
                        shopModelList.clear()

                    val models = result!!.customerMonthSaleModels
                    if (models != null) {
                        shopModelList.addAll(models)
                    }

                   tv_totalcount.setText("合计数量:"+result.totalQuantity)
                    tv_totalmoney.setText("合计金额:"+result.totalMoney)

                    customerOrderListAdapter?.notifyDataSetChanged()



                    tv_totalcount.setVisibility(View.VISIBLE)
                    tv_totalmoney.setVisibility(View.VISIBLE)
                    order_list.setVisibility(View.VISIBLE)
                }


            }
            // After an error the old rows stay in shopModelList but are hidden until a later
            // successful reply.
            9402 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()

                tv_totalcount.setVisibility(View.GONE)
                tv_totalmoney.setVisibility(View.GONE)
                order_list.setVisibility(View.GONE)
            }
            9403 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }


    companion object {
        /**
         * 下拉刷新
         */
        private var REFRESH_PULL_DOWN = 2
        /**
         * 上拉加载
         *
         * @see .onLoadMore
         */
        private var REFRESH_PULL_UP = 1

        /**
         * Keys match the ones read in parseArgements; a null type or area name is shown as an
         * empty string.
         */
        fun getArgements(title: String, customerId: String,date:String,customerTypeName: String?,customerAreaName: String?): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FTITLE, title)
            data.putString(Constants.PARAM_FCUSTOMERID, customerId)
            data.putString(Constants.PARAM_FDATE, date)
            data.putString(Constants.PARAM_FCUSTOMERNAME, customerTypeName)
            data.putString(Constants.PARAM_FAREANAME, customerAreaName)
            return data
        }
    }

    // The buttons are checked in a fixed order and the first checked one wins; checking
    // radio_hexiao, for example, sets 4 and reloads. If none is checked, the previous value is
    // kept, but the reload still happens.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (radio_order.isChecked()) {
            dataTypeId = 1
        } else if (radio_fahuo.isChecked()) {
            dataTypeId = 2
        } else if (radio_huikuan.isChecked()) {
            dataTypeId = 3
        } else if(radio_hexiao.isChecked()){
            dataTypeId = 4
        }
        else if (radio_order_shengyu.isChecked()) {
            dataTypeId = 5
        }
        onRefresh()
    }
}
