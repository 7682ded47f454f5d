/*
 * Reads both marker positions before moving either one, exchanges the texts through a saved copy
 * of the start text, and then requests a route for the swapped pair.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.sofiatraffic.android.R;

/**
 * Swaps the start and destination markers, their field texts and selectedLocation; needs both fields
 * and both markers.
 */
final class SwapRoutePointsClickListener implements View.OnClickListener
{
	final MapsFragment				fragment;
	
	SwapRoutePointsClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(this.fragment.fromTextView != null
				&& this.fragment.toTextView != null
				&& this.fragment.endMarker != null
				&& this.fragment.startMarker != null)
		{
			LatLng tempLoc = this.fragment.startMarker.getPosition();
			LatLng toMarkerLoc = this.fragment.endMarker.getPosition();
			
				
			// selectedLocation follows the start marker, so after the swap it holds the old
			// destination.
			this.fragment.selectedLocation = toMarkerLoc;
			// The icons are set again so each marker keeps its start or end look after the
			// positions are exchanged.
			this.fragment.startMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.start));
			this.fragment.startMarker.setPosition(toMarkerLoc);
			this.fragment.endMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.end));
			this.fragment.endMarker.setPosition(tempLoc);

			String tempString = this.fragment.fromTextView.getText().toString();
			
			this.fragment.ignoreTextChange = true;
			this.fragment.fromTextView.setText(this.fragment.toTextView.getText());
			// The flag is raised again because a watcher that honours it, like SearchTextWatcher,
			// clears it after the first non-empty change it skips.
			this.fragment.ignoreTextChange = true;
			this.fragment.toTextView.setText(tempString);
			
			this.fragment.requestRoute();
		}
	}
}
