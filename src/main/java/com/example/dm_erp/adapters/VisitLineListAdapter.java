/*
 * Shows VisitLineModel entries as rows with line name and bill id, optionally with edit and remove
 * actions that call straight back into the owning VisitLineListActivity. The hasAction flag is
 * fixed at construction and decides on every bind whether those two views are visible. Rows are
 * recycled through a ViewHolder that doubles as the click listener and carries the position of the
 * item it currently shows.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.activitys.VisitLineListActivity;
import com.example.dm_erp.service.tasks.visit.VisitLineModel;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class VisitLineListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VisitLineModel> visitLineModels = null;
	private boolean hasAction = false;
	/**
	 * Same object as mContext, kept with its concrete type so clicks can call its onEdit and
	 * onRemove.
	 */
	private VisitLineListActivity visitLineListActivity;

	public VisitLineListAdapter(VisitLineListActivity c, List<VisitLineModel> visitLineModels, boolean hasAction) {
		this.mContext = c;
		visitLineListActivity = c;
		this.visitLineModels = visitLineModels;
		this.hasAction = hasAction;
	}

	@Override
	public int getCount() {
		return visitLineModels == null ? 0 : visitLineModels.size();
	}

	@Override
	public VisitLineModel getItem(int position) {
		return visitLineModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_visit_line, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_line_name = (BaseTextView) convertView.findViewById(R.id.tv_line_name);
			viewHolder.tv_billid = (BaseTextView) convertView.findViewById(R.id.tv_billid);
			viewHolder.tv_edit = (BaseTextView) convertView.findViewById(R.id.tv_edit);
			viewHolder.tv_remove = (BaseTextView) convertView.findViewById(R.id.tv_remove);

			viewHolder.tv_edit.setOnClickListener(viewHolder);
			viewHolder.tv_remove.setOnClickListener(viewHolder);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VisitLineModel visitLineModel = getItem(position);
		viewHolder.position = position;
		viewHolder.tv_line_name.setText(visitLineModel.lineName);
		// String.valueOf turns billId into its text form before it is shown.
		viewHolder.tv_billid.setText(String.valueOf(visitLineModel.billId));
		// Visibility is set in both branches on each bind, so a recycled row always matches
		// hasAction.
		if (hasAction) {
			viewHolder.tv_edit.setVisibility(View.VISIBLE);
			viewHolder.tv_remove.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_edit.setVisibility(View.GONE);
			viewHolder.tv_remove.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder implements View.OnClickListener {
		public BaseTextView tv_line_name;
		public BaseTextView tv_billid;
		public BaseTextView tv_edit;
		public BaseTextView tv_remove;
		/**
		 * Updated on each bind so onClick resolves the item the row shows now, not the one it
		 * showed before recycling.
		 */
		public int position;

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_edit) {
				visitLineListActivity.onEdit(getItem(position));
			} else {
				visitLineListActivity.onRemove(getItem(position));
			}
		}
	}
}
