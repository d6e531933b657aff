/*
 * Reuses the MainActivity pager screen to show a single CustomerKanBanReportFragment page. The
 * bottom bar is hidden, and settings and exit confirmation are off. MyPagerAdapter creates or
 * captures the fragment and keeps it in customerKanBanFragment. dispatchHttpResultMessage then
 * forwards each HTTP result to that fragment.
 */
package com.example.dm_erp.activitys

import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.example.dm_erp.R
import com.example.dm_erp.fragments.CustomerKanBanReportFragment

class CustomerKanBanActivity : MainActivity() {

    var customerKanBanFragment: CustomerKanBanReportFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun isNeedAskFinish(): Boolean {
        return false
    }
    override fun hasSettings(): Boolean {
        return false
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        // Base handling runs first. The fragment then gets the same message, but only after
        // the pager has created or restored it.
        super.dispatchHttpResultMessage(msg)

        if (customerKanBanFragment != null) {
            customerKanBanFragment!!.dispatchHttpResultMessage(msg)
        }
    }

    override fun getTitleId(): Int {
        return R.string.title_customer_days_report
    }

    override fun setViewPagerAdapter() {
        val viewPager = findViewById<ViewPager>(R.id.pager)
        val manager = supportFragmentManager
        viewPager.adapter = MyPagerAdapter(manager)


        // With only one page there is nothing to switch between, so the bottom bar is removed.
        findViewById<LinearLayout>(R.id.buttom_bar).visibility = View.GONE
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return 1
        }

        override fun getPageTitle(position: Int): CharSequence {

           return ""
        }

        /**
         * Builds the fragment lazily and reuses it, so repeated calls return the same instance.
         */
        override fun getItem(position: Int): Fragment {

            if (customerKanBanFragment == null) {
                customerKanBanFragment = CustomerKanBanReportFragment()
            }
            return customerKanBanFragment as CustomerKanBanReportFragment
        }

        /**
         * FragmentPagerAdapter may hand back a fragment restored by the FragmentManager instead of
         * calling getItem, so the field is updated here to point at the live instance after
         * recreation.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            customerKanBanFragment = item as CustomerKanBanReportFragment
            return item
        }
    }
}
