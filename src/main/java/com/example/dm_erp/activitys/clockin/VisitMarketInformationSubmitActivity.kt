/*
 * Collects market-information details for a visit and submits them, together with photo
 * attachments, to a background service. Arguments from the launching intent set the title and the
 * shop code and name. Detail rows live in selectedChildModelList and are rebuilt as views whenever
 * that list changes. Photos take a round trip: the camera result is sent to the service for
 * compression, and the compressed path comes back through dispatchHttpResultMessage into
 * attachmentsPaths. Saving sends all collected data as one service message, and the screen closes
 * when the success reply arrives.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Message
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.LocationActivity
import com.example.dm_erp.activitys.attendancemanage.search.SelectShopListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.visit.AddVisitMarketInformationTask.ChildModel
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.MyGridView

class VisitMarketInformationSubmitActivity : LocationActivity(), View.OnLongClickListener, AdapterView.OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_visit_marketinfomation_submit
    }

    override fun getTitleId(): Int {
        return 0
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun titleString(): String {
        return title
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    var attachmentsAdapter: AttachmentsAdapter? = null
    var visitTypeId = 0
    var planBillId = 0

    /**
     * Without this name, the property's getter would be getTitle() returning String, which clashes
     * on the JVM with Activity's getTitle() returning CharSequence.
     */
    @get:JvmName("getTitle_2")
    var title = ""

    var code = ""
    var name = ""
    /**
     * The list order is the source of truth for detail rows; each row's view tag is its index
     * here.
     */
    private var selectedChildModelList: ArrayList<ChildModel> = ArrayList()
    /**
     * Index of the row being edited, or -1 when no edit is pending; a result for request code 33
     * is ignored while it is negative.
     */
    private var updateIndex: Int = -1

    /**
     * Reads the same keys that getArgements writes, so callers should build the launch extras with
     * that method.
     */
    fun parseArgements() {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                title = bundle.getString(Constants.PARAM_TITLE)
                code = bundle.getString(Constants.PARAM_FCODE)
                name = bundle.getString(Constants.PARAM_FNAME)
                visitTypeId = bundle.getInt(Constants.PARAM_FVISITTYPEID)
                planBillId = bundle.getInt(Constants.PARAM_FPLANBILLID)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are parsed before super.onCreate so that title holds the passed value before
        // the base class's setup runs, which may ask titleString().
        parseArgements()
        super.onCreate(savedInstanceState)
        // The adapter holds the same list object as attachmentsPaths, so later adds and removes
        // only need notifyDataSetChanged.
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        findViewById<MyGridView>(R.id.attachmentList).adapter = attachmentsAdapter
        findViewById<MyGridView>(R.id.attachmentList).onItemClickListener = this
        findViewById<BaseTextView>(R.id.tv_add_details).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_history).setOnClickListener(this)
        refreshDetailViews()
    }

    //add attachment
    var attachmentsPaths: ArrayList<String> = ArrayList()

    override fun onCompressdPhoto(filePath: String) {
        super.onCompressdPhoto(filePath)
        attachmentsPaths.add("file://" + filePath)
        if (attachmentsAdapter != null) {
            attachmentsAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Sends the captured file for compression; the compressed path comes back later as
                // message 801.
                1 -> if (CameraUtil.tempFile != null) {
                    HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile.absolutePath))
                }
                41 -> if (data != null) {
                    val filePath = data.getStringExtra("result")
                    if (filePath != null && attachmentsAdapter != null) {
                        attachmentsPaths.remove(filePath)
                        attachmentsAdapter!!.notifyDataSetChanged()
                    }
                }
                34 -> {
                    // A new detail is appended at the end, so it becomes the last row after
                    // refreshDetailViews.
                    val result = data!!.getSerializableExtra("result") as ChildModel
                    if (result != null) {
                        selectedChildModelList.add(result)
                    }
                    refreshDetailViews()
                }
                33 -> if (updateIndex >= 0) {
                    val result = data!!.getSerializableExtra("result") as ChildModel
                    // Removing and then reinserting at updateIndex replaces the edited detail in
                    // place and keeps the other rows' order and indices.
                    selectedChildModelList.removeAt(updateIndex)
                    selectedChildModelList.add(updateIndex, result)
                    refreshDetailViews()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Rebuilds every row from scratch so each view's tag equals its current list index; this must
     * run after each list change, or click and long-click would act on stale indices.
     */
    fun refreshDetailViews() {
        findViewById<LinearLayout>(R.id.ll_details).removeAllViews()
        for (i in selectedChildModelList.indices) {
            val childModel = selectedChildModelList[i]
            val itemView: View = View.inflate(this, R.layout.frame_markinfomation_child_item, null)
            itemView.setTag(i)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            val brandTextView: BaseTextView = itemView.findViewById(R.id.tv_brand)
            brandTextView.setText(childModel.brand)
            val tv_product_name: BaseTextView = itemView.findViewById(R.id.tv_product_name)
            tv_product_name.setText(childModel.productName)
            val tv_marks: BaseTextView = itemView.findViewById(R.id.tv_marks)
            tv_marks.setText(childModel.remarks)
            findViewById<LinearLayout>(R.id.ll_details).addView(itemView)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The grid has one cell past the last attachment that acts as the add-photo tile: with 2
        // photos, positions 0 and 1 open their details and position 2 opens the photo dialog.
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null) {
            when (view.getId()) {
                R.id.tv_add_details -> {
                    val intent: Intent = Intent(this, AddMarketInfoMationDetailActivity::class.java)
                    startActivityForResult(intent, 34)
                }
                R.id.tv_history -> {
                    val historyIntent: Intent = Intent(this, SearchVisitMarketInformationsActivity::class.java)
                    startActivity(historyIntent)
                }
                // At least one detail row is required; otherwise only a toast is shown and nothing
                // is sent.
                R.id.tv_save -> if (selectedChildModelList.size <= 0) {
                    ToastUtil.showMsg(R.string.toast_add_least_one_details)
                } else HttpLoginController.sendMessageToService(HttpLoginController.createAddVisitMarketInfomationMessage(
                    attachmentsPaths,
                    selectedChildModelList,
                    CurrentSession.getCurrentUserName(),
                    code,
                    name,
                    address,
                    findViewById<BaseEditText>(R.id.et_linkman).getText().toString(),
                    visitTypeId,
                    planBillId
                ))
                R.id.tv_shopName -> {
                    val intent = Intent(this, SelectShopListActivity::class.java)
                    startActivityForResult(intent, 30)
                }
                else -> try {
                    // Any other clicked view is treated as a detail row, whose tag holds its index
                    // (a tag of 2 edits the third row); a view without a numeric tag throws, and
                    // the exception is caught and only logged.
                    updateIndex = view.getTag().toString().toInt()
                    val intent: Intent = Intent(this@VisitMarketInformationSubmitActivity, UpdateMarketInfoMationDetailActivity::class.java)
                    intent.putExtras(UpdateMarketInfoMationDetailActivity.Companion.getArgements(selectedChildModelList.get(updateIndex)))
                    startActivityForResult(intent, 33)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        AlertDialog.Builder(this)
            .setTitle("确认删除")
            .setItems(arrayOf("确认", "取消")) { dialog, which ->
                if (which == 0) {
                    // The tag is read only when the first item is chosen; the rebuild that follows
                    // renumbers the remaining rows' tags.
                    val index: Int = v!!.getTag() as Int
                    selectedChildModelList.removeAt(index)
                    refreshDetailViews()
                }
            }
            .create()
            .show()
        // Returning true consumes the long press, so the row's click handler does not also open
        // the edit screen.
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Submission has started, so a progress dialog is shown until a success or failure
            // message arrives.
            7703 -> showProgressDialog(R.string.toast_submiting_data)
            7701 -> {
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                // On success, the screen closes, so the entered details are not kept.
                finish()
            }
            7702 -> {
                // The failure message text is taken as is from msg.obj.
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            801 -> {
                // msg.obj carries the compressed file path, which is added as an attachment.
                onCompressdPhoto(msg.obj as String)
                hideProgresssDialog()
            }
            802 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_compressing_photo_fail)
            }
            803 -> showProgressDialog(R.string.toast_compressing_photo)
            else -> {
            }
        }
    }

    override fun updateAddress(address: String) {}
    /**
     * This screen shows no map, so it returns null and the location-source callbacks below are
     * empty.
     */
    override fun getMapView(): MapView? {
        return null
    }

    override fun activate(arg0: LocationSource.OnLocationChangedListener?) {}
    override fun deactivate() {}

    companion object {
        /**
         * visibleTypeId is stored under the visit-type key that parseArgements reads into
         * visitTypeId.
         */
        fun getArgements(
            title: String, code: String, name: String,
            visibleTypeId: Int, planBillId: Int
        ): Bundle {
            val data: Bundle = Bundle()
            data.putString(Constants.PARAM_TITLE, title)
            data.putString(Constants.PARAM_FCODE, code)
            data.putString(Constants.PARAM_FNAME, name)
            data.putInt(Constants.PARAM_FVISITTYPEID, visibleTypeId)
            data.putInt(Constants.PARAM_FPLANBILLID, planBillId)
            return data
        }
    }
}
