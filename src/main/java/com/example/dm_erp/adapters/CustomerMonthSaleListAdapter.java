/*
 * Lists customers with their sales totals, one row per entry. Each row shows the customer name,
 * customer type, and the month and year amounts, each behind a short label. getView reuses a
 * recycled row when offered one and takes its four text views from the ViewHolder kept in the
 * row's tag. Otherwise it inflates the item_customer_sale layout and caches the views there. Every
 * call then rewrites the texts from the item at that position.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetCustomerMonthSaleListTask;

import java.util.List;

/**
 * 功能:客户销售列表数据
 */

public class CustomerMonthSaleListAdapter extends BaseAdapter {

    /**
     * The list is assigned only in the constructor and may be null; getCount reports zero rows in
     * that case.
     */
    private List<GetCustomerMonthSaleListTask.CustomerMonthSaleModel> customerModelList;

    private Context mContext;

    public CustomerMonthSaleListAdapter(Context mContext, List<GetCustomerMonthSaleListTask.CustomerMonthSaleModel> customerModelList){
        this.mContext = mContext;
        this.customerModelList = customerModelList;
    }

    //存放 item 中的控件
    class ViewHolder {
        public TextView tv_customer_name, tv_customer_type_name, tv_monthje, tv_yearje;
    }

    @Override
    public int getCount() {
        return customerModelList == null ? 0 : customerModelList.size();
    }

    @Override
    public GetCustomerMonthSaleListTask.CustomerMonthSaleModel getItem(int position) {
        return customerModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids carry no link to a particular customer.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        CustomerMonthSaleListAdapter.ViewHolder viewHolder = null;
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.item_customer_sale, null);
            viewHolder = new CustomerMonthSaleListAdapter.ViewHolder();
            //获取item 中的控件
            viewHolder.tv_customer_name = converView.findViewById(R.id.tv_customer_name);
            viewHolder.tv_customer_type_name = converView.findViewById(R.id.tv_customer_type_name);
            viewHolder.tv_monthje = converView.findViewById(R.id.tv_monthje);
            viewHolder.tv_yearje = converView.findViewById(R.id.tv_yearje);

            // The holder set as the tag here is what the else branch reads back for recycled rows.
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        GetCustomerMonthSaleListTask.CustomerMonthSaleModel customerModel = getItem(position);

        viewHolder.tv_customer_name.setText(customerModel.custName);
        viewHolder.tv_customer_type_name.setText(customerModel.custTypeName);
        // Amounts get a fixed prefix, e.g. monthJe 500 shows as "本月:500", and yearJe 8000 below as
        // "本年:8000".
        viewHolder.tv_monthje.setText("本月:"+customerModel.monthJe);
        viewHolder.tv_yearje.setText("本年:"+customerModel.yearJe);

        return converView;
    }
}
