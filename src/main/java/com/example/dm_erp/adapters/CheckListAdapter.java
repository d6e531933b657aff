/*
 * Shows a complaint's check history, one row per check record, with its memo, checker name,
 * checker role and date. getView inflates item_check_info only when it is not offered a recycled
 * row, and keeps the four TextViews in a ViewHolder tag. It overwrites all four texts from the
 * model on each call, so a reused row shows no stale values. A null list gives zero rows.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.complaint.GetComplaintDetailTask;

import java.util.List;

public class CheckListAdapter extends BaseAdapter {
    private Context mContext;

    private List<GetComplaintDetailTask.CheckModel> checkModels = null;

    public CheckListAdapter(Context context, List<GetComplaintDetailTask.CheckModel> checkModels) {
        this.mContext = context;
        this.checkModels = checkModels;
    }

    @Override
    public int getCount() {
        // Null means there are no check records yet; returning 0 keeps the ListView from calling
        // getItem at all.
        if (checkModels == null) {
            return 0;
        } else {
            return checkModels.size();
        }
    }

    @Override
    public GetComplaintDetailTask.CheckModel getItem(int position) {
        return checkModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_check_info, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_check_info = (TextView) convertView.findViewById(R.id.tv_check_info);
            viewHolder.tv_checker = (TextView) convertView.findViewById(R.id.tv_checker);
            viewHolder.tv_checker_position = (TextView) convertView.findViewById(R.id.tv_checker_position);
            viewHolder.tv_check_date = (TextView) convertView.findViewById(R.id.tv_check_date);
            // Tagging the holder lets the else branch skip the findViewById calls when the list
            // recycles this row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The list only requests positions below getCount, so this get stays in range.
        GetComplaintDetailTask.CheckModel checkModel = getItem(position);

        viewHolder.tv_check_info.setText(checkModel.reqChkMemo);
        viewHolder.tv_checker.setText(checkModel.checkname);
        viewHolder.tv_checker_position.setText(checkModel.roleName);
        viewHolder.tv_check_date.setText(checkModel.reqChkDate);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_check_info;
        public TextView tv_checker;
        public TextView tv_checker_position;
        public TextView tv_check_date;
    }
}
