package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.UserModel;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

/**
 * One row per user: name, and the area and position below it.
 */
public class UsersAdapter extends BaseAdapter {
	private List<UserModel> userModelList;
	private Context mContext;

	public UsersAdapter(Context context, List<UserModel> userModelList) {
		super();
		this.mContext = context;
		this.userModelList = userModelList;
	}

	@Override
	public int getCount() {
		return userModelList == null ? 0 : userModelList.size();
	}

	@Override
	public UserModel getItem(int position) {
		return userModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_user, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_username = (BaseTextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tv_userinfo = (BaseTextView) convertView.findViewById(R.id.tv_userinfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserModel userModel = getItem(position);
		viewHolder.tv_username.setText(userModel.userName);
		StringBuilder info = new StringBuilder();
		if (userModel.areaName != null) {
			info.append(userModel.areaName);
		}
		if (userModel.positionName != null) {
			if (info.length() > 0) {
				info.append("  ");
			}
			info.append(userModel.positionName);
		}
		viewHolder.tv_userinfo.setText(info.toString());
		return convertView;
	}

	class ViewHolder {
		public BaseTextView tv_username;
		public BaseTextView tv_userinfo;
	}
}
