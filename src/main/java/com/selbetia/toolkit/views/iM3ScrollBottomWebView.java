package com.selbetia.toolkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

//calls the listener when end is reached
public class iM3ScrollBottomWebView extends WebView {

		private OnEndReachedListener mOnEndReachedListener;
		
		public iM3ScrollBottomWebView(Context context)
		{
			super(context);
		}

		public iM3ScrollBottomWebView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		public iM3ScrollBottomWebView(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
		}

		//interface that calls for end reached
		public interface OnEndReachedListener {
			public void onEndReached();
		}
		
		//check to see if y has reached end
		@Override
	    protected void onScrollChanged(int l, int t, int oldl, int oldt) 
	    { 
			super.onScrollChanged(l, t, oldl, oldt);
	        float screenDensityScaleFactor = getResources().getDisplayMetrics().density; 

	        float contentHeight = getContentHeight()*screenDensityScaleFactor;

	        int currentContentPosition = getScrollY() + getHeight();
	        if (currentContentPosition >= contentHeight && mOnEndReachedListener != null) 
	        {
	        	mOnEndReachedListener.onEndReached();
	         }
	    }

		//sets the listener called when the end is reached
		public void setOnEndReachedListener(OnEndReachedListener onEndReachedListener) {
			this.mOnEndReachedListener = onEndReachedListener;
		}
}
