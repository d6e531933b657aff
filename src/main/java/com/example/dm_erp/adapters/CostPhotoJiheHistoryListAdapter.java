/*
 * Shows a history of review records as list rows, one row per record, with its date, user,
 * position, status and memo. The list handed to the constructor is kept by reference, and the row
 * count and items are read from it. getView inflates a row layout only when no recycled view is
 * offered. It caches the five text views in a ViewHolder stored on the row's tag, so a reused row
 * skips the findViewById lookups and only has its texts rewritten.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.costphoto.JiHeHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:费用图片审核记录
 */
public class CostPhotoJiheHistoryListAdapter  extends BaseAdapter {

    /**
     * The empty list set here is replaced by whatever the constructor receives, which may be null;
     * getCount handles that case.
     */
    private List<JiHeHistoryModel> jiHeHistoryModels = new ArrayList<JiHeHistoryModel>();

    private Context mContext;

    public CostPhotoJiheHistoryListAdapter(Context mContext,List<JiHeHistoryModel> jiHeHistoryModels){
        this.mContext = mContext;
        this.jiHeHistoryModels = jiHeHistoryModels;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list widget never calls getItem or getView against
        // it.
        return jiHeHistoryModels == null ? 0 : jiHeHistoryModels.size();
    }

    @Override
    public JiHeHistoryModel getItem(int i) {
        return jiHeHistoryModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just row positions, so an id follows the position and not the record if the list
        // is reordered.
        return i;
    }

    class ViewHolder{
        public TextView tv_date, tv_user, tv_job, tv_status, tv_memo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_cost_photo_jihe_history, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_date = convertView.findViewById(R.id.tv_date);
            viewHolder.tv_user = convertView.findViewById(R.id.tv_user);
            viewHolder.tv_job = convertView.findViewById(R.id.tv_job);
            viewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            viewHolder.tv_memo = convertView.findViewById(R.id.tv_memo);


            // Keeping the holder in the tag lets the else branch recover the same text views when
            // this row view is recycled.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All five fields are set on every call, because a recycled row still shows the texts of
        // the item it last displayed.
        JiHeHistoryModel jiHeHistoryModel = getItem(position);
        viewHolder.tv_date.setText(jiHeHistoryModel.checkdate);
        viewHolder.tv_user.setText(jiHeHistoryModel.userName);
        viewHolder.tv_job.setText(jiHeHistoryModel.position);
        viewHolder.tv_status.setText(jiHeHistoryModel.checkStatus);
        viewHolder.tv_memo.setText(jiHeHistoryModel.checkMemo);
        return convertView;
    }
}
