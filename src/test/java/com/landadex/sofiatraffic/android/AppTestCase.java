package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.fragments.MapsFragment;
import com.landadex.sofiatraffic.android.fragments.SearchMode;
import com.landadex.sofiatraffic.android.network.ApiClient;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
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
        // async-http 1.4.9 runs every request with the client's one HttpContext, so a request can
        // read the connection of another that has already ended and fail with "Connection has been
        // shut down" (the library's issue #918). The tests send the requests one at a time.
        httpClient().setThreadPool(Executors.newFixedThreadPool(1));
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
    public void finishActivity() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The app's requests, tasks and sync thread outlive the activity; the next test clears the
        // shared state only once they have ended, so none of them writes into it.
        long end = System.currentTimeMillis() + 20000;
        for (int idleChecks = 0; idleChecks < 3; idleChecks = backgroundIdle() ? idleChecks + 1 : 0) {
            assertTrue("timed out waiting for the app's background work", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private static AsyncHttpClient httpClient() {
        try {
            Field client = ApiClient.class.getDeclaredField("client");
            client.setAccessible(true);
            return (AsyncHttpClient) client.get(ApiClient.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean backgroundIdle() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) httpClient().getThreadPool();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(LocationSyncTask.class.getName())) {
                    return false;
                }
            }
        }
        return requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
                && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
    }

    /** Starts MainActivity and waits for cityMapLoaded. */
    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return cityMapLoaded(controller.get());
    }

    /** Waits until the started app's city map has loaded its stops and the clock is set. */
    protected static MainActivity cityMapLoaded(final MainActivity activity) {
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

    /** The marker with this title (null for the untitled centre pin). */
    protected static Marker marker(Collection<?> markers, String title) {
        for (Object m : markers) {
            if (Objects.equals(title, ((Marker) m).getTitle())) {
                return (Marker) m;
            }
        }
        throw new AssertionError("no marker " + title + " in " + titles(markers));
    }

    protected static List<String> titles(Collection<?> markers) {
        List<String> titles = new ArrayList<>();
        for (Object m : markers) {
            titles.add(((Marker) m).getTitle());
        }
        return titles;
    }

    /** Runs the looper and draws the screen, as frames do, so the drawer's slide completes. */
    protected static void settle(MainActivity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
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
