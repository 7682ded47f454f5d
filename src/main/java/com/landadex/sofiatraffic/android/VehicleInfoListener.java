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
	public final void onMarkerInfoClicked(final Marker m, final String stopId) {
		ApiClient.getInstance().fetchStops(m.getPosition().latitude, m.getPosition().longitude, stopId,
				new TrainStopTimesHandler(activity, activity.progressDialog));
	}

	@Override
	public final void onStopSelected(final String trainNo) {
		if (activity != null) {
			Line line = TransportDatabase.getInstance(activity).getLineWithStops(trainNo, null);
			if (line != null) {
				String activeFormatResource = activity.getResources().getString(R.string.bus_number);
				int polyColor = -1958620;
				switch (line.getType()) {
					case TRAM:
						activeFormatResource = activity.getResources().getString(R.string.tram_number);
						polyColor = -13311;
						break;
					case BUS:
						activeFormatResource = activity.getResources().getString(R.string.bus_number);
						break;
					case TROLLEY:
						polyColor = -13028986;
						activeFormatResource = activity.getResources().getString(R.string.trolley_number);
						break;
					case METRO:
						activeFormatResource = activity.getResources().getString(R.string.metro_number);
						polyColor = -16740910;
						break;
					case TRAIN:
						activeFormatResource = activity.getResources().getString(R.string.train_number);
						polyColor = -16740910;
						break;
					default:
						break;
				}
				String title = String.format(activeFormatResource, line.getLineName());
				int iconRes = MapHelper.getPinIcon(line.getType());
				activity.showPath(title, line.getStops(), polyColor, iconRes);
			}
		}
	}
}
