/*
 * Starts the app and checks the city map's markers: two for Sv. Nedelya, and the icons used for a
 * stop, a train station and a metro station. Fetching the metro stations again must replace the
 * metro marker with a new object and keep the marker count. A map tap, and then a tap on the
 * train-station marker, each reload city.stopMarkers around that point; each reload is awaited on
 * MapHelper.dataLoader. A separate test checks that MapHelper.boundsAround puts each edge within
 * 1% of half the requested extent from the centre.
 */
package com.landadex.sofiatraffic.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.AppTestCase;
import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.MapHelper;
import com.sofiatraffic.android.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The city transportation map's stop, train and metro markers and its taps; MapHelper.boundsAround. */
public class CityMapTest extends AppTestCase {

    @Test
    public void showsOneMarkerPerNearbyStopCodeAndReloadsAroundTaps() {
        MainActivity activity = startApp();
        MapsFragment city = mapFragment(activity);
        List<Marker> onMap = map(activity).getMarkers();
        // Sv. Nedelya gets two markers, one for each stop code that shares the name.
        assertEquals(2, Collections.frequency(titles(onMap), "Sv. Nedelya"));
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.pin6), marker(onMap, "Sv. Nedelya").getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.pin1), marker(onMap, "Zhenski pazar").getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.pin7), marker(onMap, "Central Station").getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.pin8), marker(onMap, "Evropeyski sayuz").getIcon());
        Marker metro = marker(onMap, "Evropeyski sayuz");
        activity.fetchMetroStations();
        // A marker with the same title but a different object shows that the metro markers were
        // redrawn, not kept.
        waitUntil("the metro stations again", () -> map(activity).getMarkers().stream()
                .anyMatch(m -> "Evropeyski sayuz".equals(m.getTitle()) && m != metro));
        assertEquals(onMap.size(), map(activity).getMarkers().size());

        LatLng orlovMost = new LatLng(42.6906, 23.3382);
        map(activity).performMapClick(orlovMost);
        waitForStops();
        assertTrue(titles(city.stopMarkers.keySet()).contains("Orlov most"));
        assertFalse(titles(city.stopMarkers.keySet()).contains("Sv. Nedelya"));
        // The marker with a null title sits at the tapped point.
        assertEquals(orlovMost, marker(map(activity).getMarkers(), null).getPosition());

        map(activity).performMarkerClick(marker(map(activity).getMarkers(), "Central Station"));
        waitForStops();
        // Tapping the station marker reloads stops around the station, leaving only Tsentralna
        // gara in stopMarkers.
        assertEquals(List.of("Tsentralna gara"), titles(city.stopMarkers.keySet()));
        assertTrue(marker(map(activity).getMarkers(), "Central Station").isInfoWindowShown());
    }

    @Test
    public void boundsAroundKeepsEachHalfExtentWithinOnePercent() {
        LatLng c = new LatLng(42.6977, 23.3219);
        // Each pair is {north-south, east-west} extent in metres: a square, a box wider than it is
        // tall, and a large 40 km by 20 km box.
        for (float[] size : new float[][] {{800, 800}, {1000, 3000}, {40000, 20000}}) {
            LatLngBounds box = MapHelper.boundsAround(c, size[0], size[1]);
            assertHalf(size[0], c, box.northeast.latitude, c.longitude);
            assertHalf(size[0], c, box.southwest.latitude, c.longitude);
            assertHalf(size[1], c, c.latitude, box.northeast.longitude);
            assertHalf(size[1], c, c.latitude, box.southwest.longitude);
        }
    }

    /**
     * Measures from the centre to the point along one axis; for an 800 m extent the distance must
     * lie between 396 and 404 m.
     */
    private static void assertHalf(float extent, LatLng c, double lat, double lon) {
        float[] metres = new float[1];
        Location.distanceBetween(c.latitude, c.longitude, lat, lon, metres);
        assertEquals(extent / 2, metres[0], extent / 2 * 0.01);
    }

    private static void waitForStops() {
        // FINISHED status on MapHelper.dataLoader marks the point at which the reloaded
        // stopMarkers can be read.
        waitUntil("the stops around the point", () -> MapHelper.dataLoader.getStatus() == AsyncTask.Status.FINISHED);
    }

}
