/*
 * Lists visit inspection records, one row per VisitInspectModel. It uses the same
 * item_visitcommunicates row layout as the visit-communicate list, so any change to that layout
 * affects both lists. The constructor's list reference is read on each call, and a null list
 * counts as empty. Rows are recycled through a ViewHolder saved in the view's tag.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.visit.VisitInspectModel;

import java.util.List;

public class VisitInSpectListAdapter extends BaseAdapter {
    private Context mContext;
    private List<VisitInspectModel> visitInspectModels;

    public VisitInSpectListAdapter(Context context,
                                   List<VisitInspectModel> visitLineModels) {
        mContext = context;
        this.visitInspectModels = visitLineModels;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so no item lookup is made on it.
        return this.visitInspectModels == null ? 0 : this.visitInspectModels.size();
    }

    @Override
    public VisitInspectModel getItem(int i) {
        return visitInspectModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The view ids come from the shared layout; a new row is inflated and searched once,
            // and a recycled row reuses its tagged holder.
            convertView = View.inflate(mContext, R.layout.item_visitcommunicates, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            viewHolder.tv_userinfo = (TextView) convertView.findViewById(R.id.tv_userinfo);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VisitInspectModel visitCommunicateModel = this.getItem(position);
        // Because the ids belong to the shared layout, tv_content here carries the shop name and
        // tv_shopname the remarks.
        viewHolder.tv_content.setText(visitCommunicateModel.shopName);
        viewHolder.tv_shopname.setText(visitCommunicateModel.remarks);
        viewHolder.tv_userinfo.setText(visitCommunicateModel.username);
        viewHolder.tv_date.setText(visitCommunicateModel.date);
        return convertView;
    }

    /**
     * Caches the four text views of the shared row layout.
     */
    class ViewHolder {
        public TextView tv_content;
        public TextView tv_shopname;
        public TextView tv_userinfo;
        public TextView tv_date;
    }
}
