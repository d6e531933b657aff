/*
 * Opens a sub-screen that lists modules, reusing the MainActivity pager layout with one
 * MoudleListFragment page, a back button, no settings and no finish confirmation. The launcher
 * passes a serializable module list and a title, both built by getBundle. parseArgements stores
 * them in moudleList and titleString before super.onCreate runs. getTitleId returns 0 and
 * titleString() supplies the title text.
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
import com.example.dm_erp.fragments.MoudleListFragment
import com.example.dm_erp.service.Constants

import java.io.Serializable

class ChildMoudleActivity : MainActivity() {
    override fun isNeedAskFinish(): Boolean {
        return false
    }
    var titleString: String = ""
    override fun hasSettings(): Boolean {
        return false
    }

    override fun hasBack(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        parseArgements()
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns the extras bundle, which may be null, when an intent exists, and null otherwise.
     * Without extras, titleString stays empty and moudleList is left unchanged.
     */
    private fun parseArgements(): Bundle? {
        if (intent != null) {
            val bundle: Bundle? = intent.extras
            if (bundle != null) {
                val mListResult = bundle.getSerializable(Constants.PARAM_MOUDLELIST) as ArrayList<com.example.dm_erp.service.model.MoudleModel>
                moudleList = mListResult
                titleString = bundle.getString(Constants.PARAM_TITLE)
            }
            return bundle;
        }
        return null
    }

    companion object {
        fun getBundle(moudleModels: List<com.example.dm_erp.service.model.MoudleModel>, title: String): Bundle {
            val bundle: Bundle = Bundle()
            bundle.putSerializable(Constants.PARAM_MOUDLELIST, moudleModels as Serializable)
            bundle.putString(Constants.PARAM_TITLE, title)
            return bundle
        }
    }

    override fun getTitleId(): Int {
        return 0;
    }

    override fun titleString(): String {
        return titleString
    }

    override fun setViewPagerAdapter() {
        val viewPager: ViewPager = findViewById(R.id.pager)
        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        findViewById<LinearLayout>(R.id.buttom_bar).visibility = View.GONE
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // A new fragment is built on each call. FragmentPagerAdapter only asks for one when no
            // fragment for this position is already attached.
            return MoudleListFragment()
        }


        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        override fun getCount(): Int {
            return 1;
        }
    }
}
