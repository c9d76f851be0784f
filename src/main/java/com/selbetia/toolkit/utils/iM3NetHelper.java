/*
 * Networking utilities. The connectivity and airplane-mode checks read a system service and a
 * setting. Two converters drain an InputStream into a String or a byte array and close it. Three
 * helpers build a URL query: the parameter helpers append NameValuePair entries to a list the
 * caller owns, and convertToQueryString joins that list with '&', URL-encoding each value. Nothing
 * is cached between calls.
 */
package com.selbetia.toolkit.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.selbetia.toolkit.network.NameValuePair;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 
 * Provides various networking methods and utilities, such as stream to string conversions and query parameter building.
 * 
 */

public final class iM3NetHelper
{
	/**
	 * Only static members, so the class is never instantiated.
	 */
	private iM3NetHelper()
	{
	}

	/**
	 * 
	 * Method to determine if the device has an active Internet connection.
	 * 
	 * @param context
	 *            - The context for which to retrieve the connectivity service.
	 * @return true if an active connection is established, false otherwise.
	 */

	public static boolean hasConnection(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = connectivity.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when there is no default network, which counts as no
		// connection.
		return netInfo != null ? netInfo.isConnected() : false;
	}

	/**
	 * Are Airplane Mode Settings on?
	 * 
	 * @param context
	 *            The context to retrieve settings from.
	 * @return True if airplane mode settings are on, false otherwise.
	 */
	@TargetApi(17)
	public static boolean isAirplaneModeOn(Context context)
	{
		String key = Settings.Global.AIRPLANE_MODE_ON;

		// A missing setting defaults to 0, which counts as off; any non-zero value means on.
		return Settings.System.getInt(context.getContentResolver(), key, 0) != 0;
	}

	/**
	 * Convert an InputStream to a String.
	 * 
	 * @param is
	 *            - The InputStream to convert to a String.
	 * @return The String of the specified InputStream.
	 * @throws IOException
	 */

	public static String convertInStreamToString(InputStream is) throws IOException
	{

		// Without a charset, InputStreamReader decodes with the platform default, which is UTF-8
		// on Android.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		String line = null;
		StringBuilder sb = new StringBuilder();

		while ((line = reader.readLine()) != null)
		{
			// readLine strips each line terminator and a "\n" is added back, so "a\r\nb" becomes
			// "a\nb\n"; any non-empty result ends with a newline.
			sb.append(line + "\n");
		}

		reader.close();
		is.close();

		return sb.toString();
	}

	/**
	 * Convenience function to convert an input stream to an array of bytes.
	 * 
	 * @param in
	 *            - The instance of an InputStream.
	 * @return The InputStream as an array of bytes.
	 * @throws IOException
	 */
	public static byte[] convertInStreamToBytes(InputStream in) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try
		{
			// Reads in 8 KB chunks; len is the count actually read, so a short final read writes
			// only those bytes.
			byte[] buffer = new byte[8192];
			int len;

			while ((len = in.read(buffer, 0, buffer.length)) != -1)
			{
				baos.write(buffer, 0, len);
			}

			return baos.toByteArray();
		}
		finally
		{
			// finally closes the input stream even when a read throws; closing a
			// ByteArrayOutputStream has no effect.
			in.close();
			baos.close();
		}
	}

	/**
	 * 
	 * Method to add a required parameter to the specified NameValuePair list object.
	 * 
	 * @param nvps
	 *            - The list of NameValuePair objects to add to.
	 * @param name
	 *            - The name to add to the NameValuePair list.
	 * @param value
	 *            - The value to add to the NameValuePair list.
	 */

	public static void addRequiredParam(List<NameValuePair> nvps, String name, String value)
	{
		// Null or empty values are added as given; convertToQueryString later writes nothing for
		// an entry whose name or value is null.
		nvps.add(new NameValuePair(name, value));
	}

	/**
	 * 
	 * Method to add optional parameters to the NameValuePair list; will only add the parameters if they are populated.
	 * 
	 * @param nvps
	 *            - The list of NameValuePair objects to add to.
	 * @param name
	 *            - The name to add to the NameValuePair list.
	 * @param value
	 *            - The value to add to the NameValuePair list.
	 */

	public static void addOptionalParam(List<NameValuePair> nvps, String name, String value)
	{
		// isEmpty treats both null and "" as absent, so neither is added.
		if (!TextUtils.isEmpty(value))
			nvps.add(new NameValuePair(name, value));
	}

	/**
	 * 
	 * Method to convert the NameValuePair list to a query string for API requests.
	 * 
	 * @param nvps
	 *            - The list of NameValuePair objects to convert to a query string.
	 * @return The query string to use for API requests.
	 * @throws UnsupportedEncodingException
	 */

	public static String convertToQueryString(List<NameValuePair> nvps) throws UnsupportedEncodingException
	{
		final StringBuilder result = new StringBuilder();

		for (NameValuePair parameter : nvps)
		{
			// Entries are joined with '&' in list order, and the separator is written before the
			// name and value are checked.
			if (result.length() > 0)
				result.append('&');

			if (parameter.getName() != null && parameter.getValue() != null)
			{
				result.append(parameter.getName());
				result.append('=');
				// Only the value is encoded, in form-urlencoded style, so "a b&c" becomes
				// "a+b%26c"; the name is appended as given.
				result.append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
			}
		}

		return result.toString();
	}
}
