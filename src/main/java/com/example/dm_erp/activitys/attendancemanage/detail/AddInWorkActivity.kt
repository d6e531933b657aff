/*
 * Collects the settings for a new in-work request (an answer time, a remark and whether a photo is
 * needed) and forwards them to one of two follow-up screens. The answer time is picked from a
 * single-choice dialog that writes its index into selectedStatus, which must be set before moving
 * on. The default-info radio picks AddInWorkSubmitUserActivity; otherwise
 * AddInWorkSubmitAreaActivity opens. Both run under request code 21, and a successful return
 * closes this screen too.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.RadioButton
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.BaseTextView

class AddInWorkActivity : BaseActivity() {
    /**
     * The labels are read once, when the activity is constructed. selectedStatus stores an index
     * into this array, from 0 to 2.
     */
    val answerTimeTexts = arrayOf(GetResourceUtil.getString(R.string.str_answertime_ten_minute),
            GetResourceUtil.getString(R.string.str_answertime_thiry_minute),
            GetResourceUtil.getString(R.string.str_answertime_sixty_minute))
    /**
     * -1 means that no answer time has been picked yet.
     */
    var selectedStatus = -1

    /**
     * HTTP results are ignored here, because this screen sends no request of its own.
     */
    override fun dispatchHttpResultMessage(msg: Message) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_answer_time).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_choose_objects).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from request 21 closes the screen; a cancel keeps the entered settings
        // for another try.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // submit screen finished successfully
                    21 -> {
                        finish()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // v!! throws if a null view is passed in.
        when (v!!.id) {
            R.id.tv_answer_time -> {
                showSelectAnswerTimeStatus()
            }
            R.id.tv_choose_objects -> {
                if (selectedStatus < 0) {
                    ToastUtil.showMsg(R.string.toast_please_select_answer_time)
                    return
                }
                // isUploadPhoto is 1 when radio_need is checked, and 0 otherwise.
                var isUploadPhoto = 0
                if (findViewById<RadioButton>(R.id.radio_need).isChecked) {
                    isUploadPhoto = 1
                }

                // Both branches pass the same remark, answer label and photo flag; only the target
                // screen differs.
                if (findViewById<RadioButton>(R.id.radio_default_info).isChecked) {
                    val intent = Intent(this, AddInWorkSubmitUserActivity::class.java)
                    intent.putExtras(AddInWorkSubmitUserActivity.getArgements(findViewById<BaseEditText>(R.id.et_request_remark).text.toString(),
                            answerTimeTexts.get(selectedStatus), isUploadPhoto))
                    startActivityForResult(intent, 21)
                } else {
                    val intent = Intent(this, AddInWorkSubmitAreaActivity::class.java)
                    intent.putExtras(AddInWorkSubmitAreaActivity.getArgements(findViewById<BaseEditText>(R.id.et_request_remark).text.toString(),
                            answerTimeTexts.get(selectedStatus), isUploadPhoto))
                    startActivityForResult(intent, 21)
                }
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_add_in_work
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addwork_submitl
    }

    fun showSelectAnswerTimeStatus() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_title_answer_time)
        // The dialog highlights item 0 when nothing is chosen, but selectedStatus stays -1 until
        // an item is actually tapped. For example, opening and then cancelling the dialog still
        // blocks moving on.
        var selectStatusIndex = 0
        if (selectedStatus >= 0) {
            selectStatusIndex = selectedStatus
        }
        builder.setSingleChoiceItems(answerTimeTexts, selectStatusIndex, { dialog, which ->
            selectedStatus = which
            // Shows the chosen label and closes the dialog; for example, which = 1 shows the
            // second answer time text.
            findViewById<BaseTextView>(R.id.tv_answer_time).text = answerTimeTexts.get(selectedStatus)
            dialog.dismiss()
        })
        builder.show()
    }
}
