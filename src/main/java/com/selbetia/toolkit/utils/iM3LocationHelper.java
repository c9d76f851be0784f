/*
 * Picks the better of two location fixes by age, accuracy and provider, and applies the same rule
 * to the last known GPS and network fixes. getBetterLocation and getLastKnownLocation both defer
 * to isBetterLocation. It decides on time first and compares accuracy only when the two fixes are
 * within two minutes of each other. The TWO_MINUTES constant is the only shared value.
 */
package com.selbetia.toolkit.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class iM3LocationHelper
{

	/**
	 * Only static members, so the class is never instantiated.
	 */
	private iM3LocationHelper()
	{
	}

	/**
	 * This method compares two locations and determines the best of the two.
	 * @param now
	 * @param old
	 * @return
	 */
	public static Location getBetterLocation(Location now, Location old)
	{
		// When newLocation is null or not better, old is returned, so two nulls return null.
		return isBetterLocation(now, old) ? now : old;
	}

	/**
	 * This method determines whether the new Location is better than the old Location. 
	 * 
	 * @param newLocation The new Location that you want to evaluate.
	 * @param oldLocation The current Location that is being held onto (Or null).
	 * @return True if the new Location is better than the old Location, false otherwise.
	 */
	public static boolean isBetterLocation(Location newLocation, Location oldLocation)
	{
		if (newLocation == null)
		{
			// No location is never better than the current one
			return false;
		}

		if (oldLocation == null)
		{
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = newLocation.getTime() - oldLocation.getTime();
		// getTime is in milliseconds, matching TWO_MINUTES = 120000; for example, a fix 150000 ms
		// newer returns true at once, whatever its accuracy.
		boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location, use
		// the new location
		// because the user has likely moved
		if (isSignificantlyNewer)
		{
			return true;
		}
		// If the new location is more than two minutes older, it must be worse
		else if (isSignificantlyOlder)
		{
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (newLocation.getAccuracy() - oldLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		// A new fix up to 200 m worse can still win if it is newer and comes from the same
		// provider.
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), oldLocation.getProvider());

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate)
		{
			// A fix 30 s older but 10 m more accurate still wins here, since only fixes more than
			// two minutes older were rejected above.
			return true;
		}
		else if (isNewer && !isLessAccurate)
		{
			return true;
		}
		else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
		{
			// Newer and at most 200 m less accurate is accepted only when the provider is the
			// same.
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Method to determine if two provider strings are the same.
	 * @param providerA The first provider to compare. May be null.
	 * @param providerB The second provider to compare. May be null.
	 * @return True if the 2 providers are the same, false otherwise.
	 */
	private static boolean isSameProvider(String providerA, String providerB)
	{
		// Two null providers count as the same; a single null does not.
		return providerA == null ? providerB == null : providerA.equals(providerB);
	}
	
	/**
	 * Gets the last known location based on the 2 available location providers (network and gps).
	 * 
	 * @param context
	 *            The context to retrieve the location manager system service from.
	 * @return The last know location, or null if no location is currently determined.
	 * @throws SecurityException
	 *             If you forgot to add the LOCATION permissions to your Manifest XML.
	 */
	public static Location getLastKnownLocation(Context context) throws SecurityException
	{
		// A SecurityException from the location manager is not caught and reaches the caller.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location gpsLocation = null;
		// getLastKnownLocation is only queried for enabled providers; a disabled provider leaves
		// its fix null, and isBetterLocation then returns the other fix.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		Location networkLocation = null;
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		// in case we don't have access to one of the location providers, or perhaps it is 
		// turned off, we will pick whatever is the better location
		Location bestLocation = isBetterLocation(networkLocation, gpsLocation) ? networkLocation : gpsLocation;

		return bestLocation;
	}
	
	/**
	 * A new location is considered "significantly newer" when it is more than 2 minutes newer than the other.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

}
