/*
 * Shows uploaded-picture records as rows with a type name, a date and user info, built from
 * item_pictureupload. getView inflates a row once, keeps its three TextViews in a ViewHolder
 * stored in the tag, and rewrites all three texts from the model at each position.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.PictureUploadModel;

import java.util.List;

public class PictureUploadListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Caller-owned list, kept by reference.
	 */
	private List<PictureUploadModel> pictureUploadModelList = null;

	public PictureUploadListAdapter(Context context,
			List<PictureUploadModel> pictureUploadModelList) {
		this.mContext = context;
		this.pictureUploadModelList = pictureUploadModelList;
	}

	@Override
	public int getCount() {
		// Precondition: the list passed in must be non-null, since its size is read with no
		// fallback to zero.
		return pictureUploadModelList.size();
	}

	@Override
	public PictureUploadModel getItem(int position) {
		return pictureUploadModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_pictureupload,
					null);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.tv_userinfo = (TextView) convertView
					.findViewById(R.id.tv_userinfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three fields are reset on each call, because recycled rows still carry text from an
		// earlier item.
		PictureUploadModel pictureUploadModel = getItem(position);

		viewHolder.tv_title.setText(pictureUploadModel.typeName);
		viewHolder.tv_date.setText(pictureUploadModel.date);
		viewHolder.tv_userinfo.setText(pictureUploadModel.userInfo);
		return convertView;
	}

	class ViewHolder {
		public TextView tv_title;
		public TextView tv_date;
		public TextView tv_userinfo;
	}
}
