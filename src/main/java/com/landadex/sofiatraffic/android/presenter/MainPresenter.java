package com.landadex.sofiatraffic.android.presenter;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.landadex.sofiatraffic.android.DataLoader;
import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.model.RoutePoint;

/**
 * Forwards every MainView call to the hosting activity. The context given to the constructor must
 * be a MainActivity, or each cast throws ClassCastException.
 */
public final class MainPresenter implements MainView {
    private Context context;

    public MainPresenter(Context context) {
        this.context = context;
    }

    /**
     * Every open* method calls d().d() on the activity before showing its screen. Keep that order
     * in each of them.
     */
    @Override
    public final void openAbout() {
        ((MainActivity) context).d().d();
        ((MainActivity) context).showAbout();
    }

    @Override
    public final void openFavoritesHistory() {
        ((MainActivity) context).d().d();
        ((MainActivity) context).showFavoritesHistory();
    }

    @Override
    public final void openFindRoute() {
        ((MainActivity) context).d().d();
        ((MainActivity) context).showFindRoute();
    }

    @Override
    public final void openSearchByStop() {
        ((MainActivity) context).d().d();
        ((MainActivity) context).showSearchByStop();
    }

    @Override
    public final void goBack() {
        ((MainActivity) context).d().c();
    }

    /**
     * The loader lives in a static field on MapHelper, so a new load cancels and replaces any
     * earlier one, whichever presenter started it.
     */
    @Override
    public final void loadStopsNear(LatLng center) {
        // only one load may run at a time
        if (MapHelper.dataLoader != null) {
            MapHelper.dataLoader.cancel(true);
        }

        MapHelper.dataLoader = new DataLoader(context, center);
        MapHelper.dataLoader.execute();
    }

    @Override
    public final void showBounds(double latMin, double lngMin, double latMax, double lngMax) {
        ((MainActivity) context).showBounds(latMin, lngMin, latMax, lngMax);
    }

    @Override
    public final void showRouteStatus(String info, int size) {
        ((MainActivity) context).showRouteStatus(info, size);
    }

    /**
     * Same as loadStopsNear, except the center comes from marker.b().
     */
    @Override
    public final void loadStopsAt(com.google.android.gms.maps.model.e marker) {
        // only one load may run at a time
        if (MapHelper.dataLoader != null) {
            MapHelper.dataLoader.cancel(true);
        }

        MapHelper.dataLoader = new DataLoader(context, marker.b());
        MapHelper.dataLoader.execute();
    }

    @Override
    public final void openHelp() {
        ((MainActivity) context).d().d();
        ((MainActivity) context).showHelp();
    }

    @Override
    public final void showRoutePoint(RoutePoint point) {
        ((MainActivity) context).showRoutePoint(point);
    }

    @Override
    public final void showStopInfo(final com.google.android.gms.maps.model.e marker) {
        ((MainActivity) context).showStopInfo(marker);
    }
}
