/*
 * Turns the visit line list into a picker. Tapping a row returns that row's item to the caller
 * with RESULT_OK and closes the screen. The new and action controls are turned off.
 */
package com.example.dm_erp.activitys.visit.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.example.dm_erp.R
import com.example.dm_erp.activitys.VisitLineListActivity

class SelectCisitLineListActivity :VisitLineListActivity(), AdapterView.OnItemClickListener
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val listview = findViewById<ListView>(R.id.default_list)
        listview.setOnItemClickListener( this)
    }

    override fun hasAction(): Boolean=false
    override fun hasNew(): Boolean
    {
        return false
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
    {
        // This throws if the list adapter has not been set by the time a row is tapped.
        val citylist = defaultListAdapter!!

        val model = citylist.getItem(position)

        // Hand the chosen line back to the caller
        val intent = Intent()
        // The caller casts this extra back to VisitLineModel, so the adapter's items must be of
        // that type.
        intent.putExtra("result", model)

        setResult(Activity.RESULT_OK, intent)
        finish()

    }

}
