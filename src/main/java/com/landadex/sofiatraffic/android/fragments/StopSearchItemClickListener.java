/*
 * Row click handler for stop search results. It sends the bound stop's name and code to the
 * adapter's listener and does nothing when no listener is set.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.model.Stop;

final class StopSearchItemClickListener implements View.OnClickListener {
	
	private final Stop stop;
	final StopSearchAdapter adapter;
	
	StopSearchItemClickListener(StopSearchAdapter adapter, Stop stop) {
		this.adapter = adapter;
		this.stop = stop;
	}
	
	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onSelected(stop.getName(), stop.getCode());
		}
	}

}
