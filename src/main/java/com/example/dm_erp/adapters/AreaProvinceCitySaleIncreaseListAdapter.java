package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetAreaProvinceCitySaleIncreaseListTask;

import java.util.List;

/**
 * 功能:区域/省份/城市商业增长率列表数据
 */
public class AreaProvinceCitySaleIncreaseListAdapter extends BaseAdapter {

    private List<GetAreaProvinceCitySaleIncreaseListTask.AreaProvinceCitySaleIncreaseModel> modelList;

    private Context mContext;

    public AreaProvinceCitySaleIncreaseListAdapter(Context mContext, List<GetAreaProvinceCitySaleIncreaseListTask.AreaProvinceCitySaleIncreaseModel> modelList) {
        this.mContext = mContext;
        this.modelList = modelList;
    }

    //存放 item 中的控件
    class ViewHolder {
        public TextView tv_name, tv_curr_month_money, tv_fee_month_money;
    }

    @Override
    public int getCount() {
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public GetAreaProvinceCitySaleIncreaseListTask.AreaProvinceCitySaleIncreaseModel getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.item_area_province_city_sale_increase, null);
            viewHolder = new ViewHolder();
            //获取item 中的控件
            viewHolder.tv_name = converView.findViewById(R.id.tv_name);
            viewHolder.tv_curr_month_money = converView.findViewById(R.id.tv_curr_month_money);
            viewHolder.tv_fee_month_money = converView.findViewById(R.id.tv_fee_month_money);

            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }
        GetAreaProvinceCitySaleIncreaseListTask.AreaProvinceCitySaleIncreaseModel model = getItem(position);

        viewHolder.tv_name.setText(model.name);
        viewHolder.tv_curr_month_money.setText("本月:" + model.currMonthMoney);
        viewHolder.tv_fee_month_money.setText("上月:" + model.feeMonthMoney);

        return converView;
    }
}
