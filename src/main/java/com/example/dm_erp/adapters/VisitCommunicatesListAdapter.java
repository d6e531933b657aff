/*
 * Lists visit communication records, one item_visitcommunicates row per VisitCommunicateModel,
 * showing the content, shop name, user info and date. The constructor stores the caller's list
 * reference, and a null list is shown as empty. getView inflates a row only when no recycled view
 * is offered. It caches the four text views in a ViewHolder tag, then writes the model at the
 * requested position into them.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.visit.VisitCommunicateModel;

import java.util.List;

public class VisitCommunicatesListAdapter extends BaseAdapter {
    private Context mContext;
    private List<VisitCommunicateModel> visitCommunicateModels;

    public VisitCommunicatesListAdapter(Context context, List<VisitCommunicateModel> visitLineModels) {
        mContext = context;
        this.visitCommunicateModels = visitLineModels;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list can be set to null without the host view
        // calling getItem.
        return this.visitCommunicateModels == null? 0 : this.visitCommunicateModels.size();
    }

    @Override
    public VisitCommunicateModel getItem(int i) {
        return visitCommunicateModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its views; a recycled convertView brings its
        // holder in the tag.
        if (convertView == null) {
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

        // All four views are rewritten on every bind, so a recycled row never keeps an earlier
        // record's text.
        VisitCommunicateModel visitCommunicateModel = this.getItem(position);
        viewHolder.tv_content.setText(visitCommunicateModel.content);
        viewHolder.tv_shopname.setText(visitCommunicateModel.shopName);
        viewHolder.tv_userinfo.setText(visitCommunicateModel.userInfo);
        viewHolder.tv_date.setText(visitCommunicateModel.date);
        return convertView;
    }

    /**
     * Holds the four text views of one communication row.
     */
    class ViewHolder {
        public TextView tv_content;
        public TextView tv_shopname;
        public TextView tv_userinfo;
        public TextView tv_date;
    }
}
