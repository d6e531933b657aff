/*
 * Loads an existing customer by id, shows it in an editable form, and sends the edited record back
 * as an update. On create, the id is read from the launching intent and a detail request is sent.
 * The 3501 reply fills the text fields, the category, level, type, area and city selections, the
 * attachment list and the map position. The user can change selections through dialogs or picker
 * screens, and can move the position by tapping the map or taking a one-shot location fix. Saving
 * checks the required fields in order, then sends one update message; the 3601 reply closes the
 * screen with RESULT_OK.
 */
package com.example.dm_erp.activitys.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.RadioGroup

import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.tasks.customers.GetJpCustomerDetailTask
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_jp_customer_new.*

class JpCustomerDetailActivity : LocationActivity(), RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener {
    // Clearing the map first drops the old markers before the reverse lookup for the tapped point
    // starts. Taps are ignored until onCreate has created geocodeSearch.
    override fun onMapClick(latLng: LatLng?) {
        if (latLng != null && geocodeSearch != null) {
            map.map.clear()
            val point = LatLonPoint(latLng.latitude, latLng.longitude)
            val query = RegeocodeQuery(point, 30.0f, "autonavi")
            geocodeSearch!!.getFromLocationAsyn(query)
            // The location is updated in onRegeocodeSearched, so the address and the coordinates
            // change together; a save made before then sends the previous pair.
        }
    }

