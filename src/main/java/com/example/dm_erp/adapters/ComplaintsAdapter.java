/*
 * Lists complaints with a theme, submitter, complaint text, date and status line. Rows come from
 * item_complaint. getView creates the ViewHolder only for a fresh row and otherwise reads it back
 * from the tag, then writes all five texts from the ComplaintModel at that position. A null list
 * is shown as zero rows.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.complaint.ComplaintModel;

import java.util.List;

public class ComplaintsAdapter extends BaseAdapter {
    private Context mContext;

    private List<ComplaintModel> complaintModels = null;

    public ComplaintsAdapter(Context context, List<ComplaintModel> complaintModels) {
        this.mContext = context;
        this.complaintModels = complaintModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be bound before the complaints are
        // loaded.
        if (complaintModels == null) {
            return 0;
        } else {
            return complaintModels.size();
        }
    }

    @Override
    public ComplaintModel getItem(int position) {
        return complaintModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_complaint, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_theme = (TextView) convertView.findViewById(R.id.tv_theme);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_complaintInfo = (TextView) convertView.findViewById(R.id.tv_complaintInfo);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            // Storing the holder in the tag is what lets the else branch skip five findViewById
            // lookups on reused rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ComplaintModel complaintModel = getItem(position);

        viewHolder.tv_theme.setText(complaintModel.theme);
        viewHolder.tv_complaintInfo.setText(complaintModel.complaintInfo);
        viewHolder.tv_date.setText(complaintModel.date);
        viewHolder.tv_username.setText(complaintModel.userName);
        // The status cell shows the model's checkName field rather than a separate status value.
        viewHolder.tv_status.setText(complaintModel.checkName);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_theme;
        public TextView tv_username;
        public TextView tv_complaintInfo;
        public TextView tv_date;
        public TextView tv_status;
    }
}
