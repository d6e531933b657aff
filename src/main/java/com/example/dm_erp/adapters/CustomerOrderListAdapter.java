/*
 * Lists a customer's orders, one row per entry, with its date, amount and quantity. The list given
 * to the constructor is kept by reference and drives getCount and getItem. getView inflates
 * item_customerorder only when no recycled view arrives and caches the three text views in a
 * ViewHolder on the row's tag. It then fills them from the item at that position.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetCustomerOrderListListTask;

import java.util.List;

public class CustomerOrderListAdapter extends BaseAdapter {

    /**
     * Assigned once in the constructor; a null list is treated as empty by getCount.
     */
    private List<GetCustomerOrderListListTask.CustomerOrderModel> customerOrderModels;

    private Context mContext;

    public CustomerOrderListAdapter(Context mContext, List<GetCustomerOrderListListTask.CustomerOrderModel> customerOrderModels){
        this.mContext = mContext;
        this.customerOrderModels = customerOrderModels;
    }

    //存放 item 中的控件
    class ViewHolder {
        public TextView tv_date, tv_money, tv_count;
    }

    @Override
    public int getCount() {
        return customerOrderModels == null ? 0 : customerOrderModels.size();
    }

    @Override
    public GetCustomerOrderListListTask.CustomerOrderModel getItem(int position) {
        return customerOrderModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id is not tied to a specific order.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        CustomerOrderListAdapter.ViewHolder viewHolder = null;
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.item_customerorder, null);
            viewHolder = new CustomerOrderListAdapter.ViewHolder();
            //获取item 中的控件

            viewHolder.tv_date = (TextView) converView.findViewById(R.id.tv_date);
            viewHolder.tv_money = (TextView) converView.findViewById(R.id.tv_money);
            viewHolder.tv_count = (TextView) converView.findViewById(R.id.tv_count);

            // The holder in the tag is read back in the else branch when the list recycles this
            // row.
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        GetCustomerOrderListListTask.CustomerOrderModel customerOrderModel = getItem(position);


        // The date is shown as given. Money and quantity get labels, e.g. money 120 and quantity 4
        // show "金额:120" and "数量:4".
        viewHolder.tv_date.setText(customerOrderModel.date);
        viewHolder.tv_money.setText("金额:" + customerOrderModel.money);
        viewHolder.tv_count.setText("数量:" + customerOrderModel.quantity);

        return converView;
    }
}
