/*
 * Opens the visit-line detail form prefilled to edit one existing line entry. The caller packs the
 * entry into a Bundle with getArgements. parseArgements reads it back into visibleLineModel.
 * onCreate then rebuilds selectedShop from it and fills in the customer name, time and remarks.
 */
package com.example.dm_erp.activitys.visit.line

import android.os.Bundle

import com.example.dm_erp.R
import com.example.dm_erp.activitys.clockin.AddVisitLineDetailActivity
import com.example.dm_erp.service.Constants
import com.example.dm_erp.service.model.ShopModel
import com.example.dm_erp.service.tasks.visit.AddVisitLineTask
import com.example.dm_erp.views.BaseEditText
import com.example.dm_erp.views.FilterTextView

class UpdateVisitLineDetailActivity :AddVisitLineDetailActivity()
{

    /**
     * This stays null when the intent carries no extras, and the non-null assertions in onCreate
     * then throw.
     */
    public var visibleLineModel:AddVisitLineTask.ChildModel?=null
     companion object
    {
        fun getArgements(addvisitLineModel:AddVisitLineTask.ChildModel): Bundle
        {
            val bundle=Bundle()
            // The entry is stored under PARAM_FTYPEID, the same key parseArgements reads it from.
            bundle.putSerializable(Constants.PARAM_FTYPEID,addvisitLineModel)

            return bundle
        }
    }
    override fun parseArgements()
    {

        if(intent != null)
        {
            val b = intent!!.extras

            if(b != null ){

                visibleLineModel = b.getSerializable(Constants.PARAM_FTYPEID ) as AddVisitLineTask.ChildModel?
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Rebuild the selected shop from the line entry being edited
        val shop = ShopModel("",visibleLineModel!!.custId,"",visibleLineModel!!.custName,visibleLineModel!!.address,"","","",false,visibleLineModel!!.longitude,visibleLineModel!!.latitude,"")

        // This replaces whatever shop the base setup chose, so saving starts from the entry's own
        // customer and coordinates.
        selectedShop = shop

        val fv = findViewById<FilterTextView>(R.id.tv_customer_name)
        fv.setText(selectedShop!!.custName)

        val tv = findViewById<FilterTextView>(R.id.tv_time)
        tv.setText(visibleLineModel!!.time)

        val eText = findViewById<BaseEditText>(R.id.et_remarks)
        eText.setText(visibleLineModel!!.remarks)

    }
}
