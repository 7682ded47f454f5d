// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.location;

/** Carries no settings: the stand-in always asks the platform for every GPS fix. */
public final class LocationRequest
{
	private LocationRequest()
	{
	}

	public static LocationRequest create()
	{
		return new LocationRequest();
	}
}
