/*
 * Shows a menu of four items: company, product, news and contacts. Each opens WebPageActivity with
 * that item's label as the page title and the matching content from CurrentSession. The screen's
 * own title comes from the intent extras, which parseArgements reads into titleStr before the base
 * onCreate runs. The screen handles no HTTP results.
 */
package com.example.dm_erp.activitys.shop

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.service.Constants
import com.example.dm_erp.views.BaseTextView

/**
 * Declared open so it can be subclassed.
 */
open class AboutsActivity : BaseActivity() {
    /**
     * Stays empty when no extras are passed.
     */
    var titleStr = ""

    override fun titleString(): String {
        return titleStr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
        findViewById<BaseTextView>(R.id.tv_company).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_product).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_news).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_contacts).setOnClickListener(this)
    }

    /**
     * The base handler runs first for every click. The when then starts a web page only for the
     * four menu items and ignores any other view.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.tv_company -> {
                val intent = Intent(this@AboutsActivity, WebPageActivity::class.java)
                // The item's text as currently shown becomes the page title.
                intent.putExtras(WebPageActivity.getArgements(findViewById<BaseTextView>(R.id.tv_company).text.toString(), CurrentSession.companyIntroduction))
                startActivity(intent)
            }
            R.id.tv_news -> {
                val intent = Intent(this@AboutsActivity, WebPageActivity::class.java)
                intent.putExtras(WebPageActivity.getArgements(findViewById<BaseTextView>(R.id.tv_news).text.toString(), CurrentSession.news))
                startActivity(intent)
            }

            R.id.tv_product -> {
                val intent = Intent(this@AboutsActivity, WebPageActivity::class.java)
                intent.putExtras(WebPageActivity.getArgements(findViewById<BaseTextView>(R.id.tv_product).text.toString(), CurrentSession.productIntroduction))
                startActivity(intent)
            }
            R.id.tv_contacts -> {
                val intent = Intent(this@AboutsActivity, WebPageActivity::class.java)
                intent.putExtras(WebPageActivity.getArgements(findViewById<BaseTextView>(R.id.tv_contacts).text.toString(), CurrentSession.contactUs))
                startActivity(intent)
            }
        }
    }

    override fun hasBack(): Boolean {
        return true
    }

    /**
     * 0 is returned here, and the title text is supplied by titleString.
     */
    override fun getTitleId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_abouts
    }

    override fun dispatchHttpResultMessage(msg: Message) {}
    /**
     * Uses the same Constants.PARAM_FTITLE key that getArgements writes.
     */
    fun parseArgements() {
        if (intent != null) {
            val data = intent.extras
            if (data != null) {
                titleStr = data.getString(Constants.PARAM_FTITLE)
            }
        }
    }

    companion object {
        fun getArgements(title: String): Bundle {
            val data = Bundle()
            data.putString(Constants.PARAM_FTITLE, title)
            return data
        }
    }
}
