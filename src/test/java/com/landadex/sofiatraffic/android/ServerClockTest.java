/*
 * Checks that startup replaces a seeded search radius of 1 with 800 and sets activity.hour and
 * activity.minute to within one minute of the local clock. It then opens a stop's timings and
 * checks that their clock view shows that same time. Finally, one ClockTask run from 23:59 must
 * roll the shown clock over to 00:00.
 */
package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.sofiatraffic.android.R;

import java.time.LocalTime;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The server clock, set from the config and ticking into the timing screens. */
public class ServerClockTest extends AppTestCase {

    @Test
    public void configSetsClockAndRadiusAndEachTickReachesTheStopTimingsClock() {
        // Seeded with 1 so that the 800 checked below can only have come from startup.
        TransportDatabase.getInstance(RuntimeEnvironment.getApplication()).searchRadius = 1;
        MainActivity activity = startApp();
        assertEquals(800, TransportDatabase.getInstance(activity).searchRadius);
        LocalTime now = LocalTime.now();
        int serverMinutes = Integer.parseInt(activity.hour) * 60 + Integer.parseInt(activity.minute);
        assertTrue(activity.hour + ":" + activity.minute,
                Math.floorMod(now.getHour() * 60 + now.getMinute() - serverMinutes, 1440) <= 1);

        map(activity).performMapClick(new LatLng(42.6993, 23.3211));
        waitUntil("the stops around the tap", () -> MapHelper.dataLoader.getStatus() == AsyncTask.Status.FINISHED);
        map(activity).performInfoWindowClick(marker(map(activity).getMarkers(), "Halite"));
        waitUntil("the stop timings", () -> activity.findViewById(R.id.clockTextView) != null);
        assertEquals(activity.hour + ":" + activity.minute, clock(activity));

        activity.hour = "23";
        activity.minute = "59";
        new ClockTask(activity).run();
        // Idles the main looper so any work that run() queued there finishes before the clock text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", clock(activity));
    }

    private static String clock(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.clockTextView)).getText().toString();
    }
}