    // Only a null result is skipped; rCode is not read. The label and this.address get the
    // formatted address, but the coordinates passed on are those of the query point, that is, the
    // tapped position and not one returned by the service.
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (result != null) {
            val addressInfo =  result.regeocodeAddress
            val address = addressInfo.formatAddress
            tv_location_address.text = address;
            // This inherited field is what the save step sends as the GPS address whenever the
            // inherited longitude is above zero.
            this.address = address;
            val point = result.regeocodeQuery?.point
            if (point != null) {
                updateLocation(address, point.latitude, point.longitude)
            }
        }
    }

    // Left empty because this activity issues only reverse lookups, through getFromLocationAsyn.
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
    }

    override fun isNeedLocation(): Boolean {
        return false
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads, so the key used here and the one read there
         * must stay the same Constants value.
         */
        fun getArgements(custId: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FCUSTOMERID, custId)
            return data
        }
    }

    // The same list instance is handed to the adapter in onCreate. Any add, remove or clear here
    // must be followed by notifyDataSetChanged for the grid to match. The whole list is also sent
    // with the update.
    var attachmentsPaths: ArrayList<String> = ArrayList();
    // Filled by parseArgements before super.onCreate runs; both detail requests and nothing else
    // use it.
    var customerId: String = ""
    // Reads which button is checked rather than checkedId. When neither the default nor the
    // location button is checked, the else branch shows the detail group. Exactly one of the three
    // groups is visible after each change.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (radio_default_info.isChecked) {
            detail_info_group.visibility = View.GONE
            default_info_group.visibility = View.VISIBLE;
            ll_locationinfo.visibility = View.GONE;
        } else if (radio_location_info.isChecked) {
            detail_info_group.visibility = View.GONE
            default_info_group.visibility = View.GONE
            ll_locationinfo.visibility = View.VISIBLE;

        } else {
            detail_info_group.visibility = View.VISIBLE;
            default_info_group.visibility = View.GONE
            ll_locationinfo.visibility = View.GONE;
        }
    }

    // Each selection callback stores the picked item so the save step can send its commonId and
    // the next dialog can open with it preselected. The category and type callbacks below follow
    // the same pattern.
    override fun onCustomerLevelSelect(commonData: CommonData) {
        super.onCustomerLevelSelect(commonData)
        tv_level.text = commonData.commonName;
        selectLevel = commonData;
    }

    override fun onCustomerTypeSelect(commonData: CommonData) {
        super.onCustomerTypeSelect(commonData)
        tv_type.text = commonData.commonName;
        selectType = commonData;
    }

    override fun onCustomerCategorySelect(commonData: CommonData) {
        super.onCustomerCategorySelect(commonData)
        tv_category.text = commonData.commonName;
        selectCategory = commonData;
    }

    // super handles the parent's own views first; the ids below are the ones registered in
    // onCreate.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Area and city share request code 25. The argument 0 (area) or 1 (city) comes back in
            // the result extra, and onActivityResult uses it to decide which field to fill.
            R.id.tv_area -> {//选择城市和区域
                val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java);
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(intent, 25);
            }
            R.id.tv_city -> {
                val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java);
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(1))
                startActivityForResult(intent, 25);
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
            // Starts a single location fix. The progress dialog shown here is closed in
            // onLocationChanged, so if no fix arrives the dialog stays up.
            R.id.tv_update_address -> {
                showProgressDialog(R.string.locationing)
                MyLocationManager.getInstance().startOnceLocation(this);
            }
            // Checks run in form order and stop at the first empty value with its own toast, so
            // nothing is sent while any required field is blank. Legal name, fax, web, email and
            // remarks are never checked.
            R.id.tv_save -> {
                //提交
                val customerName = et_customer_name.text.toString();
                if (StringUtil.isNull(customerName)) {
                    ToastUtil.showMsg(R.string.toast_customername_can_not_null)
                    return
                }
                // Selections are always set after a 3501 reply, so these null checks matter only
                // before the detail has loaded.
                if (selectCategory == null) {
                    ToastUtil.showMsg(R.string.toast_customercategory_can_not_null)
                    return;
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
                val address = et_address.text.toString();
                if (StringUtil.isNull(address)) {
                    ToastUtil.showMsg(R.string.toast_customeraddress_can_not_null)
                    return
                }
                val linkman = et_linkman.text.toString();
                if (StringUtil.isNull(linkman)) {
                    ToastUtil.showMsg(R.string.toast_customer_linkman_can_not_null)
                    return;
                }
                val tel = et_tel.text.toString();
                if (StringUtil.isNull(tel)) {
                    ToastUtil.showMsg(R.string.toast_customertel_can_not_null)
                    return;
                }
                val salemoney = et_salemoney.text.toString();
                if (StringUtil.isNull(salemoney)) {
                    ToastUtil.showMsg(R.string.toast_customer_salemoney_cannotnull)
                    return;
                }
                val businessteam = et_businessteam.text.toString();
                if (StringUtil.isNull(businessteam)) {
                    ToastUtil.showMsg(R.string.toast_customer_businessteam_cannotnull)
                    return;
                }
                val distributionChannel = et_distributionChannel.text.toString();
                if (StringUtil.isNull(distributionChannel)) {
                    ToastUtil.showMsg(R.string.toast_customer_distributionChannel_cannotnull)
                    return;
                }
                val stockDeliveryCondition = et_stockDeliveryCondition.text.toString();
                if (StringUtil.isNull(stockDeliveryCondition)) {
                    ToastUtil.showMsg(R.string.toast_customer_stockDeliveryCondition_cannotnull)
                    return;
                }
                val cooperateWill = et_cooperateWill.text.toString();
                if (StringUtil.isNull(cooperateWill)) {
                    ToastUtil.showMsg(R.string.toast_customer_cooperateWill_cannotnull)
                    return;
                }
                // These reads require the 3501 detail response to have arrived; until then result
                // is null and the detail is requested again instead of saving.
                if (result == null) {
                    HttpLoginController.sendMessageToService(HttpLoginController.createGetJpCustomerDetailMessage(customerId))
                    return
                }
                // By default the save keeps the position that came from the server.
                var longitude = result!!.longitude;
                var latitude = result!!.latitude;
                var gpsAddress = result!!.gPSAddress
                // A fresh location fix replaces the stored position
                if (this.longitude > 0) {
                    longitude = this.longitude
                    latitude = this.latitude
                    gpsAddress = this.address
                }

                // The text fields are read again here rather than reusing the checked locals, and
                // arguments are matched by position, so their order must follow
                // createUpdateJpCustomerMessage. Example: with no fix the inherited longitude is
                // 0, so the server's longitude, latitude and GPS address are sent. After a fix
                // with longitude 116.4, all three come from the inherited fields instead.
                HttpLoginController.sendMessageToService(HttpLoginController.createUpdateJpCustomerMessage(result!!.id,
                        customerName, et_legnalman_name.text.toString(), selectCategory!!.commonId, selectLevel!!.commonId, selectType!!.commonId, selectedArea!!.code,
                        selectedCity!!.code, et_address.text.toString(), et_linkman.text.toString(),
                        et_tel.text.toString(), et_fax.text.toString(), et_web.text.toString(), et_email.text.toString(),
                        et_salemoney.text.toString(), et_businessteam.text.toString(), et_distributionChannel.text.toString(),
                        et_stockDeliveryCondition.text.toString(), et_cooperateWill.text.toString(), et_remarks.text.toString(),
                        gpsAddress, longitude, latitude, attachmentsPaths))
            }

        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit;
    }

    // super handles the fix first; the inherited address, latitude and longitude fields are then
    // handed to updateLocation. The dialog started by tv_update_address is dismissed here.
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        super.onLocationChanged(aMapLocation)
        map.map.clear()
        hideProgresssDialog();
        updateLocation(address, latitude, longitude);
    }

    // parseArgements must run before super.onCreate so that customerId is set before any parent
    // setup. The detail request is sent last, after the adapter exists, so the list filled by the
    // 3501 reply has an adapter to notify.
    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        geocodeSearch = GeocodeSearch(this);
        geocodeSearch!!.setOnGeocodeSearchListener(this);
        map.map.setOnMapClickListener(this)
        radio_info.setOnCheckedChangeListener(this)
        tv_save.setOnClickListener(this)
        tv_city.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_level.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        tv_update_address.setOnClickListener(this)
        tv_update_address.visibility = View.VISIBLE
        // true is passed for both this adapter and the attachment detail screen, matching
        // onItemClick, which treats the position after the last path as a separate cell.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true);
        attachmentList.adapter = attachmentsAdapter;
        attachmentList.onItemClickListener = this;
        HttpLoginController.sendMessageToService(HttpLoginController.createGetJpCustomerDetailMessage(customerId))
    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://$path")
        attachmentsAdapter?.notifyDataSetChanged();

    }

    var attachmentsAdapter: AttachmentsAdapter? = null;

    // A position equal to the list size is the extra cell after the last attachment. Example: with
    // 2 paths, positions 0 and 1 open the attachment detail and position 2 opens the photo dialog.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == attachmentsPaths.size) {
            showPhotoDialog();
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)

        }
    }

    // Nothing is released here, so mListener keeps the listener given to activate.
    override fun deactivate() {

    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        this.mListener = listener
    }

    // Changes only the location label; the editable address field et_address is left as it is.
    override fun updateAddress(address: String) {
        tv_location_address.text = address;
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getMapView(): MapView {
        return map;
    }

    override fun getTitleId(): Int {
        return R.string.title_jpcustomer_detail
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jp_customer_new
    }

    var selectedArea: AreaModel? = null;
    var selectedCity: AreaModel? = null;

    // Results other than RESULT_OK are ignored. Code 25 reads data with !!, so that picker must
    // return an intent.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                25 -> {
                    // 0 means an area was picked, anything else a city
                    val areaType = data!!.getIntExtra("request city or area", 0);
                    val model = data.getSerializableExtra("result") as AreaModel;
                    if (areaType == 0) {
                        selectedArea = model;
                        tv_area.text = model.name;
                    } else {
                        selectedCity = model;
                        tv_city.text = model.name;
                    }

                }
                // Only the compression request is sent from here; the compressed path comes back
                // through onCompressdPhoto.
                1 -> {//保存图片
                    if (CameraUtil.tempFile != null) {//生成临时文件成功
                        HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile.absolutePath));
                    }
                }
                41 -> {//删除文件
                    // remove drops only the first entry equal to the returned path; if no entry
                    // matches, the list is unchanged.
                    data?.let {
                        val attachmentPath = it.getStringExtra("result")
                        val attachments = attachmentsAdapter
                        if (attachmentPath != null && attachments != null) {
                            attachmentsPaths.remove(attachmentPath);
                            attachments.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    var selectCategory: CommonData? = null;
    var selectLevel: CommonData? = null;
    var selectType: CommonData? = null;
    // Codes 35xx belong to the detail request and 36xx to the update: x03 means in progress, x01
    // success, and x02 failure with msg.obj shown as the message.
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            3501 -> {// customer detail loaded
                hideProgresssDialog()
                // A non-null result is what lets the save step through instead of asking for the
                // detail again.
                result = msg.obj as GetJpCustomerDetailTask.Result;
                et_customer_name.setText(result!!.customerName);
                et_legnalman_name.setText(result!!.legalMan)
                // Selections are rebuilt from the loaded ids and names, so saving works without
                // reopening any dialog. The area and city models use 0 as their first argument.
                selectCategory = CommonData(false, result!!.categoryName, result!!.categoryId, false);
                tv_category.text = selectCategory!!.commonName;
                selectLevel = CommonData(false, result!!.levelName, result!!.levelId, false);
                tv_level.text = selectLevel!!.commonName
                selectType = CommonData(false, result!!.typeName, result!!.customerTypeId, false);
                tv_type.text = selectType!!.commonName;
                selectedArea = AreaModel(0, result!!.areaName, result!!.areaCode);
                tv_area.text = selectedArea!!.name
                selectedCity = AreaModel(0, result!!.cityName, result!!.cityCode);
                tv_city.text = selectedCity!!.name
                et_address.setText(result!!.address)
                et_linkman.setText(result!!.contacts);
                et_tel.setText(result!!.tel);
                et_fax.setText(result!!.fax);
                et_web.setText(result!!.website)
                et_email.setText(result!!.mail);
                et_salemoney.setText(result!!.saleMoney)
                et_businessteam.setText(result!!.businessteam)
                et_distributionChannel.setText(result!!.distributionChannel)
                et_stockDeliveryCondition.setText(result!!.stockDeliveryCondition)
                et_cooperateWill.setText(result!!.cooperateWill)
                et_remarks.setText(result!!.remarks)
                // A null images value keeps whatever is already in the list; a non-null one
                // replaces it entirely, including photos taken before the reply.
                if (result!!.images != null) {
                    attachmentsPaths.clear();
                    attachmentsPaths.addAll(result!!.images!!)
                    attachmentsAdapter?.notifyDataSetChanged()
                }
                val adress = result!!.gPSAddress
                // A missing latitude or longitude is passed to updateLocation as 0.0.
                updateLocation(adress, result?.latitude ?: 0.0, result?.longitude ?: 0.0)
            }
            3503 -> {// loading customer detail
                showProgressDialog(R.string.dialog_loading_data);
            }
            3502 -> {// loading customer detail failed
                ToastUtil.showMsg(msg.obj);
                hideProgresssDialog();
            }
            3601 -> {// customer update submitted
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                // The caller receives RESULT_OK only after a successful update; a failure keeps
                // the screen open for another try.
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
            3602 -> {// customer update failed
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog();
            }
            3603 -> {// submitting customer update
                showProgressDialog(R.string.toast_submiting_data);
            }
        }
    }

    // Holds the last 3501 reply; its id identifies the record in the update, and its position is
    // the save step's default.
    var result: GetJpCustomerDetailTask.Result? = null;
    // Created in onCreate and never replaced afterwards.
    var geocodeSearch: GeocodeSearch? = null;

    // If there is no intent or no extras, customerId stays at its initial value.
    fun parseArgements() {
        intent?.let {
            it.extras?.run {
                customerId = getString(Constants.PARAM_FCUSTOMERID)
            }
        }

    }
}
