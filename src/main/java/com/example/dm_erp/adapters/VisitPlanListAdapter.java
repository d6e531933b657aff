/*
 * Shows VisitPlanModel entries as rows with customer name, address, time and distance, and offers
 * edit and remove actions whose taps go to an optional VisitPlanOnCallBackListener. Whether those
 * actions appear depends on the hasAction flag and on GetResourceUtil.isSmallDay applied to
 * currentDate. setCurrentDate swaps that date and redraws, so visibility can change after
 * construction. Rows are recycled through a ViewHolder that is also the click listener and records
 * the position it currently displays.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.visit.GetVisitPlanListTask.VisitPlanModel;
import com.example.dm_erp.utils.GetResourceUtil;
import com.example.dm_erp.views.BaseTextView;

import java.util.Calendar;
import java.util.List;

public class VisitPlanListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VisitPlanModel> visitPlanModels = null;
	private boolean hasAction = false;
	/**
	 * May be null; taps on edit or remove are then dropped.
	 */
	private VisitPlanOnCallBackListener visitPlanOnCallBackListener;
	/**
	 * Read on every bind and replaced only through setCurrentDate, which triggers a redraw.
	 */
	private Calendar currentDate;
	public VisitPlanListAdapter(Context c, VisitPlanOnCallBackListener visitPlanOnCallBackListener,
			List<VisitPlanModel> visitPlanModels, boolean hasAction,Calendar currentDate) {
		this.mContext = c;
		this.visitPlanOnCallBackListener = visitPlanOnCallBackListener;
		this.visitPlanModels = visitPlanModels;
		this.hasAction = hasAction;
		this.currentDate = currentDate;
	}

	/**
	 * Receives the VisitPlanModel of the row whose edit or remove view was tapped.
	 */
	public interface VisitPlanOnCallBackListener {
		void onEdit(VisitPlanModel visitStepModel);

		void onRemove(VisitPlanModel visitStepModel);
	}

	@Override
	public int getCount() {
		return visitPlanModels == null ? 0 : visitPlanModels.size();
	}

	@Override
	public VisitPlanModel getItem(int position) {
		return visitPlanModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_visit_plan, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (BaseTextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_address = (BaseTextView) convertView.findViewById(R.id.tv_address);
			viewHolder.tv_time = (BaseTextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_distance = (BaseTextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.tv_edit = (BaseTextView) convertView.findViewById(R.id.tv_edit);
			viewHolder.tv_remove = (BaseTextView) convertView.findViewById(R.id.tv_remove);

			viewHolder.tv_edit.setOnClickListener(viewHolder);
			viewHolder.tv_remove.setOnClickListener(viewHolder);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VisitPlanModel visitStepModel = getItem(position);
		// Refreshed on every bind because the holder survives recycling; a stale value would make
		// onClick report the wrong plan.
		viewHolder.position = position;
		viewHolder.tv_name.setText(visitStepModel.custName);
		viewHolder.tv_address.setText(visitStepModel.address);
		viewHolder.tv_time.setText(visitStepModel.time);
		viewHolder.tv_distance.setText(visitStepModel.distance);
		// Both conditions are needed: with hasAction false the actions stay hidden whatever the
		// date, and with it true they show only when isSmallDay returns false for currentDate.
		// Both branches set visibility so recycled rows never keep an earlier state.
		if (hasAction && !GetResourceUtil.isSmallDay(currentDate)) {
			viewHolder.tv_edit.setVisibility(View.VISIBLE);
			viewHolder.tv_remove.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_edit.setVisibility(View.GONE);
			viewHolder.tv_remove.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder implements View.OnClickListener {
		public BaseTextView tv_name;
		public BaseTextView tv_address;
		public BaseTextView tv_time;
		public BaseTextView tv_distance;
		public BaseTextView tv_edit;
		public BaseTextView tv_remove;
		public int position;

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_edit) {
				if (visitPlanOnCallBackListener != null) {
					visitPlanOnCallBackListener.onEdit(getItem(position));
				}
			} else {
				if (visitPlanOnCallBackListener != null) {
					visitPlanOnCallBackListener.onRemove(getItem(position));
				}
			}
		}
	}
	/**
	 * 更新数据
	 *
	 */
	public void setCurrentDate(Calendar currentDate) {
		this.currentDate = currentDate;
		// notifyDataSetChanged makes the list rebind its visible rows, so the date check in
		// getView runs again with the new date; without it, rows would keep their old action
		// visibility until rebound.
		this.notifyDataSetChanged();
	}
}
