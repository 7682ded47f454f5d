/*
 * Forwards a tap on a favourites row to the adapter's SelectionListener, passing the name and code
 * of the stop bound when the row was built.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.model.Stop;

final class FavoriteClickListener implements View.OnClickListener 
{
	final FavoritesAdapter 			adapter;
	
	private final Stop				stop;
	
	FavoriteClickListener(FavoritesAdapter adapter, Stop stop)
	{
		this.adapter = adapter;
		this.stop = stop;
	}

	@Override
	public final void onClick(View v) 
	{
		// The listener is read at click time, so the click does nothing while it is null.
		if(adapter.listener != null)
		{
			adapter.listener.onStopSelected(this.stop.getName(), this.stop.getCode());
		}
	}
}
