/*
 * Binds AttendanceManageApprovalModel records to rows for an approval list. Title, begin date, end
 * date and status are always written. Leave type, day count and user info are hidden when
 * StringUtil.isNull reports them as null. The status text turns red when status is 0 and black
 * otherwise. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.AttendanceManageApprovalModel;
import com.example.dm_erp.utils.StringUtil;

import java.util.List;

public class KaoqinListAdapter extends BaseAdapter {

    /**
     * Must be set to a non-null list by the constructor, because getCount reads its size without a
     * null check.
     */
    private List<AttendanceManageApprovalModel> attendanceManageApprovalModelList = null;

    private Context mContext;

    public KaoqinListAdapter(Context mContext,
                             List<AttendanceManageApprovalModel> attendanceManageApprovalModelList) {
        this.mContext = mContext;
        this.attendanceManageApprovalModelList = attendanceManageApprovalModelList;
    }

    @Override
    public int getCount() {
        return attendanceManageApprovalModelList.size();
    }

    @Override
    public AttendanceManageApprovalModel getItem(int position) {
        return attendanceManageApprovalModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row gets its seven TextViews looked up once and stored in the tag; a recycled row
        // gets them back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_kaoqin, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
            viewHolder.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
            viewHolder.tv_leave_type_name = (TextView) convertView.findViewById(R.id.tv_leave_type_name);
            viewHolder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_userinfo = (TextView) convertView.findViewById(R.id.tv_userinfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AttendanceManageApprovalModel attendanceManageApprovalModel = getItem(position);
        viewHolder.tv_title.setText(attendanceManageApprovalModel.event);
        viewHolder.tv_start_date.setText(attendanceManageApprovalModel.beginDate);
        viewHolder.tv_end_date.setText(attendanceManageApprovalModel.endDate);
        String leaveTypeName = attendanceManageApprovalModel.leaveTypeName;
        // Both branches set visibility because a recycled row may carry GONE or VISIBLE from its
        // previous record; the text is only written when there is a value to show.
        if (StringUtil.INSTANCE.isNull(leaveTypeName)) {
            viewHolder.tv_leave_type_name.setVisibility(View.GONE);
        } else {
            viewHolder.tv_leave_type_name.setText(leaveTypeName);
            viewHolder.tv_leave_type_name.setVisibility(View.VISIBLE);
        }

        String days = attendanceManageApprovalModel.days;
        // days is kept as a string and shown as-is, with no number formatting.
        if (StringUtil.INSTANCE.isNull(days)) {
            viewHolder.tv_days.setVisibility(View.GONE);
        } else {
            viewHolder.tv_days.setText(days);
            viewHolder.tv_days.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_status.setText(attendanceManageApprovalModel.statusName);
        // Both colours are set explicitly so that a recycled row that was red does not stay red
        // for a record whose status is non-zero.
        viewHolder.tv_status.setTextColor(attendanceManageApprovalModel.status == 0 ? Color.RED : Color.BLACK);

        String userinfo = attendanceManageApprovalModel.userInfo;
        // Same hide-or-show rule as leave type and days.
        if (StringUtil.INSTANCE.isNull(userinfo)) {
            viewHolder.tv_userinfo.setVisibility(View.GONE);
        } else {
            viewHolder.tv_userinfo.setText(userinfo);
            viewHolder.tv_userinfo.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_title;
        public TextView tv_start_date;
        public TextView tv_end_date;
        public TextView tv_leave_type_name;
        public TextView tv_days;
        public TextView tv_status;
        public TextView tv_userinfo;
    }
}
