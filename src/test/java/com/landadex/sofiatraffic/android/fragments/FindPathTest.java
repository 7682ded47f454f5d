/*
 * Drives the find-path screen opened from drawer row 1. The first test fills the from field with
 * the current location and the to field with text, swaps them and picks an option. It then checks
 * the drawn line, its stops and the saved search, and that a location fix near the route's end,
 * unlike one at its start, raises "Almost there". Other tests check the field suggestions and the
 * stop slice drawn for each route option. The last checks that typing schedules message 777 on
 * path.handler only for long enough text, that each edit restarts the delay and that
 * ignoreTextChange skips one edit.
 */
package com.landadex.sofiatraffic.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.AppTestCase;
import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.HistoryEntry;
import com.sofiatraffic.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Find path and its field suggestions; the path slice of a chosen option; the search fields' delayed geocode. */
public class FindPathTest extends AppTestCase {
    /**
     * The text the current-location button puts into the from field; after the swap it is in the
     * to field.
     */
    private static final String CENTRE = "Serdika Square, Sofia, Bulgaria";

    @Test
    public void findsSwapsChoosesDrawsAndSavesARouteThenAlertsNearItsEnd() {
        MainActivity activity = start(true);
        // Waits for location updates before pressing the current-location button.
        waitUntil("location updates", () -> MapHelper.locationUpdatesRequested);
        MapsFragment path = openFindPath(activity);
        path.getView().findViewById(R.id.currentLocationFromButton).performClick();
        path.toTextView.setText("Orlov Most");
        // Passing null accepts any dialog as the first chooser.
        AlertDialog chooser = nextChooser(null);
        assertEquals(Arrays.asList("Bus 94", "Trolleybus 1"), options(chooser).subList(0, 2));

        path.getView().findViewById(R.id.swapButton).performClick();
        assertEquals("Orlov Most", path.fromTextView.getText().toString());
        assertEquals(CENTRE, path.toTextView.getText().toString());
        // Waiting for a dialog other than the old chooser shows that the swap ran a new search.
        AlertDialog swapped = nextChooser(chooser);
        assertEquals(Arrays.asList("Bus 94", "Trolleybus 1"), options(swapped).subList(0, 2));
        // Choosing Bus 94 shows its name on the label, draws one polyline and saves the search to
        // history.
        shadowOf(swapped).clickOnItem(0);
        TextView label = path.getView().findViewById(R.id.mapLabelLineName);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Bus 94", label.getText().toString());
        assertEquals(1, map(activity).getPolylines().size());
        // The stops come back sorted by name, so this list says nothing about their order along
        // the line.
        assertEquals(Arrays.asList("Banya Bashi", "Halite", "Orlov most", "Pl. Garibaldi", "Sofia University"),
                pathStops(activity));
        List<?> saved = TransportDatabase.getInstance(activity).getLatestSearches();
        assertEquals(1, saved.size());
        assertEquals("Orlov Most", ((HistoryEntry) saved.get(0)).getFromName());
        assertEquals(CENTRE, ((HistoryEntry) saved.get(0)).getToName());

        fix(activity, 42.6906, 23.3382);
        // A fix at Orlov most, the route's start after the swap, must raise no new dialog; the
        // chooser is still the latest one.
        assertSame(swapped, ShadowAlertDialog.getLatestAlertDialog());
        // A fix near the route's end must bring up the "Almost there" alert.
        fix(activity, 42.6985, 23.3216);
        assertEquals("Almost there", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void suggestsPlacesThenStopsByCodeOrNameAndAPickedRowSetsItsPoint() {
        MapsFragment path = openFindPath(start(false));
        path.fromTextView.setText("Orlov");
        // Place suggestions come first, then stop rows in the form "Stop <code> <name>".
        assertEquals(Arrays.asList("Orlov Most, Sofia, Bulgaria", "Stop 2061 Orlov most", "Stop 2062 Orlov most"),
                rows(path.fromTextView, 3));
        // A picked place row sets the start marker only after a lookup, hence the wait; a picked
        // stop row below sets its marker at once.
        pick(path.fromTextView, 0);
        waitUntil("the start at the place", () -> path.startMarker != null);
        assertEquals(new LatLng(42.6906, 23.3385), path.startMarker.getPosition());

        // A digit prefix matches stop codes: "208" finds 2081 and 2082.
        path.toTextView.setText("208");
        assertEquals(Arrays.asList("Stop 2081 Halite", "Stop 2082 Halite"), rows(path.toTextView, 2));
        pick(path.toTextView, 1);
        // Only the stop name goes into the field, without the "Stop 2082" prefix.
        assertEquals("Halite", path.toTextView.getText().toString());
        // A tolerance of 1e-5 degrees is about a metre.
        assertEquals(42.69918, path.endMarker.getPosition().latitude, 1e-5);
        assertEquals(23.32135, path.endMarker.getPosition().longitude, 1e-5);
    }

    @Test
    public void drawsTheStopsBetweenTheOptionsEndsOrTheWholeLineWhenTheSliceTouchesALineEnd() {
        MainActivity activity = start(false);
        openFindPath(activity);
        LatLng ndk = new LatLng(42.686, 23.3195);
        map(activity).performMapClick(ndk);
        // Two map taps set the from point and then the to point, and each field is filled with a
        // place name for its point.
        map(activity).performMapClick(new LatLng(42.7036, 23.3217));
        AlertDialog chooser = nextChooser(null);
        assertEquals("NDK, Sofia, Bulgaria", mapFragment(activity).fromTextView.getText().toString());
        assertEquals("Lavov most, Sofia, Bulgaria", mapFragment(activity).toTextView.getText().toString());
        assertEquals(Arrays.asList("M2", "Tram 12", "Tram 10 + Bus 9"), options(chooser).subList(0, 3));

        shadowOf(chooser).clickOnItem(0);
        // M2's slice between the two ends holds three stops: Lavov most, NDK and Serdika.
        assertEquals(Arrays.asList("Lavov most", "NDK", "Serdika"), pathStops(activity));

        // Another tap on NDK brings up a new chooser; nextChooser waits for one different from the
        // last.
        map(activity).performMapClick(ndk);
        chooser = nextChooser(chooser);
        shadowOf(chooser).clickOnItem(1);
        assertEquals(Arrays.asList("Halite", "Hristo Botev", "Lavov most", "NDK", "Pl. Bulgaria", "Pl. Makedonia",
                "Sv. Nedelya"), pathStops(activity));

        map(activity).performMapClick(ndk);
        shadowOf(nextChooser(chooser)).clickOnItem(2);
        // Graf Ignatiev appears twice because pathStops keeps duplicate titles from separate
        // markers.
        assertEquals(Arrays.asList("Banya Bashi", "Graf Ignatiev", "Graf Ignatiev", "Pette kyosheta", "Slaveykov"),
                pathStops(activity));
    }

    @Test
    public void longerTextIsGeocodedAfterTheDelayUnlessEditedAgainOrIgnored() {
        MapsFragment path = openFindPath(start(false));
        // The from field sets startMarker and the to field sets endMarker.
        checkDelayedGeocode(path, path.fromTextView, "Orlov Most", () -> path.startMarker);
        assertEquals(new LatLng(42.6906, 23.3385), path.startMarker.getPosition());
        checkDelayedGeocode(path, path.toTextView, "Lavov Most", () -> path.endMarker);
        assertEquals(new LatLng(42.7041, 23.3212), path.endMarker.getPosition());
    }

    private static void checkDelayedGeocode(MapsFragment path, AutoCompleteTextView field, String place,
            Supplier<Marker> marker) {
        field.setText(place.substring(0, 3));
        // Three characters are too few to schedule the delayed geocode (message 777).
        assertFalse(path.handler.hasMessages(777));
        field.setText(place.substring(0, 4));
        // Each edit restarts the delay. With refreshInterval 1000, the full text comes 500 ms
        // after the four-letter edit, nothing has resolved at 1499 ms, and the marker appears at
        // 1500 ms.
        idle(path.refreshInterval / 2);
        field.setText(place);
        idle(path.refreshInterval - 1);
        assertNull(marker.get());
        idle(1);
        assertNotNull(marker.get());

        // With the flag set, the next edit is skipped and the flag cleared, so just one change is
        // ignored.
        path.ignoreTextChange = true;
        field.setText(place + ", Sofia");
        assertFalse(path.ignoreTextChange);
        assertFalse(path.handler.hasMessages(777));
    }

    private MainActivity start(boolean later) {
        // A later start seeded with MapHelper.referenceTime, or else a first start.
        MainActivity activity = later ? startAppAgain(MapHelper.referenceTime) : startApp();
        // Route 12 appearing serves as the sign that the line data is loaded.
        waitUntil("the lines", () -> TransportDatabase.getInstance(activity).getLineByRouteId(12) != null);
        return activity;
    }

    private static MapsFragment openFindPath(MainActivity activity) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Opens find path from drawer row 1, then waits until the fragment is in FindPath mode and
        // has its from field.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        waitUntil("find path", () -> mapFragment(activity).getMapMode() == SearchMode.FindPath
                && mapFragment(activity).fromTextView != null);
        return mapFragment(activity);
    }

