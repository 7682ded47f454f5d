/*
 * Callbacks for the favourites and history lists: one reports a chosen stop by name and code, the
 * other a chosen history entry.
 */
package com.landadex.sofiatraffic.android.fragments;

import com.landadex.sofiatraffic.android.model.HistoryEntry;

public interface SelectionListener 
{
	public void onStopSelected(String stopName, int stopCode);

	public void onHistoryItemSelected(HistoryEntry item);
}
