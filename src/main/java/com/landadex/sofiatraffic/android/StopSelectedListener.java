/*
 * Forwards each stop selection unchanged, as name and numeric code, to MainActivity.showStopTiming
 * on the activity passed in at construction.
 */
package com.landadex.sofiatraffic.android;

import com.landadex.sofiatraffic.android.fragments.OnStopSelectedListener;

/**
 * Shows the timings for the selected stop.
 */
final class StopSelectedListener implements OnStopSelectedListener {

	final MainActivity activity;

	StopSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(final String stopName, final int stopCode) {
		activity.showStopTiming(stopName, stopCode);
	}
}
