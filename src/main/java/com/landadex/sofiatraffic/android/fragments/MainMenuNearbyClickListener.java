/*
 * Forwards a click to onNearbySelected on the menu fragment's listener.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class MainMenuNearbyClickListener implements View.OnClickListener
{
	final MainMenuFragment 			fragment;
	
	MainMenuNearbyClickListener(MainMenuFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// The listener is read at click time, so a null listener makes the click do nothing.
		if(fragment.listener != null)
		{
			fragment.listener.onNearbySelected();
		}
	}
}
