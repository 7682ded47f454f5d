/*
 * In CityTransportation and FindPath modes a marker tap goes to MapsFragment.handleMarkerClick; in
 * other modes this listener ignores it.
 */
package com.landadex.sofiatraffic.android.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener
{
	final MapsFragment				fragment;
	
	MarkerClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onMarkerClick(Marker marker)
	{
		if(this.fragment.mapMode == SearchMode.CityTransportation || this.fragment.mapMode == SearchMode.FindPath)
		{
			MapsFragment.handleMarkerClick(fragment, marker);
		}
		// Returning false keeps the map's default behaviour of centring on the marker and opening
		// its info window.
		return false;
	}
}
