/*
 * Lists mobile orders, one item_user_mobile_order row per UserMobileOrderModel, showing customer
 * name, date, status, bill source, quantity and amount. The constructor stores the caller's list
 * reference, and getCount, getItem and getView read it. A row is inflated only when no recycled
 * view is offered. Its six text views are cached in a ViewHolder saved as the tag, then rewritten
 * for the requested position on each call.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.order.UserMobileOrderModel;

import java.util.List;

public class UserMobileOrderListAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserMobileOrderModel> userMobileOrderModels = null;

    /**
     * The list is kept by reference, not copied, so edits by the caller appear after
     * notifyDataSetChanged; it must be non-null because getCount calls size() on it.
     */
    public UserMobileOrderListAdapter(Context context, List<UserMobileOrderModel> userMobileOrderModels) {
        mContext = context;
        this.userMobileOrderModels = userMobileOrderModels;
    }

    @Override
    public int getCount() {
        return this.userMobileOrderModels.size();
    }

    @Override
    public UserMobileOrderModel getItem(int i) {
        return userMobileOrderModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an order's id changes if rows before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // On a new row, each of the six views is found once and stored in the holder before the
        // tag is set.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_user_mobile_order, null);
            viewHolder.tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_status_name = (TextView) view.findViewById(R.id.tv_status_name);
            viewHolder.tv_bill_source = (TextView) view.findViewById(R.id.tv_bill_source);
            viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // All six views are rewritten on each bind, so no text from the order a recycled row
        // showed before survives.
        UserMobileOrderModel userMobileOrderModel = this.getItem(i);

        viewHolder.tv_status_name.setText(userMobileOrderModel.statusName);
        viewHolder.tv_customer_name.setText(userMobileOrderModel.custName);
        viewHolder.tv_date.setText(userMobileOrderModel.date);
        viewHolder.tv_bill_source.setText(userMobileOrderModel.billSource);
        // Quantity and amount are joined to fixed labels, which also turns numeric fields into
        // strings before setText.
        viewHolder.tv_count.setText("数量: " + userMobileOrderModel.number);
        viewHolder.tv_price.setText("金额: " + userMobileOrderModel.money);
        return view;
    }

    /**
     * Caches the six text views of one order row.
     */
    class ViewHolder {
        public TextView tv_status_name;
        public TextView tv_customer_name;
        public TextView tv_date;
        public TextView tv_bill_source;
        public TextView tv_count;
        public TextView tv_price;
    }

}
