// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices
{
	public static final Api API = new Api();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi()
	{
		@Override
		public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener)
		{
			LocationManager manager = (LocationManager)client.getContext().getSystemService(Context.LOCATION_SERVICE);
			// The request argument is ignored: every GPS fix is passed on. The real fused provider
			// follows the request's interval and priority.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, new android.location.LocationListener()
			{
				@Override
				public void onLocationChanged(Location location)
				{
					listener.onLocationChanged(location);
				}
			}, Looper.getMainLooper());
		}
	};

	private LocationServices()
	{
	}
}
