/*
 * Keeps the fragment's zoomLevel in step with the map: every camera change, whether from a gesture
 * or from code, copies the new zoom into it.
 */
package com.landadex.sofiatraffic.android.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

final class CameraZoomListener implements GoogleMap.OnCameraChangeListener
{
	final MapsFragment				fragment;
	
	CameraZoomListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onCameraChange(CameraPosition cameraPosition)
	{
		this.fragment.zoomLevel = cameraPosition.zoom;
	}
}
