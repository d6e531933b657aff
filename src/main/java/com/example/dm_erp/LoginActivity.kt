/*
 * Runs the login screen: it fills in the company and user codes saved in preferences and asks the
 * service for a mobile version check. The login button checks the three fields. It then either
 * reuses a base URL cached for the company code or asks for the company info first, and a 201
 * result from that lookup starts requestLogin. All service replies come back through
 * dispatchHttpResultMessage by message code. A second path picks an experience user in another
 * activity (request code 39) and logs in with that user's stored password. pendingLoginRetry holds
 * a login that waits for the permission result.
 */
package com.example.dm_erp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.view.View

import com.example.dm_erp.activitys.BaseActivity
import com.example.dm_erp.activitys.MainActivity
import com.example.dm_erp.activitys.attendancemanage.search.ExperienceUserActivity
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.Url
import com.example.dm_erp.service.tasks.CheckMobileVersionTask
import com.example.dm_erp.service.tasks.user.ExperienceUserModel
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.MyBase64
import com.example.dm_erp.utils.MyPreference
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录页面
 */
class LoginActivity : BaseActivity() {
    /**
     * 登录
     */
    val ACTION_LOGIN = 1
    /**
     * 忘记密码
     */
    val ACTION_FORGOT_PASSWORD = 2
    /**
     * 当前指令
     */
    var currentActionCmd: Int = 0
    // Holds the login deferred in requestLogin when the device id is empty;
    // onRequestPermissionsResult runs it for request code 1 and otherwise falls back to a login
    // from the fields.
    private var pendingLoginRetry: (() -> Unit)? = null

    /**
     * 消息处理
     */
    override fun dispatchHttpResultMessage(msg: Message) {

        // Going by how they are handled, 101–103 answer a login request, 201–203 the company-info
        // lookup, and 10201 the version check started in onCreate.
        when (msg.what) {
            // 登录成功
            101 -> {
                hideProgresssDialog()
                var intent = Intent(this@LoginActivity, MainActivity::class.java)
                startActivity(intent)
                // Finishing removes the login screen from the back stack, so Back from
                // MainActivity does not return here.
                finish()
                ToastUtil.showMsg(R.string.dialog_successful_login)
            }
            102, 202 -> {
                hideProgresssDialog()
                ToastUtil.showMsg(msg.obj)
            }
            103 -> showProgressDialog(R.string.dialog_loging)
            201 -> {
                // Company info was found, so the login continues from the field text with version
                // id "3" and a plain password. This happens only when the button started this
                // round.
                if (currentActionCmd == ACTION_LOGIN) {
                    requestLogin(etUserCode.text.toString(), etPassWord.text.toString(), "3", true, false)
                } else {
                    hideProgresssDialog()
                }
            }
            203 -> showProgressDialog(R.string.dialog_getcompanyinfo)
            // 版本检查结果
            10201 -> {
                var result = msg.obj

                if(null!= result){
                    var resultMsg  = result as CheckMobileVersionTask.Result
                    // An upgrade is offered only when both the URL and the name are non-empty and
                    // the server version code is strictly greater than the installed one. For
                    // example, server 12 against installed 12 shows no dialog.
                    if(!StringUtil.isNull(resultMsg.downloadUrl) && !StringUtil.isNull(resultMsg.versionName)
                        && resultMsg.version > GetResourceUtil.getAppVersionCode(this)){
                        showDownLoadDialog(resultMsg.versionName,resultMsg.downloadUrl,
                            resultMsg.title,resultMsg.upgradeDesc)
                    }
                }
            }
        }
    }

    override fun getTitleId(): Int {
        return R.string.title_login
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mypreference = MyPreference.getInstance(this)

        etCompanyCode.setText(mypreference.companyCode)
        etUserCode.setText(mypreference.userCode)
        // Sent on every creation; the result comes back as message 10201.
        HttpLoginController.sendMessageToService(HttpLoginController.createGetMobileVersionMessage())

        // The log-sharing button is hidden, but setListeners still registers its click handler.
        button3.setVisibility(View.GONE)
    }

    override fun setListeners() {
        super.setListeners()
        loginBtn.setOnClickListener(this)
        button2.setOnClickListener(this)
        button3.setOnClickListener(this)
    }


