/*
 * Shows an existing shop in the new-shop form inherited from NewShopActivity and sends edits back
 * as an update. onCreate reads the shop id and check flag from the intent extras and then requests
 * the shop's details. The reply reaches dispatchHttpResultMessage as code 2701, which fills the
 * form, the selection models and the map location. The location can be changed by tapping the map,
 * which reverse-geocodes the point and finishes in onRegeocodeSearched, or by a one-shot device
 * fix started from tv_update_address, which finishes in onLocationChanged. Save checks the
 * required fields, submits the update and closes with RESULT_OK on code 2801.
 */
package com.example.dm_erp.activitys.shop

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery
import com.example.dm_erp.R
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.AreaModel
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.service.model.CustomerModel
import com.example.dm_erp.service.tasks.shop.GetShopDetailTask
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

/**
 * The activity is its own listener for geocode results and map taps; both listeners are registered
 * in onCreate.
 */
class ShopDetailActivity : NewShopActivity(), GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener {
    /**
     * Stays empty until parseArgements runs; it is sent as-is in both the detail and the update
     * requests.
     */
    var shopId = ""
    /**
     * Read from the extras with a default of false and passed along with both requests.
     */
    var isCheck = false

    /**
     * Created in onCreate; onMapClick does nothing while it is null.
     */
    var geocodeSearch: GeocodeSearch? = null

    override fun getTitleId(): Int {
        return R.string.title_shop_detail
    }

    /**
     * The shop's stored location comes from the detail reply, and a device fix is requested only
     * through the tv_update_address button.
     */
    override fun isNeedLocation(): Boolean {
        return false
    }

    /**
     * super runs first, so the address, latitude and longitude passed on below are the values it
     * leaves. The map is cleared of old markers, and the dialog opened by tv_update_address is
     * hidden.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        super.onLocationChanged(aMapLocation)
        findViewById<MapView>(R.id.map).map.clear()
        hideProgresssDialog()

        updateLocation(address, latitude, longitude)
    }

    override fun updateAddress(address: String) {
        super.updateAddress(address)
    }

    /**
     * The status code p1 is not checked; any non-null result updates the label, the address and
     * the location.
     */
    override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {
        if (p0 != null) {
            val regeocodeAddress: RegeocodeAddress = p0.regeocodeAddress
            val aoiAddress = regeocodeAddress.formatAddress
            findViewById<BaseTextView>(R.id.tv_location_address).text = aoiAddress
            address = aoiAddress
            // The point comes from the query built in onMapClick, so these are the tapped
            // coordinates and not the geocoder's own.
            val point = p0.regeocodeQuery?.point
            if (point != null) {
                this.updateLocation(aoiAddress, point.latitude, point.longitude)
            }
        }
    }

