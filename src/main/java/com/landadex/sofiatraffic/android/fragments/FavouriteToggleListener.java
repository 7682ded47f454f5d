/*
 * Click handler for the favourites button. It flips the view's selected state, then writes the new
 * favourite flag to the stop record found by the fragment's stop id, reaching the fragment back
 * through the runnable chain.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.Stop;

final class FavouriteToggleListener implements View.OnClickListener {
	
	final FavouriteUpdateRunnable parent;

	FavouriteToggleListener(FavouriteUpdateRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		 boolean isSelected = !v.isSelected();
         
         v.setSelected(isSelected);
         
         TransportDatabase db = TransportDatabase.getInstance(parent.parent.fragment.context);
         Stop stop = db.getStopByCode(Integer.toString(parent.parent.fragment.stopId));
         
         // If the stop is not in the database, only the button state changes.
         if (stop != null) {
        	 stop.setFavorite(isSelected);
        	 TransportDatabase.getInstance(parent.parent.fragment.context).updateStopFavorite(stop);
         }
	}

}
