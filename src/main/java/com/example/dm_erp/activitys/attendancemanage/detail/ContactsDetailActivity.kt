/*
 * Shows one contact's details from a UserMailModel passed in the launching intent and offers call
 * and SMS actions. getArgements puts the model in a bundle under Constants.PARAM_REQUEST_HISTORY,
 * and parseArgements reads it back from the same key before the base setup runs. onCreate then
 * copies the model's fields into the views and wires two buttons: tv_first opens the dialer and
 * tv_save opens an SMS composer.
 */
package com.example.dm_erp.activitys.attendancemanage.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.tasks.user.UserMailModel
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.views.BaseTextView
import com.example.dm_erp.views.FilterTextView

class ContactsDetailActivity : BaseActivity() {

    /**
     * Set only by parseArgements; every later use dereferences it with !!, so the screen needs the
     * model in its extras.
     */
    var model: UserMailModel? = null


    companion object {
        /**
         * Callers pass the returned bundle as the intent extras; its key must match the one
         * parseArgements reads.
         */
        fun getArgements(model: UserMailModel): Bundle {
            val result = Bundle()
            result.putSerializable(Constants.PARAM_REQUEST_HISTORY, model)
            return result
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that model is already set if the base setup asks for
        // titleString, which dereferences it.
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_sex).text = model!!.gender
        findViewById<FilterTextView>(R.id.tv_area).text = model!!.areaName
        findViewById<TextView>(R.id.tv_dept).text = model!!.deptName
        findViewById<TextView>(R.id.tv_position).text = model!!.position
        findViewById<TextView>(R.id.tv_tel).text = model!!.tel
        findViewById<TextView>(R.id.tv_phone).text = model!!.mobile
        findViewById<TextView>(R.id.tv_mail).text = model!!.email
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
        // tv_first is made visible only here and relabelled as the phone action.
        findViewById<BaseTextView>(R.id.tv_first).setText(R.string.menu_phone)
        findViewById<BaseTextView>(R.id.tv_first).visibility = View.VISIBLE
        findViewById<BaseTextView>(R.id.tv_first).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.tv_first -> {
                val tel: String?
                tel = if (StringUtil.isNull(model!!.mobile)) {
                    model!!.tel
                } else {
                    model!!.mobile

                }
                if (!StringUtil.isNull(tel)) {
                    // 打开拨号界面
                    val phoneIntent = Intent(
                            "android.intent.action.DIAL", Uri.parse("tel:" + tel))
                    // With FLAG_ACTIVITY_NEW_TASK the dialer is started in its own task.
                    phoneIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(phoneIntent)
                }
            }
            R.id.tv_save -> {
                // SMS uses only mobile, with no tel fallback, so an empty mobile makes the tap do
                // nothing.
                val smsmobile = model!!.mobile
                if (!StringUtil.isNull(smsmobile)) {
                    val uri = Uri.parse("smsto:" + smsmobile)
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    // An empty sms_body opens the composer with no prefilled text.
                    intent.putExtra("sms_body", "")
                    startActivity(intent)
                }

            }
        }
    }

    override fun rightMenuString(): Int = R.string.menu_sms

    /**
     * The title is the contact's user name, read through model!!.
     */
    override fun titleString(): String = model!!.userName

    override fun dispatchHttpResultMessage(msg: Message) {

    }

    override fun hasBack(): Boolean = true

    override fun getTitleId(): Int = 0

    override fun getLayoutId(): Int = R.layout.activity_contact_detail


    fun parseArgements() {
        if (intent != null) {
            val arguments = intent.extras
            if (arguments != null) {
                // If the extras lack this key, casting null to the non-null UserMailModel throws;
                // with no extras at all, model stays null and the first !! in onCreate throws.
                this.model = arguments.getSerializable(Constants.PARAM_REQUEST_HISTORY) as UserMailModel
            }
        }
    }
}
