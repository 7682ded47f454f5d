package com.landadex.sofiatraffic.android.presenter;

import com.google.android.gms.maps.model.LatLng;
import com.landadex.sofiatraffic.android.model.RoutePoint;

/**
 * Adds the map, route and stop calls to those it inherits from NavigationView.
 */
public interface MainView extends NavigationView {

    public void loadStopsNear(LatLng center);

    void showBounds(double latMin, double lngMin, double latMax, double lngMax);

    void showRouteStatus(String routeStatus, int code);

    void loadStopsAt(com.google.android.gms.maps.model.e marker);

    void showStopInfo(com.google.android.gms.maps.model.e marker);

    void showRoutePoint(RoutePoint routePoint);
}
