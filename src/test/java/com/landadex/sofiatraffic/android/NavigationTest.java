/*
 * Drives navigation in a started app. It opens a stop's timing from a map marker's info window and
 * returns with the bar's back control. It then opens every drawer row through the menu icon,
 * checking the screen class, bar title, checked row and closed drawer. Finally the menu icon
 * toggles the drawer open and shut. settle runs after each click so the drawer slides and fragment
 * changes finish before the checks.
 */
package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landadex.sofiatraffic.android.fragments.FavoritesAndHistoryFragment;
import com.landadex.sofiatraffic.android.fragments.HelpFragment;
import com.landadex.sofiatraffic.android.fragments.MapsFragment;
import com.landadex.sofiatraffic.android.fragments.ProjectHistoryParticipantsFragment;
import com.landadex.sofiatraffic.android.fragments.SearchMode;
import com.landadex.sofiatraffic.android.fragments.StopSearchFragment;
import com.landadex.sofiatraffic.android.fragments.StopTimingFragment;
import com.sofiatraffic.android.R;

import org.junit.Test;

/** The drawer's six rows and the navigation bar's menu icon and back control. */
public class NavigationTest extends AppTestCase {

    @Test
    public void drawerRowsOpenTheirScreensAndTheBarTogglesTheDrawerAndGoesBack() {
        MainActivity activity = startApp();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView rows = activity.findViewById(R.id.left_drawer);

        map(activity).performInfoWindowClick(marker(map(activity).getMarkers(), "Halite"));
        settle(activity);
        assertTrue(screen(activity) instanceof StopTimingFragment);
        // The timing title may begin with the stop code, so "1234: Halite" is reduced to "Halite"
        // before comparing.
        assertEquals("Halite", title(activity).replaceAll("^\\d+: ", ""));
        activity.findViewById(R.id.navigationBarBack).performClick();
        settle(activity);
        assertEquals(SearchMode.CityTransportation, ((MapsFragment) screen(activity)).getMapMode());

        Class<?>[] screens = {MapsFragment.class, MapsFragment.class, StopSearchFragment.class,
                FavoritesAndHistoryFragment.class, ProjectHistoryParticipantsFragment.class, HelpFragment.class};
        String[] titles = {"City transport", "Find a route", "Stop search", "Favourites and history", "About", "Help"};
        // The row count must equal the six expected screens, so an added or removed drawer row
        // fails here first.
        assertEquals(screens.length, rows.getAdapter().getCount());
        for (int i = screens.length - 1; i >= 0; i--) {
            activity.findViewById(R.id.navigationBarMenu).performClick();
            settle(activity);
            assertTrue(drawer.isDrawerOpen(rows));
            // getChildAt needs the row as a laid-out child, which holds here because the drawer
            // was just opened and settled.
            rows.performItemClick(rows.getChildAt(i), i, i);
            settle(activity);
            assertTrue(titles[i], screens[i].isInstance(screen(activity)));
            assertEquals(titles[i], title(activity));
            assertEquals(i, rows.getCheckedItemPosition());
            assertFalse(drawer.isDrawerOpen(rows));
            // Rows 0 and 1 both show MapsFragment, so they are told apart by map mode: city
            // transport for row 0 and route finding for row 1.
            if (i < 2) {
                assertEquals(i == 0 ? SearchMode.CityTransportation : SearchMode.FindPath, mapFragment(activity).getMapMode());
            }
        }
        activity.findViewById(R.id.navigationBarMenu).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(rows));
        // A second press on the menu icon while the drawer is open must close it, so the icon
        // toggles rather than only opens.
        activity.findViewById(R.id.navigationBarMenu).performClick();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(rows));
    }

    /**
     * The current screen is whatever fragment fills the container, which the drawer rows and back
     * control replace.
     */
    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.navigationBarTitleText)).getText().toString();
    }
}
