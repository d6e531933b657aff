package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.expense.FeedTypeModel;

import java.util.List;

/**
 * 功能:选择费用类型列表数据
 */
public class SelectFeeTypeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeedTypeModel> feedTypeModelList;

    public SelectFeeTypeListAdapter(Context context, List<FeedTypeModel> feedTypeModels) {
        mContext = context;
        feedTypeModelList = feedTypeModels;
    }

    @Override
    public int getCount() {
        return feedTypeModelList == null ? 0 : feedTypeModelList.size();
    }

    @Override
    public FeedTypeModel getItem(int i) {
        return feedTypeModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_select_feetype, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FeedTypeModel feedTypeModel = this.getItem(i);
        viewHolder.tv_name.setText(feedTypeModel.name);

        return view;
    }

    class ViewHolder {
        public TextView tv_name;
    }
}
