/*
 * Collects a new shop's details across three panels (basic info, contacts and a map location) and
 * submits them as one message through HttpLoginController. Customer, city and area come back from
 * picker activities through onActivityResult. Type and level come from dialogs opened with
 * showShopTypeDialog and showShopLevelDialog and arrive through the onShop…Select callbacks. Each
 * choice is kept in a nullable field that the save handler checks before sending. Photo paths live
 * in attachmentsPaths, which AttachmentsAdapter shares, so every list change is followed by
 * notifyDataSetChanged. Service replies reach dispatchHttpResultMessage, which drives the progress
 * dialog and closes the screen on success.
 */
package com.example.dm_erp.activitys.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView

/**
 * @see[提交新店]
 */
open class NewShopActivity : LocationActivity(), RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Choices made by dialogs or picker screens; each stays null until chosen, and the save
     * handler refuses to submit while any of them is null.
     */
    var selectLevel: CommonData? = null
    var selectType: CommonData? = null
    var selectedCustomer: CustomerModel? = null
    var selectedCity: AreaModel? = null
    var selectedArea: AreaModel? = null
    var attachmentsAdapter: AttachmentsAdapter? = null

    var attachmentsPaths: ArrayList<String> = ArrayList()

    /**
     * Reads the radio buttons' states rather than checkedId, and always shows exactly one panel:
     * info if its button is checked, contacts if that one is, otherwise the location panel.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if ((findViewById<View>(R.id.radio_default_info) as RadioButton).isChecked()) {
            (findViewById<View>(R.id.default_info_group) as ScrollView).setVisibility(View.VISIBLE)
            (findViewById<View>(R.id.ll_contact) as ScrollView).setVisibility(View.GONE)
            (findViewById<View>(R.id.ll_locationinfo) as RelativeLayout).setVisibility(View.GONE)
        } else if ((findViewById<View>(R.id.radio_contact) as RadioButton).isChecked()) {
            (findViewById<View>(R.id.default_info_group) as ScrollView).setVisibility(View.GONE)
            (findViewById<View>(R.id.ll_contact) as ScrollView).setVisibility(View.VISIBLE)
            (findViewById<View>(R.id.ll_locationinfo) as RelativeLayout).setVisibility(View.GONE)
        } else {
            (findViewById<View>(R.id.default_info_group) as ScrollView).setVisibility(View.GONE)
            (findViewById<View>(R.id.ll_contact) as ScrollView).setVisibility(View.GONE)
            (findViewById<View>(R.id.ll_locationinfo) as RelativeLayout).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Shows the chosen level's name and keeps the item, so the save check passes and the item is
     * handed back to the next showShopLevelDialog call.
     */
    override fun onShopLevelSelect(commonData: CommonData) {
        super.onShopLevelSelect(commonData)
        (findViewById<View>(R.id.tv_level) as TextView).setText(commonData.commonName)
        selectLevel = commonData
    }


    /**
     * Same pattern as the level callback, for shop type.
     */
    override fun onShopTypeSelect(commonData: CommonData) {
        super.onShopTypeSelect(commonData)
        (findViewById<View>(R.id.tv_type) as BaseTextView).setText(commonData.commonName)
        selectType = commonData
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view matches no branch, so nothing happens.
        when (v?.getId()) {
            // Area and city share one picker screen and request code 25; onActivityResult tells
            // them apart by the "request city or area" extra in the result, treating 0 as area and
            // anything else as city.
            R.id.tv_area -> {
                val intent1 = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent1.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(intent1, 25)

            }
            R.id.tv_city -> {
                val intent1 = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent1.putExtras(SelectLastAreaOrCityListActivity.getArgements(1))
                startActivityForResult(intent1, 25)
            }
            // The chosen customer comes back under request code 26.
            R.id.tv_user -> {
                val intent = Intent(this, SelectCustomerListActivity::class.java)
                intent.putExtras(com.example.dm_erp.activitys.SelectCustomerListActivity.getArgements(0))
                startActivityForResult(intent, 26)
            }
            R.id.tv_type -> showShopTypeDialog(selectType)
            R.id.tv_level -> showShopLevelDialog(selectLevel)
            // Validation stops at the first failure and shows its toast, in this order: name,
            // customer, type, level, city, area, size, address, manager, manager phone; email and
            // the other contact fields are not checked and may be sent empty.
            R.id.tv_save -> {
                val name = (findViewById<View>(R.id.et_name) as BaseEditText).getText().toString()
                if (StringUtil.isNull(name)) {
                    ToastUtil.showMsg(R.string.toast_shopname_can_not_be_null)
                } else if (this.selectedCustomer == null) {
                    ToastUtil.showMsg(R.string.toast_customer_can_not_be_null)
                } else if (this.selectType == null) {
                    ToastUtil.showMsg(R.string.toast_type_can_not_be_null)
                } else if (this.selectLevel == null) {
                    ToastUtil.showMsg(R.string.toast_level_can_not_be_null)
                } else if (this.selectedCity == null) {
                    ToastUtil.showMsg(R.string.toast_city_can_not_be_null)
                } else if (this.selectedArea == null) {
                    ToastUtil.showMsg(R.string.toast_area_can_not_be_null)
                } else {
                    val size = (findViewById<View>(R.id.et_size) as BaseEditText).getText().toString()
                    if (StringUtil.isNull(size) || size.toDoubleOrNull() == null) {
                        ToastUtil.showMsg(R.string.toast_size_can_not_be_null)
                    } else {
                        val address = (findViewById<View>(R.id.et_address) as BaseEditText).getText().toString()
                        if (StringUtil.isNull(address)) {
                            ToastUtil.showMsg(R.string.toast_address_can_not_be_null)
                        } else {
                            val manager = (findViewById<View>(R.id.et_contact_manager) as BaseEditText).getText().toString()
                            if (StringUtil.isNull(manager)) {
                                ToastUtil.showMsg(R.string.toast_manager_can_not_be_null)
                            } else {
                                val managerPhone = (findViewById<View>(R.id.et_contact_telephone) as BaseEditText).getText().toString()
                                if (StringUtil.isNull(managerPhone)) {
                                    ToastUtil.showMsg(R.string.toast_manager_tel_can_not_be_null)
                                } else {
                                    HttpLoginController.sendMessageToService(HttpLoginController.createNewShopMessage(
                                            attachmentsPaths,
                                            name,
                                            selectedCustomer!!.custId,
                                            selectType!!.commonId,
                                            selectLevel!!.commonId,
                                            selectedCity!!.id,
                                            selectedCity!!.code,
                                            selectedArea!!.code,
                                            (findViewById<View>(R.id.et_size) as BaseEditText).getText().toString().toDouble(),
                                            (findViewById<View>(R.id.tv_location) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_address) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_contact_manager) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_contact_telephone) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_contact_email) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_contact_name) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_contact_phone) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_contact_consigner) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_contact_consigner_phone) as BaseEditText).getText().toString(),
                                            (findViewById<View>(R.id.et_contact_mark) as BaseEditText).getText().toString(),
                                            this.address,
                                            longitude,
                                            latitude
                                    ))
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById<View>(R.id.radio_info) as RadioGroup).setOnCheckedChangeListener(this)
        (findViewById<View>(R.id.tv_save) as BaseTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_city) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_area) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_user) as FilterTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_level) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_type) as BaseTextView).setOnClickListener(this)


        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        (findViewById<View>(R.id.attachmentList) as MyGridView).setAdapter(attachmentsAdapter)
        (findViewById<View>(R.id.attachmentList) as MyGridView).setOnItemClickListener(this)

    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://" + path)
        if (attachmentsAdapter != null) {
            attachmentsAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A position equal to the list size lies just past the last attachment and opens the photo
     * dialog; with 2 paths, position 2 opens the dialog while 0 or 1 open that attachment's detail
     * screen.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun deactivate() {
    }

    /**
     * Keeps the map's listener in the inherited mListener; deactivate leaves it set.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
    }

    override fun updateAddress(address: String) {
        (findViewById<View>(R.id.tv_location_address) as BaseTextView).setText(address)
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getMapView(): MapView {
        return findViewById<View>(R.id.map) as MapView
    }

    override fun getTitleId(): Int {
        return R.string.title_shop_submit
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_submit
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                26 -> {
                    // data is assumed non-null on OK here; a missing or differently typed "result"
                    // extra throws at the cast.
                    val customerModel = data!!.getSerializableExtra("result") as CustomerModel
                    (findViewById<View>(R.id.tv_user) as FilterTextView).setText(customerModel.customerName)
                    this.selectedCustomer = customerModel
                }
                25 -> {
                    val requestType = data!!.getIntExtra("request city or area", 0)
                    val result = data.getSerializableExtra("result") as AreaModel
                    if (requestType == 0) {
                        this.selectedArea = result
                        (findViewById<View>(R.id.tv_area) as TextView).setText(result.name)
                    } else {
                        this.selectedCity = result
                        (findViewById<View>(R.id.tv_city) as TextView).setText(result.name)
                    }
                }
                // Sends the camera's temp file for compression when one exists; no attachment is
                // added at this step.
                1 -> {
                    if (CameraUtil.tempFile != null) {
                        HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile!!.getAbsolutePath()))
                    }
                }
                // remove matches by string equality, so the returned path must equal a stored
                // entry, prefix included, or the list stays unchanged; removal is skipped if the
                // adapter is not yet built.
                41 -> {
                    if (data != null) {
                        val filePath = data.getStringExtra("result")
                        if (filePath != null) {
                            if (attachmentsAdapter != null) {
                                attachmentsPaths.remove(filePath)
                                attachmentsAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Branches on msg.what: 2303 opens the progress dialog; 2302 shows msg.obj and hides the
     * dialog; 2301 shows success, sets RESULT_OK for the caller and finishes. Other codes are
     * ignored.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            2301 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                setResult(Activity.RESULT_OK)
                finish()
            }
            2302 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            2303 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }
}
