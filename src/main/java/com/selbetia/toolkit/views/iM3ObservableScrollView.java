package com.selbetia.toolkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that allows other classes to be notified of scroll position changes.
 *
 */
public class iM3ObservableScrollView extends ScrollView {

	private final List<OnScrollListener> mOnScrollListeners = new ArrayList<>();
	

	public iM3ObservableScrollView(Context context) {
		super(context);
	}

	public iM3ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public iM3ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public interface OnScrollListener {
		
		/**
		 * Called when the scroll view's scroll position changes
		 * 
		 * @param scrollView The scroll view being scrolled.
		 * @param l The x-coordinate at which the scroll position changed.
		 * @param t The y-coordinate at which the scroll position changed.
		 * @param oldl The previous x-coordinate.
		 * @param oldt The previous y-coordinate.
		 */
		public void onScroll(iM3ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
	}
	
	public void addOnScrollListener(OnScrollListener l) {
		mOnScrollListeners.add(l);
	}
	
	public void removeOnScrollListener(OnScrollListener l) {
		mOnScrollListeners.remove(l);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for(OnScrollListener listener : mOnScrollListeners) {
			listener.onScroll(this, l, t, oldl, oldt);
		}
	}
}
