/*
 * Checks that a GPS fix fed through Robolectric's LocationManager shadow reaches the city map. The
 * test waits until location updates are requested and route 12's line is in the database. It steps
 * the main looper until the fix is taken and checks that the progress bar is showing. It then
 * waits for the stop loader to finish and checks the camera target and which stop markers are
 * shown.
 */
package com.landadex.sofiatraffic.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.landadex.sofiatraffic.android.AppTestCase;
import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.sofiatraffic.android.R;

import java.util.List;

import org.junit.Test;

/** A location fix moves the city map's centre and reloads the nearby stops, with the geocoding progress shown. */
public class LocationTest extends AppTestCase {

    @Test
    public void aFixMovesTheCityMapAndReloadsTheStopsAroundIt() {
        MainActivity activity = startAppAgain(MapHelper.referenceTime);
        // Without a registered listener the simulated fix would go nowhere, so the test waits for
        // the request before sending it.
        waitUntil("location updates and the lines", () -> MapHelper.locationUpdatesRequested
                && TransportDatabase.getInstance(activity).getLineByRouteId(12) != null);
        MapsFragment city = mapFragment(activity);
        View progress = city.getView().findViewById(R.id.progressBar);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.6906);
        fix.setLongitude(23.3382);

        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Running one main-looper task at a time stops right after the fix is taken, so the next
        // line can see the progress bar before the loader hides it.
        while (MapHelper.currentLocation.getLatitude() != fix.getLatitude()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Both conditions are needed: the loader's status can read FINISHED before the bar goes
        // back to GONE, or the other way round.
        waitUntil("the stops around the fix", () -> MapHelper.dataLoader.getStatus() == AsyncTask.Status.FINISHED
                && progress.getVisibility() == View.GONE);
        assertEquals(new LatLng(42.6906, 23.3382), map(activity).getCameraPosition().target);
        List<String> stops = titles(city.stopMarkers.keySet());
        // The stops are reloaded around the fix: the list includes Orlov most and leaves out Sv.
        // Nedelya.
        assertTrue(stops.toString(), stops.contains("Orlov most"));
        assertFalse(stops.toString(), stops.contains("Sv. Nedelya"));
    }
}
