/*
 * Shows monthly sales detail rows. Each row gives a month label, a growth rate, and this year's
 * and last year's amounts, each paired with its year label. getView inflates the row layout only
 * when no recycled view is passed in. It stores the four BaseTextView references in a ViewHolder
 * on the view's tag and then formats the current item's fields into those views. The data list
 * comes from the constructor and is read by reference in getCount and getItem.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetCustomerMonthSaleDetailTask;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class CustomerMonthSaleDetailAdapter extends BaseAdapter {

    private List<GetCustomerMonthSaleDetailTask.CustomerMonthSaleDetailModel> visitLineModels = null;

    private Context mContext;

    public CustomerMonthSaleDetailAdapter(Context context, List<GetCustomerMonthSaleDetailTask.CustomerMonthSaleDetailModel> visitLineModels){
        mContext = context;
        this.visitLineModels = visitLineModels;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return visitLineModels == null ? 0 : visitLineModels.size();
    }

    @Override
    public GetCustomerMonthSaleDetailTask.CustomerMonthSaleDetailModel getItem(int i) {
        return visitLineModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder{
        public BaseTextView tv_curr_month, tv_zzl,  tv_curr_year, tv_top_year;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        CustomerMonthSaleDetailAdapter.ViewHolder viewHolder = null;
        if(converView == null){
            converView = View.inflate(mContext, R.layout.item_customer_month_sale_detail, null);
            viewHolder = new CustomerMonthSaleDetailAdapter.ViewHolder();
            viewHolder.tv_curr_month = (BaseTextView) converView.findViewById(R.id.tv_curr_month);
            viewHolder.tv_zzl = (BaseTextView) converView.findViewById(R.id.tv_zzl);
            viewHolder.tv_curr_year = (BaseTextView) converView.findViewById(R.id.tv_curr_year);
            viewHolder.tv_top_year = (BaseTextView) converView.findViewById(R.id.tv_top_year);


            // Tagging the row with its holder is what lets the else branch skip findViewById on
            // reuse.
            converView.setTag(viewHolder);
        }else{
            viewHolder = (CustomerMonthSaleDetailAdapter.ViewHolder) converView.getTag();
        }
        GetCustomerMonthSaleDetailTask.CustomerMonthSaleDetailModel visitLineModel = getItem(position);
        viewHolder.tv_curr_month.setText(visitLineModel.curMonth);
        // The rate is wrapped in a label and a percent sign, e.g. zzl of 12.5 gives "增长率:12.5 %".
        viewHolder.tv_zzl.setText("增长率:" + visitLineModel.zzl + " %");
        // Year label and month amount are joined by a colon, e.g. a curYear of X and curMonthJe of
        // 3000 give "X:3000".
        viewHolder.tv_curr_year.setText(visitLineModel.curYear + ":" + visitLineModel.curMonthJe);

        // The same layout is used for the earlier year, pairing lastYear with lstMonthJe, so the
        // two lines can be compared row by row.
        viewHolder.tv_top_year.setText(visitLineModel.lastYear + ":" + visitLineModel.lstMonthJe);

        return converView;
    }
}
