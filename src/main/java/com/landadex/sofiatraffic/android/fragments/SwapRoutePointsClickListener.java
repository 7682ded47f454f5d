package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.sofiatraffic.android.R;

/**
 * Swaps the start and destination markers, their field texts and startPosition; needs both fields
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
		if(this.fragment.fromEditText != null
				&& this.fragment.toEditText != null
				&& this.fragment.toMarker != null
				&& this.fragment.startMarker != null)
		{
			// Both positions are read before either marker moves.
			LatLng tempLoc = this.fragment.startMarker.getPosition();
			LatLng toMarkerLoc = this.fragment.toMarker.getPosition();
			
				
			this.fragment.startPosition = toMarkerLoc;
			this.fragment.startMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.start));
			this.fragment.startMarker.setPosition(toMarkerLoc);
			this.fragment.toMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.end));
			this.fragment.toMarker.setPosition(tempLoc);

			String tempString = this.fragment.fromEditText.getText().toString();
			
			// Raised before each setText, because the watcher clears it after each non-empty
			// change it sees.
			this.fragment.suppressSearch = true;
			this.fragment.fromEditText.setText(this.fragment.toEditText.getText());
			this.fragment.suppressSearch = true;
			this.fragment.toEditText.setText(tempString);
			
			this.fragment.refreshPath();
		}
	}
}
