/*
 * Shows CustomerModel entries in the item_xianyou_customer layout. Name and address appear as
 * given, type, level, area and city each follow a fixed text label, and distance is a plain
 * string. Rows are recycled through a ViewHolder kept as the view tag, and they have no click
 * handling of their own.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.CustomerModel;

import java.util.List;

public class XianyouCustomerListAdapter extends BaseAdapter {
	private List<CustomerModel> customerModelList;
	private Context mContext;

	public XianyouCustomerListAdapter(Context context, List<CustomerModel> customerModelList) {
		super();
		this.mContext = context;
		this.customerModelList = customerModelList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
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
		// Views are looked up only when a row is first inflated; recycled rows reuse the cached
		// ViewHolder from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_xianyou_customer, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			viewHolder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CustomerModel customerModel = getItem(position);
		viewHolder.tv_address.setText(customerModel.address);
		viewHolder.tv_title.setText(customerModel.customerName);
		// String concatenation turns a null field into the text null after the label rather than
		// failing.
		viewHolder.tv_type.setText("类型:" + customerModel.custTypeName);
		viewHolder.tv_level.setText("级别:" + customerModel.levelName);
		viewHolder.tv_area.setText("所属区域:" + customerModel.areaName);
		viewHolder.tv_city.setText("所属城市:" + customerModel.cityName);
		// Distance is shown exactly as the model supplies it, with no formatting here.
		viewHolder.tv_distance.setText(customerModel.distance);
		return convertView;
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
