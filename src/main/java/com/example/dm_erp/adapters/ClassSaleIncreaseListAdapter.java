package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetClassSaleIncreaseListTask;

import java.util.List;

/**
 * 功能:品类商业增长率列表数据
 */
public class ClassSaleIncreaseListAdapter extends BaseAdapter {

    private List<GetClassSaleIncreaseListTask.CustomerMonthSaleModel> customerModelList;

    private Context mContext;

    public ClassSaleIncreaseListAdapter(Context mContext, List<GetClassSaleIncreaseListTask.CustomerMonthSaleModel> customerModelList) {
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
    public GetClassSaleIncreaseListTask.CustomerMonthSaleModel getItem(int position) {
        return customerModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.item_class_sale_increase, null);
            viewHolder = new ViewHolder();
            //获取item 中的控件
            viewHolder.tv_customer_name = converView.findViewById(R.id.tv_customer_name);
            viewHolder.tv_customer_type_name = converView.findViewById(R.id.tv_customer_type_name);
            viewHolder.tv_monthje = converView.findViewById(R.id.tv_monthje);
            viewHolder.tv_yearje = converView.findViewById(R.id.tv_yearje);

            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        GetClassSaleIncreaseListTask.CustomerMonthSaleModel customerModel = getItem(position);

        viewHolder.tv_customer_name.setText(customerModel.custName);
        viewHolder.tv_customer_type_name.setText(customerModel.custTypeName);
        viewHolder.tv_monthje.setText("本月:" + customerModel.monthJe);
        viewHolder.tv_yearje.setText("本年:" + customerModel.yearJe);

        return converView;
    }
}
