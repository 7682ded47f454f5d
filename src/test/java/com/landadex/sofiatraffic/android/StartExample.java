/*
 * Starts MainActivity under Robolectric and advances the main looper until the map fragment's
 * MapView holds at least two markers or 300 rounds pass. It then prints every visible, non-empty
 * text on the screen and each marker's title and position, and renders the decor view into
 * target/screenshot.png. printTexts walks the view tree depth first and skips any view that isn't
 * VISIBLE, along with its whole subtree.
 */
package com.landadex.sofiatraffic.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.landadex.sofiatraffic.android.fragments.MapsFragment;
import com.sofiatraffic.android.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: MainActivity under Robolectric, its host here, pointed at the servers that
 * the sofiatraffic.api.url and sofiatraffic.places.url properties name. It runs until the city map
 * shows its stops, prints what the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = null;
        // At most 300 rounds, each sleeping 20 ms of real time and idling 100 ms of looper time:
        // about six real seconds and thirty looper seconds in all. The real sleep gives work on
        // other threads time to finish.
        for (int i = 0; i < 300 && (mapView == null || mapView.getMap().getMarkers().size() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            MapsFragment map = (MapsFragment) activity.getSupportFragmentManager().findFragmentByTag(MapsFragment.TAG);
            // The fragment or its view may not exist yet during startup; either being null leaves
            // mapView null and keeps the loop going.
            mapView = map == null || map.getView() == null ? null : (MapView) map.getView().findViewById(R.id.mapView);
        }
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        for (Marker marker : mapView.getMap().getMarkers()) {
            System.out.println("marker: " + marker.getTitle() + " at " + marker.getPosition());
        }
        // The bitmap takes the decor view's size, and under NATIVE graphics mode the draw renders
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view hides its children too, so returning here skips the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
