// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi
{
	/**
	 * Hands on to the platform LocationManager (GPS_PROVIDER, minTime 0, minDistance 0), with fixes
	 * delivered on the main looper.
	 */
	void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
}
