/*
 * Shows a single full-screen page holding an AreaKanBanReportInRepostFragment inside the
 * MainActivity pager layout, with a back button, no settings and no confirmation before finishing.
 * setViewPagerAdapter installs a one-page adapter and hides the bottom bar. The adapter creates
 * the fragment on the first request and returns that same instance afterwards.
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
import com.example.dm_erp.fragments.AreaKanBanReportInRepostFragment

class AreaKanBanActivity : MainActivity() {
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
        return R.string.title_days_report
    }

    override fun setViewPagerAdapter() {
        val viewPager: ViewPager = findViewById(R.id.pager)
        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        findViewById<LinearLayout>(R.id.buttom_bar).visibility = View.GONE
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // The fragment is created only while the shared field is still null, so repeated calls
            // for position 0 return the same instance rather than a new one.
            if (areaKanBanFragment == null) {
                areaKanBanFragment = AreaKanBanReportInRepostFragment()
            }
            return areaKanBanFragment as AreaKanBanReportInRepostFragment
        }


        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        override fun getCount(): Int {
            return 1;
        }
    }
}
