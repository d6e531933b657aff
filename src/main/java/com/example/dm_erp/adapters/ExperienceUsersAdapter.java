/*
 * Feeds a list of ExperienceUserModel rows into a PinnedHeaderListView and groups neighbouring
 * rows that share a versionName into sections. A row shows its section title only when it starts a
 * new group. It shows its bottom divider only when the next row stays in the same group. The list
 * view calls getPinnedHeaderState and configurePinnedHeader to draw the floating header, and
 * onScroll passes the first visible position to the list so it can place that header. A separate
 * set of toggled positions holds the selection, apart from the row data.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.service.tasks.user.ExperienceUserModel;
import com.example.dm_erp.utils.StringUtil;
import com.example.dm_erp.views.PinnedHeaderListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExperienceUsersAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    private List<ExperienceUserModel> experienceUserModels;

    private Context                 mContext;

    /**
     * Holds list indexes, not models, so nothing here adjusts them if the underlying list is
     * reordered or shrinks.
     */
    private Set<Integer> selectedPositions = new HashSet<Integer>();

    public ExperienceUsersAdapter(Context mContext, List<ExperienceUserModel> experienceUserModels) {
        this.mContext = mContext;
        this.experienceUserModels = experienceUserModels;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    /**
     * Scans from the top and returns the index of the first row whose versionName equals header,
     * or -1 when none does. With contiguous groups this is the section's first row. header must be
     * non-null because equals is called on it.
     */
    public int getPositionForSection(String header) {
        int index = 0;
        for (ExperienceUserModel experienceUserModel : experienceUserModels) {
            if (header.equals(experienceUserModel.versionName)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Toggles membership, so calling select(3) twice leaves position 3 unselected;
     * notifyDataSetChanged makes the list rebind its rows.
     */
    public void select(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set rather than a copy, so a caller that changes it changes the
     * selection.
     */
    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public int getSelectCount(){
        return selectedPositions.size();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, but getItem still needs a non-null list whenever the
        // count is positive.
        return experienceUserModels == null ? 0 : experienceUserModels.size();
    }

    @Override
    public ExperienceUserModel getItem(int position) {
        return experienceUserModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and looks up the child views only for a new row; recycled rows reuse the
        // ViewHolder stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_experience_user, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_header = (TextView)convertView.findViewById(R.id.tv_header);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.buttom_line = convertView.findViewById(R.id.buttom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExperienceUserModel experienceUserModel = getItem(position);
        // Both branches set visibility because a recycled row may arrive with the header still
        // showing from an earlier position.
        if(isHeaderVisible(position))
        {
            viewHolder.tv_header.setVisibility(View.VISIBLE);
            viewHolder.tv_header.setText(experienceUserModel.versionName);
        }
        else
        {
            viewHolder.tv_header.setVisibility(View.GONE);
        }
        viewHolder.tv_username.setText(experienceUserModel.userName);

        if(isButtomLineVisible(position))
        {
            viewHolder.buttom_line.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height.
            viewHolder.buttom_line.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private boolean isSelect(int position) {
        return selectedPositions.contains(position);
    }

    private boolean isButtomLineVisible(int position){
        // The last row always shows the line. For versions A, A, B, position 0 gives true,
        // position 1 gives false (the next row is B), and position 2 gives true.
        return (position + 1) < getCount() ? getItem(position).versionName.equals(getItem(position + 1).versionName) : true;
    }

    private boolean isHeaderVisible(int position)
    {
        // For versions A, A, B, positions 0 and 2 show a header and position 1 hides it.
        return position == 0 ? true : !getItem(position).versionName.equals(getItem(position-1).versionName) ;
    }

    class ViewHolder {
        public TextView tv_username;
        public TextView tv_header;
        public View buttom_line;
    }

    // 0: header hidden, 1: header shown, 2: header being pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // An empty list or a negative position (nothing visible) yields state 0 so the pinned
        // header is hidden.
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        return isMove(position) ? 2 : 1;
    }

    /**
     * True only when this row's title differs from the next row's, ignoring case, meaning the row
     * ends its section and the next header pushes the pinned one up. A null title or the last row
     * gives false.
     */
    protected boolean isMove(int position) {
        String currentTitle = getItem(position).versionName;
        int nextPostition = position + 1;
        String nextTitle = null;
        if (nextPostition < getCount()) {
            nextTitle = getItem(nextPostition).versionName;
        }

        return (currentTitle == null || nextTitle == null || currentTitle.equalsIgnoreCase(nextTitle)) ? false
                : true;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        // The header takes the versionName of the given row; when StringUtil.isNull reports it as
        // null, the view keeps the text it already had.
        String headerValue = getItem(position).versionName;
        if(!StringUtil.INSTANCE.isNull(headerValue))
        {
            ((TextView) headerView).setText(headerValue);
        }
    }
}
