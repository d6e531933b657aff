package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.visit.VisitStepModel;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

/**
 * Visit step rows: the step name and its time. Steps that can no longer be opened (isVisit false)
 * are shown dimmed.
 */
public class VisitStepListAdapter extends BaseAdapter {
	private List<VisitStepModel> stepModelList;
	private Context mContext;

	public VisitStepListAdapter(Context context, List<VisitStepModel> stepModelList) {
		super();
		this.mContext = context;
		this.stepModelList = stepModelList;
	}

	@Override
	public int getCount() {
		return stepModelList == null ? 0 : stepModelList.size();
	}

	@Override
	public VisitStepModel getItem(int position) {
		return stepModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_visit_step, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (BaseTextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (BaseTextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VisitStepModel stepModel = getItem(position);
		viewHolder.tv_name.setText(stepModel.name);
		viewHolder.tv_time.setText(stepModel.time == null ? "" : stepModel.time);
		convertView.setAlpha(stepModel.isVisit ? 1f : 0.5f);
		return convertView;
	}

	class ViewHolder {
		public BaseTextView tv_name;
		public BaseTextView tv_time;
	}
}
