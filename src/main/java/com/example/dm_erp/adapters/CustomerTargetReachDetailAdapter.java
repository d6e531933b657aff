/*
 * Shows monthly target-attainment detail rows, each with a month label, an attainment rate, the
 * month's sales and the month's target. It inflates the same row layout as the monthly sales
 * detail screen, item_customer_month_sale_detail, and fills those view ids with different data.
 * getView caches the four BaseTextView references in a ViewHolder on the row's tag and reuses it
 * for recycled views. The list comes from the constructor.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetCustomerTargetReachDetailTask;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class CustomerTargetReachDetailAdapter extends BaseAdapter {

    private List<GetCustomerTargetReachDetailTask.CustomerTargetReachDetailModel> visitLineModels = null;

    private Context mContext;

    public CustomerTargetReachDetailAdapter(Context context, List<GetCustomerTargetReachDetailTask.CustomerTargetReachDetailModel> visitLineModels){
        mContext = context;
        this.visitLineModels = visitLineModels;
    }

    @Override
    public int getCount() {
        // A null list yields no rows instead of an exception.
        return visitLineModels == null ? 0 : visitLineModels.size();
    }

    @Override
    public GetCustomerTargetReachDetailTask.CustomerTargetReachDetailModel getItem(int i) {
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
        ViewHolder viewHolder = null;
        if(converView == null){
            // Shared layout: tv_zzl carries the rate, tv_curr_year the monthly sales and
            // tv_top_year the monthly target, not growth or year amounts.
            converView = View.inflate(mContext, R.layout.item_customer_month_sale_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_curr_month = (BaseTextView) converView.findViewById(R.id.tv_curr_month);
            viewHolder.tv_zzl = (BaseTextView) converView.findViewById(R.id.tv_zzl);
            viewHolder.tv_curr_year = (BaseTextView) converView.findViewById(R.id.tv_curr_year);
            viewHolder.tv_top_year = (BaseTextView) converView.findViewById(R.id.tv_top_year);


            // Tagging the row with its holder lets recycled rows skip the view lookups in the else
            // branch.
            converView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) converView.getTag();
        }
        GetCustomerTargetReachDetailTask.CustomerTargetReachDetailModel visitLineModel = getItem(position);
        viewHolder.tv_curr_month.setText(visitLineModel.curMonth);
        // The rate is shown with a label and a percent sign, e.g. dcl 85 gives "达成率:85 %".
        viewHolder.tv_zzl.setText("达成率:" + visitLineModel.dcl + " %");
        viewHolder.tv_curr_year.setText("月销售:" + visitLineModel.curMonthSale);

        // The target sits in the bottom view so sales and target show one above the other, e.g.
        // "月销售:900" over "月目标:1000".
        viewHolder.tv_top_year.setText("月目标:" + visitLineModel.monthSalePlan);

        return converView;
    }
}
