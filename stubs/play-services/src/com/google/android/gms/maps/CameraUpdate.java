// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move to a target and zoom; made by CameraUpdateFactory, applied by GoogleMap.moveCamera. */
public final class CameraUpdate
{
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom)
	{
		this.target = target;
		this.zoom = zoom;
	}
}
