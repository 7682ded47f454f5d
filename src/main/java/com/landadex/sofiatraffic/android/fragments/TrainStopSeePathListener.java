/*
 * Reads the line id that getView stored as the clicked view's tag and passes it to the adapter's
 * callback, if one is set.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class TrainStopSeePathListener implements View.OnClickListener {
	
	final TrainStopAdapter adapter;

	TrainStopSeePathListener(TrainStopAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onStopSelected((String) v.getTag());
		}
	}

}
