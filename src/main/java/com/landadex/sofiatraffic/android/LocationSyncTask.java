/*
 * Runs the startup data sync for the main activity. On a first run it copies the stops database.
 * Otherwise it schedules the city transport view and, unless map services are unavailable, sets up
 * a location request and connects the API client. Both paths then request route changes since the
 * last stored update time, save the current time, flag the activity for reload and fetch config
 * and metro stations.
 */
package com.landadex.sofiatraffic.android;

import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.android.gms.location.LocationRequest;
import com.landadex.sofiatraffic.android.database.TransportDatabase;

/**
 * Initializes the database, stores the last update time and prepares the location request
 * before refreshing the activity.
 */
final class LocationSyncTask implements Runnable {

	final MainActivity activity;
	private final boolean firstRun;

	LocationSyncTask(final MainActivity activity, final boolean firstRun) {
		this.activity = activity;
		this.firstRun = firstRun;
	}

	@Override
	public final void run() {
		// Called only for its effect before any database use; the returned instance is not kept.
		TransportDatabase.getInstance(activity);
		if (firstRun) {
			MainActivity.copyStopsDatabase(activity);
			long lastUpdate = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
					.getLong(MapHelper.LAST_UPDATE_KEY, MapHelper.referenceTime);
			// The previous timestamp is read before the new one is written, so the request covers
			// changes since the last sync.
			MainActivity.requestRouteChanges(activity, lastUpdate);
			// The current time is stored in seconds since the epoch, and commit() writes it
			// synchronously.
			PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
					.putLong(MapHelper.LAST_UPDATE_KEY, System.currentTimeMillis() / 1000).commit();
		} else {
			if (!activity.destroyed) {
				new Handler(activity.getMainLooper()).postDelayed(new ShowCityTransportationTask(this), 1500L);
			}
			if (MapHelper.status != AvailabilityStatus.UNAVAILABLE) {
				// buildApiClient runs before apiClient.connect() below, and location updates are
				// saved as not requested before connecting.
				activity.buildApiClient();
				activity.locationRequest = LocationRequest.create();
				MapHelper.locationUpdatesRequested = false;
				PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
						.putBoolean(MapHelper.LOCATION_UPDATES_KEY, MapHelper.locationUpdatesRequested).commit();
				activity.apiClient.connect();
			}
			long lastUpdate = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
					.getLong(MapHelper.LAST_UPDATE_KEY, MapHelper.referenceTime);
			// A stored value below referenceTime, for example 0, is raised to referenceTime before
			// the request; the first-run branch skips this clamp.
			if (lastUpdate < MapHelper.referenceTime) {
				lastUpdate = MapHelper.referenceTime;
			}
			MainActivity.requestRouteChanges(activity, lastUpdate);
			PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
					.putLong(MapHelper.LAST_UPDATE_KEY, System.currentTimeMillis() / 1000).commit();
		}
		// Both branches end here, so reload marking and the config and metro fetches happen on
		// every run.
		MainActivity.markNeedsReload(activity);
		activity.fetchConfig();
		activity.fetchMetroStations();
	}
}
