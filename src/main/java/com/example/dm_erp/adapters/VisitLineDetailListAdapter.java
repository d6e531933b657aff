/*
 * Binds a list of ChildModel entries to rows of the item_visit_plan layout, showing name, address
 * and time with the distance text blanked, and passes taps on each row's edit and remove views to
 * an optional callback. getView inflates a row only when none is recycled, and caches its views in
 * a ViewHolder that is also the click listener. Each bind stores the row's current position in
 * that holder, so onClick reports the item the row shows now.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.visit.AddVisitLineTask.ChildModel;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class VisitLineDetailListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChildModel> childModels = null;
	/**
	 * May be null; clicks are then ignored.
	 */
	private VisitLineOnCallBackListener visitPlanOnCallBackListener;
	public VisitLineDetailListAdapter(Context c, VisitLineOnCallBackListener visitPlanOnCallBackListener,
			List<ChildModel> childModels) {
		this.mContext = c;
		this.visitPlanOnCallBackListener = visitPlanOnCallBackListener;
		this.childModels = childModels;
	}

	/**
	 * Implemented by the screen that owns the list; each method receives the model of the tapped
	 * row.
	 */
	public interface VisitLineOnCallBackListener {
		void onEdit(ChildModel childModel);
		void onRemove(ChildModel childModel);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested and getItem is not reached.
		return childModels == null ? 0 : childModels.size();
	}

	@Override
	public ChildModel getItem(int position) {
		return childModels.get(position);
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

			// The holder is registered once, at inflation, and reads its position field at click
			// time, so recycled rows need no new listeners.
			viewHolder.tv_edit.setOnClickListener(viewHolder);
			viewHolder.tv_remove.setOnClickListener(viewHolder);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChildModel visitStepModel = getItem(position);
		// Must be refreshed on every bind because a recycled row held another position; without
		// this a tap would act on that earlier item.
		viewHolder.position = position;
		viewHolder.tv_name.setText(visitStepModel.custName);
		viewHolder.tv_address.setText(visitStepModel.address);
		viewHolder.tv_time.setText(visitStepModel.time);
		// Set to empty text on every bind so a recycled row never keeps text from an earlier item.
		viewHolder.tv_distance.setText("");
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
}
