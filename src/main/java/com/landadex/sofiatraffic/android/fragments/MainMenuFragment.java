/*
 * Builds the main menu screen and wires each of its six tappable rows to its own click listener.
 * Every listener gets the fragment itself rather than any data, so the listener class decides what
 * a tap does. The package-visible FragmentCallbacks field is not assigned in this class.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sofiatraffic.android.R;

public class MainMenuFragment extends Fragment {

    FragmentCallbacks listener;
    public static final String TAG = MainMenuFragment.class.getName();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_main, group, false);

        // Rows and listeners are paired by id here: cityTransportationSofia goes to the settings
        // listener and findPathSofia to the routes listener, so changing a layout id means
        // changing its pair here.
        RelativeLayout settingsRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.cityTransportationSofia);
        MainMenuSettingsClickListener mainMenuSettingsClickListener = new MainMenuSettingsClickListener(this);
        settingsRelativeLayout.setOnClickListener(mainMenuSettingsClickListener);

        RelativeLayout routesRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.findPathSofia);
        MainMenuRoutesClickListener mainMenuRoutesClickListener = new MainMenuRoutesClickListener(this);
        routesRelativeLayout.setOnClickListener(mainMenuRoutesClickListener);

        RelativeLayout nearbyRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.findStopButton);
        MainMenuNearbyClickListener mainMenuNearbyClickListener = new MainMenuNearbyClickListener(this);
        nearbyRelativeLayout.setOnClickListener(mainMenuNearbyClickListener);

        RelativeLayout favoritesLayout = (RelativeLayout) rootView.findViewById(R.id.favoritesHistory);
        MainMenuFavoritesClickListener mainMenuFavoritesClickListener = new MainMenuFavoritesClickListener(this);
        favoritesLayout.setOnClickListener(mainMenuFavoritesClickListener);

        // The row with id about is handled by the home listener, and the row with id begining by
        // the map listener.
        RelativeLayout aboutRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.about);
        MainMenuHomeClickListener mainMenuHomeClickListener = new MainMenuHomeClickListener(this);
        aboutRelativeLayout.setOnClickListener(mainMenuHomeClickListener);

        RelativeLayout mapRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.begining);
        MainMenuMapClickListener mainMenuMapClickListener = new MainMenuMapClickListener(this);
        mapRelativeLayout.setOnClickListener(mainMenuMapClickListener);

        return rootView;
    }
}
