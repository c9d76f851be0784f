package com.elmeza.driverconnect.ui;

/**
 * A generic ListView/ArrayAdapter item. Includes data objects and view information for both the list adapter and header adapter.
 */
public class ListItem {

    private Object mData;
    private int mViewType;
    private boolean mIsClickable;

    /**
     * Generates and instance of ListItem
     * @param data The main data or object to be displayed.
     */
    public ListItem(Object data, int viewType) {
        this(data, viewType, true);
    }

    /**
     * Generates and instance of ListItem
     * @param data The main data or object to be displayed.
     */
    public ListItem(Object data, int viewType, boolean isClickable) {
        mData = data;
        mViewType = viewType;
        mIsClickable = isClickable;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public boolean isClickable() {
        return mIsClickable;
    }

    public void setClickable(boolean isClickable) {
        mIsClickable = isClickable;
    }
}
