/*
 * Shows the signed-in user's name, id and the app version, and sends each settings row to a web
 * page, the about screen, feedback, logout or a log-file share. Clicks go through the inherited
 * listener into a single onClick switch on view id. The share path builds an ACTION_SEND intent
 * aimed at one package, with a MIME type read from the file itself.
 */
package com.example.dm_erp.activitys.shop

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.view.View

import com.example.dm_erp.R
import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.clockin.AddFeedBackActivity
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView

import java.io.File

/**
 * @see[设置]
 */
class SettingsActivity : BaseActivity() {

    /**
     * The tv_sharetoqq row is hidden but still gets the click listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById<View>(R.id.tv_username) as BaseTextView).setText(CurrentSession.getCurrentUserName())
        (findViewById<View>(R.id.tv_userid) as BaseTextView).setText(CurrentSession.getCurrentUserId())
        (findViewById<View>(R.id.tv_version) as BaseTextView).setText(GetResourceUtil.getAppVersionName(this))

        (findViewById<View>(R.id.tv_logout) as BaseTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_problem) as BaseTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_aboutus) as BaseTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_share) as BaseTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_feedback) as BaseTextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_sharetoqq) as BaseTextView)!!.visibility = View.GONE
        (findViewById<View>(R.id.tv_sharetoqq) as BaseTextView)!!.setOnClickListener(this)


    }

    /**
     * v!! makes a null view throw here instead of being ignored.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.tv_problem -> {
                val intent = Intent(this, WebPageActivity::class.java)
                // Both web entries use the row's own label as the page title; the share entry also
                // passes true, whose effect is decided inside WebPageActivity.
                intent.putExtras(WebPageActivity.getArgements((findViewById<View>(R.id.tv_problem) as BaseTextView).text.toString(), CurrentSession.commonProblemUrl))
                startActivity(intent)
            }
            R.id.tv_share -> {
                val intent = Intent(this, WebPageActivity::class.java)
                intent.putExtras(WebPageActivity.getArgements((findViewById<View>(R.id.tv_share) as BaseTextView).text.toString(), CurrentSession.shareSoftware, true))
                startActivity(intent)
            }
            R.id.tv_aboutus -> {
                val intent = Intent(this, AboutsActivity::class.java)
                intent.putExtras(AboutsActivity.getArgements((findViewById<View>(R.id.tv_aboutus) as BaseTextView).text.toString()))
                startActivity(intent)
            }
            R.id.tv_feedback -> {
                val intent = Intent(this, AddFeedBackActivity::class.java)
                startActivity(intent)
            }
            R.id.tv_sharetoqq -> {
                // Shares log4j.txt from the root of external storage; shareFile shows a retry
                // toast when that file is absent.
                shareFile(this@SettingsActivity, File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "log4j.txt"))
            }
            R.id.tv_logout -> logout()
        }
    }

    /**
     * Setting the package limits the chooser to handlers in that one app; the NEW_TASK flag and
     * the read-URI grant are set on the inner intent that the chooser forwards.
     */
    fun shareFile(context: Context, file: File?) {
        if (file == null || !file.exists()) {
            ToastUtil.showMsg(R.string.str_try_again)
            return
        }
        val share = Intent(Intent.ACTION_SEND)
        share.`package` = "com.tencent.mobileqq"
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        share.type = getMimeType(file.absolutePath)
        share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(share, "????"))
    }
    private fun getMimeType(filePath: String?): String {
        val mmr = MediaMetadataRetriever()
        var mime = "*/*"
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath)
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)!!
            } catch (e: IllegalStateException) {
                return mime
            } catch (e: IllegalArgumentException) {
                return mime
            } catch (e: RuntimeException) {
                return mime
            } finally {
                mmr.release()
            }

        } else {
            mmr.release()
        }
        return mime
    }
    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_settings
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    /**
     * This screen handles no service replies, so every message is dropped.
     */
    override fun dispatchHttpResultMessage(msg: Message) {
    }
}
