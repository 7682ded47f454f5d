/*
 * Treats a press of the map's my-location button as a map tap at the device's current location,
 * through MapsFragment.handleMapClick.
 */
package com.landadex.sofiatraffic.android.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener
{
	final MapsFragment				fragment;
	
	MyLocationButtonListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onMyLocationButtonClick()
	{
		// With no location fix yet, nothing is handled here.
		if(fragment.googleMap.getMyLocation() != null)
		{
			MapsFragment.handleMapClick(fragment, new LatLng(fragment.googleMap.getMyLocation().getLatitude(), fragment.googleMap.getMyLocation().getLongitude()));
		}
		// Returning false lets the map still move the camera to the user.
		return false;
	}
}
