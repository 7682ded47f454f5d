/*
 * Receives a chosen line id as text, or a tapped map marker with a time.
 */
package com.landadex.sofiatraffic.android.fragments;

import com.google.android.gms.maps.model.Marker;

public interface TrainStopCallback {
	void onStopSelected(String lineId);
	void onMarkerInfoClicked(Marker marker, String time);
}
