/*
 * ScrollView that wraps every added child in one inner FrameLayout and moves each of the first
 * five children by its own share of the scroll. onScrollChanged records the vertical scroll and
 * requests a layout; onLayout then takes off each layer's shift from the previous pass and applies
 * the shift for the new scroll. The per-layer offset sets the speed: 1 moves with the content, 0
 * stays fixed on screen.
 */
package com.selbetia.toolkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * This class is a ScrollView that contains a variable number of child views.
 * These child views can be shifted independently
 * for a parallax effect.
 *
 */
public class iM3ParallaxScrollView extends iM3ObservableScrollView {
	
	private static final String NAMESPACE = "http://schemas.android.com/apk/lib/com.selbetia.toolkit";
	private static final String[] OFFSET_PROPERTIES = {"parallaxOffsetLayer0", "parallaxOffsetLayer1", "parallaxOffsetLayer2", "parallaxOffsetLayer3", "parallaxOffsetLayer4"};
	private static final float OFFSET_MISSING = -1;
	private static final float OFFSET_DEFAULT = 1;

	private FrameLayout mFrameLayout;

	private final float[] mOffsets = new float[OFFSET_PROPERTIES.length];
	
	/**
	 * The scroll waiting for layout and the one applied in the last layout; onLayout needs both to
	 * undo the old shift.
	 */
	private int mScrollTop = 0;
	private int mScrollTopOld = 0;

	public iM3ParallaxScrollView(Context context) {
		super(context);
		init(context, null);
		// Built in code, so no onFinishInflate attaches the inner frame
		addView(mFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public iM3ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public iM3ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		mFrameLayout = new FrameLayout(context);
		
		for (int i = 0; i < mOffsets.length; i++) {
			mOffsets[i] = OFFSET_DEFAULT;
		}
		
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				String attrName = attrs.getAttributeName(i);
				boolean propertyFound = false;

				for (int j = 0; j < OFFSET_PROPERTIES.length; j++) {
					if (OFFSET_PROPERTIES[j].equals(attrName)) {
						propertyFound = true;
						float offset = attrs.getAttributeFloatValue(NAMESPACE, attrName, OFFSET_MISSING);
						if (offset == OFFSET_MISSING) {
							throw new RuntimeException("Incorrect namespace for property \"" + attrName + "\". Namespace should be \"" + NAMESPACE + "\"");
						}
						setLayerOffset(j, offset);
					}
				}
				if (!propertyFound) {
					String attrValue = attrs.getAttributeValue(NAMESPACE, attrName);
					if (attrValue != null) {
						throw new RuntimeException("Unrecognized property \"" + attrName + "\".");
					}
				}
			}
		}
	}

	public float getLayerOffset(int layer) {
		return mOffsets[layer];
	}
	
	public void setLayerOffset(int layer, float offset) {
		if (offset < 0.0 || offset > 1.0) {
			throw new IllegalArgumentException("offset must be between 0.0 and 1.0");
		}
		mOffsets[layer] = offset;
	}

	@Override
	protected void onFinishInflate() {
		// Runs after the XML children were routed into the frame, and adds the frame as the one
		// child a ScrollView takes.
		addView(mFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		super.onFinishInflate(); 
	}
		
	@Override
	public void addView(View child) {
		// Only the inner frame reaches the ScrollView; every other child becomes a layer inside
		// the frame, indexed by order of adding.
		if (child == mFrameLayout) {
			super.addView(child);
		}
		else {
			mFrameLayout.addView(child);
		}
	}
		
	@Override
	public void addView(View child, int index) {
		if (child == mFrameLayout) {
			super.addView(child, index);
		}
		else {
			mFrameLayout.addView(child, index);
		}
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child == mFrameLayout) {
			super.addView(child, index, params);
		}
		else {
			mFrameLayout.addView(child, index, params);
		}
	}
	
	@Override
	public void addView(View child, int width, int height) {
		if (child == mFrameLayout) {
			super.addView(child, width, height);
		}
		else {
			mFrameLayout.addView(child, width, height);
		}
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (child == mFrameLayout) {
			super.addView(child, params);
		}
		else {
			mFrameLayout.addView(child, params);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Stored after super, so scroll listeners run before the new value is recorded.
		mScrollTop = t;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Children past the last layer have no offset and keep their place
		for (int i = 0; i < mFrameLayout.getChildCount() && i < mOffsets.length; i++) {
			View child = mFrameLayout.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Subtracts the shift applied last time to recover where the frame placed the
				// child, which holds while its top is unchanged since that pass.
				int oldTranslation = child.getTop() - (int)(mScrollTopOld - mScrollTopOld * mOffsets[i]);
				int newTranslation = (int)(mScrollTop - mScrollTop * mOffsets[i]);
				// With offset 0.5, a last scroll of 100 left the child at 50 over a base of 0; a
				// scroll of 120 gives 0 + 60, so the child moves to 60.
				int top = oldTranslation + newTranslation;
				child.layout(child.getLeft(), top, child.getRight(), top + child.getMeasuredHeight());
			}
		}

		// Saved after the loop so every layer undoes the same previous shift.
		mScrollTopOld = mScrollTop;
	}
}
