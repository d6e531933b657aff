/*
 * Hosts a three-page ViewPager of module list, area report and notice list fragments, switched by
 * three bottom text buttons. Button clicks go through setButtomTextSelected, which marks one
 * button and moves the pager. Swipes come back through onPageSelected, which updates the title and
 * buttons and starts the report or notice fragment's first load once. HTTP results reach
 * dispatchHttpResultMessage, which may refresh the module list copy or show the upgrade dialog
 * before passing the message on to the fragments. Unless isNeedAskFinish returns false, creation
 * may resend a login message and then asks for the mobile version.
 */
package com.example.dm_erp.activitys

import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.example.dm_erp.R
import com.example.dm_erp.activitys.shop.SettingsActivity
import com.example.dm_erp.common.CurrentSession
import com.example.dm_erp.fragments.AreaKanBanReportFragment
import com.example.dm_erp.fragments.MoudleListFragment
import com.example.dm_erp.fragments.NoticeListFragment
import com.example.dm_erp.service.HttpLoginController
import com.example.dm_erp.service.model.MoudleModel
import com.example.dm_erp.service.tasks.CheckMobileVersionTask
import com.example.dm_erp.utils.GetResourceUtil
import com.example.dm_erp.utils.MyBase64
import com.example.dm_erp.utils.MyPreference
import com.example.dm_erp.utils.StringUtil
import com.example.dm_erp.views.BaseTextView

/**
 * Open so a subclass can keep the tab and message handling while overriding isNeedAskFinish,
 * hasSettings, setViewPagerAdapter and moudleList.
 */
