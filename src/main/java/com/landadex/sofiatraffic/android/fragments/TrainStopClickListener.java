/*
 * Passes the fragment's marker and its picked time, as TimeSetListener stores it, to the
 * provider's marker-info callback when a provider is set.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class TrainStopClickListener implements View.OnClickListener {
	
	final TrainStopTimingFragment fragment;
	
	TrainStopClickListener(TrainStopTimingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (fragment.provider != null) {
			fragment.provider.onMarkerInfoClicked(fragment.location, fragment.currentTime);
		}
	}

}
