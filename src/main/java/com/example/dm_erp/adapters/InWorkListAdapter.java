/*
 * Binds a list of InWorkHistoryModel records to rows, one row per record. Each row shows four
 * fields: who requested the post check and when, and who reported and when. Each field is prefixed
 * with a fixed label. Row views are recycled through a ViewHolder cached in the view tag.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.inwork.InWorkHistoryModel;

import java.util.List;

public class InWorkListAdapter extends BaseAdapter {
    private List<InWorkHistoryModel> inWorkHistoryModels;

    private Context     mContext;

    public InWorkListAdapter(Context mContext, List<InWorkHistoryModel> inWorkHistoryModels){
        this.mContext = mContext;
        this.inWorkHistoryModels = inWorkHistoryModels;
    }
    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return inWorkHistoryModels == null ? 0 : inWorkHistoryModels.size();
    }

    @Override
    public InWorkHistoryModel getItem(int position) {
        return inWorkHistoryModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids carry no meaning beyond the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Finds the four TextViews once when a row is inflated; recycled rows reuse the ViewHolder
        // kept in the tag, which saves the lookups in each getView call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_inwork, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_request_user_info = (TextView)convertView.findViewById(R.id.tv_request_user_info);
            viewHolder.tv_request_time = (TextView) convertView.findViewById(R.id.tv_request_time);
            viewHolder.tv_daily_userinfo = (TextView)convertView.findViewById(R.id.tv_daily_userinfo);
            viewHolder.tv_daily_time = (TextView)convertView.findViewById(R.id.tv_daily_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InWorkHistoryModel inWorkHistoryModel = getItem(position);

        // Java string concatenation turns a null field into the text "null" after the label rather
        // than throwing.
        viewHolder.tv_request_user_info.setText("查岗人:"+ inWorkHistoryModel.requestUserInfo);
        viewHolder.tv_request_time.setText("查岗时间:" + inWorkHistoryModel.requestDate);
        viewHolder.tv_daily_userinfo.setText("报岗人:" + inWorkHistoryModel.dailyUserInfo);
        viewHolder.tv_daily_time.setText("报岗时间:" + inWorkHistoryModel.dailyDate);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_request_user_info;
        public TextView tv_request_time;
        public TextView tv_daily_userinfo;
        public TextView tv_daily_time;
    }
}
