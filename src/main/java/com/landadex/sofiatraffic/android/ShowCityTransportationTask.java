package com.landadex.sofiatraffic.android;

/**
 * Shows the city transportation unless the activity has been destroyed.
 */
final class ShowCityTransportationTask implements Runnable {

	final LocationSyncTask outer;

	ShowCityTransportationTask(final LocationSyncTask locationSyncTask) {
		outer = locationSyncTask;
	}

	@Override
	public final void run() {
		if (!outer.activity.destroyed) {
			outer.activity.showCityTransportation();
		}
	}
}
