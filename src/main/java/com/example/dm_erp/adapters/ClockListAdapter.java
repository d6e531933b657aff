/*
 * Lists sign-in records, showing the user info, sign address, date and sign type of each. getView
 * reuses recycled rows through a ViewHolder kept in the view tag and rebinds every field from the
 * SignModel at that position. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it. A null list counts as empty.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.model.SignModel;

import java.util.List;

public class ClockListAdapter extends BaseAdapter {
    private Context mContext;

    private List<SignModel> signModels = null;

    public ClockListAdapter(Context context, List<SignModel> signModels) {
        this.mContext = context;
        this.signModels = signModels;
    }

    @Override
    public int getCount() {
        if (signModels == null) {
            return 0;
        } else {
            return signModels.size();
        }
    }

    @Override
    public SignModel getItem(int position) {
        return signModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The holder is created only for a freshly inflated row; recycled rows bring theirs in
            // the tag.
            convertView = View.inflate(mContext, R.layout.item_clock, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_userinfo = (TextView) convertView.findViewById(R.id.tv_userinfo);
            viewHolder.tv_signaddr = (TextView) convertView.findViewById(R.id.tv_signaddr);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_sign_type = (TextView) convertView.findViewById(R.id.tv_sign_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SignModel signModel = getItem(position);

        // Every field is set on every call, because a recycled row still carries the text of the
        // record it last showed.
        viewHolder.tv_userinfo.setText(signModel.userInfo);
        viewHolder.tv_signaddr.setText(signModel.address);
        viewHolder.tv_date.setText(signModel.date);
        viewHolder.tv_sign_type.setText(signModel.signType);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_userinfo;
        public TextView tv_signaddr;
        public TextView tv_date;
        public TextView tv_sign_type;
    }
}
