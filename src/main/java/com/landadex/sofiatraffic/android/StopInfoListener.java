/*
 * Handles stop timing fragment callbacks for the main activity. Choosing a route draws that line's
 * path on the map. Choosing a stop either requests live timings for its code or fetches its
 * timetable, and each reply goes to a handler bound to the activity.
 */
package com.landadex.sofiatraffic.android;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.callbacks.StopTimingsHandler;
import com.landadex.sofiatraffic.android.callbacks.TimeTableHandler;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.fragments.StopTimingCallback;
import com.landadex.sofiatraffic.android.model.Line;
import com.landadex.sofiatraffic.android.network.ApiClient;

final class StopInfoListener implements StopTimingCallback {

	final MainActivity activity;

	StopInfoListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSelected(final String routeId, final String lineId) {
		// Both ids narrow the lookup; when no line matches, nothing is drawn.
		Line line = TransportDatabase.getInstance(activity).getLineWithStops(routeId, lineId);
		// These defaults cover BUS and any type without a case. TRAM, TROLLEY, METRO and TRAIN
		// override the colour and title format, and METRO and TRAIN share one colour.
		int polyColor = 0xFFE21D24;
		String titleFormat = activity.getResources().getString(R.string.bus_number);
		if (line != null) {
			switch (line.getType()) {
				case TRAM:
					polyColor = 0xFFFFCC01;
					titleFormat = activity.getResources().getString(R.string.tram_number);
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
			// The format resource receives the line name as its single argument, and the pin icon
			// also depends on the line type.
			String title = String.format(titleFormat, line.getLineName());
			int iconRes = MapHelper.getPinIcon(line.getType());
			activity.showPath(title, line.getStops(), polyColor, iconRes);
		}
	}

	@Override
	public final void onItemSelected(final int stopCode) {
		// Stop codes go out as plain decimal strings, so 2193 becomes "2193" with no padding.
		ApiClient.getInstance().sendStopCode(Integer.toString(stopCode),
				new StopTimingsHandler(activity), activity);
	}

	@Override
	public final void onStopSelected(final String stopName, final int stopCode) {
		// Unlike onItemSelected, this passes the stop name to the handler along with the activity.
		ApiClient.getInstance().fetchTimetable(Integer.toString(stopCode),
				new TimeTableHandler(this.activity, stopName));
	}
}
