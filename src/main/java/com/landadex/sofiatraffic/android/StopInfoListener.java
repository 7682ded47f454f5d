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
	public final void onTimeSelected(final String busNo, final String timeStr) {
		Line line = TransportDatabase.getInstance(activity).getLineWithStops(busNo, timeStr);
		int polyColor = -1958620;
		String activeFormatResource = activity.getResources().getString(R.string.bus_number);
		if (line != null) {
			switch (line.getType()) {
				case TRAM:
					polyColor = -13311;
					activeFormatResource = activity.getResources().getString(R.string.tram_number);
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

	@Override
	public final void onItemSelected(final int busNo) {
		ApiClient.getInstance().sendStopCode(Integer.toString(busNo),
				new StopTimingsHandler(activity), activity);
	}

	@Override
	public final void onStopSelected(final String busNo, final int stopNo) {
		ApiClient.getInstance().fetchTimetable(Integer.toString(stopNo),
				new TimeTableHandler(this.activity, busNo));
	}
}
