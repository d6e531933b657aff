package com.example.dm_erp.activitys.shop

import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.popupwindow.SharePopUpWindow
import com.example.dm_erp.service.Constants
import com.example.dm_erp.views.BaseTextView
import com.tencent.tauth.Tencent

/**
 * Shows the web page at the URL it is given, titled with the given title. Opened for sharing, the
 * right menu offers SharePopUpWindow (WeChat / QQ).
 */
class WebPageActivity : BaseActivity() {
    var titleStr = ""
    var url = ""
    var isShare = false

    override fun titleString(): String {
        return titleStr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which asks titleString() and rightMenuString().
        parseArgements()
        super.onCreate(savedInstanceState)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
        findViewById<BaseTextView>(R.id.tv_save).setOnClickListener(this)
    }

    private fun parseArgements() {
        val bundle = intent?.extras ?: return
        titleStr = bundle.getString(Constants.PARAM_TITLE) ?: ""
        url = bundle.getString(PARAM_URL) ?: ""
        isShare = bundle.getBoolean(PARAM_ISSHARE, false)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_save && isShare) {
            SharePopUpWindow(this, Tencent.createInstance(QQ_APP_ID, applicationContext))
                    .showPopupWindow(findViewById(R.id.web_view))
        }
    }

    override fun rightMenuString(): Int {
        return if (isShare) R.string.menu_share else 0
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_page
    }

    override fun getTitleId(): Int {
        return 0
    }

    override fun dispatchHttpResultMessage(msg: Message) {
    }

    companion object {
        const val QQ_APP_ID = "YOUR_QQ_APP_ID"
        private const val PARAM_URL = "url"
        private const val PARAM_ISSHARE = "isShare"

        fun getArgements(title: String, url: String, isShare: Boolean = false): Bundle {
            val bundle = Bundle()
            bundle.putString(Constants.PARAM_TITLE, title)
            bundle.putString(PARAM_URL, url)
            bundle.putBoolean(PARAM_ISSHARE, isShare)
            return bundle
        }
    }
}