open class MainActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always toast.
     */
    var startTime: Long = 0
    /**
     * These three fields are set by MyPagerAdapter as pages are created or restored and stay null
     * until then, which is why each use checks for null.
     */
    var noticeListFragment: NoticeListFragment? = null
    var areaKanBanFragment: AreaKanBanReportFragment? = null
    var moudleListFragment: MoudleListFragment? = null

    /**
     * Copy of the session's module list, refilled in setViewPagerAdapter and on message code 101.
     */
    open var moudleList = ArrayList<MoudleModel>()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Fires for swipes and for setCurrentItem calls that change the page, so both paths end in the
     * same title and button update.
     */
    override fun onPageSelected(position: Int) {
        updateButtomTextSelectedByViewPager(position)
    }

    override fun getTitleId(): Int {
        return R.string.buttom_moudle_text
    }

    override fun setListeners() {
        super.setListeners()
        findViewById<BaseTextView>(R.id.tv_moudle).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_message_everyday).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_message).setOnClickListener(this)
        findViewById<ViewPager>(R.id.pager).setOnPageChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter must exist before the selection below, because that call moves the pager to
        // page 0.
        setViewPagerAdapter()
        setButtomTextSelected(findViewById<BaseTextView>(R.id.tv_moudle), true)
        if (isNeedAskFinish()) {
            if (CurrentSession.requestUserInfoAgain) {
                val deviceId = GetResourceUtil.getDeviceId(this, false)
                // An empty device id returns here, which also skips the version request below.
                if (StringUtil.isNull(deviceId)) {
                    return
                }
                val loginMessage = HttpLoginController.createLoginMessage(
                        MyPreference.getInstance(this).userCode,
                        MyBase64.encodeToString(MyPreference.getInstance(this).password),
                        deviceId, MyPreference.getInstance(this).versionId, true)
                HttpLoginController.sendMessageToService(loginMessage)
            }
            HttpLoginController.sendMessageToService(HttpLoginController
                    .createGetMobileVersionMessage())
        }
    }

    fun updateButtomTextSelectedByViewPager(selectedPage: Int) {
        // 根据当前页面刷新标题和底部按钮的选中状态
        var v: View? = null
        when (selectedPage) {
            0 -> {
                if (hasSettings()) {
                    findViewById<BaseTextView>(R.id.tvTitle).setText(R.string.buttom_moudle_text)
                }
                v = findViewById<BaseTextView>(R.id.tv_moudle)

            }
            1 -> {
                if (hasSettings()) {
                    findViewById<BaseTextView>(R.id.tvTitle)
                            .setText(R.string.buttom_message_everyday)
                }
                v = findViewById<BaseTextView>(R.id.tv_message_everyday)
                if (areaKanBanFragment != null) {
                    // isFirstRequest acts as a has-loaded flag: the report loads only the first
                    // time page 1 is selected, and setting it afterwards stops later selections
                    // from reloading.
                    if (!areaKanBanFragment!!.isFirstRequest) {
                        areaKanBanFragment!!.requestLoadData()
                        areaKanBanFragment!!.isFirstRequest = true
                    }
                }

            }
            2 -> {
                if (hasSettings()) {
                    findViewById<BaseTextView>(R.id.tvTitle)
                            .setText(R.string.buttom_message_text)
                }
                v = findViewById<BaseTextView>(R.id.tv_message)
                if (noticeListFragment != null) {
                    // Same one-time load for the notice page, done through onRefresh.
                    if (!noticeListFragment!!.isFirstRequest) {
                        noticeListFragment!!.onRefresh()
                        noticeListFragment!!.isFirstRequest = true
                    }
                }
            }
        }
        // Passing false only updates the buttons; true would call setCurrentItem again from inside
        // a page change.
        setButtomTextSelected(v, false)
    }

    override fun hasSettings(): Boolean {
        return true
    }

    /**
     * Buttons are matched by identity with the passed view, so null or any other view clears all
     * three. With selectViewPager true the pager moves to the selected button's page, e.g.
     * tv_message_everyday gives page 1; with none selected selectedPage stays 0.
     */
    fun setButtomTextSelected(v: View?, selectViewPager: Boolean) {
        findViewById<BaseTextView>(R.id.tv_moudle)
                .isSelected = v == findViewById<BaseTextView>(R.id.tv_moudle)
        findViewById<BaseTextView>(R.id.tv_message_everyday)
                .isSelected = v == findViewById<BaseTextView>(R.id.tv_message_everyday)
        findViewById<BaseTextView>(R.id.tv_message)
                .isSelected = v == findViewById<BaseTextView>(R.id.tv_message)
        if (selectViewPager) {
            var selectedPage = 0
            if (findViewById<BaseTextView>(R.id.tv_moudle).isSelected) {
                selectedPage = 0
            } else if (findViewById<BaseTextView>(R.id.tv_message_everyday)
                            .isSelected) {
                selectedPage = 1
            } else if (findViewById<BaseTextView>(R.id.tv_message)
                            .isSelected) {
                selectedPage = 2
            }
            findViewById<ViewPager>(R.id.pager).setCurrentItem(selectedPage, true)
        }
    }

    open fun setViewPagerAdapter() {
        // With no module list in the session, the previous contents are kept.
        if (CurrentSession.getCurrentMoudleList() != null) {
            moudleList.clear()
            moudleList.addAll(CurrentSession.getCurrentMoudleList()!!)
        }
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = MyPagerAdapter(supportFragmentManager)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the three bottom buttons change the page; other clicks, such as the settings icon
        // below, fall through to the when.
        if (v == findViewById<BaseTextView>(R.id.tv_moudle) || v == findViewById<BaseTextView>(R.id.tv_message) || v == findViewById<BaseTextView>(R.id.tv_message_everyday)) {
            setButtomTextSelected(v, true)
        }
        when (v!!.getId()) {
            R.id.iv_title_setting -> {

                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * Inner so getItem and instantiateItem can store the fragments in the activity's fields, which
     * page selection and message dispatch read.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return 3
        }

        override fun getItem(position: Int): Fragment {
            if (position == 2) {
                if (noticeListFragment == null) {
                    noticeListFragment = NoticeListFragment()
                }
                return noticeListFragment!!
            } else if (position == 1) {
                if (areaKanBanFragment == null) {
                    areaKanBanFragment = AreaKanBanReportFragment()
                }
                return areaKanBanFragment!!
            } else {
                if (moudleListFragment == null) {
                    moudleListFragment = MoudleListFragment()
                }
                return moudleListFragment!!
            }
        }

        /**
         * FragmentPagerAdapter returns a fragment already held by the FragmentManager without
         * calling getItem, as after the activity is recreated, so the fields are reassigned here
         * to the fragments actually shown.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            when (position) {
                2 -> noticeListFragment = fragment as NoticeListFragment
                1 -> areaKanBanFragment = fragment as AreaKanBanReportFragment
                else -> moudleListFragment = fragment as MoudleListFragment
            }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        // Codes 101 and 10201 are handled here first; any other code goes straight to the
        // fragments.
        when (msg.what) {
            101 -> if (CurrentSession.getCurrentMoudleList() != null) {
                moudleList.clear()
                moudleList.addAll(CurrentSession.getCurrentMoudleList()!!)
            }
            10201 -> {
                // A null result returns without reaching the fragments.
                val checkResult = (msg.obj as CheckMobileVersionTask.Result?) ?: return
                // The dialog shows only when URL and version name are present and the reported
                // version is higher than the installed one, e.g. 12 against 11; otherwise the
                // method returns and the fragments never see this message.
                if (!StringUtil.isNull(checkResult.downloadUrl) && !StringUtil
                                .isNull(checkResult.versionName) && checkResult.version > GetResourceUtil
                                .getAppVersionCode(this)) {
                    showDownLoadDialog(checkResult.versionName,
                            checkResult.downloadUrl, checkResult.title,
                            checkResult.upgradeDesc)
                } else {
                    return
                }
            }
        }
        // Each fragment that exists receives the message, whatever its code.
        if (noticeListFragment != null) {
            noticeListFragment!!.dispatchHttpResultMessage(msg)
        }
        if (areaKanBanFragment != null) {
            areaKanBanFragment!!.dispatchHttpResultMessage(msg)
        }

        if (moudleListFragment != null) {
            moudleListFragment!!.dispatchHttpResultMessage(msg)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onDestroy() {
        super.onDestroy()

        if (isNeedAskFinish()) {
            // onCreate reads this flag, so a later creation of this screen sends the login message
            // again.
            CurrentSession.requestUserInfoAgain = true
        }

    }

    override fun onBackPressed() {
        if (isNeedAskFinish()) {

            val currentTime = System.currentTimeMillis()
            // Exit needs two presses under 2000 ms apart: a press at 5000 toasts and stores 5000,
            // a press at 6500 gives 1500 and finishes.
            if (currentTime - startTime >= 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
                startTime = currentTime
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * True for the main screen; false turns off the startup requests, the flag set in onDestroy
     * and the double-press exit.
     */
    open fun isNeedAskFinish(): Boolean {
        return true
    }
}
