/*
 * Constants for the app's custom permission names, grouped in a nested permission class.
 */
package com.elmeza.driverconnect;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.elmeza.driverconnect.sampledealer.permission.C2D_MESSAGE";

		public static final String RECEIVE_ADM_MESSAGE = "com.elmeza.driverconnect.sampledealer.permission.RECEIVE_ADM_MESSAGE";

		public static final String UA_DATA = "com.elmeza.driverconnect.sampledealer.permission.UA_DATA";
	}
}
