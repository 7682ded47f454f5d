/*
 * Refresh button handler. It empties the shown arrival list, redraws it, then asks the timing
 * source for the same stop's arrivals again.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	
	final StopTimingFragment fragment;

	RefreshClickListener(StopTimingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.timingSource != null) {
			
			if (fragment.adapter != null) {
				if (fragment.timings != null) {
					fragment.timings.clear();
					fragment.adapter.notifyDataSetChanged();
				}
			}
			
			fragment.timingSource.onItemSelected(fragment.stopId);
		}
	}
}
