/*
 * Shows the city transport view while the activity is not destroyed. On the first run only, it
 * also opens the left drawer with its first row checked and schedules DrawerCloseTask to close it
 * 1.5 seconds later.
 */
package com.landadex.sofiatraffic.android;

import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * Runnable for showing options menu on the left.
 */
final class DrawerOpenTask implements Runnable {

	final MainActivity activity;

	DrawerOpenTask(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.destroyed) {
			activity.showCityTransportation();
			if (PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
					.getBoolean(MapHelper.FIRST_RUN_KEY, true)) {
				// The flag is cleared before the drawer opens, so the drawer demo appears only
				// while the stored flag is absent or true.
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
						.putBoolean(MapHelper.FIRST_RUN_KEY, false).commit();
				if (activity.drawerList != null) {
					activity.drawerList.setItemChecked(0, true);
					activity.drawerLayout.openDrawer(activity.drawerList);
				}
				new Handler(activity.getMainLooper()).postDelayed(new DrawerCloseTask(this), 1500);
			}
		}
	}
}
