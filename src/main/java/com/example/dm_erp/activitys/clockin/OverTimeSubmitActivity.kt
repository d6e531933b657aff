/*
 * Collects an overtime request (start and end date-times, duration text, overtime type, reason and
 * photos), checks it when submit is tapped and passes it to HttpLoginController as a task built
 * with type code 2. startDate and endDate are changed in place by a date dialog followed by a time
 * dialog. setDate copies both into their labels, and the label text is what gets submitted. Photos
 * join attachmentsPaths through onCompressdPhoto and leave it when the detail screen returns a
 * path under request code 41. Messages 901 to 903 drive the progress dialog and the outcome.
 */
package com.example.dm_erp.activitys.clockin

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.format.DateFormat
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.SelectLastAreaOrCityListActivity
import com.example.dm_erp.activitys.SelectUserListActivity
import com.example.dm_erp.adapters.AttachmentsAdapter
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.utils.ActivityRequestCodes
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView
import com.example.dm_erp.views.MyGridView

import java.util.Calendar

class OverTimeSubmitActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Created in onCreate over attachmentsPaths itself, so edits to that list appear after
     * notifyDataSetChanged. It is null until then, which is why the null checks and !! appear.
     */
    var attachmentsAdapter: AttachmentsAdapter? = null//照片列表
    /**
     * Stays null until a type is picked, and submit stops while it is null.
     */
    var selectedLeaveType: CommonData? = null//加班类型
    /**
     * Both are set to the moment the activity is created, so they start equal and pass the
     * start-before-end check until the user edits them.
     */
    var startDate: Calendar = Calendar.getInstance()//开始日期
    var endDate: Calendar = Calendar.getInstance()//结束日期
    var attachmentsPaths: ArrayList<String> = ArrayList<String>()//照片路径列表

    override fun onResume() {
        super.onResume()
        //马上开始定位
        MyLocationManager.getInstance().startOnceLocation(this)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position equal to the photo count is the slot just after the last photo and opens the
        // photo dialog. With two photos, positions 0 and 1 open their details and position 2 asks
        // for a new one.
        if (position == attachmentsPaths.size) {
            showPhotoDialog()
        } else {
            ActivityRequestCodes.goToAttachmentDetailActivity(this@OverTimeSubmitActivity, attachmentsAdapter!!.getItem(position), true)
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_overtime_submit
    }

    override fun getTitleId(): Int {
        return R.string.title_overtime_submit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<FilterTextView>(R.id.tv_start_date).setOnClickListener(this)//开始时间
        findViewById<FilterTextView>(R.id.tv_end_date).setOnClickListener(this)//结束时间
        findViewById<FilterTextView>(R.id.tv_type).setOnClickListener(this)//加班类型
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)//提交
        attachmentsAdapter = AttachmentsAdapter(this, attachmentsPaths, true)
        findViewById<MyGridView>(R.id.attachmentList).setAdapter(attachmentsAdapter)
        findViewById<MyGridView>(R.id.attachmentList).setOnItemClickListener(this@OverTimeSubmitActivity)
        //给开始时间和结束时间赋值 默认为当前时间
        setDate()
    }

    override fun onCompressdPhoto(path: String) {
        super.onCompressdPhoto(path)
        attachmentsPaths.add("file://".plus(path))
        if (attachmentsAdapter != null) {
            attachmentsAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    // Code 1 reads the photo's location from CameraUtil.tempFile rather than from
                    // the returned Intent, and asks the service to compress that file.
                    1 -> if (CameraUtil.tempFile != null) {//回调拍照返回 开始压图
                        HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(CameraUtil.tempFile.absolutePath))
                    }
                    41 -> {//附件详情返回 删除附件
                        if (data != null) {
                            val filePath = data.getStringExtra("result")
                            if (filePath != null && attachmentsAdapter != null) {
                                // remove drops only the first equal entry, so a path added twice
                                // keeps one copy.
                                attachmentsPaths.remove(filePath)
                                attachmentsAdapter!!.notifyDataSetChanged()
                            }

                        }
                    }
                }
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            // Success closes the screen. On failure (902), msg.obj becomes the toast text and the
            // form stays filled for another try.
            901 -> {//提交成功
                ToastUtil.showMsg(R.string.toast_submit_success)
                hideProgresssDialog()
                finish()
            }
            902 -> {//提交失败
                ToastUtil.showMsg(msg.obj)
                hideProgresssDialog()
            }
            903 -> {//开始提交了
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun onOverTimeTypeSelect(commonData: CommonData) {
        super.onLeaveTypeSelect(commonData)
        selectedLeaveType = commonData
        findViewById<FilterTextView>(R.id.tv_type).setText(commonData.commonName)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_area//选择地区
            -> {
                val intent = Intent(this, SelectLastAreaOrCityListActivity::class.java)
                intent.putExtras(SelectLastAreaOrCityListActivity.getArgements(0))
                startActivityForResult(intent, 25)
            }
            R.id.tv_user//选择人员
            -> {
                val intent = Intent(this, SelectUserListActivity::class.java)
                startActivityForResult(intent, 21)
            }
            R.id.tv_start_date//选择开始日期
            -> showDateDialog(startDate)
            R.id.tv_end_date//选择结束日期
            -> showDateDialog(endDate)
            R.id.tv_type//选择加班类型
            -> showOverTypeDialog(selectedLeaveType)
            R.id.tv_save//提交
            -> {
                // Compares full instants, including seconds and milliseconds. For example, a start
                // at 18:30 and an end at 18:00 on the same day is rejected, while equal instants
                // pass.
                if (startDate.getTimeInMillis() > endDate.getTimeInMillis()) {//开始日期大于结束日期
                    ToastUtil.showMsg(R.string.toast_startdate_cannot_biggerthan_enddate)
                    return
                }
                // The duration is sent as typed text. Only StringUtil.isNull guards it here, with
                // no numeric parsing.
                val days = findViewById<BaseEditText>(R.id.et_days).text.toString()//加班时长
                if (StringUtil.isNull(days)) {
                    ToastUtil.showMsg(R.string.toast_overtime_can_not_be_null)
                    return
                }
                if (selectedLeaveType == null) {
                    ToastUtil.showMsg(R.string.toast_overtimetype_can_not_be_null)
                    return
                }
                val content = findViewById<BaseEditText>(R.id.tv_reason).text.toString()//加班事由
                if (StringUtil.isNull(content)) {
                    ToastUtil.showMsg(R.string.toast_overtimereason_can_not_be_null)
                    return
                }
                // The checks run in order (dates, duration, type, reason), each stopping at the
                // first failure with its own toast. The dates sent are the label texts, so they
                // carry minute precision only.
                HttpLoginController.sendMessageToService(HttpLoginController.createSubmitAttendanceManageTask(
                        2,
                        attachmentsPaths,
                        findViewById<FilterTextView>(R.id.tv_start_date).text.toString(),
                        findViewById<FilterTextView>(R.id.tv_end_date).text.toString(),
                        days,
                        selectedLeaveType?.commonId!!,
                        content, null))
            }
        }
    }

    /**
     * Writes year, month and day into the given Calendar, refreshes both labels, then opens the
     * time dialog for the same Calendar. Cancelling that second dialog keeps the new date with the
     * old time.
     */
    private fun showDateDialog(date: Calendar) {
        DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    date.set(Calendar.YEAR, year)
                    date.set(Calendar.MONTH, monthOfYear)
                    date.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    setDate()
                    showTimeDialog(date)
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Uses a 24-hour clock. Both labels are rewritten after a date is picked and again after a time is set.
     */
    private fun showTimeDialog(date: Calendar) {
        // Only the hour and minute change. Seconds and milliseconds left over from creation still
        // count in the submit comparison, though the labels never show them.
        TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            date.set(Calendar.HOUR_OF_DAY, hourOfDay)
            date.set(Calendar.MINUTE, minute)
            setDate()
        }, date[Calendar.HOUR_OF_DAY], date[Calendar.MINUTE], true).show()

    }

    /**
     * 给开始时间和结束时间赋值 默认为当前时间
     */
    fun setDate() {
        // Both labels are rewritten on every call, even when only one Calendar changed, so each
        // label always mirrors its field.
        findViewById<FilterTextView>(R.id.tv_start_date).setText(DateFormat.format("yyyy-MM-dd HH:mm", startDate))
        findViewById<FilterTextView>(R.id.tv_end_date).setText(DateFormat.format("yyyy-MM-dd HH:mm", endDate))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If permission is still missing after the prompt, the location manager's
        // missing-permission dialog is shown instead of opening the camera.
        if (requestCode == 11) {//相机权限请求
            if (!CameraUtil.hasPermission(this)) {
                MyLocationManager.getInstance().showMissingPermissionDialog(this)
            } else {
                CameraUtil.openCamera(this)
            }

        }
    }
}
