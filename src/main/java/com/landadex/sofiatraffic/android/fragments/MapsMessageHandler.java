/*
 * Handles the delayed search message posted under code 777. It geocodes the typed address and, if
 * the result lies strictly inside the fragment's defaultBounds, moves the start or end marker,
 * refreshes that field's suggestion adapter, recentres the camera and requests a route. The
 * message's context value picks the field: 0 for the start and 1 for the destination. A result
 * exactly on a bound, such as latitude equal to northeast.latitude, is dropped.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.landadex.sofiatraffic.android.MapHelper;

final class MapsMessageHandler extends Handler
{
	final MapsFragment			fragment;
	
	MapsMessageHandler(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		if(msg.what == 777)
		{
			String address = msg.getData().getString(this.fragment.searchDataKey);
			int targetEdit = msg.getData().getInt(this.fragment.searchDataContextKey);
			LatLng location = MapHelper.geocodeAddress(this.fragment.context, address.toString());
			
			// Only accept results that lie inside the supported area
			if(location != null
			  		&& location.latitude < fragment.defaultBounds.northeast.latitude && location.longitude < fragment.defaultBounds.northeast.longitude
			  		&& location.longitude > fragment.defaultBounds.southwest.longitude && location.latitude > fragment.defaultBounds.southwest.latitude)
			{
				// Any context other than 0 or 1 still moves the camera and requests a route, but
				// places no marker.
				if(targetEdit == 0)
				{
					this.fragment.placeStartMarker(location);
					if(this.fragment.fromTextView != null && this.fragment.fromTextView.getAdapter() != null)
					{
						((BaseAdapter)this.fragment.fromTextView.getAdapter()).notifyDataSetChanged();
					}
				}
				else if(targetEdit == 1)
				{
					this.fragment.placeEndMarker(location);
					if(this.fragment.toTextView != null && this.fragment.toTextView.getAdapter() != null)
					{
						((BaseAdapter)this.fragment.toTextView.getAdapter()).notifyDataSetChanged();
					}
				}
				
				fragment.moveCamera(location);
				fragment.requestRoute();
			}
		}
	}
}
