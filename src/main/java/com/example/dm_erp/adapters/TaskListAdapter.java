/*
 * Binds TaskModel records to item_task rows, showing title, date, level name, status name and user
 * info. The constructor stores the caller's list reference, and getCount, getItem and getView read
 * that same list. Rows are recycled with a ViewHolder saved in the view tag. The status text's
 * colour comes from the numeric status code, not from the status name shown beside it.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.TaskModel;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskModel> taskList = null;

    public TaskListAdapter(Context context, List<TaskModel> taskModels) {
        mContext = context;
        this.taskList = taskModels;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the host view first asks for a count, since size() is
        // called without a check.
        return this.taskList.size();
    }

    @Override
    public TaskModel getItem(int i) {
        return taskList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A view is inflated only when nothing is offered for recycling; its five text views are
        // looked up once and stored in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_task, null);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_tag_level_display = (TextView) view.findViewById(R.id.tv_tag_level_display);
            viewHolder.tv_status_nanme = (TextView) view.findViewById(R.id.tv_status_nanme);
            viewHolder.tv_userinfo = (TextView) view.findViewById(R.id.tv_userinfo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        TaskModel taskModel = this.getItem(i);
        viewHolder.tv_title.setText(taskModel.title);
        viewHolder.tv_date.setText(taskModel.date);
        viewHolder.tv_tag_level_display.setText(taskModel.levelName);
        viewHolder.tv_status_nanme.setText(taskModel.statusName);
        // Status 0 is drawn red and any other value black, e.g. 0 gives red while 1 or 2 give
        // black; the colour is set on every bind, or a recycled row would keep the previous task's
        // colour.
        viewHolder.tv_status_nanme.setTextColor(taskModel.status == 0 ? Color.RED : Color.BLACK);
        viewHolder.tv_userinfo.setText(taskModel.userInfo);
        return view;
    }

    /**
     * Caches the row's five text views, including the status view whose colour is changed per
     * item.
     */
    class ViewHolder {
        public TextView tv_title;
        public TextView tv_date;
        public TextView tv_tag_level_display;
        public TextView tv_status_nanme;
        public TextView tv_userinfo;
    }
}
