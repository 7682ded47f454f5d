/*
 * Covers two launches. On the first start a drawer listener records uptime when the drawer opens
 * and when it closes. The test then checks the synced route and its stops, the metro stations, the
 * clock hour, the last-update time and the markers on the city map. The later start waits for
 * route 12 to appear and checks that route 1 is absent while routes 7 and 11 exist. It also checks
 * that location updates get requested and that the drawer stays closed.
 */
package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.landadex.sofiatraffic.android.database.TransportDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash, the first-run sync and the city map; a later start. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartSyncsTheDatabaseClockAndMetroThenShowsTheCityMapWithTheDrawerOpenForAMoment() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        List<Long> drawerOpenedAndClosed = new ArrayList<>();
        // SystemClock.uptimeMillis follows Robolectric's fake clock, so the recorded gap measures
        // looper time, not wall time.
        activity.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawer) {
                drawerOpenedAndClosed.add(SystemClock.uptimeMillis());
            }

            @Override
            public void onDrawerClosed(View drawer) {
                drawerOpenedAndClosed.add(SystemClock.uptimeMillis());
            }
        });
        // settle is called on every poll, before counting the recorded callbacks.
        waitUntil("the drawer opened and closed", () -> {
            settle(activity);
            return drawerOpenedAndClosed.size() == 2;
        });
        // The drawer must stay open for about 1500 ms, with a tolerance of 200 ms, so any gap from
        // 1300 to 1700 passes.
        assertEquals(1500, drawerOpenedAndClosed.get(1) - drawerOpenedAndClosed.get(0), 200);
        cityMapLoaded(activity);
        // The default of true makes this fail if the key was never written; it passes only when
        // the first run stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapHelper.FIRST_RUN_KEY, true));

        TransportDatabase db = TransportDatabase.getInstance(activity);
        assertEquals("Pl. Vazrazhdane - Orlov most", db.getLineByRouteId(1).getRouteName());
        assertEquals(6, db.getLineByRouteId(1).getStops().size());
        assertEquals(5, db.getMetroStations().size());
        // Only the two-digit hour is compared, formatted from the local clock.
        assertEquals(new SimpleDateFormat("HH").format(new Date()), activity.hour);
        // A stored update time above MapHelper.referenceTime shows that the first sync wrote a
        // fresh timestamp.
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
        // After the changes arrive, route 1 must be absent while routes 7 and 11 exist.
        assertNull(db.getLineByRouteId(1));
        assertNotNull(db.getLineByRouteId(7));
        assertNotNull(db.getLineByRouteId(11));
        waitUntil("location updates", () -> MapHelper.locationUpdatesRequested);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerList));
    }
}
