/*
 * ListView whose views declared inside it are not list rows but parallax layers. Each added child
 * goes into a header frame until that frame holds mListLayer children, and into a footer frame
 * after that; both frames become the list's header and footer once inflation ends. Every scroll
 * requests a layout, and onLayout shifts each layer inside its frame by a share of the frame's
 * distance from the list top, set per layer by an offset from 0 to 1. Layers are numbered across
 * both frames, with index mListLayer standing for the list itself.
 */
package com.selbetia.toolkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * This class is a ListView that contains a header and footer.
 * The header and footer can be shifted independently
 * for a parallax effect.
 *
 */
public class iM3ParallaxListView extends ListView {
	
	/**
	 * A known attribute name under any other namespace makes init throw, since its value is looked
	 * up only here.
	 */
	private static final String NAMESPACE = "http://schemas.android.com/apk/lib/com.selbetia.toolkit";
	private static final String LIST_LAYER_PROPERTY = "listLayer";
	private static final String[] OFFSET_PROPERTIES = {"parallaxOffsetLayer0", "parallaxOffsetLayer1", "parallaxOffsetLayer2", "parallaxOffsetLayer3", "parallaxOffsetLayer4"};
	private static final int LIST_LAYER_MISSING = -1;
	private static final int LIST_LAYER_DEFAULT = 2;
	private static final float OFFSET_MISSING = -1;
	private static final float OFFSET_DEFAULT = 1;
	
	private FrameLayout mFrameLayoutHeader;
	private FrameLayout mFrameLayoutFooter;

	private int mListLayer = LIST_LAYER_DEFAULT;
	/**
	 * One offset per layer index 0 to 4, all 1 until set; 1 makes a layer scroll with the list and
	 * 0 keeps it still on screen.
	 */
	private final float[] mOffsets = new float[OFFSET_PROPERTIES.length];
	
	public iM3ParallaxListView(Context context) {
		super(context);
		init(context, null);
	}
	
	public iM3ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public iM3ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		mFrameLayoutHeader = new FrameLayout(context);
		mFrameLayoutFooter = new FrameLayout(context);
		
		for (int i = 0; i < mOffsets.length; i++) {
			mOffsets[i] = OFFSET_DEFAULT;
		}
		
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				String attrName = attrs.getAttributeName(i);
				boolean propertyFound = false;
				if (LIST_LAYER_PROPERTY.equals(attrName)) {
					propertyFound = true;
					int layer = attrs.getAttributeIntValue(NAMESPACE, attrName, LIST_LAYER_MISSING);
					if (layer == LIST_LAYER_MISSING) {
						throw new RuntimeException("Incorrect namespace for property \"" + attrName + "\". Namespace should be \"" + NAMESPACE + "\"");
					}
					setListLayer(layer);
				}
				else {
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
				}
				// An unknown name throws only if it has a value under NAMESPACE; android and other
				// attributes come back null here and are ignored.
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
	
	/**
	 * A layer outside 0 to 4 fails on the array access; the range keeps each shift between none
	 * and the full scroll distance.
	 */
	public void setLayerOffset(int layer, float offset) {
		if (offset < 0.0 || offset > 1.0) {
			throw new IllegalArgumentException("offset must be between 0.0 and 1.0");
		}
		mOffsets[layer] = offset;
	}
	
	public int getListLayer() {
		return mListLayer;
	}
	
	/**
	 * Not range-checked; it only affects children added afterwards and the offset index where
	 * footer layers begin.
	 */
	public void setListLayer(int layer) {
		mListLayer = layer;
	}

	@Override
	protected void onFinishInflate() {
		// The frames are attached only here, so a list built in code is never inflated and
		// onLayout skips both frames.
		addHeaderView(mFrameLayoutHeader);
		addFooterView(mFrameLayoutFooter);
		super.onFinishInflate(); 
	}
	
	@Override
	public void addView(View child) {
		// With the default mListLayer of 2, the first two children become header layers 0 and 1
		// and every later child goes to the footer.
		if (mFrameLayoutHeader.getChildCount() < mListLayer) {
			mFrameLayoutHeader.addView(child);
		}
		else {
			mFrameLayoutFooter.addView(child);
		}
	}
	
	@Override
	public void addView(View child, int index) {
		if (mFrameLayoutHeader.getChildCount() < mListLayer) {
			mFrameLayoutHeader.addView(child, index);
		}
		else {
			mFrameLayoutFooter.addView(child, index);
		}
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mFrameLayoutHeader.getChildCount() < mListLayer) {
			mFrameLayoutHeader.addView(child, index, params);
		}
		else {
			mFrameLayoutFooter.addView(child, index, params);
		}
	}
	
	@Override
	public void addView(View child, int width, int height) {
		if (mFrameLayoutHeader.getChildCount() < mListLayer) {
			mFrameLayoutHeader.addView(child, width, height);
		}
		else {
			mFrameLayoutFooter.addView(child, width, height);
		}
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (mFrameLayoutHeader.getChildCount() < mListLayer) {
			mFrameLayoutHeader.addView(child, params);
		}
		else {
			mFrameLayoutFooter.addView(child, params);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Forces onLayout after each scroll so layer positions follow the new scroll distance.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Skips the header until it is a child of this list, since its top is read as the scroll
		// distance.
		if (mFrameLayoutHeader.getParent() == this) {
			int scrollTop = -mFrameLayoutHeader.getTop();

			for (int i = 0; i < mFrameLayoutHeader.getChildCount(); i++) {
				View child = mFrameLayoutHeader.getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					// With the header scrolled up by 100, offset 1 gives top 0 and the layer moves
					// with the list, 0.5 gives 50 so it moves at half speed, and 0 gives 100 so it
					// stays still on screen.
					int top = (int) (scrollTop - scrollTop * mOffsets[i]);
					child.layout(child.getLeft(), top, child.getRight(), top + child.getMeasuredHeight());
				}
			}
		}

		if (mFrameLayoutFooter.getParent() == this) {
			int scrollTop = -mFrameLayoutFooter.getTop();

			for (int i = 0; i < mFrameLayoutFooter.getChildCount(); i++) {
				View child = mFrameLayoutFooter.getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					// Footer layers continue the numbering past the list, so with mListLayer 2
					// footer child 0 uses offset 3; a footer at top 300 gives scrollTop -300, and
					// offset 0.5 places that child at -150.
					int top = (int) (scrollTop - scrollTop * mOffsets[mListLayer + i + 1]);
					child.layout(child.getLeft(), top, child.getRight(), top + child.getMeasuredHeight());
				}
			}
		}
	}
	
}
