package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.NoticeModel;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

/**
 * Notice rows: title, type and date; unread notices show their title selected (highlighted).
 */
public class NoticeListAdapter extends BaseAdapter {
	private List<NoticeModel> noticeModelList;
	private Context mContext;

	public NoticeListAdapter(Context context, List<NoticeModel> noticeModelList) {
		super();
		this.mContext = context;
		this.noticeModelList = noticeModelList;
	}

	@Override
	public int getCount() {
		return noticeModelList == null ? 0 : noticeModelList.size();
	}

	@Override
	public NoticeModel getItem(int position) {
		return noticeModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_notice, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (BaseTextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_type = (BaseTextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_date = (BaseTextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NoticeModel noticeModel = getItem(position);
		viewHolder.tv_title.setText(noticeModel.title);
		viewHolder.tv_title.setSelected(!noticeModel.isRead);
		viewHolder.tv_type.setText(noticeModel.messageTypeName);
		viewHolder.tv_date.setText(noticeModel.date);
		return convertView;
	}

	class ViewHolder {
		public BaseTextView tv_title;
		public BaseTextView tv_type;
		public BaseTextView tv_date;
	}
}
