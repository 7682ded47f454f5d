/*
 * Exercises the stop timings screen and what it leads to: arrival rows, refresh, favourites star,
 * day timetable, line path on the map, and the timing order and wait texts. clockAt shifts the JVM
 * default time zone so the local clock reads a chosen hour and minute, and restoreZone puts the
 * saved zone back after each test. openStop waits for the city map's stop markers, taps the info
 * window of the stop with the given code and waits until that stop's rows are laid out. The two
 * rows helpers read rows as "name|time" strings.
 */
package com.landadex.sofiatraffic.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.AppTestCase;
import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.database.TimetableComparator;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.LineTiming;
import com.landadex.sofiatraffic.android.model.Stop;
import com.sofiatraffic.android.R;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Stop timings, the timetable and the line path; the timing order and wait texts. */
public class StopTimingsTest extends AppTestCase {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void stopInfoWindowShowsArrivalsSoonestFirstRefreshesAndKeepsTheStar() {
        clockAt(10, 17);
        MainActivity activity = startApp();
        StopTimingFragment timings = openStop(activity, 2081);
        assertEquals("2081: Halite", text(activity.findViewById(R.id.navigationBarTitleText)));
        List<String> rows = rows(timings);
        assertEquals(2, rows.size());
        // Soonest first: Bus 94 comes before Tram 12 at 10:17.
        assertTrue(rows.get(0), rows.get(0).matches("Bus 94 - Halite - Orlov most\\|Arrives in \\d+ min.*"));
        assertTrue(rows.get(1), rows.get(1).matches("Tram 12 - Lavov most - Pl. Bulgaria\\|Arrives in \\d+ min.*"));

        timings.getView().findViewById(R.id.refreshButton).performClick();
        // Refresh empties the adapter at once, then the rows come back.
        assertEquals(0, timings.adapter.getCount());
        assertEquals(2, rows(timings).size());

        // The star only reacts once it has a click listener; clicking earlier would do nothing.
        waitUntil("the star's stored state", () -> timings.favoritesButton.hasOnClickListeners());
        assertFalse(timings.favoritesButton.isSelected());
        timings.favoritesButton.performClick();
        // The click is written to the database straight away. The reopened screen at 178 must read
        // it back and show the star selected.
        assertTrue(TransportDatabase.getInstance(activity).isStopFavorite(2081));
        activity.findViewById(R.id.navigationBarBack).performClick();
        StopTimingFragment again = openStop(activity, 2081);
        waitUntil("the star shown again", () -> again.favoritesButton.isSelected());
    }

    @Test
    public void allTimingsShowsTheDayTimetablePerLine() {
        MainActivity activity = startApp();
        openStop(activity, 2081).getView().findViewById(R.id.allTiming).performClick();
        waitUntil("the timetable", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(TimetableFragment.TAG) != null);
        List<String> rows = rows(activity.getSupportFragmentManager().findFragmentByTag(TimetableFragment.TAG).getView());
        assertEquals("Halite", text(activity.findViewById(R.id.navigationBarTitleText)));
        assertEquals(2, rows.size());
        // The timetable lists Tram 12 first, though Bus 94 arrives first in the arrival rows.
        assertTrue(rows.get(0), rows.get(0).matches("Tram 12\\|05:17, 05:29, 05:41, .*, 23:05, 23:17"));
        assertTrue(rows.get(1), rows.get(1).matches("Bus 94\\|06:00, 06:20, 06:40, .*, 21:40, 22:00"));
    }

