/*
 * Forwards a click to onRoutesSelected on the menu fragment's listener.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class MainMenuRoutesClickListener implements View.OnClickListener
{
	final MainMenuFragment 			fragment;
	
	MainMenuRoutesClickListener(MainMenuFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) 
	{
		// The listener is looked up on each click, so a null listener makes the click do nothing.
		if(fragment.listener != null)
		{
			fragment.listener.onRoutesSelected();
		}
	}
}
