package com.landadex.sofiatraffic.android.fragments;

public interface OnStopSelectedListener {
    /**
     * Receives the picked stop's name and code.
     */
    void onSelected(String stopName, int stopCode);
}
