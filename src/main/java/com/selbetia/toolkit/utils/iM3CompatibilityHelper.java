/*
 * Wraps Android calls whose form depends on the SDK level, so callers get one entry point for
 * each. The background setters load a drawable resource through the context and apply it to a
 * Button or an ImageButton. The memory query reads the per-app heap class from the activity
 * manager, and iM3FileHelper uses it to size decoded bitmaps. Listener removal picks the method by
 * SDK level through iM3VersionHelper. The overflow helper changes a private field of
 * ViewConfiguration by reflection. No state is kept, so the methods can be called in any order.
 */
package com.selbetia.toolkit.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;

import java.lang.reflect.Field;

/**
 * 
 * Provides consistent usage of various Android APIs, regardless of Android SDK version.
 * 
 */
@SuppressLint("NewApi")
public final class iM3CompatibilityHelper
{

	/**
	 * Every member is static, so this private constructor only blocks instantiation.
	 */
	private iM3CompatibilityHelper()
	{
	}

	/**
	 * 
	 * Method to set the background drawable resource on a button.
	 * 
	 * @param context
	 *            - The context for which to retrieve application resources.
	 * @param button
	 *            - The button whose drawable resource to set.
	 * @param background
	 *            - The background drawable resource.
	 */
	@TargetApi(16)
	@SuppressWarnings("deprecation")
	public static void setBackground(Context context, Button button, int background)
	{
		// setBackground(Drawable) exists from API 16; older levels only offer
		// setBackgroundDrawable, which takes the same drawable.
		if (iM3VersionHelper.isAtLeastSdkVersion(16))
			button.setBackground(context.getResources().getDrawable(background));
		else
			button.setBackgroundDrawable(context.getResources().getDrawable(background));
	}

	/**
	 * 
	 * Method to set the background drawable resource on an image button.
	 * 
	 * @param context
	 *            - The context for which to retrieve application resources.
	 * @param button
	 *            - The image button whose drawable resource to set.
	 * @param background
	 *            - The background drawable resource.
	 */
	@TargetApi(16)
	@SuppressWarnings("deprecation")
	public static void setBackground(Context context, ImageButton button, int background)
	{
		// Same choice by API level as the Button overload; an ImageButton needs its own overload
		// because the parameter type differs.
		if (iM3VersionHelper.isAtLeastSdkVersion(16))
			button.setBackground(context.getResources().getDrawable(background));
		else
			button.setBackgroundDrawable(context.getResources().getDrawable(background));
	}

	/**
	 * Check how much memory each application VM received from the Android activity manager.
	 * 
	 * @param context
	 *            - The context for which to retrieve application resources.
	 * @return Amount of memory, in megabytes.
	 */

	public static int getMemoryClass(Context context)
	{
		// The result is in megabytes; iM3FileHelper.loadBitmap compares it against 24 to decide
		// whether to downsample.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return activityManager.getMemoryClass();
	}

	/**
	 * 
	 * Method to remove an on global layout listener callback from a view tree observer object, handling Android SDK
	 * version.
	 * 
	 * @param viewTreeObserver
	 *            - The view tree observer object whose on global layout listener to remove.
	 * @param listener
	 *            - The on global layout listener to remove from the specified view tree observer object.
	 * @throws IllegalStateException
	 */

	@SuppressWarnings("deprecation")
	public static void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver,
			ViewTreeObserver.OnGlobalLayoutListener listener) throws IllegalStateException
	{
		// removeOnGlobalLayoutListener was added at level 16; older levels only offer
		// removeGlobalOnLayoutListener, which takes the same listener.
		if (iM3VersionHelper.isAtLeastSdkVersion(16))
			viewTreeObserver.removeOnGlobalLayoutListener(listener);
		else
			viewTreeObserver.removeGlobalOnLayoutListener(listener);
	}
	
	/**
	 * Force system to display overflow action bar on devices which may have a permanent menu key.
	 * @param context
	 * 		The required context to get the view configuration.
	 */
	public static void forceShowActionBarOverflow(Context context)
	{
	    try {
	        ViewConfiguration config = ViewConfiguration.get(context);
	        // getDeclaredField throws NoSuchFieldException rather than returning null when the
	        // field is absent, so that case ends in the catch below and is only logged.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        
	        if (menuKeyField != null)
	        {
	            // setAccessible is needed because the field is private; writing false on the
	            // instance that ViewConfiguration.get returned makes the system report no hardware
	            // menu key, so the action bar shows its overflow button.
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    }
	    catch (Exception e) { iM3Logger.e(e); }
	}

}
