package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.landadex.sofiatraffic.android.database.TransportDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Job 1: the splash, the first-run sync and the city map; a later start. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartSyncsTheDatabaseClockAndMetroThenShowsTheCityMap() {
        MainActivity activity = startApp();

        TransportDatabase db = TransportDatabase.getInstance(activity);
        assertEquals("Pl. Vazrazhdane - Orlov most", db.getLineByRouteId(1).getRouteName());
        assertEquals(6, db.getLineByRouteId(1).getStops().size());
        assertEquals(5, db.getMetroStations().size());
        assertEquals(new SimpleDateFormat("HH").format(new Date()), activity.hour);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong(MapHelper.LAST_UPDATE_KEY, 0) > MapHelper.referenceTime);

        List<String> titles = titles(map(activity).getMarkers());
        assertTrue(titles.toString(), titles.contains("Halite"));
        assertTrue(titles.toString(), titles.contains("Sofia North"));
        assertTrue(titles.toString(), titles.contains("Evropeyski sayuz"));
    }

    @Test
    public void laterStartFetchesChangesSinceTheLastUpdateAndConnectsLocation() {
        MainActivity activity = startAppAgain(1720000000L);

        TransportDatabase db = TransportDatabase.getInstance(activity);
        waitUntil("the lines changed since the last update", () -> db.getLineByRouteId(12) != null);
        assertNull(db.getLineByRouteId(1));
        assertNotNull(db.getLineByRouteId(7));
        assertNotNull(db.getLineByRouteId(11));
        waitUntil("location updates", () -> MapHelper.locationUpdatesRequested);
    }
}
