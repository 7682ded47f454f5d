package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.sofiatraffic.android.R;

import org.junit.Test;

/** The About and Help screens from the drawer rows, and a rotation on them. */
public class AboutHelpTest extends AppTestCase {

    @Test
    public void aboutAndHelpRowsShowTheirTexts() {
        MainActivity activity = startApp();
        openDrawerRow(activity, 4);
        assertEquals(activity.getString(R.string.project_history_participants), text(activity, R.id.navigationBarTitleText));
        assertEquals(activity.getString(R.string.about_text), text(activity, R.id.aboutTextView));
        // A rotation rebuilds the screen and the app starts over at the city map.
        activity = cityMapLoaded(controller.recreate().get());
        openDrawerRow(activity, 5);
        assertEquals(activity.getString(R.string.help), text(activity, R.id.navigationBarTitleText));
        assertEquals(activity.getString(R.string.help_text), text(activity, R.id.aboutTextView));
        cityMapLoaded(controller.recreate().get());
    }

    private static void openDrawerRow(MainActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
