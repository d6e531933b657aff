/*
 * Shows the visit steps for one shop and opens the screen for a chosen step. The caller builds the
 * launch extras with getArgements, and parseArgements reads them back into fields. onResume asks
 * HttpLoginController for the step list. dispatchHttpResultMessage gets the reply, refills
 * stepList in place and refreshes the adapter that shares that list. A tap sends a step to its
 * entry screen, but only after the step with id 0 passes its check; the right menu starts map
 * navigation instead.
 */
package com.example.dm_erp.activitys

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.clockin.AddVisitCommunicateActivity
import com.example.dm_erp.activitys.clockin.AddVisitInOutShopActivity
import com.example.dm_erp.activitys.clockin.AddVisitInspectActivity
import com.example.dm_erp.activitys.clockin.AddVisitUserMobileOrderActivity
import com.example.dm_erp.activitys.clockin.VisitKuCunSubmitActivity
import com.example.dm_erp.activitys.clockin.VisitMarketInformationSubmitActivity
import com.example.dm_erp.activitys.clockin.VisitWuLiaoSubmitActivity
import com.example.dm_erp.adapters.VisitStepListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.visit.VisitStepModel
import com.example.dm_erp.utils.MapUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class VisitStepListActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * This is the same list instance the adapter is built with in onCreate, so it must be cleared
     * and refilled in place rather than replaced, or the adapter would keep showing the old items.
     */
    val stepList = ArrayList<VisitStepModel>()
    var code: String? = null
    var stepTypeId: Int = 0
    var name: String? = null
    /**
     * parseArgements fills locationX from the longitude extra and locationY from the latitude
     * extra.
     */
    var locationX: Double = 0.0
    var locationY: Double = 0.0
    var locationAddress: String = ""
    var visitTypeId: Int = 0
    var planBillId: Int = 0
    var typeId: Int = 0
    var width: Float = 0.toFloat()
    var ownedCustomer: String = ""

    override fun getTitleId(): Int {
        return 0
    }

    override fun titleString(): String {
        // name must have come from the launch extras; if parseArgements found no name, the !!
        // throws here.
        return name!!
    }

    /**
     * Reads the keys written by getArgements. When there is no intent or no extras, every field
     * keeps its default, such as 0 for the ids and empty strings for the address and customer.
     */
    fun parseArgements() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                visitTypeId = bundle.getInt(Constants.PARAM_FVISITTYPEID)
                planBillId = bundle.getInt(Constants.PARAM_FPLANBILLID)
                typeId = bundle.getInt(Constants.PARAM_FTYPEID)
                code = bundle.getString(Constants.PARAM_FCODE)
                stepTypeId = bundle.getInt(Constants.PARAM_FSTEPTYPEID)
                name = bundle.getString(Constants.PARAM_FNAME)
                locationX = bundle.getDouble(Constants.PARAM_FLONGITUDE)
                locationY = bundle.getDouble(Constants.PARAM_FLATITUDE)
                locationAddress = bundle.getString(Constants.PARAM_FADDRESS)
                ownedCustomer = bundle.getString(Constants.PARAM_FOWNEDCUSTOMER)
            }
        }
    }

    /**
     * Only steps whose isVisit is true react to a tap. The step with id 0 opens at once; any other
     * step also needs the id 0 step to be in stepList with isVisit false.
     */
    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        val model = defaultListAdapter!!.getItem(position)
        if (model.isVisit) {
            // The id 0 step opens the in/out shop screen in mode 0. Step 9 opens the same screen
            // in mode 1.
            if (model.id == 0) {//进店
                val intent = Intent(this@VisitStepListActivity, AddVisitInOutShopActivity::class.java)
                intent.putExtras(AddVisitInOutShopActivity.getArgements(
                    model.name!!, locationAddress, code!!, name!!, typeId,
                    0
                ))
                startActivity(intent)
                return
            }

            // Linear search for the id 0 step in the loaded list. It stays null if the server
            // reply did not include it.
            var jinDianKaoQinModel: VisitStepModel? = null
            for (model1 in stepList) {
                if (model1.id == 0) {
                    jinDianKaoQinModel = model1
                    break
                }
            }

            // Blocks every other step while the id 0 step is missing or still has isVisit true,
            // and shows a toast instead.
            if (jinDianKaoQinModel == null || jinDianKaoQinModel.isVisit) {
                ToastUtil.showMsg(R.string.toast_jindiankaoqin_first)
                return
            }

            // Ids 1, 2 and 3 all open AddVisitInspectActivity and differ only in the fourth
            // argument: 0, 2 and 1 respectively. Any id outside 1 to 9 does nothing.
            when (model.id) {
                1 -> {
                    val intent2 = Intent(this@VisitStepListActivity, AddVisitInspectActivity::class.java)
                    intent2.putExtras(AddVisitInspectActivity.getArgements(
                        model.name!!, code!!, name!!,
                        0, visitTypeId, planBillId, ownedCustomer
                    ))
                    startActivity(intent2)
                }
                2 -> {
                    val intentKC = Intent(this@VisitStepListActivity, AddVisitInspectActivity::class.java)
                    intentKC.putExtras(AddVisitInspectActivity.getArgements(
                        model.name!!, code!!, name!!,
                        2, visitTypeId, planBillId, ownedCustomer
                    ))
                    startActivity(intentKC)
                }
                3 -> {
                    val intent3 = Intent(this@VisitStepListActivity, AddVisitInspectActivity::class.java)
                    intent3.putExtras(AddVisitInspectActivity.getArgements(
                        model.name!!, code!!, name!!,
                        1, visitTypeId, planBillId, ownedCustomer
                    ))
                    startActivity(intent3)
                }
                4 -> {
                    val intent4 = Intent(this@VisitStepListActivity, VisitKuCunSubmitActivity::class.java)
                    // Steps 4 and 5 pass typeId as well as visitTypeId and planBillId. They differ
                    // in the target screen and the fourth argument, 0 against 1.
                    intent4.putExtras(VisitKuCunSubmitActivity.getArgements(
                        model.name!!, code!!, name!!,
                        0, typeId, visitTypeId, planBillId
                    ))
                    startActivity(intent4)
                }
                5 -> {
                    val iWuLiao = Intent(this@VisitStepListActivity, VisitWuLiaoSubmitActivity::class.java)
                    iWuLiao.putExtras(VisitWuLiaoSubmitActivity.getArgements(
                        model.name!!, code!!, name!!, 1, typeId, visitTypeId, planBillId
                    ))
                    startActivity(iWuLiao)
                }
                6 -> {
                    val intentCom = Intent(this@VisitStepListActivity, AddVisitCommunicateActivity::class.java)
                    intentCom.putExtras(AddVisitCommunicateActivity.getArgements(
                        model.name!!, code!!, name!!, typeId, visitTypeId, planBillId
                    ))
                    startActivity(intentCom)
                }
                7 -> {
                    val intent6 = Intent(this@VisitStepListActivity, AddVisitUserMobileOrderActivity::class.java)
                    // Step 7 passes only the step name, code and typeId, without the visit and
                    // plan ids.
                    intent6.putExtras(AddVisitUserMobileOrderActivity.getArgements(
                        model.name!!, code!!, typeId
                    ))
                    startActivity(intent6)
                }
                8 -> {
                    val intent7 = Intent(this@VisitStepListActivity, VisitMarketInformationSubmitActivity::class.java)
                    intent7.putExtras(VisitMarketInformationSubmitActivity.getArgements(
                        model.name!!, code!!, name!!, visitTypeId, planBillId
                    ))
                    startActivity(intent7)
                }
                9 -> {
                    val intent8 = Intent(this@VisitStepListActivity, AddVisitInOutShopActivity::class.java)
                    intent8.putExtras(AddVisitInOutShopActivity.getArgements(
                        model.name!!, locationAddress, code!!, name!!, typeId,
                        1
                    ))
                    startActivity(intent8)
                }
            }
        }
    }

    var defaultListAdapter: VisitStepListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
            // Runs before super.onCreate, so name and the other fields are already set while the
            // base class builds the screen and its title.
            parseArgements()
            super.onCreate(savedInstanceState)
            // The adapter shows stepList, which is still empty here and is filled when the 6301
            // reply arrives.
            defaultListAdapter = VisitStepListAdapter(this, stepList)
           findViewById<ListView>(R.id.default_list).adapter = defaultListAdapter
           findViewById<ListView>(R.id.default_list).onItemClickListener = this
           // The right menu button reports clicks to onClick below, which starts navigation.
           findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_steplist
    }

    override fun rightMenuString(): Int {
        return R.string.menu_daohang
    }

    override fun onResume() {
        super.onResume()
        // The request is sent on every resume, not only on the first start. A return from a step
        // screen therefore reloads the list with each step's latest isVisit state.
        HttpLoginController.sendMessageToService(
            HttpLoginController.createGetVisitStepListMessage(
                code,
                stepTypeId
            )
        )
    }

    /**
     * Only the right menu (tv_save) reacts here, opening navigation to the stored position and
     * address.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_save -> {
                // locationX holds the longitude and locationY the latitude, as read in
                // parseArgements; goingToLocation takes the latitude first.
                MapUtil.goingToLocation(this, locationY, locationX, locationAddress)
                return
            }
            else -> {
                return
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * 6303 shows the loading dialog, 6301 carries the step list and 6302 carries an error message
     * for a toast. Any other code is ignored.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            6301 -> {
                hideProgresssDialog()
                // The cast is unchecked. A null obj leaves the list empty after the clear, and the
                // adapter is still refreshed.
                val stepList = msg.obj as ArrayList<VisitStepModel>
                this.stepList.clear()
                if (stepList != null) {
                    this.stepList.addAll(stepList)
                }
                // Must follow the in-place refill of stepList so the ListView redraws from the new
                // contents.
                if (defaultListAdapter != null) defaultListAdapter!!.notifyDataSetChanged()
            }
            6302 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
            6303 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
        }
    }

    companion object {

        /**
         * Builds the extras that parseArgements expects. Callers pass latitude before longitude,
         * and both are stored under their own keys. Every string argument is stored as given, so
         * callers must supply name, address and ownedCustomer to avoid the !! and non-null reads
         * failing in this activity.
         */
        fun getArgements(
            typeId: Int, code: String, stepTypeId: Int,
            name: String, latitude: Double, longitude: Double, locationAddress: String,
            visitTypeId: Int, planBillId: Int, ownedCustomer: String
        ): Bundle {
            val bundle = Bundle()
            bundle.putInt(Constants.PARAM_FTYPEID, typeId)
            bundle.putString(Constants.PARAM_FCODE, code)
            bundle.putInt(Constants.PARAM_FSTEPTYPEID, stepTypeId)
            bundle.putString(Constants.PARAM_FNAME, name)
            bundle.putDouble(Constants.PARAM_FLATITUDE, latitude)
            bundle.putDouble(Constants.PARAM_FLONGITUDE, longitude)
            bundle.putString(Constants.PARAM_FADDRESS, locationAddress)
            bundle.putInt(Constants.PARAM_FVISITTYPEID, visitTypeId)
            bundle.putInt(Constants.PARAM_FPLANBILLID, planBillId)
            bundle.putString(Constants.PARAM_FOWNEDCUSTOMER, ownedCustomer)
            return bundle
        }
    }


}
