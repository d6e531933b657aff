/*
 * Builds share-target cells from an array of drawable ids, where each cell shows the drawable at
 * its position as a background and a label chosen by that position. Positions 0 to 4 map to fixed
 * labels, so the array order must follow the same order of targets.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dm_erp.R;

public class ShareAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Drawable resource ids, one per cell; the array length sets the number of cells.
	 */
	private int[] RESOURCES = null;

	public ShareAdapter(Context context, int[] RESOURCES) {
		this.mContext = context;
		this.RESOURCES = RESOURCES;
	}

	@Override
	public int getCount() {
		return RESOURCES.length;
	}

	@Override
	public Integer getItem(int position) {
		// Autoboxes the id so that getItem can return an Integer.
		return RESOURCES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// always inflates a fresh item view; recycled views are not reused
		if (true) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_share, null);
			viewHolder.iv_background = (ImageView) convertView
					.findViewById(R.id.iv_background);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.iv_background.setBackgroundResource(getItem(position));
		
		// Default label, kept for positions past 4, so a sixth drawable would get the first
		// target's label.
		int strindId = R.string.share_wchat_friend;
		switch (position) {
		case 0:
			strindId = R.string.share_wchat_friend;
			break;
		case 1:
			strindId = R.string.share_wchat_pengyouquan;
			break;
		case 2:
			strindId = R.string.share_wchat_shoucang;
			break;
		case 3:
			strindId = R.string.share_qq;
			break;
		case 4:
			strindId = R.string.share_qq_kongjian;
			break;
		default:
			break;
		}
		// An int passed to setText is read as a string resource id, not as text.
		viewHolder.tv_name.setText(strindId);
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_background;
		public TextView tv_name;
	}
}
