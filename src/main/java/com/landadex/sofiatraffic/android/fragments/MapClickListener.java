/*
 * Passes each map tap, with its coordinates, to the static MapsFragment.handleMapClick together
 * with the fragment, the same handler MyLocationButtonListener uses.
 */
package com.landadex.sofiatraffic.android.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener
{
	final MapsFragment				fragment;
	
	MapClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onMapClick(LatLng point)
	{
		MapsFragment.handleMapClick(fragment, point);
	}
}
