/*
 * Builds Intents ready to start for common tasks: viewing URLs, composing email, dialing, sharing
 * text or a snapshot of an ImageView, showing maps and directions, adding calendar events and
 * opening a Play Store listing. Each method only builds and returns an Intent; the caller starts
 * it and handles the case where no activity accepts it, except the Play Store method, which checks
 * resolution itself. Where behavior differs by platform level,
 * iM3VersionHelper.isAtLeastSdkVersion makes the choice. Overloads funnel into one implementation
 * where the input can be converted, such as an address array into a comma list or Calendar objects
 * into milliseconds. The only shared state is the constant Maps base URI.
 */
package com.selbetia.toolkit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Provides helper methods to create various interface intents.
 * 
 */

public final class iM3IntentHelper
{
	/**
	 * Every directions intent starts from this base; buildUpon gives each call a new builder, so
	 * the constant is never changed.
	 */
	private static final Uri URI_GOOGLE_MAPS = Uri.parse("http://maps.google.com/maps");

	/**
	 * Only static members, so the class is never instantiated.
	 */
	private iM3IntentHelper()
	{
	}

	/**
	 * 
	 * Method to create a URL-view intent.
	 * 
	 * @param url
	 *            - The URL to include in the intent.
	 * @return The configured URL intent.
	 */

	public static Intent createUrlIntent(@NonNull String url)
	{
		Pattern p = Pattern.compile("^\\w+?://.*");
		Matcher m = p.matcher(url);

		if (!m.matches())
		{
			url = "http://" + url;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));

