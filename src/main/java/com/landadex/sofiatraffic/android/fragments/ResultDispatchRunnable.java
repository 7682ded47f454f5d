/*
 * Hands a finished table of favourite results to the fragment's favourites adapter; if that
 * adapter is null the results are dropped.
 */
package com.landadex.sofiatraffic.android.fragments;

import java.util.Hashtable;

final class ResultDispatchRunnable implements Runnable {
	
	final FavoritesLoader owner;
	private final Hashtable results;

	ResultDispatchRunnable(FavoritesLoader owner, Hashtable results) {
		this.owner = owner;
		this.results = results;
	}

	@Override
	public final void run() {
		if (owner.fragment.favoritesAdapter != null) {
			owner.fragment.favoritesAdapter.setFavorites(results);
		}
	}

}
