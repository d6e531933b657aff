/*
 * Shows sale-increase detail records, one per row, each giving a month, its growth rate and the
 * money for the current and previous year. Rows use the item_customer_month_sale_detail layout.
 * getView reuses a recycled row when it is offered one, reading its four BaseTextViews back from
 * the ViewHolder tag, and rebuilds all four texts from the model at that position. A null list
 * gives zero rows, so the adapter can be built before the data arrives.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetAreaProvinceCitySaleIncreaseDetailTask;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class AreaProvinceCitySaleIncreaseDetailAdapter extends BaseAdapter {
    private List<GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel> visitLineModels = null;
    private Context mContext;

    public AreaProvinceCitySaleIncreaseDetailAdapter(Context context,List<GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel>	visitLineModels) {

        this.mContext = context;
        this.visitLineModels = visitLineModels;
    }

    @Override
    public int getCount() {
        // Null is treated as empty; getItem has no such guard, but the list only asks for
        // positions below this count.
        if (visitLineModels == null) {
            return 0;
        } else {
            return visitLineModels.size();
        }
    }

    @Override
    public GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel getItem(int position) {
        return visitLineModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_customer_month_sale_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_curr_month = (BaseTextView)view.findViewById(R.id.tv_curr_month);
            viewHolder.tv_zzl = (BaseTextView)view.findViewById(R.id.tv_zzl);
            viewHolder.tv_curr_year = (BaseTextView)view.findViewById(R.id.tv_curr_year);
            viewHolder.tv_top_year = (BaseTextView)view.findViewById(R.id.tv_top_year);
            // Tagging the holder lets later calls for a recycled row skip the four findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GetAreaProvinceCitySaleIncreaseDetailTask.AreaProvinceCitySaleIncreaseDetailModel visitLineModel = getItem(position);
        viewHolder.tv_curr_month.setText(visitLineModel.month);
        // The rate is shown as received with a spaced percent sign appended; for example, a rate
        // of 12.5 gives "增长率:12.5 %". Nothing is computed here.
        viewHolder.tv_zzl.setText("增长率:"+visitLineModel.rate + " %");
        // Each year line is the year label, a colon and that year's money for the month; for
        // example, label "Y" with money 500 gives "Y:500". The line below follows the same format
        // for the previous year.
        viewHolder.tv_curr_year.setText(visitLineModel.currYear + ":"+ visitLineModel.currrMonthMoney);
        viewHolder.tv_top_year.setText(visitLineModel.lastYear+ ":"+ visitLineModel.lastMonthMoney);
        return view;
    }

    class ViewHolder {
        public BaseTextView tv_curr_month;
        public BaseTextView tv_zzl;
        public BaseTextView tv_curr_year;
        public BaseTextView tv_top_year;
    }
}
