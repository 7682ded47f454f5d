/*
 * Acts only once the fragment knows its centre location.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.MapHelper;

/**
 * Makes the map's centre the route start and fills the from field with its reverse-geocoded
 * address.
 */
final class FromCurrentLocationClickListener implements android.view.View.OnClickListener 
{
	final MapsFragment			fragment;
	
	FromCurrentLocationClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(this.fragment.centerLocation != null)
		{
			// The lookup runs before the text view is checked, so with no from field its result is
			// dropped and no marker or route follows.
			String address = MapHelper.reverseGeocode(this.fragment.context, this.fragment.centerLocation.latitude, this.fragment.centerLocation.longitude);
			if(this.fragment.fromTextView != null)
			{
				// This lets a watcher that honours ignoreTextChange, as SearchTextWatcher does,
				// skip this programmatic text.
				this.fragment.ignoreTextChange = true;
				this.fragment.fromTextView.setText(address);
				fragment.placeStartMarker(this.fragment.centerLocation);
				this.fragment.requestRoute();
			}
		}
	}
}