    /**
     * 请求登录
     */
    fun requestLogin(userId: String, passWord: String, versionId: String, needRequestPer: Boolean, isMd5Password: Boolean) {

        var deviceId = GetResourceUtil.getDeviceId(this, needRequestPer)

        // An empty device id with needRequestPer true sends nothing; this login is kept and
        // resumes from onRequestPermissionsResult (request code 1) with false, so that second
        // call always sends, even with an empty id.
        if (StringUtil.isNull(deviceId) && needRequestPer) {
            pendingLoginRetry = { requestLogin(userId, passWord, versionId, false, isMd5Password) }
        } else {
            var sendPwd = passWord
            // A password not yet hashed is Base64-encoded before sending; with isMd5Password true
            // it goes as given, and the flag is passed along.
            if (!isMd5Password) {
                sendPwd = MyBase64.encodeToString(passWord)
            }
            HttpLoginController.sendMessageToService(HttpLoginController.createLoginMessage(userId, sendPwd, deviceId, versionId, isMd5Password))
        }
    }

    /**
     * 开始登录验证
     */
    fun startLogin() {
        var companyCodeInput = etCompanyCode.isInput()
        var userIdInput = etUserCode.isInput()
        var passWordInput = etPassWord.isInput()
        if (!companyCodeInput) {
            ToastUtil.showMsg(R.string.toast_companycode_not_null_msg)
        } else if (!userIdInput) {
            ToastUtil.showMsg(R.string.toast_usercode_not_null_msg)
        } else if (!passWordInput) {
            ToastUtil.showMsg(R.string.toast_password_not_null_msg)
        } else if (companyCodeInput && userIdInput && passWordInput) {
            currentActionCmd = ACTION_LOGIN
            var companyCode = etCompanyCode.text.toString()

            // A URL cached for this company code lets login skip the company-info request. In that
            // case the base URL and the saved company code and URL are set before the login goes
            // out.
            val companyCacheUrl = MyPreference.getInstance(this).getCompanyCacheUrl(companyCode)

            if (StringUtil.isNull(companyCacheUrl)) {
                HttpLoginController.sendMessageToService(HttpLoginController.createGetCompanyInfoMessage(companyCode))
            } else {
                Url.currentBaseUrl = companyCacheUrl
                MyPreference.getInstance(CustomApplication.context).companyCode = companyCode
                MyPreference.getInstance(CustomApplication.context).companyUrl = companyCacheUrl
                requestLogin(etUserCode.text.toString(), etPassWord.text.toString(), "3", true, false)
            }
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.loginBtn -> startLogin()
            R.id.button2 -> {
                var intent = Intent(this@LoginActivity, ExperienceUserActivity::class.java)
                // Request code 39 is matched in onActivityResult, which logs in as the chosen
                // user.
                startActivityForResult(intent, 39)
            }
            // Shares the file log4j.txt from the root of external storage.
            R.id.button3 -> shareFile(this@LoginActivity, File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "log4j.txt"))
        }
    }

    /**
     * 根据文件路径读取文件的类型
     */
    private fun getMimeType(filePath: String?): String {

        var mmr = MediaMetadataRetriever()

        var mime = "*/*"
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath)
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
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

    fun shareFile(context: Context, file: File?) {
        if (file != null && file.exists()) {
            var share = Intent(Intent.ACTION_SEND)//设置分享行为
            // Limits the send to one fixed package instead of any app that accepts ACTION_SEND.
            share.setPackage("com.tencent.mobileqq")    //用户选人这一步省去了


            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))    //Uri为文件路径
            share.type = getMimeType(file.absolutePath)
            // NEW_TASK lets the share start from a context that may not be an activity.
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //读取的权限
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(share, "????"))
        } else {
            // A null or missing file shows a retry message instead of sharing.
            ToastUtil.showMsg(R.string.str_try_again)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                39 -> {
                    // The chosen user comes back under the "result" extra. Its password is sent
                    // unencoded (isMd5Password true), and needRequestPer true means the login may
                    // still wait for the permission result.
                    var experienceUserModel = data!!.getSerializableExtra("result") as ExperienceUserModel
                    var userId = experienceUserModel.userId
                    var passWord = experienceUserModel.passWord
                    var verionId = experienceUserModel.verionId

                    requestLogin(userId, passWord, verionId, true, true)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // With no pending login kept, the fallback logs in from the fields with version id
            // "3".
            1 -> {
                // Both branches retry the kept login with needRequestPer false. The login proceeds
                // whether or not the permission was granted, and it is not requested again.
                if (grantResults.size > 0 && grantResults[0] === PackageManager.PERMISSION_GRANTED) {
                    //权限回调,重新调用一次登录  已授权读取手机状态权限
                    pendingLoginRetry?.invoke() ?: requestLogin(etUserCode!!.text.toString(), etPassWord.text.toString(), "3", false, false)
                } else {
                    //权限回调,重新调用一次登录  未授权读取手机状态权限
                    pendingLoginRetry?.invoke() ?: requestLogin(etUserCode!!.text.toString(), etPassWord.text.toString(), "3", false, false)
                }
            }
        }
    }
}
