/*
 * Reuses the add-visit-plan form to edit an existing single visit plan. getArgements packs the
 * type, sys id, bill id, time, remarks and customer into a Bundle. parseArgements unpacks them
 * into fields and selectedCustomer, and onCreate prefills the remarks, time and customer name from
 * them. onClick handles back, opens a customer or shop picker depending on typeId, opens the time
 * dialog, and saves. Saving checks the time first, then that a customer or shop is set, and sends
 * an update message built from the shop if one was picked, otherwise from the customer.
 */
package com.example.dm_erp.activitys.visit.plan

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.example.dm_erp.R
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.activitys.clockin.AddVisitPlanActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.FilterTextView

class UpdateVisitPlanActivity:AddVisitPlanActivity()
{
    companion object
    {
        fun getArgements(typeId:Int,sysId:Int,billId:Int,time:String,remarks:String,customerModel: CustomerModel): Bundle
        {
            val bundle = Bundle()
            bundle.putInt(Constants.PARAM_FTYPEID, typeId)
            bundle.putInt(Constants.PARAM_FSYSID, sysId)
            bundle.putInt(Constants.PARAM_FBILLID, billId)
            bundle.putString(Constants.PARAM_FTIME, time)
            bundle.putString(Constants.PARAM_FREMARKS, remarks)
            bundle.putSerializable(Constants.PARAM_FCUSTOMERID, customerModel)

            return bundle
        }


    }


    /**
     * These identify the plan being edited and are sent back unchanged in the update message.
     */
    var  sysId = 0
    var  billid = 0
    var time = ""
    var remarks = ""
    override fun parseArgements()
    {

        if(intent != null)
        {
            val b = intent!!.extras

            if(b != null ){
                // getInt yields 0 for a missing key, which makes the type-0 customer picker the
                // default.
                typeId = b.getInt(Constants.PARAM_FTYPEID)
                sysId = (b.getInt(Constants.PARAM_FSYSID))
                billid = (b.getInt(Constants.PARAM_FBILLID))
                time = (b.getString(Constants.PARAM_FTIME))
                remarks = (b.getString(Constants.PARAM_FREMARKS))
                // The customer extra is required, because a missing one makes this non-null cast
                // throw.
                val customerModel = (b.getSerializable(Constants.PARAM_FCUSTOMERID)) as CustomerModel
                selectedCustomer = customerModel
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val e_tv = findViewById<BaseEditText>(R.id.et_remarks)
        e_tv.setText(remarks)

        val tv = findViewById<FilterTextView>(R.id.tv_time)
        tv.setText(time)


        val fv = findViewById<FilterTextView>(R.id.tv_customer_name)
        // This shows the customer passed in, even when typeId selects shop picking.
        fv.setText(selectedCustomer!!.customerName)

    }
    override fun onClick(v: View?)
    {

        // The back view is matched by identity rather than through the when below, so a back tap
        // still falls through the when without matching any case.
        if(v == findViewById<LinearLayout>(R.id.iv_back)){
            onBackPressed()
        }
        when(v?.id){

            R.id.tv_customer_name ->{
                // Type 0 picks a customer, anything else picks a shop
                if(typeId == 0){
                    val intent = Intent(this,
                            SelectCustomerListActivity::class.java)
                    startActivityForResult(intent,
                            26)
                }else
                {
                    val intent = Intent(this, SelectShopListActivity::class.java)
                    startActivityForResult(intent,
                            30)
                }
            }
            R.id.tv_time ->{

                // Opens the time picker seeded with the base form's startDate.
                showTimeDialog(startDate)
            }

            R.id.tv_save ->{

                // This reads the time shown on screen, which may differ from the time field set
                // from the arguments.
                val time = findViewById<FilterTextView>(R.id.tv_time).text.toString()

                if(StringUtil.isNull(time))
                {
                    ToastUtil.showMsg(R.string.toast_time_cannotnull)
                    return
                }
                // The customer check runs only after the time check has passed.
                if(selectedCustomer == null && selectedShop == null)
                {
                    ToastUtil.showMsg(R.string.toast_customer_can_not_be_null)
                    return
                }

                else
                {

                    // A picked shop takes precedence. If the screen opened with a customer and the
                    // user then picked a shop, the shop's id, name, address and coordinates are
                    // sent instead.
                    if(selectedShop != null)
                    {
                        val url = HttpLoginController.createUpdateVisitSinglePlanMessage(
                                sysId,
                                billid,
                                selectedShop!!.custId,
                                selectedShop!!.custName,
                                selectedShop!!.address,
                                selectedShop!!.longitude,
                                selectedShop!!.latitude,
                                findViewById<FilterTextView>(R.id.tv_time).text.toString(),
                                findViewById<BaseEditText>(R.id.et_remarks).text.toString()
                        )
                        HttpLoginController.sendMessageToService(url)
                    }else
                    {
                        // Falls back to the customer passed in or picked, which the check above
                        // guarantees is set when no shop is.
                        val url = HttpLoginController.createUpdateVisitSinglePlanMessage(
                                sysId,
                                billid,
                                selectedCustomer!!.custId,
                                selectedCustomer!!.customerName,
                                selectedCustomer!!.address,
                                selectedCustomer!!.longitude,
                                selectedCustomer!!.latitude,
                                findViewById<FilterTextView>(R.id.tv_time).text.toString(),
                                findViewById<BaseEditText>(R.id.et_remarks).text.toString()
                        )
                        HttpLoginController.sendMessageToService(url)
                    }
                }
            }
        }
    }

}
