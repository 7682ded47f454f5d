package com.landadex.sofiatraffic.android.fragments;

public interface TrainStopCallback {
	/**
	 * Receives the line id string tagged on the see-path view by TrainStopAdapter.
	 */
	void onStopSelected(String stopCode);
	void onMarkerInfoClicked(com.google.android.gms.maps.model.e marker, String time);
}
