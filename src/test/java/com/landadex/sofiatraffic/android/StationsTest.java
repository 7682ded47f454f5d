/*
 * Opens the train and metro station screens from their markers on the city map. The train test
 * picks 6:00 in the time picker and runs the query. It checks that the first arrival is M2 at
 * 06:00 and that no later row is earlier, then opens that line's path and checks one five-point
 * polyline and its named stops. The metro test waits for both route texts to hold five HH:mm
 * times, then checks the screen's clock and title. The local marker helper matches on both title
 * and icon, so a station marker is not confused with another marker of the same title.
 */
package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.fragments.SearchMode;
import com.sofiatraffic.android.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The train station and metro station screens opened from their markers. */
public class StationsTest extends AppTestCase {

    @Test
    public void trainStationListsArrivalsAfterThePickedTimeAndShowsALinesPath() {
        MainActivity activity = startApp();
        // Waits until route 9 is in the database before tapping the station.
        waitUntil("the synced metro line", () -> TransportDatabase.getInstance(activity).getLineByRouteId(9) != null);
        // pin7 selects the train-station marker named Central Station.
        map(activity).performInfoWindowClick(marker(map(activity), "Central Station", R.drawable.pin7));
        waitUntil("the train station screen", () -> activity.findViewById(R.id.setTimeButton) != null);
        assertEquals("Central Station", text(activity, R.id.navigationBarTitleText));

        activity.findViewById(R.id.setTimeButton).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label joins hour and minute without padding, so 6:00 shows as "6:0".
        assertEquals(activity.getString(R.string.arrives_at, "6:0"), text(activity, R.id.trainArriveClockLabel));

        activity.findViewById(R.id.insertButton).performClick();
        ListView results = activity.findViewById(R.id.resultsListView);
        // More than one row is needed so the loop below has later rows to compare with 06:00.
        waitUntil("the arrivals", () -> results.getChildCount() > 1);
        View first = results.getChildAt(0);
        assertEquals("06:00", ((TextView) first.findViewById(R.id.stopTimingTime)).getText().toString());
        assertEquals("Metro M2 (Tsentralna gara - Evropeyski sayuz)",
                ((TextView) first.findViewById(R.id.stopTimingName)).getText().toString());
        for (int i = 1; i < results.getChildCount(); i++) {
            String time = ((TextView) results.getChildAt(i).findViewById(R.id.stopTimingTime)).getText().toString();
            // Comparing strings works as time order because the times are zero-padded HH:mm, e.g.
            // "09:15" sorts before "10:00".
            assertTrue(time, time.compareTo("06:00") >= 0);
        }

        first.findViewById(R.id.stopTimingSeePath).performClick();
        // Waits for the map fragment to be in SeePath mode with its view created, since the label
        // and the map are read from it next.
        waitUntil("the line's path", () -> mapFragment(activity) != null
                && mapFragment(activity).getMapMode() == SearchMode.SeePath && mapFragment(activity).getView() != null);
        assertEquals("Metro M2", text(activity, R.id.mapLabelLineName));
        assertEquals(1, map(activity).getPolylines().size());
        assertEquals(5, map(activity).getPolylines().get(0).getPoints().size());
        assertTrue(titles(map(activity).getMarkers()).containsAll(List.of("Tsentralna gara", "Serdika", "Evropeyski sayuz")));
    }

    @Test
    public void metroStationShowsBothRoutesFromTheServerAndTheClock() {
        MainActivity activity = startApp();
        waitUntil("the metro stations on the map", () -> marker(map(activity), "Serdika", R.drawable.pin8) != null);
        map(activity).performInfoWindowClick(marker(map(activity), "Serdika", R.drawable.pin8));
        waitUntil("the departures", () -> activity.findViewById(R.id.route2) != null
                && text(activity, R.id.route2).length() > 0);

        // Five HH:mm times separated by a comma and a space, e.g. "05:12, 05:20, 05:28, 05:36,
        // 05:44".
        String fiveTimes = "\\d\\d:\\d\\d(, \\d\\d:\\d\\d){4}";
        assertTrue(text(activity, R.id.route1), text(activity, R.id.route1).matches(fiveTimes));
        assertTrue(text(activity, R.id.route2), text(activity, R.id.route2).matches(fiveTimes));
        // The metro screen's clock shows the activity's hour and minute fields joined by a colon.
        assertEquals(activity.hour + ":" + activity.minute, text(activity, R.id.clockTextView));
        assertEquals(activity.getString(R.string.metro), text(activity, R.id.navigationBarTitleText));
    }

    private static Marker marker(GoogleMap map, String title, int icon) {
        for (Marker marker : map.getMarkers()) {
            // Builds a descriptor for the drawable and compares it with the marker's icon; the
            // title and the icon must both match.
            if (title.equals(marker.getTitle()) && BitmapDescriptorFactory.fromResource(icon).equals(marker.getIcon())) {
                return marker;
            }
        }
        // Returns null when nothing matches, which lets the metro test's wait poll until the
        // station appears.
        return null;
    }
}
