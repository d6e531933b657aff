/*
 * Hosts a form for submitting a complaint whose variant is chosen by an integer bill type taken
 * from the launching Intent: type 2 shows a service form, and any other value shows a customer
 * form split into a default tab and a detail tab. Picker screens started for a result and
 * selection dialogs inherited from BaseActivity fill the selection fields. Camera photos are added
 * as attachment paths. The save button validates the active form in a fixed order, stops at the
 * first missing value with a toast, and otherwise sends a prebuilt message through
 * HttpLoginController. The outcome comes back through dispatchHttpResultMessage, which shows a
 * progress dialog, a toast, or finishes the screen.
 */
package com.example.dm_erp.activitys.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.RadioGroup
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectCustomerListActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectCargoListActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.model.UserModel
import com.example.dm_erp.service.tasks.common.CargoModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_complaint_submit.*

class NewComplaintActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    // Built in onCreate over the same attachmentsPaths list, so adding or removing a path and then
    // calling notifyDataSetChanged refreshes the grid. It is bound to service_attachmentList for
    // bill type 2 and to attachmentList otherwise.
    var attachmentsAdapter: AttachmentsAdapter? = null
    var billTypeId: Int = 0//0正零 1外零 2 客服

    // Only used by the non-service form. The default tab shows default_info_group, and the other
    // tab shows ll_detail. The save button is visible only on the detail tab, so the form can only
    // be submitted from there.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (radio_default_info.isChecked) {
            tv_save.visibility = View.GONE
            default_info_group.visibility = View.VISIBLE
            ll_detail.visibility = View.GONE
            tv_save.visibility = View.GONE
        } else {
            tv_save.visibility = View.VISIBLE
            default_info_group.visibility = View.GONE
            ll_detail.visibility = View.VISIBLE
        }
    }

    // Each dialog callback writes the chosen name into its label and keeps the CommonData for
    // submission. All three type callbacks below write the same selectType, so only the most
    // recent type choice is sent.
    override fun onComplaintLevelSelect(commonData: CommonData) {
        super.onComplaintLevelSelect(commonData)
        tv_level.text = commonData.commonName
        selectLevel = commonData
    }

    override fun onZlComplaintTypeSelect(selectedItem: CommonData) {
        super.onZlComplaintTypeSelect(selectedItem)
        tv_type.text = selectedItem.commonName
        selectType = selectedItem
    }

    override fun onWlComplaintTypeSelect(selectedItem: CommonData) {
        super.onWlComplaintTypeSelect(selectedItem)
        tv_type.text = selectedItem.commonName
        selectType = selectedItem
    }

    override fun onServiceComplaintTypeSelect(selectedItem: CommonData) {
        super.onServiceComplaintTypeSelect(selectedItem)
        tv_service_complaint_type.text = selectedItem.commonName
        selectType = selectedItem
    }


    // The department is required and sent as branchid only when billTypeId is 2.
    override fun onDeptSelect(selectedItem: CommonData) {
        super.onDeptSelect(selectedItem)
        tv_dept.text = selectedItem.commonName
        selectDept = selectedItem
    }

    var selectDept: CommonData? = null
    // Pickers are started with fixed request codes that onActivityResult matches: 21 user, 25 area
    // or city, 26 customer, 30 shop, 31 cargo. super.onClick runs first, so the base class also
    // sees every click.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {

            R.id.tv_dept -> {
                showDeptSelectDialog(selectDept)
            }
            R.id.tv_complaint_userName -> {
                val i = Intent(this, SelectUserListActivity::class.java)
                startActivityForResult(i, 21)
            }
            R.id.tv_arear -> {
                val i = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                i.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(i, 25)
            }
            R.id.tv_city -> {
                var i = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                i.putExtras(SelectLastAreaOrCityListActivity.getArgements(1))
                startActivityForResult(i, 25)
            }
            R.id.tv_customer_name -> {
                var i = Intent(this, SelectCustomerListActivity::class.java)
                i.putExtras(SelectCustomerListActivity.getArgements(0))
                startActivityForResult(i, 26)
            }
            R.id.tv_shop -> {
                val i = Intent(this, SelectShopListActivity::class.java)
                startActivityForResult(i, 30)
            }
            R.id.tv_service_complaint_type -> {
                showServiceComplaintTypeDialog(selectType)
            }

            // The dialog for tv_type depends on the bill type: 0 and 1 get their own type lists,
            // and 2 gets the service list. Any other value opens nothing.
            R.id.tv_type -> {
                when (billTypeId) {
                    0 -> {
                        showZlComplaintTypeDialog(selectType)
                    }
                    1 -> {
                        showWlComplaintTypeDialog(selectType)
                    }
                    2 -> {
                        showServiceComplaintTypeDialog(selectType)
                    }
                }
            }


            R.id.tv_level -> {
                showComplaintLevelDialog(selectLevel)
            }
            R.id.tv_cergoname -> {
                val i = Intent(this, SelectCargoListActivity::class.java)
                // Passes the current cargo selection to the picker. The !! relies on
                // selectedCargoList never being null here; it starts as an empty list.
                i.putExtras(SelectCargoListActivity.getArgements(selectedCargoList!!))
                startActivityForResult(i, 31)
            }
            R.id.tv_save -> {

                // The service form checks its fields in this order: user name, department, type,
                // theme, problem, phone. The email field is optional. The first missing value
                // shows its toast and aborts the save.
                if (billTypeId == 2) {

                    var name = et_complaint_userName.text.toString()
                    if (StringUtil.isNull(name)) {
                        ToastUtil.showMsg(R.string.toast_service_complaint_customername_cannot_benull)
                        return
                    }
                    if (selectDept == null) {
                        ToastUtil.showMsg(R.string.toast_service_complaint_dept_cannotbenull)
                        return
                    }
                    if (selectType == null) {
                        ToastUtil.showMsg(R.string.toast_complaint_type_cannotbe_null)
                        return
                    }

                    var theme = et_service_theme.text.toString()
                    if (StringUtil.isNull(theme)) {
                        ToastUtil.showMsg(R.string.toast_theme_cannotbe_null)
                        return
                    }
                    var question = et_service_problem.text.toString()
                    if (StringUtil.isNull(question)) {
                        ToastUtil.showMsg(R.string.toast_complaint_problem_cannotbe_null)
                        return
                    }
                    var tel = et_service_tel.text.toString()
                    if (StringUtil.isNull(tel)) {
                        ToastUtil.showMsg(R.string.toast_linkman__tel_cannotbe_null)
                        return
                    }
                    // The service form has no shop, so dotName is sent empty. The imei argument
                    // carries the logged-in user name from CurrentSession. The email text goes in
                    // the phone slot.
                    var dotName = ""
                    var imei = CurrentSession.getCurrentUserName()
                    var phone = et_service_email.text.toString()
                    var complainttypeid = selectType!!.commonId
                    var fbilltypeid = billTypeId
                    var branchid = selectDept!!.commonId


                    var msg = HttpLoginController.createNewComplaintWithServiceMessage(theme, imei, tel, dotName, phone, complainttypeid, question, fbilltypeid, branchid, name, attachmentsPaths)
                    HttpLoginController.sendMessageToService(msg)
                } else {

                    // The customer form checks its fields in this order: customer, theme, contact,
                    // phone, type, cargo (only for bill type 0), level, problem. Phone, email and
                    // both remark fields are optional.
                    if (selectedCustomer == null) {
                        ToastUtil.showMsg(R.string.toast_customername_cannotbe_null)
                        return
                    }
                    var theme = et_theme.text.toString()
                    if (StringUtil.isNull(theme)) {
                        ToastUtil.showMsg(R.string.toast_theme_cannotbe_null)
                        return
                    }
                    var linkMan = et_linkman.text.toString()
                    if (StringUtil.isNull(linkMan)) {
                        ToastUtil.showMsg(R.string.toast_linkman_cannotbe_null)
                        return
                    }


                    var tel = et_tel.text.toString()
                    if (StringUtil.isNull(tel)) {
                        ToastUtil.showMsg(R.string.toast_linkman__tel_cannotbe_null)
                        return
                    }

                    if (selectType == null) {
                        ToastUtil.showMsg(R.string.toast_complaint_type_cannotbe_null)
                        return
                    }

                    // Cargo is required only for bill type 0. This matches the required-field
                    // label that onCreate chooses for that type. Both a null list and an empty
                    // list are rejected.
                    if (billTypeId == 0) {
                        if (selectedCargoList == null) {
                            ToastUtil.showMsg(R.string.toast_complaint_cargoName_cannotbe_null)
                            return
                        }
                        if (selectedCargoList!!.size <= 0) {
                            ToastUtil.showMsg(R.string.toast_complaint_cargoName_cannotbe_null)
                            return
                        }
                    }

                    if (selectLevel == null) {
                        ToastUtil.showMsg(R.string.toast_complaint_level_cannotbe_null)
                        return
                    }

                    var question = et_problem.text.toString()
                    if (StringUtil.isNull(question)) {
                        ToastUtil.showMsg(R.string.toast_complaint_problem_cannotbe_null)
                        return
                    }



                    // The shop is optional. Without one, dotName stays empty; with one, its
                    // custName is sent.
                    var dotName = ""
                    if (selectedShop != null)
                        dotName = selectedShop!!.custName
                    var customerid = selectedCustomer!!.custId
                    var phone = et_phone.text.toString()
                    var email = et_email.text.toString()
                    var complainttypeid = selectType!!.commonId
                    var complainlevelid = selectLevel!!.commonId
                    // The cargo name is taken from the label text that getCargoSelectedName
                    // produced, not from the list itself. For bill type 1 with no cargo picked,
                    // this is whatever text the label starts with.
                    var cpname = tv_cergoname.text.toString()


                    var customermasks = et_customer_marks.text.toString()
                    var inputermark = et_inputer_marks.text.toString()
                    var fbilltypeid = billTypeId

                    var msg = HttpLoginController.createNewComplaintWithZlAndWlMessage(customerid, dotName, theme,
                            linkMan, tel, phone, email, complainttypeid, complainlevelid, cpname, question, customermasks, inputermark, fbilltypeid, attachmentsPaths)
                    HttpLoginController.sendMessageToService(msg)
                }


            }
        }


    }

    companion object {
        /**
         * Builds the extras that parseArgements reads back. Callers pass 0, 1 or 2 to pick the
         * form variant, window title and type dialog.
         */
        fun getArgements(billTypeId: Int): Bundle {
            val data = Bundle()
            data.putInt(Constants.PARAM_FBILLTYPEID, billTypeId)
            return data
        }
    }

    // These fields are shared by the dialogs, pickers and save logic. Each stays null until
    // chosen, and the null checks in the save handler turn that into a toast.
    var selectType: CommonData? = null
    var selectLevel: CommonData? = null
    var selectedArea: AreaModel? = null
    var selectedCity: AreaModel? = null
    var selectedCustomer: CustomerModel? = null
    var selectedShop: ShopModel? = null
    var attachmentsPaths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // billTypeId is read before super.onCreate. Overrides such as getTitleId that branch on it
        // therefore already see the right value if the base class calls them during creation. The
        // view setup below also branches on it.
        parseArgements()
        super.onCreate(savedInstanceState)
        tv_save.setText(R.string.right_menu_submit)
        tv_save.setOnClickListener(this)
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        // Only the views of the chosen variant get click listeners and the attachment adapter. For
        // example, with bill type 2 the radio tabs are hidden and tv_type is never wired, so its
        // type is picked through tv_service_complaint_type.
        if (billTypeId == 2) {
            tv_save.visibility = View.VISIBLE
            tv_complaint_userName.setOnClickListener(this)
            tv_service_complaint_type.setOnClickListener(this)
            tv_dept.setOnClickListener(this)
            service_info_group.visibility = View.VISIBLE
            radio_info.visibility = View.GONE
            default_info_group.visibility = View.GONE
            ll_detail.visibility = View.GONE
            service_attachmentList.adapter = attachmentsAdapter
            service_attachmentList.onItemClickListener = this
        } else {
            service_info_group.visibility = View.GONE
            radio_info.visibility = View.VISIBLE
            default_info_group.visibility = View.VISIBLE
            ll_detail.visibility = View.GONE
            tv_customer_name.setOnClickListener(this)
            tv_shop.setOnClickListener(this)
            radio_info.setOnCheckedChangeListener(this)
            tv_cergoname.setOnClickListener(this)
            tv_level.setOnClickListener(this)
            tv_type.setOnClickListener(this)
            attachmentList.adapter = attachmentsAdapter
            attachmentList.onItemClickListener = this

            // For bill type 0 the cargo label uses the required-field variant, matching the cargo
            // check in the save handler. Types 1 and others use the plain label.
            var cargoTagId = if (billTypeId == 0) R.string.tag_complaint_cargoName_cannotnull else R.string.tag_complaint_cargoName
            tv_tag_cargoname.setText(cargoTagId)
        }


    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://" + path)
        attachmentsAdapter?.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position equal to attachmentsPaths.size is treated as the slot after the last
        // attachment and opens the photo dialog. Any lower position opens the detail screen for
        // that attachment. With two attachments, position 2 adds a photo, while 0 and 1 open
        // details.
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun hasBack(): Boolean {
        return true
    }


    override fun getTitleId(): Int {
        // Bill type 0, or any unrecognised value, keeps the default title. Only 1 and 2 switch to
        // their own titles.
        var titleId = R.string.title_complaint_zl_submit
        when (billTypeId) {
            1 -> {
                titleId = R.string.title_complaint_wl_submit
            }
            2 -> {
                titleId = R.string.title_complaint_service_submit
            }
        }
        return titleId
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_complaint_submit
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so cancelling a picker keeps the previous
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                21 -> {
                    if (data != null) {
                        var userModel = data.getSerializableExtra("result") as UserModel
                        if (userModel != null)
                            et_complaint_userName.setText(userModel.userName)
                    }
                }
                26 -> {

                    // The customer, shop, cargo and area branches use data!!, so they expect every
                    // OK result to carry an Intent whose "result" extra has the matching type.
                    var selectModel = data!!.getSerializableExtra("result") as CustomerModel
                    tv_customer_name.setText(selectModel.customerName)
                    selectedCustomer = selectModel

                }
                30 -> {

                    var selectModel = data!!.getSerializableExtra("result") as ShopModel
                    tv_shop.setText(selectModel.custName)
                    selectedShop = selectModel

                }

                31 -> {

                    selectedCargoList = data!!.getSerializableExtra("result") as ArrayList<CargoModel>
                    tv_cergoname.setText(getCargoSelectedName())

                }

                25 -> {

                    // Request code 25 is shared by the area and city pickers. The "request city or
                    // area" extra tells them apart: 0, which is also the default when the extra is
                    // missing, means area, and anything else means city.
                    var isAreaList = data!!.getIntExtra("request city or area", 0) == 0
                    var selectModel = data!!.getSerializableExtra("result") as AreaModel
                    if (isAreaList)
                        selectedArea = selectModel
                    else
                        selectedCity = selectModel
                }
                // photo taken with the camera: compress it before attaching
                1 -> {
                    if (CameraUtil.tempFile != null) {
                        HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile.absolutePath))

                    }
                }
                // attachment removed on the detail screen
                41 -> {
                    if (data != null) {
                        var path = data!!.getStringExtra("result")
                        if (path != null) {
                            if (attachmentsAdapter != null) {
                                // The detail screen returns the path of an attachment to drop. It
                                // is removed by equality, which removes only the first matching
                                // entry.
                                attachmentsPaths.remove(path)
                                attachmentsAdapter!!.notifyDataSetChanged()
                            }
                        }

                    }
                }

            }
        }
    }

    // Joins the selected product names with no separator. For example, ["A", "B"] gives "AB", and
    // an empty list gives "". It throws if selectedCargoList is null.
    fun getCargoSelectedName(): String {
        var sb = StringBuffer()
        selectedCargoList!!.forEach {
            sb.append(it.productName)
        }

        return sb.toString()
    }

    // Without extras, or without the key, billTypeId stays 0. Bundle.getInt also returns 0 when
    // the key is absent, so the default form is used.
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                var title = data!!.getInt(Constants.PARAM_FBILLTYPEID)
                billTypeId = title


            }
        }
    }

    // Starts as an empty list rather than null, so opening the cargo picker before any selection
    // passes an empty list. The cargo check in the save handler still rejects it for bill type 0.
    var selectedCargoList: ArrayList<CargoModel>? = ArrayList()
    // 3703 shows the submitting progress dialog. 3701 and 3702 both dismiss it: 3701 toasts
    // success and closes the screen, while 3702 toasts the message in msg.obj and leaves the form
    // open for correction.
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            3701 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            3702 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            3703 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }

        }
    }


}
