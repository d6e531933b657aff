/*
 * Shows the product lines of a customer order, one row per entry, with product name,
 * specification, quantity and money. The data list is supplied at construction and read by
 * reference. getView inflates item_customer_order_detail only for a new row and keeps its four
 * BaseTextView references in a ViewHolder attached as the row's tag. Recycled rows fetch the
 * holder from the tag, and all four texts are rewritten for the current item.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetCustomerOrderDetailTask;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class CustomerOrderDetailAdapter extends BaseAdapter {

    /**
     * May be given null by the constructor; getCount then reports no rows.
     */
    private List<GetCustomerOrderDetailTask.CustomerOrderDetailModel> customerOrderDetailModels = null;

    private Context mContext;

    public CustomerOrderDetailAdapter(Context context, List<GetCustomerOrderDetailTask.CustomerOrderDetailModel> customerOrderDetailModels){
        mContext = context;
        this.customerOrderDetailModels = customerOrderDetailModels;
    }

    @Override
    public int getCount() {
        return customerOrderDetailModels == null ? 0 : customerOrderDetailModels.size();
    }

    @Override
    public GetCustomerOrderDetailTask.CustomerOrderDetailModel getItem(int i) {
        return customerOrderDetailModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids equal positions in the list.
        return i;
    }

    class ViewHolder{
        public BaseTextView tv_productname, tv_specification, tv_count, tv_money;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(converView == null){
            converView = View.inflate(mContext, R.layout.item_customer_order_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_productname = (BaseTextView) converView.findViewById(R.id.tv_productname);
            viewHolder.tv_specification = (BaseTextView) converView.findViewById(R.id.tv_specification);
            viewHolder.tv_count = (BaseTextView) converView.findViewById(R.id.tv_count);
            viewHolder.tv_money = (BaseTextView) converView.findViewById(R.id.tv_money);
            // Stored so the else branch can reach the same four views when this row view is
            // recycled.
            converView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) converView.getTag();
        }
        GetCustomerOrderDetailTask.CustomerOrderDetailModel customerOrderDetailModel = getItem(position);

        viewHolder.tv_productname.setText(customerOrderDetailModel.productName);
        // Each numeric field is prefixed with its label, e.g. quantity 3 shows "数量:3" and money
        // 45.6 shows "金额:45.6"; the product name alone is shown unlabelled.
        viewHolder.tv_specification.setText("规格:" + customerOrderDetailModel.specification);
        viewHolder.tv_count.setText("数量:" + customerOrderDetailModel.quantity);
        viewHolder.tv_money.setText("金额:" + customerOrderDetailModel.money);

        return converView;
    }
}
