/*
 * Draws one dot for each page of a bound pager and colours the current page's dot. Sizes are
 * converted from dp to pixels once at construction, measuring and drawing use the page count from
 * the pager's adapter, and a page-change listener added by setViewPager redraws the dots and
 * forwards the new position to an optional listener.
 */
package com.elmeza.driverconnect.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.elmeza.driverconnect.R;

/**
 * Row of dots, one for each page of a {@link ViewPager}, with the current page's dot highlighted.
 */
public class PageIndicator extends View {

    private static final float DOT_RADIUS_DP = 4;
    private static final float DOT_SPACING_DP = 8;

    private ViewPager mViewPager;
    private OnPageSelectedListener mOnPageSelectedListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDotRadius;
    private float mDotSpacing;

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public PageIndicator(Context context) {
        super(context);
        init();
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Converts the dp constants to pixels; at density 2 the radius becomes 8 px and the spacing 16
     * px.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mDotRadius = DOT_RADIUS_DP * density;
        mDotSpacing = DOT_SPACING_DP * density;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    /** binds the indicator to {@code viewPager}: one dot for each of its adapter's pages */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Selecting a page changes which dot is highlighted, so the view is redrawn before the
        // outside listener hears of it.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
                if (mOnPageSelectedListener != null) {
                    mOnPageSelectedListener.onPageSelected(position);
                }
            }
        });
        // The page count can differ from the previous pager's, so the width has to be measured
        // again.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return (mViewPager != null && mViewPager.getAdapter() != null) ? mViewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Dots plus the gaps between them, plus padding: three pages at density 2 give 3 × 16 + 2
        // × 16 = 80 px; the max keeps the gap term at zero when there are no pages.
        int width = (int) (count * 2 * mDotRadius + Math.max(count - 1, 0) * mDotSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mDotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = getPageCount();
        if (count == 0) {
            return;
        }

        float rowWidth = count * 2 * mDotRadius + (count - 1) * mDotSpacing;
        // Centres the row and starts at the first dot's centre: a 100 px wide view with an 80 px
        // row puts the centres at 18, 50 and 82.
        float x = (getWidth() - rowWidth) / 2 + mDotRadius;
        float y = getHeight() / 2f;
        int current = mViewPager.getCurrentItem();

        for (int i = 0; i < count; i++) {
            mPaint.setColor(getResources().getColor(i == current ? R.color.dc_instance_tint : R.color.gray_divider));
            canvas.drawCircle(x, y, mDotRadius, mPaint);
            x += 2 * mDotRadius + mDotSpacing;
        }
    }
}
