/*
 * Feeds a grid with center-cropped vehicle thumbnails, loaded through Universal Image Loader with
 * a car placeholder and a not-found image. The host calls setNumColumns and setItemHeight after
 * measuring the grid. Until the column count is positive, getCount reports zero, so setData alone
 * shows nothing. setItemHeight replaces the shared layout params, and getView puts them on
 * recycled views whose height differs.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.VehicleImage;
import com.elmeza.driverconnect.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter of square vehicle image thumbnails. Columns and item height are set by the host
 * once the grid has been laid out; until then no item is shown.
 */
public class ImageGalleryAdapter extends BaseAdapter {

    private static final DisplayImageOptions IMAGE_DISPLAY_OPTIONS = ImageLoaderHelper.getDefaultDisplayOptions(R.drawable.small_placeholder_car, R.drawable.image_not_found);

    private Context mContext;
    private ArrayList<VehicleImage> mImages;
    /**
     * Stays 0 until setNumColumns is called, and getCount returns 0 while it does.
     */
    private int mNumColumns;
    private int mItemHeight;
    /**
     * Shared by every image view. The shown code replaces it rather than changing it, so views
     * holding an older instance keep the old height until getView reapplies the current one.
     */
    private AbsListView.LayoutParams mImageViewLayoutParams;

    public ImageGalleryAdapter(Context context) {
        mContext = context;
        mImageViewLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setData(ArrayList<VehicleImage> images) {
        mImages = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mImages != null && mNumColumns > 0) ? mImages.size() : 0;
    }

    @Override
    public VehicleImage getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(mImageViewLayoutParams);
        } else {
            imageView = (ImageView) convertView;
        }

        // A recycled view may still carry params from before the last setItemHeight; comparing
        // heights decides whether to swap in the current ones.
        if (imageView.getLayoutParams().height != mItemHeight) {
            imageView.setLayoutParams(mImageViewLayoutParams);
        }

        ImageLoader.getInstance().displayImage(getItem(position).getImageUrl(), imageView, IMAGE_DISPLAY_OPTIONS);

        return imageView;
    }

    public void setItemHeight(int height) {
        // Returning on an unchanged height avoids a needless notifyDataSetChanged and relayout.
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        mImageViewLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
        notifyDataSetChanged();
    }

    public void setNumColumns(int numColumns) {
        // Does not notify the grid, so a new count shows only at the next notifyDataSetChanged,
        // for example from setData or from a changed setItemHeight.
        mNumColumns = numColumns;
    }

    public int getNumColumns() {
        return mNumColumns;
    }
}
