/*
 * Relays fragment selections to the main activity. A chosen stop's name and code go to its stop
 * timing view, and a chosen history entry goes to the activity's static history path method.
 */
package com.landadex.sofiatraffic.android;

import com.landadex.sofiatraffic.android.fragments.SelectionListener;
import com.landadex.sofiatraffic.android.model.HistoryEntry;

final class ActivityCallbacks implements SelectionListener {

	final MainActivity activity;

	ActivityCallbacks(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopSelected(final String stopName, final int stopCode) {
		activity.showStopTiming(stopName, stopCode);
	}

	@Override
	public final void onHistoryItemSelected(final HistoryEntry historyEntry) {
		MainActivity.showHistoryPath(activity, historyEntry);
	}
}
