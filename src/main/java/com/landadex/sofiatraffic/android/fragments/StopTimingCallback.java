package com.landadex.sofiatraffic.android.fragments;

public interface StopTimingCallback {
	void onItemSelected(int position);
	void onStopSelected(String stopName, int stopCode);
	/**
	 * Callers pass the route id as the first argument and the line id as a decimal string.
	 */
	void onTimeSelected(String lineType, String lineId);
}
