package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.MapHelper;

/**
 * Makes the pending map point the route start and fills the from field with its reverse-geocoded
 * address.
 */
final class RouteSearchClickListener implements android.view.View.OnClickListener 
{
	final MapsFragment			fragment;
	
	RouteSearchClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(this.fragment.pendingLatLng != null)
		{
			String address = MapHelper.reverseGeocode(this.fragment.context, this.fragment.pendingLatLng.latitude, this.fragment.pendingLatLng.longitude);
			if(this.fragment.fromEditText != null)
			{
				// Marks the text change so the search watcher skips it.
				this.fragment.suppressSearch = true;
				this.fragment.fromEditText.setText(address);
				fragment.setFromLocation(this.fragment.pendingLatLng);
				this.fragment.refreshPath();
			}
		}
	}
}
