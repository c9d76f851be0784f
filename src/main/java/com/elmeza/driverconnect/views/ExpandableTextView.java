package com.elmeza.driverconnect.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.utils.iM3ScreenHelper;
import com.selbetia.toolkit.views.iM3TextView;

/**
 * Expandable TextView is an extension of TextView, supporting expanding a text view to its max number of lines.
 */
public class ExpandableTextView extends iM3TextView implements View.OnClickListener {

    /**
     * Default collapsed line count, used as a backup in case the user doesn't specify this
     * in xml or programmatically
     */
    private static final int DEFAULT_COLLAPSED_LINE_COUNT = 1;

    /**
     * Number of lines before we truncate the text.
     */
    private int mCollapsedLineCount = DEFAULT_COLLAPSED_LINE_COUNT;

    /**
     * Number of available lines in the expanded state
     */
    private int mExpandedLineCount;

    /**
     * True when the view is expanded, False if it is collapsed.
     */
    private boolean mIsExpanded;

    /**
     * Whether or not this is the first time the line count has been determined
     */
    private boolean mIsFirstDraw = true;

    /**
     * Whether or not the view is expandable.
     */
    private boolean mIsExpandable = true;

    /**
     * Reference to the client's on click listener
     */
    private OnClickListener mExternalClickListener;

    //============================================================================
    // Constructors
    //============================================================================

    /**
     * {@inheritDoc}
     */
    public ExpandableTextView(Context context) {
        super(context);

        init(null);
    }

    /**
     * {@inheritDoc}
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    /**
     * {@inheritDoc}
     */
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    /**
     * Initializes the view
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        try {
            // Set the collapsed line count using the values defined in xml
            mCollapsedLineCount = values.getInt(0, DEFAULT_COLLAPSED_LINE_COUNT);

        } finally {
            // Recycle the values TypedArray
            values.recycle();
        }

        setCompoundDrawablePadding(iM3ScreenHelper.convertDpToPx(getContext(), 3));

        // Call super, so we do not overwrite external listeners from the client
        super.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIsFirstDraw) {
            // Set the expanded line count
            mExpandedLineCount = getLineCount();

            // Default to collapsed state
            collapse(false);

            // Set the ellipsize property so we see the '...' on text truncation
            setEllipsize(TextUtils.TruncateAt.END);

            // We have performed our first draw, set the flag for future draw calls
            mIsFirstDraw = false;
        }
    }

    /**
     * Stores the listener to be notified after this view handles the click itself.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mExternalClickListener = listener;
    }

    /**
     * Forwards the click event from this view to any external listener.
     *
     * @param v The associated view
     */
    private void forwardClickEvent(View v) {
        if (mExternalClickListener != null) {
            mExternalClickListener.onClick(v);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        if (mIsExpandable) {
            toggleExpand();
        }

        // Send the click event to any external listener
        forwardClickEvent(v);
    }

    /**
     * Sets that view as being expandable. In the case of false, the text view will always be
     * in its expanded state and the image will not be shown.
     *
     * @param isExpandable
     */
    public void setExpandable(boolean isExpandable) {
        mIsExpandable = isExpandable;

        if (mIsExpandable) {
            // Set to the collapsed state
            collapse(false);

        } else {
            // Cannot collapse this view
            expand(false);

            // Remove the drawable
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Set the collapsed line count for the text view. If the view is not collapsed, this will
     * ensure the next time it is collapsed it shows the new number of lines.
     *
     * @param lines
     */
    public void setCollapsedLineCount(int lines) {
        // Set the new value
        mCollapsedLineCount = lines;

        if (!mIsExpanded) {
            // If we are currently collapsed, we need to ensure we set the max lines property
            setMaxLines(mCollapsedLineCount);
        }
    }

    public void toggleExpand() {
        if (mIsExpanded) {
            collapse(true);

        } else {
            expand(true);
        }
    }

    /**
     * Expands the text view to display all available lines
     *
     * @param animate Whether or not to animate the transition
     */
    public void expand(boolean animate) {
        if (animate) {
            // Animate the number of lines
            animateMaxLines(mExpandedLineCount, 150);

        } else {
            setMaxLines(mExpandedLineCount);
        }

        // Set the state
        mIsExpanded = true;

        // Update the caret
        setupExpandCaret();
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    /**
     * Collapses the text view to the max collapsed line count
     *
     * @param animate Whether or not to animate the transition
     */
    public void collapse(boolean animate) {
        if (animate) {
            // Animate the number of lines
            animateMaxLines(mCollapsedLineCount, 150);

        } else {
            setMaxLines(mCollapsedLineCount);
        }

        // Set the state
        mIsExpanded = false;

        // Update the caret
        setupExpandCaret();
    }

    /**
     * Updates the expand caret to display the correct image depending on the state of the view.
     * If we are in the collapsed state, the down arrow will display in the expanded state the up
     * arrow will be displayed.
     */
    private void setupExpandCaret() {
        if (mExpandedLineCount <= mCollapsedLineCount) {
            // Remove the image
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else {
            if (isExpanded()) {
                // Show the up caret
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_caret_up);

            } else {
                // We are in a collapsed state, show the down arrow caret
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_caret_down);
            }
        }
    }

    /**
     * Updates the property {@code maxLines} through an animation, giving feedback to the user
     * of state change animation
     *
     * @param maxLines number of lines to animate to
     * @param duration time of animation in milliseconds
     */
    private void animateMaxLines(int maxLines, int duration) {
        ObjectAnimator animation = ObjectAnimator.ofInt(this, "maxLines", maxLines);
        animation.setDuration(duration);
        animation.start();
    }

}
