/*
 * Reload handler that passes the fragment's stop name and id back to the timing source; it does
 * nothing while no source is set.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	
	final StopTimingFragment fragment;
	
	ReloadClickListener(StopTimingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (fragment.timingSource != null) {
			fragment.timingSource.onStopSelected(fragment.stopName, fragment.stopId);
		}
	}

}
