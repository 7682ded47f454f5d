/*
 * Forwards a click to onSettingsSelected on the menu fragment's listener.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class MainMenuSettingsClickListener implements View.OnClickListener
{
	final MainMenuFragment 			fragment;
	
	MainMenuSettingsClickListener(MainMenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) 
	{
		// The listener is read when the click happens, and nothing is done while it is null.
		if(fragment.listener != null)
		{
			fragment.listener.onSettingsSelected();
		}
	}
}
