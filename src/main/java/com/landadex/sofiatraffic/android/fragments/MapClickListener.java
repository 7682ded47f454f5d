package com.landadex.sofiatraffic.android.fragments;

import com.google.android.gms.maps.k;
import com.google.android.gms.maps.model.LatLng;

/**
 * Forwards a tapped map point to the fragment as a selected point.
 */
final class MapClickListener implements k
{
	final MapsFragment				fragment;
	
	MapClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void a(LatLng point)
	{
		fragment.onMapPointSelected(point);
	}
}
