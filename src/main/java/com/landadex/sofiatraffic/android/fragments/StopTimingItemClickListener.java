/*
 * Row click handler for stop arrivals. It passes the bound timing's route id and line id to the
 * adapter's StopTimingCallback and does nothing when none is set.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.model.LineTiming;

final class StopTimingItemClickListener implements View.OnClickListener {
	
	private final LineTiming arrival;
	final StopTimingAdapter adapter;
	
	StopTimingItemClickListener(StopTimingAdapter adapter, LineTiming arrival) {
		this.adapter = adapter;
		this.arrival = arrival;
	}
	
	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			// The line id is sent as a decimal string.
			adapter.listener.onTimeSelected(arrival.getRouteId(), Integer.toString(arrival.getLineId()));
		}
	}

}
