/*
 * Shows class-or-cargo names, each with a CheckBox that is ticked when the row's position appears
 * in the caller's selectPostions list. Selection is stored as row positions rather than as models,
 * so it stays correct only while the model list keeps its order. To change which boxes are ticked,
 * the caller edits that list and makes the adapter redraw.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.report.GetClassOrCargoListTask.ClassOrCargoModel;
import com.example.dm_erp.views.BaseTextView;

import java.util.List;

public class SelectClassOrCargoListAdapter extends BaseAdapter {
	private Context mContext;

	private List<ClassOrCargoModel> classOrCargoModels = null;
	/**
	 * Positions are held as Integer objects; contains compares them by value, so autoboxed ints
	 * from getView match.
	 */
	private List<Integer> selectPostions = null;

	public SelectClassOrCargoListAdapter(Context context,
			List<ClassOrCargoModel> classOrCargoModels, List<Integer> selectPostions) {
		this.mContext = context;
		this.classOrCargoModels = classOrCargoModels;
		this.selectPostions = selectPostions;
	}

	@Override
	public int getCount() {
		return classOrCargoModels == null ? 0 : classOrCargoModels.size();
	}

	@Override
	public ClassOrCargoModel getItem(int position) {
		return classOrCargoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_selectclassorcargo, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (BaseTextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iv_select = (CheckBox) convertView.findViewById(R.id.iv_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClassOrCargoModel customerModel = getItem(position);
		viewHolder.tv_name.setText(customerModel.cgName);

		// Both branches set the box, because a recycled row keeps the checked state of the item it
		// showed before.
		if(isSelect(position)) {
			viewHolder.iv_select.setChecked(true);
		}else {
			viewHolder.iv_select.setChecked(false);
		}
		return convertView;
	}

	/**
	 * Requires a non-null selectPostions; an empty list leaves every box unticked.
	 */
	private boolean isSelect(int position) {
		return selectPostions.contains(position);
	}
	
	class ViewHolder {
		public BaseTextView tv_name;
		public CheckBox iv_select;
	}
}
