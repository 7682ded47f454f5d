package com.landadex.sofiatraffic.android.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.landadex.sofiatraffic.android.MapHelper;

/**
 * Geocodes a delayed search query and moves the from or to point to the result.
 */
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
		// 777 is the message code that SearchTextWatcher posts and removes.
		if(msg.what == 777)
		{
			String address = msg.getData().getString(this.fragment.SEARCH_QUERY_KEY);
			int targetEdit = msg.getData().getInt(this.fragment.SEARCH_TYPE_KEY);
			LatLng location = MapHelper.geocodeAddress(this.fragment.context, address.toString());
			
			// Only accept results that lie inside the supported area
			if(location != null
			  		&& location.latitude < fragment.bounds.northeast.latitude && location.longitude < fragment.bounds.northeast.longitude
			  		&& location.longitude > fragment.bounds.southwest.longitude && location.latitude > fragment.bounds.southwest.latitude)
			{
				// Search type 0 sets the from point and 1 sets the to point; any other value only
				// moves the camera and refreshes the path.
				if(targetEdit == 0)
				{
					this.fragment.setFromLocation(location);
					if(this.fragment.fromEditText != null && this.fragment.fromEditText.getAdapter() != null)
					{
						((BaseAdapter)this.fragment.fromEditText.getAdapter()).notifyDataSetChanged();
					}
				}
				else if(targetEdit == 1)
				{
					this.fragment.setToLocation(location);
					if(this.fragment.toEditText != null && this.fragment.toEditText.getAdapter() != null)
					{
						((BaseAdapter)this.fragment.toEditText.getAdapter()).notifyDataSetChanged();
					}
				}
				
				fragment.moveCamera(location);
				fragment.refreshPath();
			}
		}
	}
}
