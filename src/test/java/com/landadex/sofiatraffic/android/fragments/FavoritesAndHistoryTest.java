/*
 * Marks three stops as favourites and saves one latest search, then opens the favourites screen
 * from drawer row 3. Favourites show one row per stop name: codes 2081 and 2082 share the Halite
 * row and 2061 gives Orlov most, while the history shows the saved search. Tapping Halite opens a
 * stop timing screen titled with one of its codes. Going back and tapping the history row's
 * see-path replays the search in HistorySearch mode, with both ends restored and the route options
 * showing. A second test checks that latest searches keep the ten newest and skip a repeat.
 */
package com.landadex.sofiatraffic.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.landadex.sofiatraffic.android.AppTestCase;
import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.HistoryEntry;
import com.landadex.sofiatraffic.android.model.Stop;
import com.sofiatraffic.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favourite stops grouped by name and the latest searches with their see-path replay. */
public class FavoritesAndHistoryTest extends AppTestCase {

    @Test
    public void favoriteRowOpensTimingsAndSeePathReplaysTheSearch() {
        MainActivity activity = startApp();
        TransportDatabase db = TransportDatabase.getInstance(activity);
        // 2081 and 2082 are both named Halite, and 2061 is Orlov most.
        for (String code : new String[] {"2081", "2082", "2061"}) {
            Stop stop = db.getStopByCode(code);
            stop.setFavorite(true);
            db.updateStopFavorite(stop);
        }
        db.insertLatestSearch(search("Halite", "Orlov most", 42.6993, 23.3211, 42.6906, 23.3382));

        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Clicks row 3 of the drawer list, which opens the favourites screen; the view, position
        // and id all refer to that row.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        waitUntil("the favourites screen", () -> activity.findViewById(R.id.favoritesListView) != null);
        ListView favorites = activity.findViewById(R.id.favoritesListView);
        ListView history = activity.findViewById(R.id.historyListView);
        // Two favourite rows from three stops shows that favourites are grouped by name.
        waitUntil("the favourite and history rows", () -> favorites.getChildCount() == 2 && history.getChildCount() == 1);
        List<String> names = new ArrayList<>();
        View halite = null;
        for (int i = 0; i < 2; i++) {
            names.add(text(favorites.getChildAt(i), R.id.stopTimingName));
            // Keeps the Halite row whatever its position, since row order isn't asserted and the
            // names are sorted before the comparison.
            halite = "Halite".equals(names.get(i)) ? favorites.getChildAt(i) : halite;
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("Halite", "Orlov most"), names);
        assertEquals("Halite", text(history.getChildAt(0), R.id.latestFrom));
        assertEquals("Orlov most", text(history.getChildAt(0), R.id.latestTo));

        halite.performClick();
        waitUntil("the favourite's timings", () -> activity.getSupportFragmentManager().findFragmentByTag(StopTimingFragment.TAG) != null);
        // Either Halite code may head the title, so the pattern accepts 2081 or 2082.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.navigationBarTitleText).matches("208[12]: Halite"));
        activity.findViewById(R.id.navigationBarBack).performClick();
        // Waits until the screen is back with its one history row before using it.
        waitUntil("the history row again", () -> activity.findViewById(R.id.historyListView) != null
                && ((ListView) activity.findViewById(R.id.historyListView)).getChildCount() == 1);

        ((ListView) activity.findViewById(R.id.historyListView)).getChildAt(0).findViewById(R.id.latestSeePath).performClick();
        waitUntil("the route options", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        MapsFragment replay = mapFragment(activity);
        assertEquals(SearchMode.HistorySearch, replay.getMapMode());
        assertEquals("Halite", replay.fromTextView.getText().toString());
        assertEquals("Orlov most", replay.toTextView.getText().toString());
        // The markers sit at the coordinates stored in the entry.
        assertEquals(new LatLng(42.6993, 23.3211), replay.startMarker.getPosition());
        assertEquals(new LatLng(42.6906, 23.3382), replay.endMarker.getPosition());
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(options.isShowing());
        assertEquals("Bus 94", options.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void latestSearchesKeepTheTenNewestAndSkipARepeat() {
        TransportDatabase db = TransportDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Eleven distinct searches; the i-th uses i for all four coordinates, so each entry's
        // latitude identifies it.
        for (int i = 1; i <= 11; i++) {
            db.insertLatestSearch(search("from " + i, "to " + i, i, i, i, i));
        }
        // Repeats search 5's names with different coordinates. The expected list still holds "from
        // 5 5.0" in its old place, so the repeat neither adds a row nor replaces the stored one.
        db.insertLatestSearch(search("from 5", "to 5", 0, 0, 0, 0));
        List<String> kept = new ArrayList<>();
        for (Object entry : db.getLatestSearches()) {
            kept.add(((HistoryEntry) entry).getFromName() + " " + ((HistoryEntry) entry).getFromLatitude());
        }
        // Search 1, the oldest, is dropped to keep ten, and the entries come back oldest first.
        assertEquals(Arrays.asList("from 2 2.0", "from 3 3.0", "from 4 4.0", "from 5 5.0", "from 6 6.0",
                "from 7 7.0", "from 8 8.0", "from 9 9.0", "from 10 10.0", "from 11 11.0"), kept);
    }

    /**
     * Builds a HistoryEntry from both names and both ends' coordinates, given in from-then-to
     * order.
     */
    private static HistoryEntry search(String from, String to, double fromLat, double fromLon, double toLat, double toLon) {
        HistoryEntry search = new HistoryEntry();
        search.setFromName(from);
        search.setToName(to);
        search.setFromLatitude(fromLat);
        search.setFromLongitude(fromLon);
        search.setToLatitude(toLat);
        search.setToLongitude(toLon);
        return search;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
