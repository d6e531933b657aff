/*
 * Shows one customer's details in an editable form and sends the edited record back to the
 * service. The customer id comes from the intent extras; onCreate requests the detail, and
 * dispatchHttpResultMessage fills the fields and the `select*` state when the reply arrives. Type
 * and level dialogs, the area and city picker activities, the stop dialog, a one-shot location and
 * map taps with reverse geocoding all change that state. The save button checks it and posts an
 * update, and a success reply closes the screen with RESULT_OK. Saving reads `result`, so it needs
 * the detail reply to have arrived first.
 */
package com.example.dm_erp.activitys.shop

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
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
import com.example.dm_erp.activitys.attendancemanage.search.CustomerLinkManListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.tasks.customers.GetCustomerDetailTask
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_xianyou_customer_detail.*

class XianYouCustomerDetailActivity: LocationActivity(), RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {


    // Holds whichever content tab (default info or location) was checked last, so onCheckedChanged
    // can check it again when the third button is picked.
    var topCheckedBtn: RadioButton? = null
    // Attachment paths shown by attachmentsAdapter; every add or remove below is followed by
    // notifyDataSetChanged.
    var attachmentsPaths: ArrayList<String> = ArrayList()
    var attachmentsAdapter: AttachmentsAdapter? = null
    // Stays at its default until parseArgements finds the id in the extras; it is sent with the
    // detail request, the update and the link-man list extras.
    var customerId: String = ""
    // Null until the detail reply arrives; the link-man button does nothing while it is null.
    var result: GetCustomerDetailTask.Result? = null
    var selectType: CommonData? = null
    var selectLevel: CommonData? = null
    var selectedArea: AreaModel? = null
    var selectedCity: AreaModel? = null
    // Labels for the stop dialog, indexed by stopStatus: 0 is the first label, 1 the second.
    val levels = arrayOf("合作", "不合作")
    // -1 means nothing is chosen yet; it is set from result.isStop or from the dialog index, and
    // sent unchanged in the update.
    var stopStatus: Int = -1
    var geocodeSearch: GeocodeSearch? = null




    companion object {
        /**
         * Builds the extras this screen expects, under the same key parseArgements reads.
         */
        fun getArgements(custId: String): Bundle {
            val data: Bundle = Bundle()
            data.putString(Constants.PARAM_FCUSTOMERID, custId)
            return data
        }
    }