    @Test
    public void arrivalRowDrawsTheLinePathWhoseStopOpensItsTimings() {
        MainActivity activity = startApp();
        StopTimingFragment timings = openStop(activity, 2081);
        ListView list = timings.getView().findViewById(R.id.stopTimingListView);
        // Only the row whose name starts with "Bus 94" is clicked, which opens that line's path.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i).findViewById(R.id.stopTimingName)).startsWith("Bus 94")) {
                list.getChildAt(i).performClick();
            }
        }
        waitUntil("the line path", () -> mapFragment(activity).getMapMode() == SearchMode.SeePath);
        MapsFragment path = mapFragment(activity);
        TextView label = path.getView().findViewById(R.id.mapLabelLineName);
        assertEquals("Bus 94", text(label));
        assertEquals(0xFFE21D24, label.getCurrentTextColor());
        // The label and the first polyline use the same line colour. The polyline has five points,
        // one per stop title checked below.
        assertEquals(0xFFE21D24, map(activity).getPolylines().get(0).getColor());
        assertEquals(5, map(activity).getPolylines().get(0).getPoints().size());
        List<String> titles = new ArrayList<>();
        Marker end = null;
        // Only markers in pathMarkers count; getMarkers keeps add order, so the last one kept is
        // the line's end stop.
        for (Marker marker : map(activity).getMarkers()) {
            if (path.pathMarkers.containsKey(marker)) {
                titles.add(marker.getTitle());
                assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.pin1), marker.getIcon());
                end = marker;
            }
        }
        assertEquals(Arrays.asList("Halite", "Banya Bashi", "Pl. Garibaldi", "Sofia University", "Orlov most"), titles);

        map(activity).performInfoWindowClick(end);
        // The end stop is code 2061, a different Orlov most stop from the 2062 found by the search
        // test.
        waitUntil("the end stop's timings", () -> "2061: Orlov most".equals(text(activity.findViewById(R.id.navigationBarTitleText))));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StopTimingFragment);
    }

    @Test
    public void timingsSortSoonestFirstWithPassedHoursAfterHoursToCome() throws Exception {
        clockAt(14, 0);
        List<String> expected = Arrays.asList("14:58", "15:05", "16:00", "9:10");
        for (List<String> input : Arrays.asList(Arrays.asList("9:10", "16:00", "15:05", "14:58"),
                Arrays.asList("15:05", "14:58", "9:10", "16:00"))) {
            ArrayList<LineTiming> timings = new ArrayList<>();
            for (String time : input) {
                timings.add(new LineTiming(new JSONObject().put("timing", time + ",23:59")));
            }
            Collections.sort(timings, new TimetableComparator());
            List<String> firsts = new ArrayList<>();
            for (LineTiming timing : timings) {
                firsts.add((String) timing.getTiming().get(0));
            }
            assertEquals(expected, firsts);
        }
    }

    @Test
    public void arrivalTextsGiveHoursAndMinutesAndWaitAcrossMidnight() {
        // The app starts at 23:00 and the clock moves to 23:57 before stop 2903 opens. The second
        // row's wait then shows the hour form "1 h N min".
        clockAt(23, 0);
        MainActivity activity = startApp();
        clockAt(23, 57);
        List<String> rows = rows(openStop(activity, 2903));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).matches("Metro M2 - Tsentralna gara - Evropeyski sayuz\\|Arrives in \\d+ min .*"));
        assertTrue(rows.get(1), rows.get(1).matches("Metro M2 - Evropeyski sayuz - Tsentralna gara\\|Arrives in 1 h \\d+ min .*"));
    }

    /** Sets the default time zone so that the local time, here and at the stand-in server, is now hour:minute. */
    private static void clockAt(int hour, int minute) {
        long day = 86400000L;
        // The wanted local ms-of-day minus the current UTC time, taken modulo a day and folded
        // into [-12 h, 12 h). The fold keeps the offset within ZoneOffset's ±18 h limit. Example:
        // now 08:00:30.400 UTC and 10:17 wanted give 8,189,600 ms.
        long offset = Math.floorMod((hour * 60L + minute) * 60000L - System.currentTimeMillis() + day / 2, day) - day / 2;
        // floorDiv drops the sub-second part. With 8,189,600 ms that gives 8189 s, and local time
        // would be 10:16:59.400. The +1 makes it 8190 s, so local time is 10:17:00.400, never
        // before hour:minute.
        int seconds = (int) Math.floorDiv(offset, 1000L) + 1;
        TimeZone.setDefault(new SimpleTimeZone(seconds * 1000, ZoneOffset.ofTotalSeconds(seconds).getId()));
    }

    private static StopTimingFragment openStop(MainActivity activity, int code) {
        waitUntil("the city map's stops", () -> mapFragment(activity).getView() != null && !mapFragment(activity).stopMarkers.isEmpty());
        // Each entry maps a Marker to its Stop. If no stop has the code, nothing is clicked and
        // the wait below is never met.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) mapFragment(activity).stopMarkers).entrySet()) {
            if (((Stop) entry.getValue()).getCode() == code) {
                map(activity).performInfoWindowClick((Marker) entry.getKey());
                break;
            }
        }
        waitUntil("the arrivals at " + code, () -> {
            StopTimingFragment shown = (StopTimingFragment) activity.getSupportFragmentManager().findFragmentByTag(StopTimingFragment.TAG);
            // Checking stopId and isResumed keeps a screen left over from an earlier stop from
            // passing.
            return shown != null && shown.isResumed() && shown.stopId == code && !rows(shown).isEmpty();
        });
        return (StopTimingFragment) activity.getSupportFragmentManager().findFragmentByTag(StopTimingFragment.TAG);
    }

    private static List<String> rows(StopTimingFragment timings) {
        waitUntil("the arrival rows", () -> timings.adapter.getCount() > 0
                && ((ListView) timings.getView().findViewById(R.id.stopTimingListView)).getChildCount() == timings.adapter.getCount());
        return rows(timings.getView());
    }

    private static List<String> rows(View screen) {
        // The timetable screen uses the same list id, so this reader serves both screens.
        ListView list = screen.findViewById(R.id.stopTimingListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i).findViewById(R.id.stopTimingName)) + "|" + text(list.getChildAt(i).findViewById(R.id.stopTimingTime)));
        }
        return rows;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
