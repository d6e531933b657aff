/*
 * Shows work summaries in a list, one item_summary row per SummaryModel, with the date, the
 * summary text and a line joining user name, area and position. The constructor stores the
 * caller's list reference without copying it, and later calls read that same list, so edits to it
 * show only after notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.SummaryModel;

import java.util.List;

public class SummaryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SummaryModel> summaryModelList = null;

    public SummaryListAdapter(Context context, List<SummaryModel> summaryModels) {
        mContext = context;
        this.summaryModelList = summaryModels;
    }

    @Override
    public int getCount() {
        // The list must be non-null by the time the host view asks for a count, since size() is
        // called on it directly.
        return this.summaryModelList.size();
    }

    @Override
    public SummaryModel getItem(int i) {
        return summaryModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A recycled row reuses the holder saved in its tag; otherwise item_summary is inflated
        // and its three views are looked up once.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_summary, null);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_worksummary = (TextView) view.findViewById(R.id.tv_worksummary);
            viewHolder.tv_userinfo = (TextView) view.findViewById(R.id.tv_userinfo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SummaryModel summaryModel = this.getItem(i);
        viewHolder.tv_date.setText(summaryModel.date);
        viewHolder.tv_worksummary.setText(summaryModel.workSummary);
        // Joins three fields with single spaces; a null field becomes the text "null", so name A,
        // null area and position B give "A null B".
        viewHolder.tv_userinfo.setText(summaryModel.userName + " " + summaryModel.areaName + " " + summaryModel.position);
        return view;
    }

    /**
     * Holds the row's three text views so rebinding a recycled row needs no view lookups.
     */
    class ViewHolder {
        public TextView tv_date;
        public TextView tv_worksummary;
        public TextView tv_userinfo;
    }
}
