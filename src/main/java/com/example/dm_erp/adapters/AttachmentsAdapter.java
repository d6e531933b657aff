/*
 * Feeds attachment images to a list or grid from path strings, optionally followed by one extra
 * "add" cell. When isNeedAdd is set, getCount reports one more cell than there are paths, and
 * getView shows the add icon at that final index. Every other cell loads its image through the
 * shared Universal Image Loader instance. setNeedAdd redraws, so the add cell appears or
 * disappears at once.
 */
package com.example.dm_erp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.dm_erp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class AttachmentsAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> paths = null;

    private boolean isNeedAdd = false;

    /**
     * Shared by all instances. Images are stretched exactly to the view and cached in memory and
     * on disk. The sketch placeholder is shown while loading, for an empty URI, and on failure.
     */
    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .cacheInMemory(true).cacheOnDisk(true).showStubImage(R.mipmap.product_sketch_map).showImageForEmptyUri(R.mipmap.product_sketch_map)
            .showImageOnFail(R.mipmap.product_sketch_map).build();

    public AttachmentsAdapter(Context context, List<String> paths, boolean isNeedAdd) {
        this.mContext = context;
        this.paths = paths;
        this.isNeedAdd = isNeedAdd;
    }

    public boolean isNeedAdd() {
        return isNeedAdd;
    }

    public void setNeedAdd(boolean isNeedAdd) {
        this.isNeedAdd = isNeedAdd;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With the add cell, null paths still give one cell (just the icon); without it, the list
        // must be non-null. For example, 3 paths give 4 cells with the add cell and 3 without.
        return isNeedAdd ? paths == null ? 1 : paths.size() + 1 : paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are never recycled; each one is inflated anew
        if (true) {

            viewHolder = new ViewHolder();

            view = View.inflate(mContext, R.layout.item_attachment, null);

            viewHolder.iv_background = (ImageView) view.findViewById(R.id.iv_background);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The add cell sits at index paths.size(), one past the last path, so getItem is never
        // called with that index.
        if (isNeedAdd && ((paths == null ? 0 : paths.size()) == position)) {
            // CENTER keeps the add icon at its own size rather than cropping it to fill the cell.
            viewHolder.iv_background.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.iv_background.setImageResource(R.mipmap.ic_phto_add);
        } else {
            viewHolder.iv_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Any other cell is a real path; CENTER_CROP fills the cell, and the image is loaded
            // through the shared options.
            ImageLoader.getInstance().displayImage(getItem(position), new ImageViewAware(viewHolder.iv_background), displayImageOptions);

        }

        return view;
    }

    class ViewHolder {

        public ImageView iv_background;

    }
}
