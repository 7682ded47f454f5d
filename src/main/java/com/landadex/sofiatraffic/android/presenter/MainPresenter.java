/*
 * Forwards view requests to MainActivity by casting the stored Context, so that Context must be a
 * MainActivity. Each menu-opening method pops the back stack at once before asking the activity to
 * show its screen. The stop-loading methods share the static MapHelper.dataLoader field, so a new
 * load cancels whichever loader is stored there, whichever method started it. The remaining
 * methods pass their arguments straight to the matching activity method.
 */
package com.landadex.sofiatraffic.android.presenter;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.StopsLoaderTask;
import com.landadex.sofiatraffic.android.model.RoutePoint;

public final class MainPresenter implements MainView {
    private Context context;

    /**
     * Any context that is not a MainActivity makes every method except the two stop loaders throw
     * ClassCastException.
     */
    public MainPresenter(Context context) {
        this.context = context;
    }

    /**
     * Every open* method pops the back stack at once on the activity before showing its screen. Keep that order
     * in each of them.
     */
    @Override
    public final void openAbout() {
        ((MainActivity) context).getSupportFragmentManager().popBackStackImmediate();
        ((MainActivity) context).showProjectHistory();
    }

    @Override
    public final void openFavoritesHistory() {
        ((MainActivity) context).getSupportFragmentManager().popBackStackImmediate();
        ((MainActivity) context).showFavorites();
    }

    @Override
    public final void openFindRoute() {
        ((MainActivity) context).getSupportFragmentManager().popBackStackImmediate();
        ((MainActivity) context).showFindRoute();
    }

    @Override
    public final void openSearchByStop() {
        ((MainActivity) context).getSupportFragmentManager().popBackStackImmediate();
        ((MainActivity) context).showStopSearch();
    }

    /**
     * Unlike the open* methods, this schedules the pop rather than running it at once.
     */
    @Override
    public final void goBack() {
        ((MainActivity) context).getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void loadStopsNear(LatLng center) {
        // only one load may run at a time
        if (MapHelper.dataLoader != null) {
            // The previous loader is asked to cancel before it is replaced, so its results are not
            // needed.
            MapHelper.dataLoader.cancel(true);
        }

        // Stored before execute so that the next call can find and cancel this loader.
        MapHelper.dataLoader = new StopsLoaderTask(context, center);
        MapHelper.dataLoader.execute();
    }

    @Override
    public final void findRoute(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        ((MainActivity) context).findRoute(fromLatitude, fromLongitude, toLatitude, toLongitude);
    }

    /**
     * Forwards the stop's name and code to the activity's timing screen.
     */
    @Override
    public final void showRouteStatus(String stopName, int stopCode) {
        ((MainActivity) context).showStopTiming(stopName, stopCode);
    }

    /**
     * Same as loadStopsNear, except the center comes from the marker's position.
     */
    @Override
    public final void loadStopsAt(Marker marker) {
        // only one load may run at a time
        if (MapHelper.dataLoader != null) {
            MapHelper.dataLoader.cancel(true);
        }

        // The marker's current position becomes the center of the load.
        MapHelper.dataLoader = new StopsLoaderTask(context, marker.getPosition());
        MapHelper.dataLoader.execute();
    }

    @Override
    public final void openHelp() {
        ((MainActivity) context).getSupportFragmentManager().popBackStackImmediate();
        ((MainActivity) context).showHelp();
    }

    /**
     * Hands the point to the activity's metro stop display.
     */
    @Override
    public final void showRoutePoint(RoutePoint point) {
        ((MainActivity) context).showMetroStop(point);
    }

    /**
     * Hands the marker to the activity's train stop display.
     */
    @Override
    public final void showStopInfo(final Marker marker) {
        ((MainActivity) context).showTrainStop(marker);
    }
}
