/*
 * A plan list whose right menu picks a visit line and submits it as a plan for the displayed date.
 * Tapping tv_save opens the line picker for a result. onActivityResult sends an add-line-plan
 * message built from the returned line. dispatchHttpResultMessage then shows progress for 7603,
 * shows a success toast and refreshes on 7601, and shows the returned error text on 7602.
 */
package com.example.dm_erp.activitys.visit.line

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.VisitPlanListActivity
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.tasks.visit.VisitLineModel
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

class VisitLinePlanListActivity : VisitPlanListActivity()
{

    override fun hasNew(): Boolean=false
    override fun hasAction(): Boolean=false
    override fun rightMenuString():Int
    {
        return R.string.right_menu_choose_line
    }
    override fun dispatchHttpResultMessage(msg: Message)
    {
        // The base class handles each message first, and this method ignores codes it does not
        // list.
        super.dispatchHttpResultMessage(msg)
        when(msg.what)
        {
            7603 ->
            {
                showProgressDialog(R.string.toast_submiting_data)
            }
            7601 ->
            {
                hideProgresssDialog()
                ToastUtil.showMsg(R.string.toast_submit_success)

                requestRefresh()
            }
            7602 ->
            {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }



            else ->{}
        }
    }

    override fun onClick(v: View?)
    {
        super.onClick(v)

        when(v?.id)
        {
            R.id.tv_save ->
            {
                // 38: request code for choosing a visit line
                val intent = Intent(this, SelectCisitLineListActivity::class.java)
                startActivityForResult(intent, 38)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or a result for any other request sends nothing.
        if (resultCode == RESULT_OK && requestCode == 38){

            // data!! throws if no intent comes back, and the cast throws if the extra is not a
            // VisitLineModel.
            val lineMode = data!!.getSerializableExtra("result") as VisitLineModel

            // The message combines the line's child entries, its bill id and the text in tv_date
            // at the moment of sending.
            val urrl = HttpLoginController.createAddVisitLinePlanMessage(lineMode.visitLineChildModelList,lineMode.billId,findViewById<BaseTextView>(R.id.tv_date).text.toString())

            HttpLoginController.sendMessageToService(urrl)





        }

    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val tv_save = findViewById<BaseTextView>(R.id.tv_save)

        tv_save.setOnClickListener(this)
    }

}
