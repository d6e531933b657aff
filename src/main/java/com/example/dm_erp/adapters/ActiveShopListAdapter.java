/*
 * Binds a list of ActivityShopModel records to ListView rows, one item_active_shop layout per
 * record. getView inflates a row only when it is not given a recycled view. It keeps that row's
 * seven TextViews in a ViewHolder stored as the view's tag, then fills them from the model at that
 * position. The list is held by reference, so a caller that changes it must notify the adapter
 * itself. A null list is not handled, because getCount calls size() on it directly.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.costphoto.ActivityShopModel;

import java.util.List;

public class ActiveShopListAdapter extends BaseAdapter {
	private Context mContext;

	private List<ActivityShopModel> activityShopModels = null;

	public ActiveShopListAdapter(Context mContext,
			List<ActivityShopModel> activityShopModels) {
		super();
		this.mContext = mContext;
		this.activityShopModels = activityShopModels;
	}

	@Override
	public int getCount() {
		return activityShopModels.size();
	}

	@Override
	public ActivityShopModel getItem(int position) {
		return activityShopModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated with a null parent, so it is created without being attached to
			// the list's container.
			convertView = View.inflate(mContext, R.layout.item_active_shop,
					null);

			viewHolder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			viewHolder.tv_feetype_name = (TextView) convertView
					.findViewById(R.id.tv_feetype_name);
			viewHolder.tv_reqdate = (TextView) convertView
					.findViewById(R.id.tv_reqdate);
			viewHolder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.tv_sdistance = (TextView) convertView
					.findViewById(R.id.tv_sdistance);

			// The holder is stored as the tag so that the else branch can reuse these lookups
			// instead of calling findViewById again on a recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ActivityShopModel activityShopModel = getItem(position);

		viewHolder.tv_shop_name.setText(activityShopModel.shopname);
		viewHolder.tv_feetype_name.setText(activityShopModel.bigClassFeeName);
		viewHolder.tv_reqdate.setText(activityShopModel.reqDate);

		// The field named tv_distance shows the requested company fee. String.valueOf turns the
		// fee into text, because a bare int passed to setText would be read as a resource id.
		viewHolder.tv_distance.setText(String
				.valueOf(activityShopModel.reqCompanyFee));
		// Shows the activity span as start and end joined by a spaced dash; for example, start "S"
		// and end "E" give "S - E".
		viewHolder.tv_date
				.setText(activityShopModel.reqAcDate + " - " + activityShopModel.reqAcEndDate);
		viewHolder.tv_address.setText(activityShopModel.gPSAddre);
		viewHolder.tv_sdistance.setText(activityShopModel.sDistance);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_shop_name;
		public TextView tv_feetype_name;
		public TextView tv_reqdate;
		public TextView tv_distance;
		public TextView tv_date;
		public TextView tv_address;
		public TextView tv_sdistance;
	}
}
