/*
 * Shows customers on two ViewPager pages, switched by swiping or by tapping one of two tab texts,
 * and builds those pages only once a location is known. Each updateAddress call creates two
 * VisitCustomerListFragment pages, kinds 0 and 1, with the current latitude and longitude. It then
 * installs a fresh adapter and selects page 0. Selecting a page makes its fragment current, asks
 * it to load through requestSources and moves the tab highlight. HTTP results go to whichever
 * fragment is current.
 */
package com.example.dm_erp.activitys

import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.example.dm_erp.R
import com.example.dm_erp.activitys.visit.customers.VisitCustomerListFragment
import com.example.dm_erp.views.BaseTextView

import kotlinx.android.synthetic.main.activity_lingshi_customer.*

import java.util.ArrayList

open class CustomerLinshiVisitActivity : LocationActivity(), ViewPager.OnPageChangeListener {

    override fun deactivate() {

    }

    override fun activate(p0: LocationSource.OnLocationChangedListener?) {

    }

    override fun getMapView(): MapView? {
        return null
    }

    override fun onPageScrollStateChanged(p0: Int) {

    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

    }

    /**
     * Expects visibleCustomerListFragments to have been filled by setViewPagerAdapter; position 0
     * matches the hezuo tab and 1 the yixiang tab.
     */
    override fun onPageSelected(position: Int) {
        val visibleCustomerListFragment = visibleCustomerListFragments[position]
        currentVisitCustomerListFragment = visibleCustomerListFragment
        currentVisitCustomerListFragment!!.requestSources()
        // Passes selectViewPager false because the pager is already on this page, so only the tab
        // highlight changes.
        updateButtomTextSelectedByViewPager(position)
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun getTitleId(): Int {
        return R.string.title_customer_linshi
    }

    override fun setListeners() {
        super.setListeners()
        tv_customer_hezuo.setOnClickListener(this)
        tv_customer_yixiang.setOnClickListener(this)
        pager.setOnPageChangeListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lingshi_customer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Highlights the hezuo tab at start; the pages themselves appear later, from
        // updateAddress.
        setButtomTextSelected(tv_customer_hezuo, true)
    }

    val visibleCustomerListFragments =
            java.util.ArrayList<VisitCustomerListFragment>()

    var currentVisitCustomerListFragment: VisitCustomerListFragment? = null

    private var adapterGeneration = 0L

    /**
     * Selecting one tab clears the other, and a null or unknown view clears both and leaves the
     * target page at 0. With selectViewPager true the pager scrolls to the page that matches the
     * highlighted tab.
     */
    fun setButtomTextSelected(v: View?, selectViewPager: Boolean) {
        tv_customer_hezuo.isSelected = v == tv_customer_hezuo
        tv_customer_yixiang.isSelected = v == tv_customer_yixiang
        if (selectViewPager) {
            var selectedPage = 0
            if (tv_customer_hezuo.isSelected) {
                selectedPage = 0
            } else if (tv_customer_yixiang.isSelected) {
                selectedPage = 1
            }
            pager.setCurrentItem(selectedPage, true)
        }
    }

    open fun setViewPagerAdapter() {
        // Drops the previous fragments so the list holds exactly the two new pages at index 0 and
        // 1.
        visibleCustomerListFragments.clear()
        run {
            val fragment = VisitCustomerListFragment()
            currentVisitCustomerListFragment = fragment
            fragment.arguments = VisitCustomerListFragment.getArgements(0,latitude,longitude)
            visibleCustomerListFragments.add(fragment)
        }
        run{
            val fragment = VisitCustomerListFragment()
            fragment.arguments = VisitCustomerListFragment.getArgements(1,latitude,longitude)
            visibleCustomerListFragments.add(fragment)
        }
        pager.adapter = MyPagerAdapter(supportFragmentManager)
        // Called directly because setting an adapter does not report the first page through the
        // listener, so page 0 would otherwise never request its data.
        onPageSelected(0)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v === tv_customer_yixiang || v === tv_customer_hezuo) {
            setButtomTextSelected(v, true)
        }
    }

    override fun dispatchHttpResultMessage(msg: Message) {
        if (currentVisitCustomerListFragment!=null){
            currentVisitCustomerListFragment!!.dispatchHttpResultMessage(msg)
        }
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val generation = ++adapterGeneration

        /**
         * Puts the adapter generation in the high 32 bits and the position in the low bits, so
         * generation 2, position 1 gives (2 shl 32) or 1 = 8589934593. FragmentPagerAdapter reuses
         * a fragment it finds under an item id, so new ids for each adapter make it take the new
         * fragments from getItem.
         */
        override fun getItemId(position: Int): Long {
            return (generation shl 32) or position.toLong()
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        override fun getCount(): Int {
            return visibleCustomerListFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return visibleCustomerListFragments[position]
        }
    }

    /**
     * Maps a page index to its tab; an index other than 0 or 1 clears both highlights.
     */
    fun updateButtomTextSelectedByViewPager(selectedPage: Int) {
        var selectedTextView: BaseTextView? = null
        when (selectedPage) {
            0 -> selectedTextView = tv_customer_hezuo
            1 -> selectedTextView = tv_customer_yixiang
        }
        setButtomTextSelected(selectedTextView, false)
    }

    override fun updateAddress(address: String) {
        hideProgresssDialog()
        setViewPagerAdapter()
    }

    override fun onResume() {
        super.onResume()
        // The dialog stays up until updateAddress hides it.
        if(!isLocationed) {
            showProgressDialog(R.string.dialog_locationing)
        }
    }
}
