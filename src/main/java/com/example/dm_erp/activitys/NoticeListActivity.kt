/*
 * Reuses MainActivity's page and message handling to show only the notice list, as one page with
 * the bottom bar hidden, a back button and a fixed title. Because isNeedAskFinish is false,
 * creation sends no login or version request, back closes at once and onDestroy leaves the session
 * flag alone.
 */
package com.example.dm_erp.activitys

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.example.dm_erp.R
import com.example.dm_erp.fragments.NoticeListFragment

class NoticeListActivity : MainActivity() {

    override fun isNeedAskFinish(): Boolean {
        return false
    }

    override fun hasSettings(): Boolean {
        return false
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getTitleId(): Int {
        return R.string.title_notice_detail
    }

    /**
     * The notice list is page 0 here, which no page selection reaches, so it loads its first page
     * when its fragment is attached.
     */
    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
        if (fragment is NoticeListFragment && !fragment.isFirstRequest) {
            fragment.onRefresh()
        }
    }

    /**
     * Unlike the parent, does not copy the session's module list; the bottom bar is hidden because
     * its buttons point to pages this adapter lacks.
     */
    override fun setViewPagerAdapter() {
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = MyPagerAdapter(supportFragmentManager)
        findViewById<LinearLayout>(R.id.buttom_bar).visibility = View.GONE
    }

    /**
     * Shadows the parent's inner adapter by name, so setViewPagerAdapter here builds this one-page
     * adapter that always returns the notice fragment.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return 1
        }

        override fun getItem(position: Int): Fragment {
            if (noticeListFragment == null) {
                noticeListFragment = NoticeListFragment()
            }
            return noticeListFragment!!
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }
    }
}
