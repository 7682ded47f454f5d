/*
 * Replaces Play services' availability check with a Robolectric shadow that returns
 * SERVICE_MISSING, then starts MainActivity and checks that it shows its error dialog with that
 * code, creates neither the splash nor the map fragment, and leaves the first-run preference
 * unset. Calling onConnectionFailed later with another code must put the new code in the latest
 * dialog, leave MapHelper.status UNAVAILABLE and still create no map fragment.
 */
package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Without Play services the error dialog shows and the app goes no further. */
@Config(shadows = PlayServicesMissingTest.MissingPlayServices.class)
public class PlayServicesMissingTest extends AppTestCase {

    @Implements(GooglePlayServicesUtil.class)
    public static class MissingPlayServices {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    @Test
    public void missingPlayServicesShowsTheErrorDialogAndStartsNothing() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Advances the main looper five seconds of fake time so posted and delayed startup work
        // runs before the checks; the activity's dialog must still be the latest one after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertSame(activity.dialog, ShadowAlertDialog.getLatestAlertDialog());
        // The message carries the result code as "code N", so only that part of the text is
        // matched.
        assertTrue(message().contains("code " + ConnectionResult.SERVICE_MISSING));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.SplashFragment.TAG));
        assertNull(mapFragment(activity));
        // The key stays unset, showing startup stopped before any first-run handling.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains(MapHelper.FIRST_RUN_KEY));

        // Delivers a second, different failure straight to the activity's callback; message()
        // reads the latest dialog, so the new code must show there.
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_INVALID));
        assertTrue(message().contains("code " + ConnectionResult.SERVICE_INVALID));
        assertEquals(AvailabilityStatus.UNAVAILABLE, MapHelper.status);
        assertNull(mapFragment(activity));
    }

    /**
     * Fails the test unless the most recent AlertDialog is showing, then reads the text of the
     * platform's android.R.id.message view inside it.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
