/*
 * Runs on the main looper with the flag found by FavouriteCheckRunnable. It sets the button's
 * selected state first and only then attaches the toggle listener.
 */
package com.landadex.sofiatraffic.android.fragments;

final class FavouriteUpdateRunnable implements Runnable {
	
	final FavouriteCheckRunnable parent;
	private final boolean favourite;
	
	FavouriteUpdateRunnable(FavouriteCheckRunnable parent, boolean isSelected) {
		this.parent = parent;
		this.favourite = isSelected;
	}
	
	@Override
	public final void run() {
		parent.fragment.favoritesButton.setSelected(favourite);
		parent.fragment.favoritesButton.setOnClickListener(new FavouriteToggleListener(this));
	}

}
