/*
 * Converts between density-independent pixels and pixels, and reports the default display's size
 * in pixels, choosing the display API by the running SDK level.
 */
package com.selbetia.toolkit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class iM3ScreenHelper {
	
	private iM3ScreenHelper() {}
	
	public static int convertDpToPx(Context context, int dpValue) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Rounds to the nearest pixel; at density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5,
		// which rounds to 5.
		return Math.round(dpValue * displayMetrics.density);
	}
	
	public static int convertPxToDp(Context context, int pxValue) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Float division, then rounding; at density 2.0, 5 px gives 2.5, which rounds to 3 dp.
		return Math.round(pxValue / displayMetrics.density);
	}
	
	@SuppressLint("NewApi")
	public static int getScreenHeight(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int height;
		// From HONEYCOMB_MR2 on, the size is read through getSize into a Point; below that,
		// getHeight is used. The NewApi lint is suppressed because this check guards the newer
		// call.
		if (iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.HONEYCOMB_MR2)) {
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight();
		}
		return height;
	}
	
	@SuppressLint("NewApi")
	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width;
		// Same version split as getScreenHeight, taking the x component instead.
		if (iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.HONEYCOMB_MR2)) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();
		}
		return width;
	}
}
