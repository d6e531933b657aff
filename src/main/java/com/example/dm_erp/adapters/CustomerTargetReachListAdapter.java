/*
 * Lists customers with their target attainment, one row per entry, with name, type, monthly
 * attainment rate and a cumulative amount. It inflates the item_customer_sale layout used by the
 * customer sales list. tv_monthje and tv_yearje carry a rate and a running total here instead of
 * month and year amounts. getView caches the four text views in a ViewHolder on the row's tag and
 * reuses them for recycled rows.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetCustomerTargetReachListTask;

import java.util.List;

public class CustomerTargetReachListAdapter  extends BaseAdapter {

    /**
     * Set only by the constructor; a null list means zero rows in getCount.
     */
    private List<GetCustomerTargetReachListTask.CustomerTargetReach> customerModelList;

    private Context mContext;

    public CustomerTargetReachListAdapter(Context mContext, List<GetCustomerTargetReachListTask.CustomerTargetReach> customerModelList){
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
    public GetCustomerTargetReachListTask.CustomerTargetReach getItem(int position) {
        return customerModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not customer identifiers.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        CustomerTargetReachListAdapter.ViewHolder viewHolder = null;
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.item_customer_sale, null);
            viewHolder = new CustomerTargetReachListAdapter.ViewHolder();
            //获取item 中的控件
            viewHolder.tv_customer_name = converView.findViewById(R.id.tv_customer_name);
            viewHolder.tv_customer_type_name = converView.findViewById(R.id.tv_customer_type_name);
            viewHolder.tv_monthje = converView.findViewById(R.id.tv_monthje);
            viewHolder.tv_yearje = converView.findViewById(R.id.tv_yearje);

            // The tag is the holder that the else branch casts back when a view is reused.
            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        GetCustomerTargetReachListTask.CustomerTargetReach customerModel = getItem(position);

        viewHolder.tv_customer_name.setText(customerModel.custName);
        viewHolder.tv_customer_type_name.setText(customerModel.custTypeName);
        // Unlike the sales list, this view gets the attainment rate with no percent sign, e.g.
        // monthDCL 92 shows "达成率:92". yearJe below becomes "累计:" plus the amount.
        viewHolder.tv_monthje.setText("达成率:"+customerModel.monthDCL);
        viewHolder.tv_yearje.setText("累计:"+customerModel.yearJe);

        return converView;
    }
}
