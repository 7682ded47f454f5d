/*
 * Handles a pick from the destination suggestions according to the clicked row's tag. A Stop sets
 * or moves the end marker, recentres the camera and fills the destination field with the stop
 * name. A String only replaces the text, and a Line or no tag changes nothing. Every click then
 * requests a route and hides the keyboard.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.model.Line;
import com.landadex.sofiatraffic.android.model.Stop;

final class SearchResultClickListener implements AdapterView.OnItemClickListener
{
	final MapsFragment			fragment;
	
	SearchResultClickListener(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		Object tag = view.getTag();
		LatLng location = null;
		if(tag != null && !(tag instanceof Line))
		{
			if(tag instanceof Stop)
			{
				location = new LatLng(((Stop)tag).getLatitude(), ((Stop)tag).getLongitude());
				
				// The end marker is created on the first picked stop and moved on later picks.
				if(this.fragment.endMarker == null)
				{
					this.fragment.endMarker = fragment.googleMap.addMarker(new MarkerOptions().position(location)
						      .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
				}
				else
				{
					this.fragment.endMarker.setPosition(location);
				}
				this.fragment.moveCamera(location);
				this.fragment.ignoreTextChange = true;
				this.fragment.toTextView.setText(((Stop)tag).getName());
			}
			else if(tag instanceof String)
			{
				// Unlike the Stop case, this does not raise ignoreTextChange, so SearchTextWatcher
				// may schedule a geocode of this text.
				this.fragment.toTextView.setText((String)tag);
			}
		}
		fragment.requestRoute();
		MapsFragment.hideKeyboard(this.fragment.context, this.fragment.toTextView);
	}
}
