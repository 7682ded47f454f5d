/*
 * Reads the latest searches from TransportDatabase and posts them through a Handler on the
 * activity's main looper to HistoryDeliveryTask, which puts them into the adapter on the UI
 * thread.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Handler;

import com.landadex.sofiatraffic.android.database.TransportDatabase;

import java.util.ArrayList;

final class HistoryLoadTask implements Runnable 
{
	final FavoritesAndHistoryFragment	fragment;

	HistoryLoadTask(FavoritesAndHistoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run() 
	{
		// Without an attached activity there is no context for the database, so the task does
		// nothing.
		if(fragment.getActivity() != null)
		{
			TransportDatabase db = TransportDatabase.getInstance(fragment.getActivity());

			final ArrayList latestItems = db.getLatestSearches();
			
			// The fragment may have been detached while loading
			if(fragment.getActivity() != null)
			{
				new Handler(fragment.getActivity().getMainLooper()).post(new HistoryDeliveryTask(this, latestItems));
			}
		}
	}
}