    private static AlertDialog nextChooser(AlertDialog previous) {
        waitUntil("the route options", () -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        // Every route chooser is titled "Route"; any other latest dialog fails here.
        assertEquals("Route", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> options(AlertDialog chooser) {
        List<String> options = new ArrayList<>();
        for (CharSequence item : shadowOf(chooser).getItems()) {
            options.add(item.toString());
        }
        return options;
    }

    private static List<String> pathStops(MainActivity activity) {
        List<String> stops = new ArrayList<>();
        for (Marker m : map(activity).getMarkers()) {
            // Only markers registered in pathMarkers count, leaving out other markers on the map.
            if (mapFragment(activity).pathMarkers.containsKey(m)) {
                stops.add(m.getTitle());
            }
        }
        // Sorted by title so that assertions don't depend on marker order.
        Collections.sort(stops);
        return stops;
    }

    private static List<String> rows(AutoCompleteTextView field, int count) {
        ListAdapter rows = field.getAdapter();
        // Suggestions may arrive later, so the helper waits for exactly count rows before reading
        // them.
        waitUntil("the suggestions", () -> rows.getCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row is built through the adapter with the field's parent as its parent view and
            // read as a TextView.
            texts.add(((TextView) rows.getView(i, null, (ViewGroup) field.getParent())).getText().toString());
        }
        return texts;
    }

    private static void pick(AutoCompleteTextView field, int row) {
        View view = field.getAdapter().getView(row, null, (ViewGroup) field.getParent());
        // Calls the field's item-click listener directly, with no AdapterView, as if the row were
        // tapped; position and id are both the row.
        field.getOnItemClickListener().onItemClick(null, view, row, row);
    }

    private static void fix(MainActivity activity, double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Robolectric's LocationManager shadow delivers the fix to registered listeners; the 100
        // ms idle lets the app react on the main looper.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(100);
    }

    private static void idle(long millis) {
        // Advances only the main looper's fake clock and runs the tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
