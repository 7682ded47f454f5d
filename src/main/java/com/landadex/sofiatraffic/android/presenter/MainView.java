package com.landadex.sofiatraffic.android.presenter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.model.RoutePoint;

/**
 * Adds the map, route and stop calls to those it inherits from NavigationView.
 */
public interface MainView extends NavigationView {

    public void loadStopsNear(LatLng center);

    void showBounds(double latMin, double lngMin, double latMax, double lngMax);

    void showRouteStatus(String routeStatus, int code);

    void loadStopsAt(Marker marker);

    void showStopInfo(Marker marker);

    void showRoutePoint(RoutePoint routePoint);
}
