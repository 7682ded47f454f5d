/*
 * Forwards a click to onFavoritesSelected on the menu fragment's listener.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class MainMenuFavoritesClickListener implements View.OnClickListener
{
	final MainMenuFragment 			fragment;
	
	MainMenuFavoritesClickListener(MainMenuFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// The listener is read at click time, so a null listener makes the click do nothing.
		if(fragment.listener != null)
		{
			fragment.listener.onFavoritesSelected();
		}
	}
}