    // Message codes come in two groups of three: 3101 to 3103 for loading the detail (data
    // arrived, error text, started) and 3201 to 3203 for the update (success, error text,
    // started).
    override fun dispatchHttpResultMessage(msg: Message) {

        when(msg.what) {

            3101 -> {



                hideProgresssDialog()
                // The progress dialog from 3103 is hidden before the form is filled.
                result = msg.obj as GetCustomerDetailTask.Result

                et_customer_name.setText(result!!.customerName)
                et_legnalman_name.setText(result!!.legalMan)

                // Type, level, area and city are rebuilt from the loaded record, so a save passes
                // its null checks without the user choosing them again.
                selectType = CommonData(false, result!!.typeName, result!!.customerTypeId, false)
                tv_type.setText(selectType!!.commonName)

                selectLevel = CommonData(false, result!!.levelName, result!!.levelId, false)
                tv_level.setText(selectLevel!!.commonName)

                stopStatus = result!!.isStop
                tv_isstop.setText(result!!.fIsStopName)

                // The area keeps its id in the code slot and 0 as its first value; the save sends
                // only selectedArea.code.
                selectedArea = AreaModel(0, result!!.areaName, result!!.areaId)
                tv_area.setText(selectedArea!!.name)

                selectedCity = AreaModel(result!!.cityId.toInt(), result!!.cityName, result!!.cityCode)
                tv_city.setText(selectedCity!!.name)

                et_businessLocation.setText(result!!.businessLocation)
                et_address.setText(result!!.address)
                et_deliveryaddress.setText(result!!.deliveryAddress)
                et_tel.setText(result!!.tel)
                et_fax.setText(result!!.fax)
                et_web.setText(result!!.website)
                et_email.setText(result!!.email)
                et_marks.setText(result!!.remarks)

                // Shows the stored GPS address and position through the same updateLocation call
                // used after a new fix or a map tap.
                updateLocation(result!!.gPSAddress, result!!.latitude, result!!.longitude)



            }

            3102 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            3103 -> {
                showProgressDialog(R.string.dialog_loading_data)
            }

            3201 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                setResult(Activity.RESULT_OK)
                finish()
            }
            3202 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            3203 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }


    }



    fun showSelectStops() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.customer_isstop_submit)
            // Preselects the current status, or index 0 while stopStatus is still -1.
            setSingleChoiceItems(levels, if (stopStatus >= 0) stopStatus else 0, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // The clicked index becomes the status that is sent on save and preselected
                    // the next time the dialog opens.
                    stopStatus = which
                    tv_isstop.setText(levels[stopStatus])
                    dialog!!.dismiss()
                }

            })
        }.show()
    }


    fun parseArgements() {
        // With no intent or no extras, customerId keeps its default.
        if (intent == null) return
        val data: Bundle = intent.extras ?: return

        customerId = data.getString(Constants.PARAM_FCUSTOMERID)
    }

    override fun rightMenuString(): Int = R.string.right_menu_submit

    override fun getLayoutId(): Int = R.layout.activity_xianyou_customer_detail

    override fun getTitleId(): Int = R.string.title_xianyoucustomer_detail

    override fun hasBack(): Boolean = true

    override fun isNeedLocation(): Boolean = false

    // parseArgements runs first, so customerId is set before the detail request below.
    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)

        geocodeSearch = GeocodeSearch(this)
        geocodeSearch!!.setOnGeocodeSearchListener(this)


        // The default-info tab starts as the remembered tab.
        topCheckedBtn = radio_default_info
        tv_update_address.setOnClickListener(this)
        tv_update_address.visibility = View.VISIBLE
        radio_info.setOnCheckedChangeListener(this)
        tv_save.setOnClickListener(this)
        tv_city.setOnClickListener(this)
        tv_area.setOnClickListener(this)
        tv_level.setOnClickListener(this)
        tv_isstop.setOnClickListener(this)
        tv_type.setOnClickListener(this)
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        attachmentList.adapter = attachmentsAdapter
        attachmentList.onItemClickListener = this

        // The reply comes back through dispatchHttpResultMessage as 3103, then 3101 or 3102.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetXianyouCustomerDetailMessage(customerId))

        // Taps on the map start a reverse geocode in onMapClick.
        map.map.setOnMapClickListener(this)

    }

    // The group holds three buttons: two switch between the info and location panels, and any
    // other check opens the link-man list.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (radio_default_info.isChecked) {
            default_info_group.visibility = View.VISIBLE
            ll_locationinfo.visibility = View.GONE
            topCheckedBtn = radio_default_info
        } else if (radio_location_info.isChecked) {
            default_info_group.visibility = View.GONE
            ll_locationinfo.visibility = View.VISIBLE
            topCheckedBtn = radio_location_info
        } else {
            // Checking the previous tab again keeps one of the two panels shown while the list
            // opens in its own activity.
            topCheckedBtn?.isChecked = true
            if (result == null) return
            val intent: Intent = Intent(this, CustomerLinkManListActivity::class.java)
            // Opens nothing until `result` is loaded by 3101; the list is handed over through a
            // static field, not the intent.
            CustomerLinkManListActivity.linkManModelList = result!!.linkManList as ArrayList<GetCustomerDetailTask.LinkMan>
            intent.putExtras(CustomerLinkManListActivity.getArgements(customerId))
            startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        // The base class handles the click first; the cases below add this screen's buttons.
        super.onClick(v)

        when(v?.id) {
            // Area (argument 0) and city (argument 1) share request code 25; the picker's reply
            // tells onActivityResult which one was chosen.
            R.id.tv_area -> {
                var intent: Intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(intent, 25)
            }
            R.id.tv_city -> {
                var intent: Intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(1))
                startActivityForResult(intent, 25)
            }
            R.id.tv_type -> showCustomerTypeDialog(selectType)
            R.id.tv_level -> showCustomerLevelDialog(selectLevel)
            R.id.tv_isstop -> showSelectStops()
            R.id.tv_update_address -> {
                // The dialog is hidden again in onLocationChanged.
                showProgressDialog(R.string.locationing)
                MyLocationManager.getInstance().startOnceLocation(this)

            }
            R.id.tv_save -> {

                // Required fields are checked in order: name, type, level, city, area, phone,
                // address. The first empty one shows its toast and stops the save; the other text
                // fields may be empty.
                var customerName = et_customer_name.text.toString()
                if (StringUtil.isNull(customerName)) {
                    ToastUtil.showMsg(R.string.toast_customername_can_not_null)
                    return
                }

                if (selectType == null) {
                    ToastUtil.showMsg(R.string.toast_customertype_can_not_null)
                    return
                }

                if (selectLevel == null) {
                    ToastUtil.showMsg(R.string.toast_customerlevel_can_not_null)
                    return
                }

                if (selectedCity == null) {
                    ToastUtil.showMsg(R.string.toast_customercity_can_not_null)
                    return
                }

                if (selectedArea == null) {
                    ToastUtil.showMsg(R.string.toast_customerarea_can_not_null)
                    return
                }

                val customerTel: String = et_tel.text.toString()
                if (StringUtil.isNull(customerTel)) {
                    ToastUtil.showMsg(R.string.toast_customertel_can_not_null)
                    return
                }

                val customerAddress: String = et_address.text.toString()
                if (StringUtil.isNull(customerAddress)) {
                    ToastUtil.showMsg(R.string.toast_customeraddress_can_not_null)
                    return
                }

                // Starts from the loaded record's position. Example: while the inherited longitude
                // is 0, the stored coordinates and GPS address are sent; after a fix with a
                // longitude above 0, the new fix is sent instead.
                var loc = result!!.longitude
                var lat = result!!.latitude
                var add = result!!.gPSAddress

                // a newly located position replaces the stored one
                if (longitude > 0) {
                    loc = longitude
                    lat = latitude
                    add = address
                }

                // The outcome comes back as 3203, then 3201 (finish with RESULT_OK) or 3202 (error
                // toast).
                HttpLoginController.sendMessageToService(HttpLoginController.createUpdateCustomerMessage(customerId,
                        customerName,
                        et_legnalman_name.text.toString(),
                        selectLevel!!.commonId,
                        selectType!!.commonId,
                        selectedArea!!.code,
                        selectedCity!!.id,
                        selectedCity!!.code,
                        et_address.text.toString(),
                        et_tel.text.toString(),
                        et_fax.text.toString(),
                        et_web.text.toString(),
                        et_email.text.toString(),
                        stopStatus,
                        et_deliveryaddress.text.toString(),
                        et_businessLocation.text.toString(),
                        et_marks.text.toString(),
                        add, loc, lat))
            }

        }

    }

    // Keeps the choice from the base class's type dialog, so the save sends its commonId.
    override fun onCustomerTypeSelect(commonData: CommonData) {
        super.onCustomerTypeSelect(commonData)
        tv_type.setText(commonData.commonName)
        selectType = commonData
    }

    // Same as for type, for the level dialog.
    override fun onCustomerLevelSelect(commonData: CommonData) {
        super.onCustomerLevelSelect(commonData)
        tv_level.setText(commonData.commonName)
        selectLevel = commonData
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK replies are handled, so a cancelled picker leaves the earlier area or
        // city in place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // A photo from request code 1 is sent for compression; the compressed file
                    // comes back through onCompressdPhoto.
                    if (CameraUtil.tempFile != null) {
                        HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile!!.absolutePath))
                    }
                }
                25 -> {
                    // 0 means the area list was shown, otherwise the city list
                    var type = data!!.getIntExtra("request city or area", 0)
                    // Example: a reply with the extra 1 replaces selectedCity and tv_city; 0 or a
                    // missing extra replaces the area.
                    var isAreaList = type == 0
                    var selectModel = data!!.getSerializableExtra("result") as AreaModel

                    if (isAreaList) {
                        selectedArea = selectModel
                        tv_area.setText(selectedArea!!.name)
                    } else {
                        selectedCity = selectModel
                        tv_city.setText(selectedCity!!.name)

                    }
                }
                41 -> {

                    if (data != null) {
                        var path: String? = data.getStringExtra("result")

                        if (path != null && attachmentsAdapter != null) {
                            attachmentsPaths.remove(path)
                            attachmentsAdapter!!.notifyDataSetChanged()
                        }

                    }
                }

            }

        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position equal to the list size is past the last path and opens the photo dialog; any
        // other position opens that attachment.
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://" + path)
        if (attachmentsAdapter != null)
            attachmentsAdapter!!.notifyDataSetChanged()
    }

    // Keeps the map's location listener in the inherited mListener; deactivate leaves it in place.
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
    }

    override fun deactivate() {

    }

    // After the base class handles the fix, the map is cleared and the inherited address, latitude
    // and longitude are drawn; this also closes the dialog opened by tv_update_address.
    override fun onLocationChanged(aLocation: AMapLocation) {
        super.onLocationChanged(aLocation)
        map.map.clear()
        hideProgresssDialog()
        updateLocation(address, latitude, longitude)
    }

    // Only the address label is updated; the position is handled by updateLocation.
    override fun updateAddress(address: String) {
        tv_location_address.setText(address)
    }

    override fun getMapView(): MapView {
        return map
    }

    // A tapped point is drawn, with its address, when the reverse lookup answers in
    // onRegeocodeSearched.
    override fun onMapClick(latLng: LatLng?) {

        // The old drawing is cleared before the lookup, so it disappears even if no answer comes
        // back.
        if (latLng != null && geocodeSearch != null) {
            map.map.clear()
            var p2p = LatLonPoint(latLng!!.latitude, latLng!!.longitude)

            var query = RegeocodeQuery(p2p, 30f, GeocodeSearch.AMAP)	// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火测速还是GPS原生坐标
            geocodeSearch!!.getFromLocationAsyn(query)			// 设置异步逆地理编码请求
        }


    }

    // Empty because this screen only runs reverse lookups.
    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {

    }

    // rCode is not checked; any non-null result is shown.
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
        if (regeocodeResult != null) {
            var ad = regeocodeResult!!.regeocodeAddress
            var s = ad.formatAddress
            tv_location_address.setText(s)
            // Replaces the inherited address, which the save sends only when longitude is above 0.
            address = s
            // The coordinates come from the query, so the drawn point is the one that was tapped.
            val point = regeocodeResult.regeocodeQuery?.point
            if (point != null) {
                updateLocation(s, point.latitude, point.longitude)
            }
        }
    }


}
