package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.model.MapMarker;

final class LatestSearchClickListener implements View.OnClickListener 
{
	final LatestSearchAdapter 			adapter;
	
	LatestSearchClickListener(LatestSearchAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) 
	{
		if(this.adapter.listener != null)
		{
			// The tag is set by LatestSearchAdapter.getView on the view this listener is attached
			// to.
			MapMarker item = (MapMarker)v.getTag();
			
			this.adapter.listener.onHistoryItemSelected(item);
		}
	}
}
