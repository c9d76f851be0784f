/*
 * Shows a vehicle's images as a thumbnail grid and opens a swipeable pager when one is tapped. The
 * image list comes from the "imageList" intent extra and goes straight into the adapter. Column
 * count and item height can only be worked out once the grid has a real width, so a global layout
 * listener sets them on the adapter after the first usable layout and then removes itself. A tap
 * passes the same list and the tapped position on to ImageGalleryPagerActivity.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.VehicleImage;
import com.elmeza.driverconnect.ui.ImageGalleryAdapter;
import com.selbetia.toolkit.utils.iM3CompatibilityHelper;

import java.util.ArrayList;

public class ImageGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener, AnalyticsTracking
{
    private ImageGalleryAdapter mAdapter;
    private int mImageThumbSize;
    private int mImageThumbSpacing;
    private GridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_gallery_activity);
        setActionBarTitle(getString(R.string.showroom_details_image_gallery));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_gallery_thumbnail_size);
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_gallery_grid_spacing);
        mAdapter = new ImageGalleryAdapter(this);

        ArrayList<VehicleImage> imageList = getIntent().getParcelableArrayListExtra("imageList");
        mAdapter.setData(imageList);

        mGridView = (GridView) findViewById(R.id.grid_view);
        mGridView.setOnItemClickListener(this);
        // Registered before the adapter is set; the grid width is unknown in onCreate, so sizing
        // waits for layout.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridViewLayoutListener());
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, ImageGalleryPagerActivity.class);
        // The list is read again from this activity's own intent rather than from the adapter.
        intent.putExtra("imageList", getIntent().getParcelableArrayListExtra("imageList"));
        intent.putExtra("imagePosition", position);
        startActivity(intent);
    }

    @Override
    public String getScreenName()
    {
        return "Showroom - Image Gallery";
    }

    /**
     * Once the grid has been laid out, computes the number of columns and the item height
     * from the grid width, then stops listening.
     */
    private class GridViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        @Override
        public void onGlobalLayout()
        {
            // Acts only while the adapter reports zero columns, so layout passes after sizing has
            // been applied do nothing.
            if (mAdapter.getNumColumns() == 0)
            {
                // Both operands are ints, so the division already truncates. For example, width
                // 1080 with thumb size 300 and spacing 20 gives 1080 / 320 = 3 columns.
                final int numColumns = (int) Math.floor(
                        mGridView.getWidth() / (mImageThumbSize + mImageThumbSpacing));
                // Zero columns means the grid is still zero width or narrower than one thumb plus
                // spacing; the listener then stays registered and tries again on the next layout.
                if (numColumns > 0)
                {
                    // Continuing the example, 1080 / 3 - 20 = 340 px, which is also used as the
                    // item height so cells come out square.
                    final int columnWidth = (mGridView.getWidth() / numColumns) - mImageThumbSpacing;
                    mAdapter.setNumColumns(numColumns);
                    mAdapter.setItemHeight(columnWidth);
                    iM3CompatibilityHelper.removeOnGlobalLayoutListener(mGridView.getViewTreeObserver(), this);
                }
            }
        }
    }
}
