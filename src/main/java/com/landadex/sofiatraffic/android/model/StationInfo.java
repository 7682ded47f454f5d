package com.landadex.sofiatraffic.android.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A train station: its id, the string resource holding its name and details, and its location.
 */
public final class StationInfo {
    private int id, nameRes;
    private LatLng location;

    public StationInfo(int id, int nameRes, LatLng location) {
        this.id = id;
        this.nameRes = nameRes;
        this.location = location;
    }

    public final int getNameRes() {
        return nameRes;
    }

    public final LatLng getLocation() {
        return location;
    }
}
