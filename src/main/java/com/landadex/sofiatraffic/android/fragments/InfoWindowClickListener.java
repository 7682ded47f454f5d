/*
 * Routes a tap on a marker's info window to a mapCallback method, chosen by which of the
 * fragment's marker maps holds the marker. In SeePath mode only pathMarkers is checked. In other
 * modes station markers open stop info, and any other marker is tried against transportMarkers,
 * stopMarkers and pathMarkers in turn. Each branch skips the call when mapCallback is null.
 */
package com.landadex.sofiatraffic.android.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.model.RoutePoint;
import com.landadex.sofiatraffic.android.model.Stop;

final class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener
{
	final MapsFragment				fragment;
	
	InfoWindowClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onInfoWindowClick(Marker marker)
	{
		if(fragment.mapMode == SearchMode.SeePath)
		{
			// In SeePath mode, a marker that pathMarkers does not hold, such as a station marker,
			// gets no action.
			if(this.fragment.pathMarkers != null && this.fragment.pathMarkers.get(marker) != null)
			{
				Stop stop = (Stop)this.fragment.pathMarkers.get(marker);
				if(stop != null)
				{
					if(fragment.mapCallback != null)
					{
						fragment.mapCallback.showRouteStatus(stop.getName(), stop.getCode());
					}
				}
			}
		}
		else if(this.fragment.stationMarkers != null && this.fragment.stationMarkers.get(marker) != null
				&& this.fragment.mapCallback != null)
		{
			// This branch runs only when the station map holds the marker and a callback exists,
			// so a station marker with a null callback falls through to the lookups below.
			this.fragment.mapCallback.showStopInfo(marker);
		}
		else
		{
			// Route points take precedence over stops, then path stops
			if(this.fragment.transportMarkers != null)
			{
				RoutePoint point = (RoutePoint)this.fragment.transportMarkers.get(marker);
				
				if(point != null && this.fragment.mapCallback != null)
				{
					this.fragment.mapCallback.showRoutePoint(point);
					return;
				}
			}
			if(this.fragment.stopMarkers != null)
			{
				Stop stop = (Stop)this.fragment.stopMarkers.get(marker);
				if(stop != null && this.fragment.mapCallback != null)
				{
					this.fragment.mapCallback.showRouteStatus(stop.getName(), stop.getCode());
					return;
				}
			}
			if(fragment.pathMarkers != null && this.fragment.pathMarkers.get(marker) != null)
			{
				Stop stop = (Stop)this.fragment.pathMarkers.get(marker);
				if(stop != null)
				{
					if(fragment.mapCallback != null)
					{
						fragment.mapCallback.showRouteStatus(stop.getName(), stop.getCode());
					}
				}
			}
		}
	}
}
