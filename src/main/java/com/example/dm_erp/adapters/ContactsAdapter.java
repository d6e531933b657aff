/*
 * Shows contacts grouped by each model's pinYin key. A header appears inside the first row of each
 * group, and a pinned header follows scrolling. Grouping assumes the list is ordered so that equal
 * keys are adjacent; the header, divider and pinned-state checks all compare a row with its
 * neighbour. select toggles rows in a set of row indices and redraws. PinnedHeaderListView calls
 * getPinnedHeaderState and configurePinnedHeader, and onScroll passes the first visible row to it.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.user.UserMailModel;
import com.example.dm_erp.utils.StringUtil;
import com.example.dm_erp.views.CircleColorView;
import com.example.dm_erp.views.PinnedHeaderListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactsAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter {
    private Context mContext;

    private List<UserMailModel> userMailModels;

    /**
     * Holds row indices, not models, so the selection refers to positions in the current list
     * order.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    public ContactsAdapter(Context context, List<UserMailModel> userMailModels) {
        this.mContext = context;
        this.userMailModels = userMailModels;
    }

    /**
     * Meant to be called from a scroll listener; views that are not PinnedHeaderListView are
     * ignored.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    /**
     * Linear search for the first row whose key equals header. For example, keys [A,A,B] give 2
     * for "B" and -1 for "C".
     */
    public int getPositionForSection(String header) {
        int position = 0;
        for (UserMailModel model : userMailModels) {
            if (header.equals(model.pinYin)) {
                break;
            }
            position++;
        }
        // If no key matches, the loop ends with position equal to the list size, which is turned
        // into -1.
        return position >= getCount() ? -1 : position;
    }

    @Override
    public int getCount() {
        if (userMailModels == null) {
            return 0;
        } else {
            return userMailModels.size();
        }
    }

    /**
     * Toggles the index, so a second call with the same position deselects it. Set has only
     * remove(Object), so the int is boxed and removes that element.
     */
    public void select(int position){
        if(selectedPositions.contains(position)){
            selectedPositions.remove(position);
        }else{
            selectedPositions.add(position);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live set rather than a copy, so a caller that changes it also changes what this
     * adapter draws.
     */
    public Set<Integer> getSelectedPositions(){
        return selectedPositions;
    }

    public int getSelectCount(){
        return selectedPositions.size();
    }

    @Override
    public UserMailModel getItem(int position) {
        return userMailModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_contacts, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
            viewHolder.circle_color = (CircleColorView) convertView.findViewById(R.id.circle_color);
            viewHolder.tv_shortname = (TextView) convertView.findViewById(R.id.tv_shortname);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_dept = (TextView) convertView.findViewById(R.id.tv_dept);
            viewHolder.buttom_line = convertView.findViewById(R.id.buttom_line);
            viewHolder.iv_selected = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserMailModel userMailModel = getItem(position);
        if (isHeaderVisible(position)) {
            viewHolder.tv_header.setVisibility(View.VISIBLE);
            viewHolder.tv_header.setText(userMailModel.pinYin);
        } else {
            viewHolder.tv_header.setVisibility(View.GONE);
        }

        // Color.parseColor throws IllegalArgumentException if the model's colour string is not in
        // a recognised format.
        viewHolder.circle_color.updateBackground(Color.parseColor(userMailModel.color));
        viewHolder.tv_shortname.setText(userMailModel.shortName);
        viewHolder.tv_username.setText(userMailModel.userName);
        viewHolder.tv_dept.setText(userMailModel.deptName);
        if (isButtomLineVisible(position)) {
            viewHolder.buttom_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.buttom_line.setVisibility(View.INVISIBLE);
        }

        if(isSelect(position)){
            viewHolder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_selected.setVisibility(View.GONE);
        }
        return convertView;
    }

    private boolean isSelect(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * The divider is hidden only when the next row is in the same group, so it marks group ends
     * and the last row. For keys [A,A,B], row 0 hides it and rows 1 and 2 show it. Because bool is
     * checked first, getItem(position + 1) is never reached on the last row.
     */
    private boolean isButtomLineVisible(int position) {
        boolean bool = true;
        if (position + 1 < getCount()) {
            bool = true;
        } else {
            bool = false;
        }
        if (bool && getItem(position).pinYin.equals(getItem(position + 1).pinYin)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * A header shows on row 0 and wherever the key differs from the previous row's key; keys
     * [A,A,B] show headers on rows 0 and 2.
     */
    private boolean isHeaderVisible(int position) {
        boolean bool = true;
        if (position == 0) {
            bool = true;
        } else if (getItem(position).pinYin.equals(getItem(position - 1).pinYin)) {
            bool = false;
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * Returns 0 when there are no rows or the position is negative. It returns 2 when isMove finds
     * that the next row starts a different group, and 1 otherwise.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        if (isMove(position)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * True only when both keys are present and differ, ignoring case. The last row, or a null key,
     * gives false.
     */
    protected boolean isMove(int position) {
        String currentTitle = getItem(position).pinYin;
        String nextTitle = null;
        int nextPostition = position + 1;
        if (nextPostition < getCount()) {
            nextTitle = getItem(nextPostition).pinYin;
        }
        if (currentTitle == null || nextTitle == null || currentTitle.equalsIgnoreCase(nextTitle)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        String headerValue = getItem(position).pinYin;
        // When StringUtil reports the key as null, the header view keeps whatever text it had
        // before.
        if (!StringUtil.INSTANCE.isNull(headerValue)) {
            ((TextView) headerView).setText(headerValue);
        }
    }

    class ViewHolder {
        public TextView tv_header;
        public CircleColorView circle_color;
        public TextView tv_shortname;
        public TextView tv_username;
        public TextView tv_dept;
        public View buttom_line;
        public View iv_selected;
    }
}
