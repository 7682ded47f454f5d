/*
 * Handles train stop fragment callbacks. Tapping a marker's info window requests stop times for
 * the marker's coordinates and a given time. Selecting a line draws its path with a colour, title
 * and pin chosen by vehicle type.
 */
package com.landadex.sofiatraffic.android;

import com.google.android.gms.maps.model.Marker;
import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.callbacks.TrainStopTimesHandler;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.fragments.TrainStopCallback;
import com.landadex.sofiatraffic.android.model.Line;
import com.landadex.sofiatraffic.android.network.ApiClient;

final class VehicleInfoListener implements TrainStopCallback {

	final MainActivity activity;

	VehicleInfoListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMarkerInfoClicked(final Marker marker, final String time) {
		// The activity's progress dialog is passed to the handler together with the activity.
		ApiClient.getInstance().fetchStops(marker.getPosition().latitude, marker.getPosition().longitude, time,
				new TrainStopTimesHandler(activity, activity.progressDialog));
	}

	@Override
	public final void onStopSelected(final String lineId) {
		if (activity != null) {
			// Only the line id is known here, so the second lookup argument is null; a missing
			// line draws nothing.
			Line line = TransportDatabase.getInstance(activity).getLineWithStops(lineId, null);
			if (line != null) {
				String titleFormat = activity.getResources().getString(R.string.bus_number);
				int polyColor = 0xFFE21D24;
				// This uses the same type mapping as StopInfoListener: BUS and unmatched types
				// keep the default colour and bus title, and METRO and TRAIN share a colour.
				switch (line.getType()) {
					case TRAM:
						titleFormat = activity.getResources().getString(R.string.tram_number);
						polyColor = 0xFFFFCC01;
						break;
					case BUS:
						titleFormat = activity.getResources().getString(R.string.bus_number);
						break;
					case TROLLEY:
						polyColor = 0xFF393186;
						titleFormat = activity.getResources().getString(R.string.trolley_number);
						break;
					case METRO:
						titleFormat = activity.getResources().getString(R.string.metro_number);
						polyColor = 0xFF008DD2;
						break;
					case TRAIN:
						titleFormat = activity.getResources().getString(R.string.train_number);
						polyColor = 0xFF008DD2;
						break;
					default:
						break;
				}
				// The line name fills the chosen format, and MapHelper picks the pin icon from the
				// same type.
				String title = String.format(titleFormat, line.getLineName());
				int iconRes = MapHelper.getPinIcon(line.getType());
				activity.showPath(title, line.getStops(), polyColor, iconRes);
			}
		}
	}
}
