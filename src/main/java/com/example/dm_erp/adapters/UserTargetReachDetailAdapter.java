/*
 * Shows a user's month-by-month target attainment, one row per UserTargetReachDetailModel from
 * GetUserTargetReachDetailTask. It reuses the item_customer_month_sale_detail layout, whose four
 * BaseTextView fields receive the month, the attainment rate, the month's sales and the month's
 * target. A null list is shown as empty. Otherwise the list passed at construction is read
 * directly on each call, and rows are recycled through a ViewHolder tag.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetUserTargetReachDetailTask;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class UserTargetReachDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetUserTargetReachDetailTask.UserTargetReachDetailModel> visitLineModels = null;

    public UserTargetReachDetailAdapter(Context context, List<GetUserTargetReachDetailTask.UserTargetReachDetailModel> visitLineModels) {
        mContext = context;
        this.visitLineModels = visitLineModels;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not asked for any position.
        return this.visitLineModels == null ? 0 : this.visitLineModels.size();
    }

    @Override
    public GetUserTargetReachDetailTask.UserTargetReachDetailModel getItem(int i) {
        return this.visitLineModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // The casts require these ids to be BaseTextView views in the layout; a plain TextView
            // there would throw ClassCastException.
            view = View.inflate(mContext, R.layout.item_customer_month_sale_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_curr_month = (BaseTextView) view.findViewById(R.id.tv_curr_month);
            viewHolder.tv_zzl = (BaseTextView) view.findViewById(R.id.tv_zzl);
            viewHolder.tv_curr_year = (BaseTextView) view.findViewById(R.id.tv_curr_year);
            viewHolder.tv_top_year = (BaseTextView) view.findViewById(R.id.tv_top_year);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so no lookups are repeated.
            viewHolder = (ViewHolder) view.getTag();
        }

        GetUserTargetReachDetailTask.UserTargetReachDetailModel visitLineModel = this.getItem(i);

        viewHolder.tv_curr_month.setText(visitLineModel.curMonth);
        // The rate sits between a label and a percent sign with a space before it, e.g. dcl 85.5
        // gives the label, then "85.5 %".
        viewHolder.tv_zzl.setText("达成率:" + visitLineModel.dcl + " %");
        viewHolder.tv_curr_year.setText("月销售:" + visitLineModel.curMonthSale);
        viewHolder.tv_top_year.setText("月目标:" + visitLineModel.monthSalePlan);

        return view;
    }

    /**
     * Holds the four BaseTextView fields of one month row.
     */
    class ViewHolder {
        public BaseTextView tv_curr_month;
        public BaseTextView tv_zzl;
        public BaseTextView tv_curr_year;
        public BaseTextView tv_top_year;
    }
}