		return intent;
	}

	/**
	 * 
	 * Method to create an email intent.
	 * 
	 * @param toAddresses
	 *            - An array of recipients email addresses.
	 * @param subject
	 *            - The email subject line.
	 * @param body
	 *            - The email body.
	 * @return The configured email intent.
	 */

	public static Intent createEmailIntent(@Nullable String[] toAddresses, @Nullable String subject, @Nullable String body)
	{
		// Stays null when no array is given, and the String overload passes it on as the mailto
		// address.
		String addresses = null;

		if (toAddresses != null)
		{
			StringBuilder sb = new StringBuilder();

			for (String a : toAddresses)
			{
				// The comma goes before every element except the first, so {"a","b","c"} gives
				// "a,b,c" and an empty array gives "".
				if (sb.length() > 0)
					sb.append(",");

				sb.append(a);
			}

			addresses = sb.toString();
		}

		// Resolves to the String overload because addresses is declared as String.
		return createEmailIntent(addresses, subject, body);
	}

	/**
	 * 
	 * Method to create an email intent.
	 * 
	 * @param toAddresses
	 *            - A comma-delimited string of recipients email addresses.
	 * @param subject
	 *            - The email subject line.
	 * @param body
	 *            - The email body.
	 * @return The configured email intent.
	 */
	public static Intent createEmailIntent(@Nullable String toAddresses, @Nullable String subject, @Nullable String body)
	{
		// toAddresses becomes the scheme-specific part, which fromParts encodes; the null fragment
		// leaves the URI without a fragment.
		Uri uri = Uri.fromParts("mailto", toAddresses, null);
        // ACTION_SENDTO with a mailto URI limits the handlers to apps that compose messages for
        // that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

		// A null subject or body is still put in as a null extra.
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);

		return intent;
	}

	/**
	 * 
	 * Method to create a dialer intent.
	 * 
	 * @param phoneNumber
	 *            - The phone number to include in the intent.
	 * @return The configured dialer intent.
	 */

	public static Intent createDialerIntent(@NonNull String phoneNumber)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
		// permission, unlike ACTION_CALL.
		intent.setData(Uri.parse("tel:" + phoneNumber));

		return intent;
	}

	/**
	 * 
	 * Method to create an intent for sharing a URL.
	 * 
	 * @param url
	 *            - The URL to include in the intent.
	 * @param subject
	 *            - The subject of the URL.
	 * @param chooserTitle
	 *            - The title of the system chooser (dialog).
	 * @return The configured URL share intent.
	 */

	@SuppressLint("NewApi")
	public static Intent createShareUrlChooser(@NonNull String url, @Nullable String subject, @Nullable String chooserTitle)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The text/plain type with the URL in EXTRA_TEXT lets any app that accepts shared text
		// receive it.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		
		// Lollipop deprecated FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET in favor of
		// FLAG_ACTIVITY_NEW_DOCUMENT, so the flag is chosen by level; either way the target
		// activity is kept apart from the caller's task.
		if (iM3VersionHelper.isAtLeastSdkVersion(VERSION_CODES.LOLLIPOP))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		}
		else
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		}

		// A chooser shows the app picker every time instead of a saved default; a null title
		// leaves the system's default title.
		Intent chooserIntent = Intent.createChooser(intent, chooserTitle);

		return chooserIntent;
	}

	/**
	 * 
	 * Method to create an intent for sharing an image view.
	 * 
	 * @param context
	 *            - The context for which to retrieve the external cache directory.
	 * @param imageView
	 *            - The image view to include in the share intent.
	 * @param subject
	 *            - The subject of the shared image.
	 * @return The configured image view share intent, or null if the external cache directory is unavailable.
	 */

	public static Intent createShareImageChooser(@NonNull Context context, @NonNull ImageView imageView,
			@Nullable String subject)
	{
		Intent chooserIntent = null;
		// getExternalCacheDir returns null when shared storage is unavailable; then only an error
		// is logged and null is returned.
		if (context.getExternalCacheDir() == null)
		{
			iM3Logger.e("Error getting external cache dir from context.");
		}
		else
		{
			// The file name is fixed, so each share overwrites the previous snapshot in the cache
			// directory.
			String tempFileName = context.getExternalCacheDir().toString() + "/image_view_temp.png";
			chooserIntent = createShareImageChooser(imageView, subject, tempFileName);
		}

		return chooserIntent;
	}

	/**
	 * 
	 * Method to create an intent for sharing an image view.
	 * 
	 * @param imageView
	 *            - The image view to include in the share intent.
	 * @param subject
	 *            - The subject of the shared image.
	 * @param tempFileName
	 *            - The file name to save the image view to locally.
	 * @return The configured image view share intent.
	 */

	public static Intent createShareImageChooser(@NonNull ImageView imageView, @Nullable String subject,
			@NonNull String tempFileName)
	{
		// temporarily save the image and point to it
		imageView.setDrawingCacheEnabled(true);

		// Enabling the drawing cache just before makes getDrawingCache render the view's current
		// content into a bitmap.
		Bitmap bitmap = imageView.getDrawingCache();
		try
		{
			// Passing false for append truncates any earlier file at this path.
			FileOutputStream fileOutputStream = new FileOutputStream(tempFileName, false);

			// PNG is lossless, so the quality value 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);

			fileOutputStream.flush();
			fileOutputStream.close();
		}
		catch (Exception exception)
		{
			// Write errors are logged and not rethrown, so the intent below is built either way.
			iM3Logger.e(exception);
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(tempFileName)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// The chooser title is fixed English text, while the URL share takes its title as a
		// parameter.
		Intent chooserIntent = Intent.createChooser(intent, "Share image");

		return chooserIntent;
	}

	/**
	 * Create and return an Intent for getMapIntent with a map.
	 * 
	 * @param latitude
	 *            - The latitude to include in the intent.
	 * @param longitude
	 *            - The longitude to include in the intent.
	 * @param zoomLevel
	 *            - The zoom level of the map.
	 * @return
	 */
	public static Intent createMapIntent(double latitude, double longitude, int zoomLevel)
	{
		// For example, (37.5, -122.1, 12) gives "geo:37.5,-122.1?z=12"; doubles use Java's default
		// formatting, so a tiny value can appear as "1.0E-4".
		String geoUri = "geo:" + latitude + "," + longitude + "?z=" + zoomLevel;

		return new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
	}

	/**
	 * Create and return an Intent for getMapIntent with a map.
	 * 
	 * @param latitude
	 *            - The latitude to include in the intent.
	 * @param longitude
	 *            - The longitude to include in the intent.
	 * @param placeName
	 *            - The place name to include in the intent.
	 * @return
	 */
	public static Intent createMapIntent(double latitude, double longitude, @NonNull String placeName)
	{
		String geoUri = "geo:" + latitude + "," + longitude;
		// A null or empty name leaves the bare coordinate URI; otherwise the name is appended as
		// given, for example "geo:1.0,2.0?q=Cafe".
		if (!TextUtils.isEmpty(placeName))
		{
			geoUri += "?q=" + placeName;
		}

		return new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
	}

	/**
	 * Create and return an Intent for getMapDirectionsIntent a start point of MY LOCATION to the specified destination
	 * coordinate.
	 * 
	 * @param destLatitude
	 *            - The destination latitude coordinate for the map directions.
	 * @param destLongitude
	 *            - The destination longitude coordinate for the map directions.
	 * @return
	 */
	public static Intent createMapDirectionsIntent(double destLatitude, double destLongitude)
	{
		// Only the destination is set; without saddr the maps handler chooses the start point.
		Uri.Builder builder = URI_GOOGLE_MAPS.buildUpon();
		builder.appendQueryParameter("daddr", destLatitude + "," + destLongitude);
		return new Intent(Intent.ACTION_VIEW, builder.build());
	}

	/**
	 * Create and return an Intent for getMapDirectionsIntent a start point of MY LOCATION to the specified destination
	 * address.
	 * 
	 * @param destAddress
	 *            - The destination address for the map directions.
	 * @return
	 */
	public static Intent createMapDirectionsIntent(@NonNull String destAddress)
	{
		Uri.Builder builder = URI_GOOGLE_MAPS.buildUpon();
		// appendQueryParameter encodes the value, so the caller does not need to escape spaces or
		// commas in an address.
		builder.appendQueryParameter("daddr", destAddress);
		return new Intent(Intent.ACTION_VIEW, builder.build());
	}

	/**
	 * Create and return an Intent for map directions with a specified start and destination coordinate.
	 * 
	 * @param startLatitude
	 *            - The start latitude coordinate for the map directions.
	 * @param startLongitude
	 *            - The start longitude coordinate for the map directions.
	 * @param destLatitude
	 *            - The destination latitude coordinate for the map directions.
	 * @param destLongitude
	 *            - The destination longitude coordinate for the map directions.
	 * @return
	 */
	public static Intent createMapDirectionsIntent(double startLatitude, double startLongitude, double destLatitude, double destLongitude)
	{
		Uri.Builder builder = URI_GOOGLE_MAPS.buildUpon();
		// saddr and daddr each take a "lat,lng" string built with the default double formatting.
		builder.appendQueryParameter("saddr", startLatitude + "," + startLongitude);
		builder.appendQueryParameter("daddr", destLatitude + "," + destLongitude);
		return new Intent(Intent.ACTION_VIEW, builder.build());
	}

	/**
	 * Create and return an Intent for map directions with a specified start and destination address.
	 * 
	 * @param startAddress
	 *            - The start address for the map directions.
	 * @param destAddress
	 *            - The destination address for the map directions.
	 * @return
	 */
	public static Intent createMapDirectionsIntent(@NonNull String startAddress, @NonNull String destAddress)
	{
		Uri.Builder builder = URI_GOOGLE_MAPS.buildUpon();
		builder.appendQueryParameter("saddr", startAddress);
		builder.appendQueryParameter("daddr", destAddress);
		return new Intent(Intent.ACTION_VIEW, builder.build());
	}

	/**
	 * Create and return an Intent for map directions with a specified start address and destination coordinate.
	 * 
	 * @param startAddress
	 *            - The start address for the map directions.
	 * @param destLatitude
	 *            - The destination latitude coordinate for the map directions.
	 * @param destLongitude
	 *            - The destination longitude coordinate for the map directions.
	 * @return
	 */
	public static Intent createMapDirectionsIntent(@NonNull String startAddress, double destLatitude, double destLongitude)
	{
		Uri.Builder builder = URI_GOOGLE_MAPS.buildUpon();
		// Addresses and coordinates can be mixed because both parameters are plain strings; the
		// handler interprets each one.
		builder.appendQueryParameter("saddr", startAddress);
		builder.appendQueryParameter("daddr", destLatitude + "," + destLongitude);
		return new Intent(Intent.ACTION_VIEW, builder.build());
	}

	/**
	 * Create and return an Intent for map directions with a specified start coordinate and destination address.
	 * 
	 * @param startLatitude
	 *            - The start latitude coordinate for the map directions.
	 * @param startLongitude
	 *            - The start longitude coordinate for the map directions.
	 * @param destAddress
	 *            - The destination address for the map directions.
	 * @return
	 */
	public static Intent createMapDirectionsIntent(double startLatitude, double startLongitude, @NonNull String destAddress)
	{
		Uri.Builder builder = URI_GOOGLE_MAPS.buildUpon();
		builder.appendQueryParameter("saddr", startLatitude + "," + startLongitude);
		builder.appendQueryParameter("daddr", destAddress);
		return new Intent(Intent.ACTION_VIEW, builder.build());
	}

	/**
	 * Create and return an Intent for a calendar event intent.
	 * 
	 * @param beginTime
	 *            - The start time of the event.
	 * @param endTime
	 *            - The end time of the event.
	 * @param eventTitle
	 *            - The title of the event.
	 * @param eventDescription
	 *            - The description of the event.
	 * @param eventLocation
	 *            - The location of the event.
	 * @return
	 */
	public static Intent createCalendarEventIntent(@NonNull Calendar beginTime, @NonNull Calendar endTime, 
			@Nullable String eventTitle, @Nullable String eventDescription, @Nullable String eventLocation)
	{
		// Both Calendars become epoch milliseconds, so the two overloads share one builder.
		return createCalendarEventIntent(beginTime.getTimeInMillis(), endTime.getTimeInMillis(), eventTitle, eventDescription, eventLocation);
	}

	/**
	 * Create and return an Intent for a calendar event intent.
	 * 
	 * @param beginTimeInMillis
	 *            - The start time of the event in milliseconds since 1970.
	 * @param endTimeInMillis
	 *            - The end time of the event in milliseconds since 1970.
	 * @param eventTitle
	 *            - The title of the event.
	 * @param eventDescription
	 *            - The description of the event.
	 * @param eventLocation
	 *            - The location of the event.
	 * @return
	 */
	@SuppressLint("NewApi")
	public static Intent createCalendarEventIntent(long beginTimeInMillis, long endTimeInMillis, @Nullable String eventTitle, 
			@Nullable String eventDescription, @Nullable String eventLocation)
	{
		Intent intent = null;
		// From Ice Cream Sandwich on, the CalendarContract insert action on the events URI is
		// used; earlier levels get an edit intent typed with the calendar event MIME type instead.
		if (iM3VersionHelper.isAtLeastSdkVersion(VERSION_CODES.ICE_CREAM_SANDWICH))
		{
			intent = new Intent(Intent.ACTION_INSERT);
			intent.setData(Events.CONTENT_URI);
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTimeInMillis);
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeInMillis);
			intent.putExtra(Events.TITLE, eventTitle);
			intent.putExtra(Events.DESCRIPTION, eventDescription);
			intent.putExtra(Events.EVENT_LOCATION, eventLocation);
			// Marks the event time as busy in the user's availability.
			intent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
		}
		else
		{
			intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTimeInMillis);
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeInMillis);
			intent.putExtra(Events.TITLE, eventTitle);
			intent.putExtra(Events.DESCRIPTION, eventDescription);
			intent.putExtra(Events.EVENT_LOCATION, eventLocation);
			// This branch has no availability extra; allDay is set to false explicitly, so the
			// event keeps the given begin and end times.
			intent.putExtra("allDay", false);
		}

		return intent;
	}

	/**
	 * Create and return an Intent which will either take the user to the GooglePlay store app OR if the GooglePlay 
	 * store app is not installed, it will take the user to the GooglePlay store website.
	 * <br/>
	 * <br/>
	 * The Context's package manager is passed to resolveActivity() on the Intent 
	 * to determine if the Play store app is installed.
	 * 
	 * @param context
	 * 		The Context on which to base the check for PlayStore app installation.
	 * @param detailsForPlayStoreAppId
	 * 		The appID of the Play Store listing that you wish the Intent to link directly to. 
	 * 		Example: "http://play.google.com/store/apps/details?id={detailsForPlayStoreAppId}" as part of 
	 * 		an URI passed into your app.
	 * @return
	 * 		The Play store app Intent if the Play store app is installed
	 * 		OR the Play store website Intent if the Play store app is not installed.
	 */
	public static Intent createPlayStoreAppIntent(@NonNull Context context, @NonNull String detailsForPlayStoreAppId)
	{
		Uri uri = Uri.parse("market://details?id=" + detailsForPlayStoreAppId);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (intent.resolveActivity(context.getPackageManager()) == null)
		{
			uri = Uri.parse("https://play.google.com/store/apps/details?id=" + detailsForPlayStoreAppId);
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}
		return intent;
	}
	
}