    /**
     * Only reverse geocoding is requested in this class, so this callback has nothing to do.
     */
    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
    }

    override fun onMapClick(p0: LatLng?) {
        if (p0 != null && geocodeSearch != null) {
            findViewById<MapView>(R.id.map).map.clear()
            // reverse geocode the tapped point; the result arrives in onRegeocodeSearched
            val query = RegeocodeQuery(LatLonPoint(p0.latitude, p0.longitude), 30f, GeocodeSearch.AMAP)
            geocodeSearch!!.getFromLocationAsyn(query)
            // The location is updated in onRegeocodeSearched, so the address and the coordinates
            // change together; a submit made before then sends the previous pair.
        }
    }

    /**
     * The save branch returns before super.onClick. The update-address branch and any other id
     * fall through to it.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_save -> {
                    val shopName = findViewById<BaseEditText>(R.id.et_name).text.toString()
                    // Checks run in a fixed order: name, customer, type, level, city, area, size,
                    // address, manager and telephone. The first one that fails shows its toast and
                    // stops the save.
                    if (StringUtil.isNull(shopName)) {
                        ToastUtil.showMsg(R.string.toast_shopname_can_not_be_null)
                        return
                    }
                    if (selectedCustomer == null) {
                        ToastUtil.showMsg(R.string.toast_customer_can_not_be_null)
                        return
                    }
                    if (selectType == null) {
                        ToastUtil.showMsg(R.string.toast_type_can_not_be_null)
                        return
                    }
                    if (selectLevel == null) {
                        ToastUtil.showMsg(R.string.toast_level_can_not_be_null)
                        return
                    }
                    if (selectedCity == null) {
                        ToastUtil.showMsg(R.string.toast_city_can_not_be_null)
                        return
                    }
                    if (selectedArea == null) {
                        ToastUtil.showMsg(R.string.toast_area_can_not_be_null)
                        return
                    }
                    val shopSize = findViewById<BaseEditText>(R.id.et_size).text.toString()
                    if (StringUtil.isNull(shopSize) || shopSize.toDoubleOrNull() == null) {
                        ToastUtil.showMsg(R.string.toast_size_can_not_be_null)
                        return
                    }
                    val shopAddress = findViewById<BaseEditText>(R.id.et_address).text.toString()
                    if (StringUtil.isNull(shopAddress)) {
                        ToastUtil.showMsg(R.string.toast_address_can_not_be_null)
                        return
                    }
                    val manager = findViewById<BaseEditText>(R.id.et_contact_manager).text.toString()
                    if (StringUtil.isNull(manager)) {
                        ToastUtil.showMsg(R.string.toast_manager_can_not_be_null)
                        return
                    }
                    val managerTel = findViewById<BaseEditText>(R.id.et_contact_telephone).text.toString()
                    if (StringUtil.isNull(managerTel)) {
                        ToastUtil.showMsg(R.string.toast_manager_tel_can_not_be_null)
                        return
                    }
                    // The fields are read again from the views. address, longitude and latitude
                    // come from the last location update, not from et_address, and longitude is
                    // passed before latitude.
                    HttpLoginController.sendMessageToService(HttpLoginController.createUpdateShopMessage(
                            shopId,
                            isCheck,
                            attachmentsPaths,
                            shopName,
                            selectedCustomer!!.custId,
                            selectType!!.commonId,
                            selectLevel!!.commonId,
                            selectedCity!!.id,
                            selectedCity!!.code,
                            selectedArea!!.code,
                            findViewById<BaseEditText>(R.id.et_size).text.toString().toDouble(),
                            findViewById<BaseEditText>(R.id.tv_location).text.toString(),
                            findViewById<BaseEditText>(R.id.et_address).text.toString(),
                            findViewById<BaseEditText>(R.id.et_contact_manager).text.toString(),
                            findViewById<BaseEditText>(R.id.et_contact_telephone).text.toString(),
                            findViewById<BaseEditText>(R.id.et_contact_email).text.toString(),
                            findViewById<BaseEditText>(R.id.et_contact_name).text.toString(),
                            findViewById<BaseEditText>(R.id.et_contact_phone).text.toString(),
                            findViewById<BaseEditText>(R.id.et_contact_consigner).text.toString(),
                            findViewById<BaseEditText>(R.id.et_contact_consigner_phone).text.toString(),
                            findViewById<BaseEditText>(R.id.et_contact_mark).text.toString(),
                            address,
                            longitude,
                            latitude))
                    return
                }
                R.id.tv_update_address -> {
                    // The dialog is hidden again in onLocationChanged when the fix arrives.
                    showProgressDialog(R.string.locationing)
                    MyLocationManager.getInstance().startOnceLocation(this)
                }
            }
        }
        super.onClick(v)
    }

    /**
     * The arguments are parsed before super.onCreate, so shopId and isCheck are set before the
     * base setup runs. The view lookups below come after it, once the layout is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch!!.setOnGeocodeSearchListener(this)
        findViewById<MapView>(R.id.map).map.setOnMapClickListener(this)

        findViewById<Button>(R.id.tv_update_address).setOnClickListener(this)
        findViewById<Button>(R.id.tv_update_address).visibility = View.VISIBLE
        // The progress and the reply come back as codes 2703, 2701 and 2702 in
        // dispatchHttpResultMessage.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetShopDetailMessage(shopId, isCheck))
    }

    /**
     * Codes 27xx belong to the detail request and 28xx to the update. In each group x01 is
     * success, x02 is failure with the message in msg.obj, and x03 is the start of the request,
     * which shows a progress dialog.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            2701 -> {
                hideProgresssDialog()
                val result = msg.obj as GetShopDetailTask.Result
                findViewById<BaseEditText>(R.id.et_name).setText(result.shopName)
                val images = result.images
                // The images are added to attachmentsPaths. The adapter lists them, and save sends
                // the same list back.
                if (images != null && images.size > 0) {
                    attachmentsPaths.addAll(images)
                    attachmentsAdapter!!.notifyDataSetChanged()
                }
                // The fields not given in the reply are filled with nulls and zeros. In this class
                // only customerName and custId are read from this model.
                selectedCustomer = CustomerModel(result.areaName, result.areaCode, result.customerId, null,
                        result.customerName, null, null, null, null, 0.0, 0.0)
                findViewById<FilterTextView>(R.id.tv_user).text = selectedCustomer!!.customerName
                // commonName is shown in the form, and commonId is what save sends for the type
                // and the level.
                selectType = CommonData(false, result.shopTypeName, result.shopTypeId, false)
                findViewById<BaseTextView>(R.id.tv_type).text = selectType!!.commonName
                selectLevel = CommonData(false, result.shopLevelName, result.shopLevelId, false)
                findViewById<TextView>(R.id.tv_level).text = selectLevel!!.commonName
                selectedCity = AreaModel(result.cityId, result.cityName, result.cityCode)
                findViewById<TextView>(R.id.tv_city).text = selectedCity!!.name
                // The area id is set to 0. Save reads only the area's code, together with the
                // city's id and code.
                selectedArea = AreaModel(0, result.areaName, result.areaCode)
                findViewById<TextView>(R.id.tv_area).text = selectedArea!!.name
                findViewById<BaseEditText>(R.id.et_size).setText(result.shopSize.toString())
                findViewById<BaseEditText>(R.id.tv_location).setText(result.businessLocation)
                findViewById<BaseEditText>(R.id.et_address).setText(result.address)
                findViewById<BaseEditText>(R.id.et_contact_manager).setText(result.shopMan)
                findViewById<BaseEditText>(R.id.et_contact_telephone).setText(result.tel)
                findViewById<BaseEditText>(R.id.et_contact_email).setText(result.fax)
                findViewById<BaseEditText>(R.id.et_contact_name).setText(result.linkMan)
                findViewById<BaseEditText>(R.id.et_contact_phone).setText(result.linkTel)
                findViewById<BaseEditText>(R.id.et_contact_consigner).setText(result.consigneeMan)
                findViewById<BaseEditText>(R.id.et_contact_consigner_phone).setText(result.consigneeTel)
                findViewById<BaseEditText>(R.id.et_contact_mark).setText(result.remarks)
                // Shows the stored GPS address and coordinates. A later map tap or device fix
                // replaces them before save.
                updateLocation(result.gPSAddress, result.latitude, result.longitude)
            }
            2702 -> {
                // msg.obj carries the failure text to show.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            2703 -> showProgressDialog(R.string.dialog_loading_data)
            2801 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                // RESULT_OK tells the starting activity that the update was accepted.
                setResult(Activity.RESULT_OK)
                finish()
            }
            2802 -> {
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            2803 -> showProgressDialog(R.string.toast_submiting_data)
        }
    }

    /**
     * Without extras, shopId stays empty and isCheck stays false.
     */
    fun parseArgements() {
        var arguments = if (intent != null) intent.extras else null
        if (arguments != null) {
            shopId = arguments.getString(Constants.PARAM_FSHOPID)
            isCheck = arguments.getBoolean(Constants.PARAM_FISCHECK, false)
        }
    }

    companion object {
        /**
         * Builds the extras that parseArgements reads. The keys on both sides must be the same
         * Constants.
         */
        fun getArgements(shopId: String, isCheck: Boolean): Bundle {
            var data = Bundle()
            data.putString(Constants.PARAM_FSHOPID, shopId)
            data.putBoolean(Constants.PARAM_FISCHECK, isCheck)
            return data
        }
    }
}
