/*
 * Base screen for the app's activities. It sets up a window with no title and a transparent status
 * bar, fills a shared title bar from overridable hooks, and registers itself with
 * MyActivityManager. One Handler receives messages from HttpLoginController and routes them.
 * Selection dialogs read cached CommonData lists from CurrentSession. When a list is empty, the
 * dialog asks the service to load it by a numeric type code, and the handler's 703 and 701 cases
 * show a loading dialog and then reopen the dialog for that same code. Chosen items reach
 * subclasses through empty on...Select hooks, and message codes the handler does not handle go to
 * dispatchHttpResultMessage. The class also handles photo picking and compression results, APK
 * download and install, and log4j file logging with a retry after the storage permission is
 * granted.
 */
package com.example.dm_erp.activitys

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import com.example.dm_erp.LoginActivity
import com.example.dm_erp.R
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.managers.MyLocationManager
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.CommonData
import com.example.dm_erp.utils.CameraUtil
import com.example.dm_erp.utils.MyPreference
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.utils.ToastUtil
import com.example.dm_erp.views.BaseTextView
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import de.mindpipe.android.logging.log4j.LogConfigurator
import java.io.File
import org.apache.log4j.Level

/**
 * Subclasses must supply getLayoutId, getTitleId and dispatchHttpResultMessage, and may override
 * the title hooks and selection callbacks. Title-bar buttons send their clicks to this class's
 * onClick.
 */
