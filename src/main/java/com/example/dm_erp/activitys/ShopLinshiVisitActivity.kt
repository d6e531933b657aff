/*
 * Shows three shop lists in a ViewPager, one VisitShopListFragment per page, built only once a
 * location has been reported. updateAddress hides the locating dialog and creates fragments of
 * types 1, 2 and 3 with the current latitude and longitude, installs a new adapter and selects
 * page 0. Three bottom tabs and the pager are kept in step: tapping a tab marks it and moves the
 * pager, while swiping calls onPageSelected, which marks the tab without moving the pager again.
 * Only currentVisitCustomerListFragment receives HTTP results, and selecting a page makes that
 * fragment request its data.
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
import com.example.dm_erp.activitys.visit.customers.VisitShopListFragment
import com.example.dm_erp.views.BaseTextView

import java.util.ArrayList

open class ShopLinshiVisitActivity : LocationActivity(), ViewPager.OnPageChangeListener {

    /**
     * No map is shown on this screen, so the map view is null and activate and deactivate do
     * nothing.
     */
    override fun getMapView(): MapView?
        = null

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Each new adapter takes the next adapterGeneration, so its item IDs differ from those of
         * earlier adapters. FragmentPagerAdapter keys fragments by getItemId, so fresh IDs make it
         * use the newly built fragments. For example, generation 2 at position 1 gives (2 shl 32)
         * or 1 = 8589934593.
         */
        private val generation = ++adapterGeneration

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

    override fun deactivate() {

    }

    override fun activate(listener: LocationSource.OnLocationChangedListener?) {

    }

    /**
     * Each call throws away the previous fragments and builds all three again with the latest
     * coordinates.
     */
    override fun updateAddress(address: String) {
        hideProgresssDialog()

        setViewPagerAdapter()

    }

    /**
     * The index in this list is the pager page and the tab: 0 is tv_shop_xianyou, 1 is
     * tv_shop_uncheck and 2 is tv_shop_zhoubian.
     */
    val visibleCustomerListFragments = ArrayList<VisitShopListFragment>()
    /**
     * Receives every HTTP result via dispatchHttpResultMessage; it is null until the first
     * setViewPagerAdapter, and results are dropped until then.
     */
    var currentVisitCustomerListFragment: VisitShopListFragment? = null
    /**
     * Counts the adapters created, so it feeds the generation part of their item IDs.
     */
    private var adapterGeneration = 0L

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    fun updateButtomTextSelectedByViewPager(selectedPage: Int) {
        var selectedTextView: View? = null
        // Any page number other than 0, 1 or 2 leaves the view null, so all three tabs become
        // unselected.
        when (selectedPage) {
            0 -> selectedTextView = findViewById<BaseTextView>(R.id.tv_shop_xianyou)
            1 -> selectedTextView = findViewById<BaseTextView>(R.id.tv_shop_uncheck)
            2 -> selectedTextView = findViewById<BaseTextView>(R.id.tv_shop_zhoubian)
        }
        // false because the pager is already on this page; moving it again would loop back through
        // onPageSelected.
        setButtomTextSelected(selectedTextView, false)
    }

    override fun onPageSelected(position: Int) {
        currentVisitCustomerListFragment = visibleCustomerListFragments[position]
        // Data is requested again every time a page is selected, including on returning to an
        // already loaded page.
        currentVisitCustomerListFragment!!.requestSources()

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
        findViewById<BaseTextView>(R.id.tv_shop_xianyou).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_shop_uncheck).setOnClickListener(this)
        findViewById<BaseTextView>(R.id.tv_shop_zhoubian).setOnClickListener(this)

        findViewById<ViewPager>(R.id.pager).setOnPageChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks the first tab before any adapter exists; the pager move at that point has no pages
        // to show.
        setButtomTextSelected(findViewById<BaseTextView>(R.id.tv_shop_xianyou), true)
    }

    fun setButtomTextSelected(v: View?, selectViewPager: Boolean) {
        findViewById<BaseTextView>(R.id.tv_shop_xianyou).setSelected(v == findViewById<BaseTextView>(R.id.tv_shop_xianyou))
        findViewById<BaseTextView>(R.id.tv_shop_uncheck).setSelected(v == findViewById<BaseTextView>(R.id.tv_shop_uncheck))
        findViewById<BaseTextView>(R.id.tv_shop_zhoubian).setSelected(v == findViewById<BaseTextView>(R.id.tv_shop_zhoubian))

        if (selectViewPager) {
            var selectedPage = 0
            // The first selected tab in this order wins; if none is selected, page 0 is used.
            if (findViewById<BaseTextView>(R.id.tv_shop_xianyou).isSelected()) {
                selectedPage = 0
            } else if (findViewById<BaseTextView>(R.id.tv_shop_uncheck).isSelected()) {
                selectedPage = 1
            } else if (findViewById<BaseTextView>(R.id.tv_shop_zhoubian).isSelected()) {
                selectedPage = 2
            }
            findViewById<ViewPager>(R.id.pager).setCurrentItem(selectedPage, true)
        }
    }

    /**
     * The page order is fixed: page 0 gets type 1, page 1 type 2 and page 2 type 3, all with the
     * same coordinates.
     */
    open fun setViewPagerAdapter() {
        visibleCustomerListFragments.clear()

        var visitCustomerListFragment: VisitShopListFragment

        visitCustomerListFragment = VisitShopListFragment()
        currentVisitCustomerListFragment = visitCustomerListFragment
        val data1 = VisitCustomerListFragment.getArgements(1, latitude, longitude)
        visitCustomerListFragment.arguments = data1
        visibleCustomerListFragments.add(visitCustomerListFragment)

        visitCustomerListFragment = VisitShopListFragment()
        val data2 = VisitCustomerListFragment.getArgements(2, latitude, longitude)
        visitCustomerListFragment.arguments = data2
        visibleCustomerListFragments.add(visitCustomerListFragment)

        visitCustomerListFragment = VisitShopListFragment()
        val data3 = VisitCustomerListFragment.getArgements(3, latitude, longitude)
        visitCustomerListFragment.arguments = data3
        visibleCustomerListFragments.add(visitCustomerListFragment)

        findViewById<ViewPager>(R.id.pager).setAdapter(MyPagerAdapter(supportFragmentManager))

        // Called directly so the first fragment becomes current, requests its data and its tab is
        // marked after every rebuild.
        this.onPageSelected(0)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the three tabs are handled here; other clicks are left to the base class.
        if (v == findViewById<BaseTextView>(R.id.tv_shop_xianyou) || v == findViewById<BaseTextView>(R.id.tv_shop_uncheck) || v == findViewById<BaseTextView>(R.id.tv_shop_zhoubian)) {
            setButtomTextSelected(v, true)
        }

    }

    override fun dispatchHttpResultMessage(msg: Message) {
        currentVisitCustomerListFragment?.dispatchHttpResultMessage(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lingshi_shop
    }

    override fun onResume() {
        super.onResume()
        // The dialog stays until updateAddress hides it once a location is in.
        if (!isLocationed) {
            showProgressDialog(R.string.dialog_locationing)
        }
    }
}
