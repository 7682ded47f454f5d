/*
 * Shows the metro stations collected by a MetroStationsHandler once it is run from the main
 * looper.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.fragments.MapsFragment;

final class ShowMetroStationsRunnable implements Runnable {
	final MetroStationsHandler owner;
	ShowMetroStationsRunnable(MetroStationsHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void run() {
		Fragment mapsFragment = ((FragmentActivity)owner.context).getSupportFragmentManager().findFragmentByTag(MapsFragment.TAG);
		// When the map fragment is attached, the stations go to the map; otherwise the context
		// must be a MainActivity and they fill its recent list.
		if (mapsFragment != null) ((MapsFragment)mapsFragment).setTransportItems(owner.stations);
		else ((MainActivity) owner.context).setRecentList(owner.stations);
	}
}
