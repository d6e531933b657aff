/*
 * Lists areas by name and tracks one selected row by index. setSelectPosition records the index
 * and redraws the list. getView shades the selected row grey and clears the shading on every other
 * row, and getSelectArea returns the model at the stored index. setAreaModelList replaces the
 * contents of the held list in place instead of swapping the reference.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.AreaModel;
import com.example.dm_erp.views.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class AreasAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * -1 means nothing is selected. getSelectArea must not be called until a valid index has been
     * set, because get(-1) throws.
     */
    private int selectPosition = -1;

    private List<AreaModel> areaModelList = new ArrayList<>();

    public AreasAdapter(Context context, List<AreaModel> areaModelList) {
        this.mContext = context;
        // The list is held by reference. setAreaModelList later clears and refills this same list
        // object, so a caller that passed it in sees it change.
        this.areaModelList = areaModelList;
    }

    @Override
    public int getCount() {
        return areaModelList == null ? 0 : areaModelList.size();
    }

    public AreaModel getSelectArea(){
        return areaModelList.get(selectPosition);
    }

    @Override
    public AreaModel getItem(int position) {
        return areaModelList.get(position);
    }

    public void setAreaModelList(List<AreaModel> areaModelList) {
        // Covers a null list from the constructor before clear() is called on it.
        if (this.areaModelList == null) {
            this.areaModelList = new ArrayList<>();
        }
        this.areaModelList.clear();
        if (areaModelList != null) {
            this.areaModelList.addAll(areaModelList);
        }
        // Redraws after the refill; the selected index is kept as it was, so it now points into
        // the new contents.
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {

            view = View.inflate(mContext, R.layout.frame_area, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (BaseTextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        AreaModel model = getItem(position);

        // Highlight the selected row
        int color = 0;
        if (position == selectPosition) {
            color = Color.rgb(217, 217, 217);
        }

        // Colour 0 is transparent, so unselected rows have any grey explicitly removed. Without
        // this, a recycled row that was once selected would keep its shading.
        viewHolder.tv_name.setBackgroundColor(color);

        viewHolder.tv_name.setText(model.name);

        return view;
    }

    class ViewHolder {
        public BaseTextView tv_name;
    }
}
