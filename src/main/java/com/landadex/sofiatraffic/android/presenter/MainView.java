/*
 * Extends NavigationView with map actions: loading stops around a point or a marker, finding a
 * route between two coordinate pairs, and showing stop details.
 */
package com.landadex.sofiatraffic.android.presenter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.model.RoutePoint;

public interface MainView extends NavigationView {

    public void loadStopsNear(LatLng center);

    void findRoute(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude);

    void showRouteStatus(String stopName, int stopCode);

    void loadStopsAt(Marker marker);

    void showStopInfo(Marker marker);

    void showRoutePoint(RoutePoint routePoint);
}
