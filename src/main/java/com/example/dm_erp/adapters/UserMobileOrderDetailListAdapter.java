/*
 * Lists the product lines of one mobile order, one item_user_mobile_order_detail row per
 * DetailModel nested in GetUserMobileOrderDetailTask. Each row shows product name and
 * specification, plus the quantity and amount behind fixed labels. The constructor stores the
 * caller's list reference without copying it, and each adapter call reads it. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.order.GetUserMobileOrderDetailTask;

import java.util.List;

public class UserMobileOrderDetailListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetUserMobileOrderDetailTask.DetailModel> userMobileOrderModels = null;

    public UserMobileOrderDetailListAdapter(Context context, List<GetUserMobileOrderDetailTask.DetailModel> userMobileOrderModels) {
        mContext = context;
        this.userMobileOrderModels = userMobileOrderModels;
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list passed to the constructor must be non-null.
        return this.userMobileOrderModels.size();
    }

    @Override
    public GetUserMobileOrderDetailTask.DetailModel getItem(int i) {
        return userMobileOrderModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Inflation and the four view lookups happen only for a new row; a recycled row reads its
        // holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_user_mobile_order_detail, null);
            viewHolder.tv_productname = (TextView) view.findViewById(R.id.tv_productname);
            viewHolder.tv_specification = (TextView) view.findViewById(R.id.tv_specification);
            viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        GetUserMobileOrderDetailTask.DetailModel userMobileOrderModel = this.getItem(i);
        viewHolder.tv_productname.setText(userMobileOrderModel.productName);
        viewHolder.tv_specification.setText(userMobileOrderModel.specification);
        // Concatenating with the label makes a String whatever the field type, so setText never
        // receives a bare int, which it would read as a resource id.
        viewHolder.tv_count.setText("数量: " + userMobileOrderModel.number);
        viewHolder.tv_price.setText("金额: " + userMobileOrderModel.money);
        return view;
    }

    /**
     * Holds the four text views of one detail row.
     */
    class ViewHolder {
        public TextView tv_productname;
        public TextView tv_specification;
        public TextView tv_count;
        public TextView tv_price;
    }
}
