/*
 * Collects the details of a new customer and submits them, alongside a map whose located address
 * and coordinates come from the inherited location handling. A radio group switches between three
 * panels. Category, level and type are chosen through dialogs inherited from the base class, and
 * area and city through a list activity opened for result. Photos are compressed, then kept in
 * attachmentsPaths, a list the grid adapter reads directly. Saving validates the required fields
 * in a fixed order, sends one create message through HttpLoginController, and the reply codes in
 * dispatchHttpResultMessage drive the progress dialog and close the screen.
 */
package com.example.dm_erp.activitys.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.RadioGroup

import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_jp_customer_new.*

class NewJpCustomerActivity : LocationActivity(), RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    // Filled only from the picker result in onActivityResult; the save branch refuses to submit
    // while either one is null.
    var selectedArea: AreaModel? = null
    var selectedCity: AreaModel? = null
    // Set by the matching on...Select callback and passed back into the dialog when it is
    // reopened; save requires all three.
    var selectLevel: CommonData? = null
    var selectType: CommonData? = null
    var selectCategory: CommonData? = null
    // Created in onCreate over the same attachmentsPaths list, so it is null until then and later
    // changes to the list need notifyDataSetChanged.
    var attachmentsAdapter: AttachmentsAdapter? = null
    override fun isNeedLocation(): Boolean {
        return true
    }

    override fun deactivate() {
    }

    // Stores the map's listener in the inherited mListener field; nothing else in this class reads
    // it.
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener;
    }


    // Called with the resolved address text, which is shown in the location panel.
    override fun updateAddress(address: String) {
        tv_location_address.text = address
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getMapView(): MapView {
        return map
    }

    // Reads the radio states instead of checkedId, so exactly one of the three panels is visible;
    // the else branch covers the detail radio and also the case where nothing is checked.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when {
            radio_default_info.isChecked -> {
                detail_info_group.visibility = View.GONE
                default_info_group.visibility = View.VISIBLE
                ll_locationinfo.visibility = View.GONE
            }
            radio_location_info.isChecked -> {
                detail_info_group.visibility = View.GONE
                default_info_group.visibility = View.GONE
                ll_locationinfo.visibility = View.VISIBLE
            }
            else -> {
                detail_info_group.visibility = View.VISIBLE
                default_info_group.visibility = View.GONE
                ll_locationinfo.visibility = View.GONE
            }
        }
    }

    // Each select callback runs the base handler first, then shows the chosen name and stores the
    // selection that save later checks.
    override fun onCustomerLevelSelect(commonData: CommonData) {
        super.onCustomerLevelSelect(commonData)
        tv_level.text = commonData.commonName
        selectLevel = commonData
    }

    override fun onCustomerTypeSelect(commonData: CommonData) {
        super.onCustomerTypeSelect(commonData)
        tv_type.text = commonData.commonName
        selectType = commonData
    }

    override fun onCustomerCategorySelect(commonData: CommonData) {
        super.onCustomerCategorySelect(commonData)
        tv_category.text = commonData.commonName
        selectCategory = commonData
    }

    // The base click handling runs first for every view.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // City and area open the same activity with the same request code 25; only the
            // argument differs, 1 for city and 0 for area, and the result tells them apart again.
            R.id.tv_city -> {
                val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(1))
                startActivityForResult(intent, 25)
            }
            R.id.tv_area -> {
                val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(intent, 25)
            }
            R.id.tv_type -> {
                showCustomerTypeDialog(selectType)
            }
            R.id.tv_level -> {
                showCustomerLevelDialog(selectLevel)
            }
            R.id.tv_category -> {
                showCustomerCategoryDialog(selectCategory)
            }
            // Checks run in this order and stop at the first failure with its own toast; fax, web,
            // email, remarks and the legal name field are not checked.
            R.id.tv_save -> {
                val customerName = et_customer_name.text.toString()
                if (StringUtil.isNull(customerName)) {
                    ToastUtil.showMsg(R.string.toast_customername_can_not_null)
                    return
                }
                if (selectCategory == null) {
                    ToastUtil.showMsg(R.string.toast_customercategory_can_not_null)
                    return
                }
                if (selectLevel == null) {
                    ToastUtil.showMsg(R.string.toast_customerlevel_can_not_null)
                    return
                }
                if (selectType == null) {
                    ToastUtil.showMsg(R.string.toast_customertype_can_not_null)
                    return
                }
                if (selectedArea == null) {
                    ToastUtil.showMsg(R.string.toast_customerarea_can_not_null)
                    return
                }
                if (selectedCity == null) {
                    ToastUtil.showMsg(R.string.toast_customercity_can_not_null)
                    return
                }
                val address = et_address.text.toString()
                if (StringUtil.isNull(address)) {
                    ToastUtil.showMsg(R.string.toast_customeraddress_can_not_null)
                    return
                }
                val linkMan = et_linkman.text.toString()

                if (StringUtil.isNull(linkMan)) {
                    ToastUtil.showMsg(R.string.toast_customer_linkman_can_not_null)
                    return
                }
                val tel = et_tel.text.toString()
                if (StringUtil.isNull(tel)) {
                    ToastUtil.showMsg(R.string.toast_customertel_can_not_null)
                    return
                }
                val salemoney = et_salemoney.text.toString()
                if (StringUtil.isNull(salemoney)) {
                    ToastUtil.showMsg(R.string.toast_customer_salemoney_cannotnull)
                    return
                }
                val businessteam = et_businessteam.text.toString()
                if (StringUtil.isNull(businessteam)) {
                    ToastUtil.showMsg(R.string.toast_customer_businessteam_cannotnull)
                    return
                }
                val distributionChannel = et_distributionChannel.text.toString()
                if (StringUtil.isNull(distributionChannel)) {
                    ToastUtil.showMsg(R.string.toast_customer_distributionChannel_cannotnull)
                    return
                }

                val stockDeliveryCondition = et_stockDeliveryCondition.text.toString()
                if (StringUtil.isNull(stockDeliveryCondition)) {
                    ToastUtil.showMsg(R.string.toast_customer_stockDeliveryCondition_cannotnull)
                    return
                }
                val cooperateWill = et_cooperateWill.text.toString()
                if (StringUtil.isNull(cooperateWill)) {
                    ToastUtil.showMsg(R.string.toast_customer_cooperateWill_cannotnull)
                    return
                }
                // The legal name may be empty. The !! dereferences in the call below rely on the
                // null checks above, and the other text fields are read again at send time instead
                // of reusing the validated locals.
                val legnalman = et_legnalman_name.text.toString()
                // the located address and coordinates come from LocationActivity
                HttpLoginController.sendMessageToService(HttpLoginController.createNewJpCustomerMessage(
                        customerName, legnalman, selectCategory!!.commonId, selectLevel!!.commonId, selectType!!.commonId,
                        selectedArea!!.code, selectedCity!!.code, et_address.text.toString(),
                        et_linkman.text.toString(), et_tel.text.toString(), et_fax.text.toString(),
                        et_web.text.toString(), et_email.text.toString(), et_salemoney.text.toString(),
                        et_businessteam.text.toString(), et_distributionChannel.text.toString(),
                        et_stockDeliveryCondition.text.toString(), et_cooperateWill.text.toString(),
                        et_remarks.text.toString(), this.address, this.longitude, this.latitude, attachmentsPaths
                ))
            }
        }
    }


    override fun getTitleId(): Int {
        return R.string.title_jpcustomer_add
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    // The arguments are parsed before super.onCreate so customerId is already set during base
    // setup; the view listeners come after it because the synthetic view properties need the
    // content view to be set.
    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        radio_info.setOnCheckedChangeListener(this)
        tv_save.setOnClickListener(this)
        tv_city.setOnClickListener(this)
        tv_area.setOnClickListener(this)
        tv_level.setOnClickListener(this)
        tv_type.setOnClickListener(this)
        tv_category.setOnClickListener(this)
        // The adapter receives the same list instance that add and remove operate on, which keeps
        // the grid and the submitted paths in step.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        attachmentList.adapter = attachmentsAdapter
        attachmentList.onItemClickListener = this
    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://" + path)
        attachmentsAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jp_customer_new
    }

    // With two attachments, positions 0 and 1 open the detail screen for that path, while position
    // 2 opens the photo dialog.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // the cell after the last attachment is the "add photo" cell
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
    }

    // Results other than RESULT_OK are ignored for every request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 1 hands the camera's temp file to the service for compression; no path
                // is added to the list here.
                1 -> {
                    if (CameraUtil.tempFile != null)
                        HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile!!.absolutePath))
                }
                25 -> {
                    // The picker echoes the argument it was started with; a value of 0, or a
                    // missing extra, is treated as an area result and anything else as a city
                    // result.
                    val isAreaList = data!!.getIntExtra("request city or area", 0) == 0
                    val selectModel: AreaModel = data.getSerializableExtra("result") as AreaModel
                    if (isAreaList) {
                        selectedArea = selectModel
                        tv_area.text = selectModel.name
                    } else {
                        selectedCity = selectModel
                        tv_city.text = selectModel.name
                    }
                }
                41 -> {
                    if (data != null) {
                        val filePath = data.getStringExtra("result")
                        if (filePath != null && attachmentsAdapter != null) {
                            attachmentsPaths.remove(filePath)
                            attachmentsAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    // The 31xx codes open and close the loading dialog, with 3102 also showing the message object
    // as a toast. The 34xx codes do the same for the submit, and 3401 also shows the success toast
    // and closes the screen.
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            3101 -> {
                hideProgresssDialog()
            }
            3102 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            3103 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }
            3401 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            3402 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            3403 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    // Paths of attached photos, shared with the adapter and sent with the create message.
    var attachmentsPaths = ArrayList<String>()
    // Filled from the launch extras and left as "" when there are none; the save branch does not
    // send it.
    var customerId: String = ""
    fun parseArgements() {

        intent?.extras?.apply {
            customerId = getString(Constants.PARAM_FCUSTOMERID)
        }
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads back under the same key.
         */
        fun getArgements(customerId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_FCUSTOMERID, customerId)
            return bundle
        }
    }
}
