package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.CustomerModel;

import java.util.List;

/**
 * Customer rows for the pickers and visit lists: name, type, level, distance and address.
 */
public class CustomersAdapter extends BaseAdapter {
	private List<CustomerModel> customerModelList;
	private Context mContext;

	public CustomersAdapter(Context context, List<CustomerModel> customerModelList) {
		super();
		this.mContext = context;
		this.customerModelList = customerModelList;
	}

	@Override
	public int getCount() {
		return customerModelList == null ? 0 : customerModelList.size();
	}

	@Override
	public CustomerModel getItem(int position) {
		return customerModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_customer, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CustomerModel customerModel = getItem(position);
		viewHolder.tv_title.setText(customerModel.customerName);
		viewHolder.tv_type.setText("类型:" + (customerModel.custTypeName == null ? "" : customerModel.custTypeName));
		viewHolder.tv_level.setText("级别:" + (customerModel.levelName == null ? "" : customerModel.levelName));
		viewHolder.tv_distance.setText(customerModel.distance);
		viewHolder.tv_address.setText(customerModel.address);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_title;
		public TextView tv_type;
		public TextView tv_level;
		public TextView tv_distance;
		public TextView tv_address;
	}
}
