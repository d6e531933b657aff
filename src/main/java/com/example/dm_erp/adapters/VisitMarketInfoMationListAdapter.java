/*
 * Lists VisitMarketInformationModel entries in the item_visitcommunicates layout. The shop name
 * goes into the content view, the separate shop name view is hidden, and user info and date fill
 * the remaining views. Rows are recycled through a ViewHolder stored as the view tag, and they
 * have no click handling.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.visit.VisitMarketInformationModel;

import java.util.List;

public class VisitMarketInfoMationListAdapter extends BaseAdapter {
	private List<VisitMarketInformationModel> visitMarketInformationModels;
	private Context mContext;

	public VisitMarketInfoMationListAdapter(Context context,
			List<VisitMarketInformationModel> visitMarketInformationModels) {
		super();
		this.mContext = context;
		this.visitMarketInformationModels = visitMarketInformationModels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView and getItem are not called for it.
		return visitMarketInformationModels == null ? 0 : visitMarketInformationModels.size();
	}

	@Override
	public VisitMarketInformationModel getItem(int position) {
		return visitMarketInformationModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_visitcommunicates, null);
			viewHolder = new ViewHolder();

			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			viewHolder.tv_userinfo = (TextView) convertView.findViewById(R.id.tv_userinfo);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		VisitMarketInformationModel visitCommunicateModel = getItem(position);
		// The shop name is shown in tv_content and tv_shopname is hidden on every bind, so each
		// row shows the name once.
		viewHolder.tv_content.setText(visitCommunicateModel.shopName);
		viewHolder.tv_shopname.setVisibility(View.GONE);
		viewHolder.tv_userinfo.setText(visitCommunicateModel.userInfo);
		viewHolder.tv_date.setText(visitCommunicateModel.date);
		return convertView;
	}

	/**
	 * Caches the four views found at inflation so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView tv_content;

		public TextView tv_shopname;

		public TextView tv_userinfo;

		public TextView tv_date;
	}

}
