/*
 * Lists cargo products, each with an image, name, specification, price and a marker showing
 * whether the product is among the selected ones. getView binds each row through a ViewHolder and
 * asks isSelected, which calls getSelectedPosition to look the product up by productId in the
 * separate selected list. Both lists are kept by reference, so the caller's changes to the
 * selected list show once the adapter is told to redraw.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.common.CargoModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelectCargosAdapter extends BaseAdapter {

	private Context mContext;

	private List<CargoModel> cargoModels = null;

	/**
	 * Selected products are matched by productId, not by object identity, so a separate copy of a
	 * model still counts as selected.
	 */
	private List<CargoModel> selectedModels = null;

	public SelectCargosAdapter(Context context, List<CargoModel> cargoModels,
			List<CargoModel> selectedModels) {
		this.mContext = context;
		this.cargoModels = cargoModels;
		this.selectedModels = selectedModels;
	}

	@Override
	public int getCount() {
		return cargoModels == null ? 0 : cargoModels.size();
	}

	@Override
	public CargoModel getItem(int position) {
		return cargoModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_cargo, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_specification = (TextView) convertView
					.findViewById(R.id.tv_specification);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.iv_selected = convertView
					.findViewById(R.id.iv_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CargoModel cargoModel = getItem(position);
		// The universal-image-loader singleton has to be initialised by the app before first use;
		// here it loads imageUrl into the possibly recycled icon view.
		ImageLoader.getInstance().displayImage(cargoModel.imageUrl,
				viewHolder.iv_icon);

		viewHolder.tv_title.setText(cargoModel.productName);
		viewHolder.tv_specification.setText("规格: " + cargoModel.specification);
		viewHolder.tv_price.setText("价格: " + cargoModel.price);

		// GONE rather than INVISIBLE, so the marker takes no space when the product is not
		// selected.
		viewHolder.iv_selected.setVisibility(isSelected(cargoModel) ? View.VISIBLE : View.GONE);
		return convertView;
	}
	
	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_title;
		public TextView tv_specification;
		public TextView tv_price;
		public View iv_selected;
	}
	
	/**
	 * True when getSelectedPosition finds the product at index 0 or higher.
	 */
	public boolean isSelected(CargoModel selectedCargoModel) {
		int position = getSelectedPosition(selectedCargoModel);
		return position >= 0;
	}
	
	/**
	 * Returns the index in selectedModels of the first entry with the same productId, or -1 when
	 * the selected list or the argument is null or nothing matches. For a selected list [A, B, C]
	 * and argument B, the loop stops at 1; for an absent product it counts past all three to 3,
	 * which equals the size and becomes -1.
	 */
	public int getSelectedPosition(CargoModel selectedCargoModel) {
		int position = -1;
		if (selectedModels == null) {
			return position;
		}
		if (selectedCargoModel == null)

			return position;
		position = 0;
		for (CargoModel cargoModel : selectedModels) {
			if (!cargoModel.productId.equals(selectedCargoModel.productId)) {
				position++;
				continue;
			}
			break;
		}
		// The position equals the size only when the loop ran out without reaching the break.
		if (position >= selectedModels.size()) {
			position = -1;
		}
		return position;
	}
}
