package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.fragments.MapsFragment;
import com.landadex.sofiatraffic.android.fragments.SearchMode;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import transitstub.TransitServer;

/**
 * Runs the app against the transit stand-in server, started once for the test run on a free port,
 * and clears the app's process-wide state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final TransitServer SERVER = TransitServer.start(0, Paths.get("stubs/transit-server/data"));

    static {
        String url = "http://127.0.0.1:" + SERVER.port();
        System.setProperty("sofiatraffic.api.url", url);
        System.setProperty("sofiatraffic.places.url", url);
    }

    protected ActivityController<MainActivity> controller;

    @Before
    public void clearProcessState() throws Exception {
        Field instance = TransportDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MapHelper.dataLoader = null;
        MapHelper.status = AvailabilityStatus.NOT_CHECKED;
        MapHelper.locationUpdatesRequested = false;
        MapHelper.addressFound = false;
        MapHelper.geocodingInProgress = false;
    }

    @After
    public void finishActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts MainActivity and waits until the city map has loaded its stops and the clock is set. */
    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitUntil("the city map with its stops", () -> mapFragment(activity) != null
                && mapFragment(activity).getMapMode() == SearchMode.CityTransportation
                && MapHelper.dataLoader != null && MapHelper.dataLoader.getStatus() == AsyncTask.Status.FINISHED
                && activity.hour != null);
        return activity;
    }

    /** Starts MainActivity as a later start would: not the first run, last updated at the given time. */
    protected MainActivity startAppAgain(long lastUpdate) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(MapHelper.FIRST_RUN_KEY, false).putLong(MapHelper.LAST_UPDATE_KEY, lastUpdate).commit();
        return startApp();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static MapsFragment mapFragment(MainActivity activity) {
        return (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag(MapsFragment.TAG);
    }

    protected static GoogleMap map(MainActivity activity) {
        return ((com.google.android.gms.maps.MapView) mapFragment(activity).getView()
                .findViewById(com.sofiatraffic.android.R.id.mapView)).getMap();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (at most 20 s). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
