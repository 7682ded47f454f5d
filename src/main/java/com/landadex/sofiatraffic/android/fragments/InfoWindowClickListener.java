package com.landadex.sofiatraffic.android.fragments;

import com.google.android.gms.maps.j;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.model.RoutePoint;
import com.landadex.sofiatraffic.android.model.Stop;

/**
 * Sends an info window tap to the listener, based on which marker table holds the marker.
 */
final class InfoWindowClickListener implements j
{
	final MapsFragment				fragment;
	
	InfoWindowClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void a(Marker marker)
	{
		// In SeePath mode only the path stops are looked up.
		if(fragment.searchMode == SearchMode.SeePath)
		{
			if(this.fragment.seePathMarkers != null && this.fragment.seePathMarkers.get(marker) != null)
			{
				Stop stop = (Stop)this.fragment.seePathMarkers.get(marker);
				if(stop != null)
				{
					if(fragment.listener != null)
					{
						fragment.listener.onStopSelected(stop.getName(), stop.getCode());
					}
				}
			}
		}
		else if(this.fragment.routeMarkers != null && this.fragment.routeMarkers.get(marker) != null
				&& this.fragment.listener != null)
		{
			this.fragment.listener.onRouteMarkerSelected(marker);
		}
		else
		{
			// Route points take precedence over stops, then path stops
			if(this.fragment.routePointMarkers != null)
			{
				RoutePoint point = (RoutePoint)this.fragment.routePointMarkers.get(marker);
				
				if(point != null && this.fragment.listener != null)
				{
					this.fragment.listener.onRoutePointSelected(point);
					return;
				}
			}
			if(this.fragment.stopMarkers != null)
			{
				Stop stop = (Stop)this.fragment.stopMarkers.get(marker);
				if(stop != null && this.fragment.listener != null)
				{
					this.fragment.listener.onStopSelected(stop.getName(), stop.getCode());
					return;
				}
			}
			// Path stops are the last lookup; with no listener set, nothing is reported.
			if(fragment.seePathMarkers != null && this.fragment.seePathMarkers.get(marker) != null)
			{
				Stop stop = (Stop)this.fragment.seePathMarkers.get(marker);
				if(stop != null)
				{
					if(fragment.listener != null)
					{
						fragment.listener.onStopSelected(stop.getName(), stop.getCode());
					}
				}
			}
		}
	}
}
