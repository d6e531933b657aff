/*
 * Lists users' target attainment, one item_user_target_reach row per UserTargetReachModel from
 * GetUserTargetReachListTask. Each row shows the user's name, department and position, and the
 * yearly cumulative and current-month attainment rates. A null list counts as empty. Otherwise the
 * constructor's list reference is read on every call, and rows are recycled by storing a
 * ViewHolder in each view's tag.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetUserTargetReachListTask;

import java.util.List;

public class UserTargetReachListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetUserTargetReachListTask.UserTargetReachModel> customerModelList;

    public UserTargetReachListAdapter(Context context, List<GetUserTargetReachListTask.UserTargetReachModel> customerModels) {
        mContext = context;
        this.customerModelList = customerModels;
    }

    @Override
    public int getCount() {
        // Treating a null list as empty lets the adapter be attached before data arrives.
        return customerModelList == null ? 0 : customerModelList.size();
    }

    @Override
    public GetUserTargetReachListTask.UserTargetReachModel getItem(int i) {
        return customerModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            // A new row is inflated and its four views are found once; a recycled row returns its
            // holder from the tag.
            view = View.inflate(mContext, R.layout.item_user_target_reach, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_year = (TextView) view.findViewById(R.id.tv_year);
            viewHolder.tv_month = (TextView) view.findViewById(R.id.tv_month);
            viewHolder.tv_userinfo = (TextView) view.findViewById(R.id.tv_userinfo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        GetUserTargetReachListTask.UserTargetReachModel customerModel = this.getItem(i);
        // Department and position are joined by one space; a null field is printed as "null".
        viewHolder.tv_userinfo.setText(customerModel.dept + " " + customerModel.userPos);
        viewHolder.tv_name.setText(customerModel.userName);
        // Both rates get a label before them and a percent sign after them with no space, e.g.
        // yeardcl 92 and monthDCL 40 give the labels followed by "92%" and "40%".
        viewHolder.tv_year.setText("年度累计达成率:" + customerModel.yeardcl + "%");
        viewHolder.tv_month.setText("当月达成率:" + customerModel.monthDCL + "%");
        return view;
    }

    /**
     * Caches the four text views of one user row.
     */
    class ViewHolder {
        public TextView tv_name;
        public TextView tv_year;
        public TextView tv_month;
        public TextView tv_userinfo;
    }
}
