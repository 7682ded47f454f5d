/*
 * Runs as the main-thread half of the history load: HistoryLoadTask posts it with the loaded
 * searches, and run hands them to the fragment's history adapter.
 */
package com.landadex.sofiatraffic.android.fragments;

import java.util.ArrayList;

final class HistoryDeliveryTask implements Runnable
{
	private final ArrayList			list;
	final HistoryLoadTask			parent;

	HistoryDeliveryTask(HistoryLoadTask parent, ArrayList list)
	{
		this.parent = parent;
		this.list = list;
	}

	@Override
	public final void run()
	{
		parent.fragment.historyAdapter.setItems(list);
	}
}
