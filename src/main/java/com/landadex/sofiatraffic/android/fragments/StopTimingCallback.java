package com.landadex.sofiatraffic.android.fragments;

public interface StopTimingCallback {
	void onItemSelected(int stopCode);
	void onStopSelected(String stopName, int stopCode);
	/**
	 * The line id comes as a decimal string.
	 */
	void onTimeSelected(String routeId, String lineId);
}