abstract class BaseActivity : FragmentActivity(), View.OnClickListener{
    /**
     * Holds the single progress dialog. showProgressDialog reuses it while it is showing, and
     * hideProgresssDialog dismisses it and sets it back to null, so at most one progress dialog is
     * referenced at a time.
     */
    protected var topProgressDialog: Dialog? = null
    /**
     * One receiver object is shared by every download. downloadAPK writes its three fields before
     * registering it, and onReceive ignores the broadcast intent's contents and checks the stored
     * task id instead.
     */
    private val receiver = object : BroadcastReceiver() {
        // Stays 0 until downloadAPK stores the id returned by DownloadManager.enqueue.
        var taskId: Long = 0
        var versionName: String? = null
        var downLoadManger:DownloadManager? = null
        override fun onReceive(context: Context, intent: Intent) {
            checkDownloadStatus(taskId, versionName, downLoadManger)
        }
    }
    /**
     * Created with the no-argument Handler constructor while the activity is being built on the UI
     * thread, so messages run on the main looper, where dialogs and toasts may be shown.
     * dispatchMessage is overridden, and super is called first so any callback or handleMessage
     * still runs before the code switch.
     */
    private val httpResultHandler = object : Handler() {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            when (msg.what) {
                // Case 703 carries a type code in obj and only chooses the loading text for that
                // code. For example, obj = 93 shows dialog_get_leave_type_data. Codes 80, 81 and
                // 82 share the complaint-type text, and a code with no branch here, such as 85,
                // shows no progress dialog.
                703 -> {
                    // obj must be a boxed Int; any other type makes this cast throw
                    // ClassCastException on the main thread.
                    var commontype = msg.obj as Int
                    when(commontype){
                        91->{
                            showProgressDialog(R.string.dialog_get_shoptype_type_data)
                        }
                        7->{
                            showProgressDialog(R.string.dialog_get_shoplevel_type_data)
                        }
                        90->{
                            showProgressDialog(R.string.dialog_get_customer_type_data)
                        }
                        92->{
                            showProgressDialog(R.string.dialog_get_customer_level_data)
                        }
                        80->{
                            showProgressDialog(R.string.dialog_get_complaint_type_data)
                        }
                        81->{
                            showProgressDialog(R.string.dialog_get_complaint_type_data)
                        }
                        82->{
                            showProgressDialog(R.string.dialog_get_complaint_type_data)
                        }
                        5->{
                            showProgressDialog(R.string.dialog_get_complaint_level_data)
                        }
                        83->{
                            showProgressDialog(R.string.dialog_get_dept_list_data)
                        }
                        6->{
                            showProgressDialog(R.string.dialog_get_customer_category_data)
                        }
                        93->{
                            showProgressDialog(R.string.dialog_get_leave_type_data)
                        }
                        94->{
                            showProgressDialog(R.string.dialog_get_overtime_type_data)
                        }
                        8->{
                            showProgressDialog(R.string.dialog_get_pictureupload_type_data)
                        }
                        95->{
                            showProgressDialog(R.string.dialog_get_job_type_data)
                        }
                    }

                }
                // Case 701 reopens the selection dialog for the type code in obj, passing null so
                // nothing is matched and the first item is checked. For example, obj = 83 calls
                // showDeptSelectDialog(null), which now reads CurrentSession.deptListCommonDatas
                // again.
                701 -> {
                    var commontype = msg.obj as Int
                    when(commontype){
                        91->{
                            showShopTypeDialog(null)
                        }
                        7->{
                            showShopLevelDialog(null)
                        }
                        90->{
                            showCustomerTypeDialog(null)
                        }
                        92->{
                            showCustomerLevelDialog(null)
                        }
                        81->{
                            showWlComplaintTypeDialog(null)
                        }
                        5->{
                            showComplaintLevelDialog(null)
                        }
                        83->{
                            showDeptSelectDialog(null)
                        }
                        85->{
                            showCategorySelectDialog(null)
                        }
                        6->{
                            showCustomerCategoryDialog(null)
                        }
                        93-> {
                            showLeaveTypeDialog(null)
                        }
                        94->{
                            showOverTypeDialog(null)
                        }
                        8->{
                            showPictureUploadTypeDialog(null)
                        }
                        95->{
                            showJobypeDialog(null)
                        }
                        80->{
                            showZlComplaintTypeDialog(null)
                        }
                        82->{
                            showServiceComplaintTypeDialog(null)
                        }
                    }
                    // Runs after the switch, so the progress dialog is dismissed even when the
                    // code has no branch.
                    hideProgresssDialog()
                }
                // The progress dialog is hidden first, and obj is passed unchanged to
                // ToastUtil.showMsg, which decides how to turn it into text.
                702 -> {
                    hideProgresssDialog()
                    ToastUtil.showMsg(msg.obj)
                }

                // obj must be the String path of the compressed photo. The subclass hook runs
                // before the progress dialog is closed, so it can start its own progress text
                // through showProgressDialog, which is then dismissed by the next line.
                801->{
                    val path:String = msg.obj as String
                    onCompressdPhoto(path)
                    hideProgresssDialog()
                }
                // Closes the progress dialog and shows toast_compressing_photo_fail;
                // onCompressdPhoto is not called in this case.
                802->{
                    hideProgresssDialog()
                    ToastUtil.showMsg(R.string.toast_compressing_photo_fail)
                }
                // Opens or retitles the shared progress dialog with toast_compressing_photo while
                // compression is under way.
                803->{
                    showProgressDialog(R.string.toast_compressing_photo)
                }
                else -> dispatchHttpResultMessage(msg)
            }
        }
    }

    /**
     * 压缩图片
     */
    open fun onCompressdPhoto(path:String){

    }

    /**
     * 需要重写此方法来处理返回的数据
     *
     * @param msg
     */
    protected abstract fun dispatchHttpResultMessage(msg: Message)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configures file logging on every activity creation. If configuration throws, configLog
        // asks for the storage permission, and onRequestPermissionsResult retries it.
        configLog()
        // Paired with remove in onDestroy, so the manager's list holds the activities that are
        // created and not yet destroyed; logout relies on that list through closeAll.
        MyActivityManager.getInstance().add(this)
        MyLocationManager.getInstance().startManyTimesLocation(this);
        PushAgent.getInstance(this).onAppStart();
        // Must come before setContentView, because Android rejects requestFeature once content has
        // been added to the window.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lets the layout draw under the status bar. This is why updateTitle grows the title
            // bar by the status bar height and pads its top.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        val layoutResID = getLayoutId()
        // A layout id of 0 or less skips setContentView, so the title and listener lookups below
        // find nothing and their null checks leave them unset.
        if (layoutResID > 0) {
            setContentView(layoutResID)
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Runs only on API 21 and later, matching the branch that moved content under the
            // status bar, and passes that bar's height to the workaround.
            AndroidBug5497Workaround.assistActivity(this,getStatusBarHeight())
        }

        // Both calls use findViewById, so they must run after setContentView has inflated the
        // layout.
        updateTitle()
        setListeners()
    }

    /**
     * remove keeps MyActivityManager from holding this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        MyActivityManager.getInstance().remove(this)
        try{
            // The receiver is registered only when downloadAPK has run, and unregisterReceiver
            // throws IllegalArgumentException for a receiver that was never registered, so that
            // exception is caught and ignored.
            unregisterReceiver(receiver)
        }catch (ex:Exception){

        }

    }

    /**
     * Keeps one progress dialog per activity. If one is already showing, only its text changes.
     * For example, a 703 message followed by 803 shows the loading text and then the compressing
     * text in the same dialog.
     */
    fun showProgressDialog(hintStrId: Int) {
        if (topProgressDialog != null && topProgressDialog!!.isShowing) {
            val msgTextView = topProgressDialog!!.findViewById<View>(R.id.tv_loading_msg) as BaseTextView
            msgTextView.setText(hintStrId)
        } else {
            // Reached when a dialog reference exists but is not showing, or when there is none;
            // the stale reference is dismissed and cleared before a new dialog replaces it.
            hideProgresssDialog()
            // The frame_doing layout must contain a BaseTextView with id tv_loading_msg, otherwise
            // the cast below fails.
            val mDexInfoDialog = Dialog(this, R.style.progress_dialog)
            mDexInfoDialog.setContentView(R.layout.frame_doing)
            val window = mDexInfoDialog.window
            // Clears the window background so only the frame_doing content is visible over the
            // screen.
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val msgTextView = mDexInfoDialog.findViewById<View>(R.id.tv_loading_msg) as BaseTextView
            msgTextView.setText(hintStrId)
            mDexInfoDialog.show()
            topProgressDialog = mDexInfoDialog
        }
    }

    /**
     * Calling it with no dialog does nothing. The null assignment makes the next
     * showProgressDialog build a fresh dialog.
     */
    fun hideProgresssDialog() {
        if (topProgressDialog != null) {
            topProgressDialog!!.dismiss()
            topProgressDialog = null
        }
    }

    /**
     * Only the back view is handled here, by comparing the clicked view with the one found by id.
     * The new, search and setting buttons also send clicks here, so subclasses that use them
     * override onClick, and an override that skips super loses back navigation.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.iv_back)) {
            onBackPressed()
        }
    }

    /**
     * 设置Listener，如果子类不用重写此方法，则该View没有时不会出错
     */
    protected open fun setListeners() {
        // Every lookup is null-checked, so layouts without a title bar or with only some of its
        // buttons work without overriding this method.
        val iv_back = findViewById<LinearLayout>(R.id.iv_back)
        val iv_title_new = findViewById<ImageView>(R.id.iv_title_new)
        val iv_title_search = findViewById<ImageView>(R.id.iv_title_search)
        val iv_title_setting = findViewById<ImageView>(R.id.iv_title_setting)
        if (iv_back != null) {
            iv_back.setOnClickListener(this)
        }
        if (iv_title_new != null) {
            iv_title_new.setOnClickListener(this)
        }
        if (iv_title_search != null) {
            iv_title_search.setOnClickListener(this)
        }
        if (iv_title_setting != null) {
            iv_title_setting.setOnClickListener(this)
        }

    }

    /**
     * 需要重写此方法
     *
     * @return
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 获取title 标题
     *
     * @return
     */
    protected abstract fun getTitleId(): Int

    /**
     * titleString 如果需要，就重写此方法返回
     *
     * @return 如果不需要就返回空字符串
     */
    open fun titleString(): String {
        // An empty result leaves the title set from getTitleId; see updateTitle.
        return ""
    }

    /**
     * 更新titlet 部分
     */
    private fun updateTitle() {
        // Fills the title bar from the hooks. Each view may be missing from the layout, and each
        // branch is skipped when its view is null.
        val tvTitle = findViewById<BaseTextView>(R.id.tvTitle)
        val iv_back = findViewById<LinearLayout>(R.id.iv_back)
        val iv_title_search = findViewById<ImageView>(R.id.iv_title_search)
        val iv_title_new = findViewById<ImageView>(R.id.iv_title_new)
        val iv_title_setting = findViewById<ImageView>(R.id.iv_title_setting)
        val tv_save = findViewById<BaseTextView>(R.id.tv_save)
        val titleLayout = findViewById<ConstraintLayout>(R.id.titleLayout)

        val titleId = getTitleId()
        if (titleId > 0 && tvTitle != null) {
            tvTitle.setText(titleId)
        }
        // Runs after the resource title, so when StringUtil.notNull accepts titleString it
        // replaces the text set from getTitleId.
        val onceTitleString = titleString()
        if (StringUtil.notNull(onceTitleString) && tvTitle != null) {
            tvTitle.setText(onceTitleString)
        }

        // The hooks only switch views to VISIBLE; returning false leaves the visibility given in
        // the layout XML.
        if (hasBack() && iv_back != null) {
            iv_back.visibility = View.VISIBLE
        }
        if (hasSearch() && iv_title_search != null) {
            iv_title_search.visibility = View.VISIBLE
        }
        if (hasNew() && iv_title_new != null) {
            iv_title_new.visibility = View.VISIBLE
        }
        if (hasSettings() && iv_title_setting != null) {
            iv_title_setting.visibility = View.VISIBLE
        }

        // Expects a string resource id. A positive id makes tv_save visible with that text, but no
        // click listener is set on tv_save here.
        val onceMenuResId = rightMenuString()
        if (onceMenuResId > 0 && tv_save != null) {
            tv_save.visibility = View.VISIBLE
            tv_save.setText(onceMenuResId)
        }
        // Because the content is drawn under the status bar, the bar's height is added to the
        // title bar and used as top padding. For example, a fixed 144 px title with a 72 px status
        // bar becomes 216 px, with 72 px of top padding. This expects a fixed pixel height in the
        // layout, since the WRAP_CONTENT and MATCH_PARENT constants are negative.
        if (Build.VERSION.SDK_INT >= 21 && titleLayout != null) {
            val params = titleLayout.layoutParams
            val statusBarHeight = getStatusBarHeight()
            params.height = params.height + statusBarHeight
            titleLayout.layoutParams = params
            titleLayout.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * hasBack 如果返回true表示需要显示回退按钮,否则不显示 默认是不显示
     */
    open fun hasBack(): Boolean {
        // Default for all four button hooks is false, so a subclass opts in per button by
        // overriding.
        return false
    }

    /**
     * hasNew 如果返回true表示需要显示新增按钮,否则不显示 默认是不显示
     */
    open fun hasNew(): Boolean {
        return false
    }

    /**
     * hasSetting 如果返回true表示需要显示系统设置按钮,否则不显示 默认是不显示
     */
    open fun hasSettings(): Boolean {
        return false
    }

    /**
     * hasSearch 如果返回true表示需要显示查询按钮,否则不显示 默认是不显示
     */
    open fun hasSearch(): Boolean {
        return false
    }

    /**
     * rightMenuString 如果需要，返回菜单名称，否则就返回 0 默认是 0
     *
     * @return 如果不需要就返回 0
     */
    open fun rightMenuString(): Int {
        // 0 means no right-hand menu text, because updateTitle only acts on ids greater than 0.
        return 0
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    fun getStatusBarHeight(): Int {
        // Looks up the platform dimension named status_bar_height in the android package.
        // getIdentifier returns 0 when the name is not found, and then the result stays 0.
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Ends the session and clears the saved password before showing the login screen.
     * startActivity only queues the new screen, so closeAll works on the activities
     * MyActivityManager holds at this moment.
     */
    protected fun logout() {
        CurrentSession.logout()
        val pre = MyPreference.getInstance(this)
        pre.password = null
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        MyActivityManager.getInstance().closeAll()
    }

    /**
     * 层级：商户类型
     */
    open fun onShopTypeSelect(commonData: CommonData) {

    }

    /**
     * 商户级别：商户类型
     */
    open fun onShopLevelSelect(commonData: CommonData) {

    }

    /**
     * 客户类型
     */
    open fun onCustomerTypeSelect(commonData: CommonData) {

    }

    /**
     * 客户级别
     */
    open fun onCustomerLevelSelect(commonData: CommonData) {

    }

    /***
     * 客户分类
     */
    open fun onCustomerCategorySelect(commonData: CommonData) {

    }

    /**
     * Passes this activity's handler to HttpLoginController every time the screen comes to the
     * front, so service results reach the screen that was resumed last. MobclickAgent onResume is
     * paired with onPause below.
     */
    override fun onResume() {
        super.onResume()
        HttpLoginController.setDataHandler(httpResultHandler)
        MobclickAgent.onResume(this)

    }

    /**
     * Request code 2 matches the code used in requestFileWritePermission. Only grantResults[0] is
     * checked, which is the result for the first permission in that request's array,
     * READ_EXTERNAL_STORAGE. When it is granted, logging setup is retried.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            2 -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    configLog()
                } else {
                    Log.w("BaseActivity", "storage permission denied, file log not configured")
                }
            }
        }
    }

    /**
     * Pairs with MobclickAgent.onResume so the analytics library can time the screen.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Request code 24 matches the gallery pick started in showPhotoDialog. Other codes and
     * canceled results are ignored here and left to subclasses that override this method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 24) {
            if (data == null) {
                ToastUtil.showMsg("data不能爲空")
                return
            }
            // The null check above returns early, so data is non-null from here.
            val uri = data!!.data
            Log.d("test", "uri=" + uri!!.path)
            // A Uri with no authority, such as one with a file scheme, already carries a file
            // path, so the path is sent for compression directly without querying a provider.
            if (TextUtils.isEmpty(uri.authority)) {
                val path = uri.path
                HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(path))
                return
            }
            // Content Uris are resolved through the ContentResolver by reading the file path from
            // the DATA column of the first row. A null cursor or an empty result sends nothing and
            // shows no message.
            val cursor = contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // MediaStore.Audio.Media.DATA names the same DATA column that image rows use,
                    // so the lookup returns the image file path.
                    val index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)

                    val path = cursor.getString(index)
                    Log.d("test", "uri=" + path)
                    // The compressed result comes back through the handler's 801, 802 and 803
                    // cases.
                    HttpLoginController.sendMessageToService(HttpLoginController.createCompressFileMessage(path))
                }
                cursor.close()

            }
        }
    }

    open fun onLeaveTypeSelect(commonData: CommonData) {

    }

    /**
     * 请假类型
     */
    fun showLeaveTypeDialog(selectedData: CommonData?):Unit{
        // Every selection dialog below follows this pattern. An empty cache sends a load request
        // for its type code (93 here) and returns without a dialog; the handler's 701 case for the
        // same code calls the method again with null. A filled cache shows a single-choice list of
        // commonName values.
        val typeList: List<CommonData> = CurrentSession.leaveCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(93))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_leave_type)
            var selectInde = 0
            // arrayOfNulls gives one slot per item, and every slot is filled by the loop, so the
            // dialog never receives a null label.
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                // Matching uses CommonData equals. No match leaves index 0 checked, and when
                // several items are equal the last one wins. For example, a selected item equal to
                // element 2 of a 4-item list opens with the third row checked.
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            // The click handler reads the item from CurrentSession by position at click time, not
            // from typeList, then calls the subclass hook and dismisses the dialog.
            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.leaveCommonDatas.get(which)
                onLeaveTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }

    }

    open fun onOverTimeTypeSelect(commonData: CommonData) {

    }

    /**
     * 加班类型
     */
    fun showOverTypeDialog(selectedData: CommonData?):Unit{
        // Same flow as the leave-type dialog, using the overtime cache and type code 94; a click
        // calls onOverTimeTypeSelect.
        val typeList: List<CommonData> = CurrentSession.overtimeCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(94))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_overtime_type)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.overtimeCommonDatas.get(which)
                onOverTimeTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }

    }


    /**
     * 图片上传类型
     */
    open fun onPictureUploadTypeSelect(commonData: CommonData) {

    }

    /**
     * 图片上传类型
     */
    fun showPictureUploadTypeDialog(selectedData: CommonData?):Unit{
        // Uses the picture-upload cache and type code 8. The handler's 703 and 701 cases both
        // handle code 8, so loading text is shown before the list appears.
        val typeList: List<CommonData> = CurrentSession.pictureUploadCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(8))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_pictureupload_type)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.pictureUploadCommonDatas.get(which)
                onPictureUploadTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }

    }


    open fun onJobTypeSelect(commonData: CommonData) {

    }

    /**
     * 岗位类型
     */
    fun showJobypeDialog(selectedData: CommonData?):Unit{
        // Uses the job cache and type code 95, with the title taken from tag_task_userjob. A click
        // calls onJobTypeSelect.
        val typeList: List<CommonData> = CurrentSession.jobCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(95))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.tag_task_userjob)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.jobCommonDatas.get(which)
                onJobTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }

    }

    /**
     * 商户类型
     */
    fun showShopTypeDialog(selectedData: CommonData?):Unit{
        // Uses the shop-type cache and type code 91; a click calls onShopTypeSelect.
        val typeList: List<CommonData> = CurrentSession.shopTypeCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(91))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_shoptype_type)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.shopTypeCommonDatas.get(which)
                onShopTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * 商户级别
     */
    fun showShopLevelDialog(selectedData: CommonData?): Unit {
        // Uses the shop-level cache and type code 7; a click calls onShopLevelSelect.
        val typeList: List<CommonData> = CurrentSession.shopLevelCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(7))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_shoptype_level)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.shopLevelCommonDatas.get(which)
                onShopLevelSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }

    }

    /**
     * 客户类型
     */
    fun showCustomerTypeDialog(selectedData: CommonData?): Unit {
        // Uses the customer-type cache and type code 90; a click calls onCustomerTypeSelect.
        val typeList: List<CommonData> = CurrentSession.customerTypeCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(90))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_customertype_type)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.customerTypeCommonDatas.get(which)
                onCustomerTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * 客户级别
     */
    fun showCustomerLevelDialog(selectedData: CommonData?): Unit {
        // Uses the customer-level cache and type code 92; a click calls onCustomerLevelSelect.
        val typeList: List<CommonData> = CurrentSession.customerLevelCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(92))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_customertype_level)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.customerLevelCommonDatas.get(which)
                onCustomerLevelSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * 客户分类
     */
    fun showCustomerCategoryDialog(selectedData: CommonData?): Unit {
        // Uses the customer-category cache and type code 6; a click calls
        // onCustomerCategorySelect.
        val typeList: List<CommonData> = CurrentSession.customerCategoryCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(6))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_customertype_category)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.customerCategoryCommonDatas.get(which)
                onCustomerCategorySelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * 物流投诉类型
     */
    fun showWlComplaintTypeDialog(selectedData: CommonData?): Unit {
        // Uses the wlComplaintType cache and type code 81. It shares the dialog_complaint_type
        // title with codes 80 and 82, so the three lists differ only by their cache and callback.
        val typeList: List<CommonData> = CurrentSession.wlComplaintTypeCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(81))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_complaint_type)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.wlComplaintTypeCommonDatas.get(which)
                onWlComplaintTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /***
     * 投诉类型
     */
    open fun onWlComplaintTypeSelect(selectedItem: CommonData) {

    }


    /**
     * 质量投诉类型
     */
    fun showZlComplaintTypeDialog(selectedData: CommonData?): Unit {
        // Uses the zlComplaintType cache and type code 80; a click calls onZlComplaintTypeSelect.
        val typeList: List<CommonData> = CurrentSession.zlComplaintTypeCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(80))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_complaint_type)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.zlComplaintTypeCommonDatas.get(which)
                onZlComplaintTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * 【质量投诉】【售后服务】投诉类型
     */
    open fun onZlComplaintTypeSelect(selectedItem: CommonData) {

    }



    /**
     * 售后服务
     */
    fun showServiceComplaintTypeDialog(selectedData: CommonData?): Unit {
        // Uses the serviceComplaintType cache and type code 82; a click calls
        // onServiceComplaintTypeSelect.
        val typeList: List<CommonData> = CurrentSession.serviceComplaintTypeCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(82))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_complaint_type)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.serviceComplaintTypeCommonDatas.get(which)
                onServiceComplaintTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * 【质量投诉】【售后服务】投诉类型
     */
    open fun onServiceComplaintTypeSelect(selectedItem: CommonData) {

    }

    /**
     * 投诉等级
     */
    fun showComplaintLevelDialog(selectedData: CommonData?): Unit {
        // Uses the complaint-level cache and type code 5; a click calls onComplaintLevelSelect.
        val typeList: List<CommonData> = CurrentSession.complaintLevelCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(5))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_complaint_level)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.complaintLevelCommonDatas.get(which)
                onComplaintLevelSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * 接待投诉，投诉等级选择
     */
    open fun onComplaintLevelSelect(selectedItem: CommonData) {

    }

    /**
     * 部门选择
     */
    fun showDeptSelectDialog(selectedData: CommonData?): Unit {
        // Uses the department-list cache and type code 83; a click calls onDeptSelect.
        val typeList: List<CommonData> = CurrentSession.deptListCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(83))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_dept_list)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.deptListCommonDatas.get(which)
                onDeptSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /***
     *部门选择完成
     */
    open fun onDeptSelect(selectedItem: CommonData) {

    }

    /**
     * 分类选择
     */
    fun showCategorySelectDialog(selectedData: CommonData?): Unit {
        // Uses the category cache and type code 85. The handler's 701 case reopens this dialog for
        // 85, but its 703 case has no branch for 85, so no loading dialog appears while the list
        // is fetched.
        val typeList: List<CommonData> = CurrentSession.categoryCommonDatas
        var size = typeList.size
        if (size <= 0) {
            HttpLoginController.sendMessageToService(HttpLoginController.creatListCommonTypeDatasMessage(85))
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.dialog_category_list)
            var selectInde = 0
            val typeValue = arrayOfNulls<CharSequence>(size)
            for ((index, entity: CommonData) in typeList.withIndex()) {
                if (entity == selectedData) {
                    selectInde = index
                }
                typeValue[index] = entity.commonName
            }

            builder.setSingleChoiceItems(typeValue, selectInde) { dialog, which ->
                var selectedItem: CommonData = CurrentSession.categoryCommonDatas.get(which)
                onCategoryTypeSelect(selectedItem)
                dialog.dismiss()
            }
            builder.show()
        }
    }


    /***
     * 产品分类选择完成
     */
    open fun onCategoryTypeSelect(commonData: CommonData) {

    }

    /***
     * 选择上传照片
     */
    fun showPhotoDialog() {
        // Item 0 opens the camera through CameraUtil. Item 1 starts a gallery pick with request
        // code 24, whose result onActivityResult turns into a compression request.
        AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(arrayOf("拍照", "相册")) { dialog, which ->
                    if (which == 0) {
                        CameraUtil.openCamera(this)
                    } else {
                        var intent = Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 24);
                    }
                }
                .create()
                .show()
    }

    /**
     * 使用浏览器下载
     */
    fun showDownLoadDialog(version:String?, downloadUrl:String?, title:String?, desction:String?){
        // Hands the URL to whatever app handles ACTION_VIEW instead of downloading in-app. The
        // title uses String concatenation, so a null title or version appears as the word null.
        // The cancel button's empty lambda only closes the dialog.
        AlertDialog.Builder(this).setTitle(title + " 新版本:" + version)
                .setMessage(desction)
                .setPositiveButton("去下载", { dialog, which ->
                    run {
                        val intent: Intent = Intent()
                        intent.action = "android.intent.action.VIEW";
                        val content_url: Uri = Uri.parse(downloadUrl);
                        intent.data = content_url;
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", { dialog, which -> })
                .create()
                .show()
    }

    /**
     * 使用download manager 下載apk
     */
    private fun downloadAPK(versionUrl:String, versionName:String){
        // Enqueues the APK with DownloadManager and then registers the shared receiver for
        // ACTION_DOWNLOAD_COMPLETE. The receiver's fields are set before registering, so onReceive
        // always sees this download's id and file name.
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(versionUrl));
        request.setAllowedOverRoaming(false);
        val mimeString: MimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is guessed from the URL's file extension; an unknown extension gives null.
        val mimeType: String? = mimeString.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionUrl));
        request.setMimeType(mimeType);
        //在下载界面中显示
        request.setVisibleInDownloadsUi(true);
        //将apk保存到指定路径
        request.setDestinationInExternalPublicDir("/download/", versionName);
        //获取下载任务ID
        val manager: DownloadManager? = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager;
        // The id returned by enqueue is what checkDownloadStatus later filters on. A later call
        // overwrites it, so only the most recent download is checked.
        receiver.taskId = manager!!.enqueue(request);
        receiver.versionName = versionName
        receiver.downLoadManger = manager
        //动态注册下载广播监听
        registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Returns at once when no manager has been stored. The completion broadcast for any download
     * triggers this check, but it queries only the stored task id and acts only on
     * STATUS_SUCCESSFUL; other statuses, or a missing row, just close the cursor.
     */
    private fun checkDownloadStatus(taskId: Long, versionName :String?, downloadManager: DownloadManager?) {
        if(downloadManager == null) return
        var query: DownloadManager.Query = DownloadManager.Query();
//通过下载的id查找
        query.setFilterById(taskId);
        var c:Cursor = downloadManager.query(query);
        if (c.moveToFirst()) {
            var status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            when (status) {
            //下载完成
                DownloadManager.STATUS_SUCCESSFUL -> {

                    // Rebuilds the saved file's path as the public Downloads directory plus
                    // versionName, the same name downloadAPK passed as the destination file name.
                    val downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + versionName;
                    var file: File  = File(downloadPath);
                    if(file.exists()){
                        val intent = Intent(Intent.ACTION_VIEW)
                        val uri = getUriForFile(file)
                        intent.setDataAndType(uri, "application/vnd.android.package-archive")
                        // FLAG_ACTIVITY_NEW_TASK lets the installer start even when this method
                        // runs from the broadcast callback rather than a user action.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }
        }
        c.close()
    }

    fun getUriForFile(file: File?): Uri? {
        var imageUri: Uri? = null
        if (file != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(
                        this.applicationContext,
                        "com.example.dm_erp.fileprovider",
                        file
                )
            } else {
                imageUri = Uri.fromFile(file)
            }
        }

        return imageUri
    }

    /**
     * Writes DEBUG and higher to log4j.txt at the root of external storage, with org.apache
     * loggers limited to ERROR. The file limit is 1024 * 1024 * 10 = 10485760 bytes, and immediate
     * flush writes each entry at once.
     */
    private fun configLog() {
        val logConfigurator = LogConfigurator()
        logConfigurator.setFileName(Environment.getExternalStorageDirectory().absolutePath + File.separator + "log4j.txt");
        logConfigurator.setRootLevel(Level.DEBUG)
        logConfigurator.setLevel("org.apache", Level.ERROR)
        logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
        logConfigurator.setMaxFileSize(1024 * 1024 * 10)
        logConfigurator.setImmediateFlush(true)
        try {
            logConfigurator.configure()
        } catch (ex: Exception) {
            ex.printStackTrace()
            // A failed configure, for example when storage cannot be written, leads to a
            // permission request. onRequestPermissionsResult then calls configLog again with
            // request code 2.
            requestFileWritePermission()
        }
    }

    /***
     * 动态请求
     */
    fun requestFileWritePermission() {
        // Code 2 must match the case in onRequestPermissionsResult. Only the write permission is
        // checked, and when it is missing both read and write are requested in one dialog.
        val REQUEST_EXTERNAL_STORAGE = 2
        val PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        }
    }
}
