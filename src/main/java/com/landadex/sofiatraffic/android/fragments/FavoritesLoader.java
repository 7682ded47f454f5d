/*
 * Reads favourite stops grouped by line from TransportDatabase on whatever thread runs it, then
 * posts a ResultDispatchRunnable holding that result to the main looper.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Handler;

import com.landadex.sofiatraffic.android.database.TransportDatabase;

import java.util.Hashtable;

final class FavoritesLoader implements Runnable {

    final FavoritesAndHistoryFragment fragment;

    FavoritesLoader(FavoritesAndHistoryFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            TransportDatabase db = TransportDatabase.getInstance(fragment.getActivity());
            final Hashtable result = db.getFavoriteStopsByLine();

            // The activity is checked again because the fragment can lose it while the query runs,
            // and getMainLooper needs a live activity.
            if (fragment.getActivity() != null) {
                Handler uiThread = new Handler(fragment.getActivity().getMainLooper());
                uiThread.post(new ResultDispatchRunnable(this, result));
            }
        }
    }
}
