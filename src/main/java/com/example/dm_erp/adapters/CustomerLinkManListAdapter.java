/*
 * Lists a customer's contacts, one row per entry, showing the contact name, department and
 * telephone from the list given at construction. getView either inflates a fresh row and caches
 * its three text views in a ViewHolder on the row's tag, or takes the cached holder from a
 * recycled row. It then writes the current item's values into those views.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.customers.GetCustomerDetailTask;

import java.util.List;

public class CustomerLinkManListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the adapter always reads the caller's current list contents.
     */
    private List<GetCustomerDetailTask.LinkMan> linkManModelList = null;

    private Context mContext;

    public CustomerLinkManListAdapter(Context mContext,List<GetCustomerDetailTask.LinkMan> linkManModelList){
        this.mContext = mContext;
        this.linkManModelList = linkManModelList;
    }

    //存放 item 中的控件
    class ViewHolder {
        public TextView tv_linkman, tv_dept, tv_tel;
    }

    @Override
    public int getCount() {
        // The size is read without a null check, so the constructor must be given a list object.
        return linkManModelList.size();
    }

    @Override
    public GetCustomerDetailTask.LinkMan getItem(int position) {
        return linkManModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (converView == null) {
            viewHolder = new ViewHolder();
            converView = View.inflate(mContext, R.layout.item_customer_linkman, null);
            //获取item 中的控件
            viewHolder.tv_linkman = (TextView) converView.findViewById(R.id.tv_linkman);
            viewHolder.tv_dept = (TextView) converView.findViewById(R.id.tv_dept);
            viewHolder.tv_tel = (TextView) converView.findViewById(R.id.tv_tel);
            // The tag carries the holder so the else branch can reuse these views without
            // searching the layout again.
            converView.setTag(viewHolder);
        }else {
            viewHolder = (CustomerLinkManListAdapter.ViewHolder) converView.getTag();
        }

        // The values are rewritten on every call, since a recycled view otherwise keeps the
        // previous contact's texts.
        GetCustomerDetailTask.LinkMan linkManModel = getItem(position);

        viewHolder.tv_linkman.setText(linkManModel.linkMan);
        viewHolder.tv_dept.setText(linkManModel.dept);
        viewHolder.tv_tel.setText(linkManModel.tel);

        return converView;
    }
}
