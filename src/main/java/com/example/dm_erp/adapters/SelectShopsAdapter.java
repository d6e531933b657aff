package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.ShopModel;

import java.util.List;

/**
 * 功能:选择门店列表数据
 */
public class SelectShopsAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShopModel> shopModelList;

    public SelectShopsAdapter(Context context, List<ShopModel> shopModels) {
        mContext = context;
        shopModelList = shopModels;
    }

    @Override
    public int getCount() {
        return shopModelList == null ? 0 : shopModelList.size();
    }

    @Override
    public ShopModel getItem(int i) {
        return shopModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_select_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.tv_level = (TextView) view.findViewById(R.id.tv_level);
            viewHolder.tv_area = (TextView) view.findViewById(R.id.tv_area);
            viewHolder.tv_city = (TextView) view.findViewById(R.id.tv_city);
            viewHolder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ShopModel shopModel = this.getItem(i);
        viewHolder.tv_address.setText(shopModel.address);
        viewHolder.tv_title.setText(shopModel.custName);
        viewHolder.tv_type.setText("类型:" + shopModel.custTypeName);
        viewHolder.tv_level.setText("级别:" + shopModel.levelName);
        viewHolder.tv_area.setText("所属区域:" + shopModel.areaName);
        viewHolder.tv_city.setText("所属城市:" + shopModel.cityName);
        viewHolder.tv_distance.setText(shopModel.distance);

        return view;
    }

    class ViewHolder {
        public TextView tv_title;
        public TextView tv_type;
        public TextView tv_level;
        public TextView tv_area;
        public TextView tv_city;
        public TextView tv_distance;
        public TextView tv_address;
    }
}
