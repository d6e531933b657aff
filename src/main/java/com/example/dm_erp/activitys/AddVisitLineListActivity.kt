/*
 * Adds or edits a visit line, made of a name plus a list of ChildModel details. getArgements packs
 * the line into a bundle, and parseArgements reads it back before super.onCreate. The list adapter
 * is built from vistePlanList. Adding (request 38), editing (request 39 into updateModel) and
 * removing change that list and then call notifyDataSetChanged. Saving checks the name and the
 * detail count, then sends an add-visit-line message. Codes 7001–7003 report success (the screen
 * closes), an error and progress.
 */
package com.example.dm_erp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.AdapterView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.clockin.AddVisitLineDetailActivity
import com.example.dm_erp.activitys.visit.line.UpdateVisitLineDetailActivity
import com.example.dm_erp.adapters.VisitLineDetailListAdapter
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.visit.AddVisitLineTask
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_visit_linelist_add.*

/**
 * 新增 编辑拜访路线列表
 */
class AddVisitLineListActivity : BaseActivity(), AdapterView.OnItemClickListener, VisitLineDetailListAdapter.VisitLineOnCallBackListener {

    // Item clicks do nothing; editing and removing come through the adapter callbacks.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    // Removes the first entry equal to planModel from the list the adapter was built from, then
    // redraws.
    override fun onRemove(planModel: AddVisitLineTask.ChildModel) {
        vistePlanList.remove(planModel)
        defaultListAdapter!!.notifyDataSetChanged()
    }

    override fun onEdit(planModel: AddVisitLineTask.ChildModel) {
        // Remembers which entry the request 39 result is written back into.
        updateModel = planModel
        var intent = Intent(this@AddVisitLineListActivity, UpdateVisitLineDetailActivity::class.java)
        intent.putExtras(UpdateVisitLineDetailActivity.getArgements(planModel))
        startActivityForResult(intent, 39)
    }

    var defaultListAdapter: VisitLineDetailListAdapter? = null

    var updateModel: AddVisitLineTask.ChildModel? = null

    // Stays -1 when no bill id was passed and is sent unchanged when saving.
    var billId: Int = -1

    var lineName: String = ""

    var vistePlanList: ArrayList<AddVisitLineTask.ChildModel> = ArrayList()
    fun parseArgements() {
        if (getIntent() != null) {
            var data = getIntent().extras
            if (data != null) {
                // A missing or null list becomes an empty list; the cast to ArrayList is
                // unchecked.
                vistePlanList = data.getSerializable(Constants.PARAM_LIST) as ArrayList<AddVisitLineTask.ChildModel>? ?: ArrayList()
                billId = data.getInt(Constants.PARAM_FBILLID, -1)
                // getString with a default needs API 12 or higher; below that, lineName stays "".
                if (Build.VERSION.SDK_INT >= 12) {
                    lineName = data.getString(Constants.PARAM_FLINENAME, "")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate, so the fields hold the passed values before
        // the base creation runs.
        parseArgements()
        super.onCreate(savedInstanceState)
        // The adapter is built from vistePlanList, and every handler below changes that list and
        // then calls notifyDataSetChanged.
        defaultListAdapter = VisitLineDetailListAdapter(this, this, vistePlanList)
        default_list.adapter = defaultListAdapter
        default_list.setOnItemClickListener(this)
        btn_adddetail.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        et_line_name.setText(lineName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                38 -> {
                    var resultModel = data!!.getSerializableExtra("result") as AddVisitLineTask.ChildModel
                    vistePlanList.add(resultModel)
                    defaultListAdapter!!.notifyDataSetChanged()
                }
                39 -> {
                    var resultModel = data!!.getSerializableExtra("result") as AddVisitLineTask.ChildModel
                    // Fields are copied into the existing entry instead of replacing it, so the
                    // entry keeps its place in the list and any fields not copied here.
                    updateModel!!.remarks = resultModel.remarks
                    updateModel!!.custId = resultModel.custId
                    updateModel!!.custName = resultModel.custName
                    updateModel!!.address = resultModel.address
                    updateModel!!.longitude = resultModel.longitude
                    updateModel!!.latitude = resultModel.latitude
                    updateModel!!.time = resultModel.time
                    defaultListAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_adddetail -> {
                var intent = Intent(this@AddVisitLineListActivity, AddVisitLineDetailActivity::class.java)
                startActivityForResult(intent, 38)
            }
            R.id.tv_save -> {
                // This local name hides the field, so the current text is what gets checked and
                // saved, not the name passed in.
                var lineName = et_line_name.text.toString()
                if (StringUtil.isNull(lineName)) {
                    ToastUtil.showMsg(R.string.toast_line_name_cannotbenull)
                } else if (vistePlanList.size <= 0) {
                    ToastUtil.showMsg(R.string.toast_add_least_one_details)
                } else {
                    // Sends every detail with billId from the arguments; the reply arrives as
                    // 7001–7003.
                    HttpLoginController.sendMessageToService(HttpLoginController.createAddVisitLineMessage(vistePlanList, billId, lineName))
                }
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        when (msg.what) {
            7001 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_submit_success)
                finish()
            }
            7002 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
            7003 -> {
                showProgressDialog(R.string.toast_submiting_data)
            }
        }
    }

    override fun rightMenuString(): Int {
        return R.string.right_menu_submit
    }

    override fun getTitleId(): Int {
        return R.string.title_visitline_add
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visit_linelist_add
    }

    companion object {
        /**
         * Uses the same keys that parseArgements reads. A null list is stored as-is and read back
         * as an empty list.
         */
        fun getArgements(visitLineList: ArrayList<AddVisitLineTask.ChildModel>?, billId: Int,
                         lineName: String): Bundle {
            var data = Bundle()
            data.putInt(Constants.PARAM_FBILLID, billId)
            data.putString(Constants.PARAM_FLINENAME, lineName)
            data.putSerializable(Constants.PARAM_LIST, visitLineList)
            return data
        }
    }
}
