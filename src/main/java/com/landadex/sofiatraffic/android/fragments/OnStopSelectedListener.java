package com.landadex.sofiatraffic.android.fragments;

public interface OnStopSelectedListener {
    /**
     * Receives the picked stop's name and id.
     */
    void onSelected(String stopName, int stopId);
}
