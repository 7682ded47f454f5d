/*
 * Looks up in the database whether the fragment's stop is a favourite, then posts a
 * FavouriteUpdateRunnable to the main looper so the button changes on that thread.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Handler;

import com.landadex.sofiatraffic.android.database.TransportDatabase;

final class FavouriteCheckRunnable implements Runnable {
	final StopTimingFragment fragment;

	FavouriteCheckRunnable(StopTimingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.getActivity() != null) {
			TransportDatabase db = TransportDatabase.getInstance(fragment.getActivity());
			final boolean isSelected = db.isStopFavorite(fragment.stopId);
			
			// Checked a second time because the fragment can lose its activity while the lookup
			// runs.
			if (fragment.getActivity() != null) {						    	
		    	new Handler(fragment.getActivity().getMainLooper()).post(new FavouriteUpdateRunnable(this, isSelected));
			}
		}
	}

}
