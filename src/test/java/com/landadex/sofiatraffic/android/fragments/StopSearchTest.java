/*
 * Drives the stop search screen through its text field and result list. It opens the screen from
 * the drawer, then types a name, a code prefix and a single letter. After each it reads the
 * laid-out rows as "name|code" strings through rows(), which first waits for the expected count. A
 * tap on a result must open that stop's timings under its code and name.
 */
package com.landadex.sofiatraffic.android.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landadex.sofiatraffic.android.AppTestCase;
import com.landadex.sofiatraffic.android.MainActivity;
import com.sofiatraffic.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Stop search by name or code, a row opening its timings, and the empty message. */
public class StopSearchTest extends AppTestCase {

    @Test
    public void typedNameOrCodeListsStopsWhoseRowOpensTimingsAndOneLetterShowsNoResults() {
        MainActivity activity = startApp();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Position 2 is the third drawer entry, the one that opens the stop search.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        waitUntil("the stop search", () -> activity.findViewById(R.id.stopSearchEditText) != null);
        EditText field = activity.findViewById(R.id.stopSearchEditText);
        ListView list = activity.findViewById(R.id.resultsListView);

        List<String> halite = Arrays.asList("Stop  Halite|2081", "Stop  Halite|2082");
        // Lower-case "halite" still finds both Halite stops, and the code prefix "208" finds the
        // same two, codes 2081 and 2082.
        field.setText("halite");
        assertEquals(halite, rows(list, 2));
        field.setText("208");
        assertEquals(halite, rows(list, 2));
        // A single letter lists nothing, and the list's empty view shows "No results" instead.
        field.setText("H");
        assertEquals(0, rows(list, 0).size());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals("No results", ((TextView) list.getEmptyView()).getText().toString());

        field.setText("orlov");
        // Called only to wait until both Orlov most rows are laid out; the second row is the stop
        // with code 2062.
        rows(list, 2);
        list.getChildAt(1).performClick();
        waitUntil("the stop's timings", () -> activity.getSupportFragmentManager().findFragmentByTag(StopTimingFragment.TAG) != null);
        assertEquals("2062: Orlov most", ((TextView) activity.findViewById(R.id.navigationBarTitleText)).getText().toString());
    }

    private static List<String> rows(ListView list, int count) {
        // The adapter count and the laid-out child count must both match, because getChildAt reads
        // only laid-out views. With count 0 this waits for an empty list.
        waitUntil(count + " result rows", () -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.stopTimingName)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.stopTimingTime)).getText());
        }
        return rows;
    }
}
