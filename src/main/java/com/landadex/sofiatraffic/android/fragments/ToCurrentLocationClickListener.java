/*
 * Reverse-geocodes the map centre through MapHelper, writes the address into the destination
 * field, places the end marker there and hides the suggestions.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.MapHelper;

/**
 * Fills the destination field with the reverse-geocoded map centre. Nothing happens while
 * centerLocation is null.
 */
final class ToCurrentLocationClickListener implements View.OnClickListener {
    final MapsFragment fragment;

    ToCurrentLocationClickListener(MapsFragment mapsFragment) {
        this.fragment = mapsFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.centerLocation != null) {
            String address = MapHelper.reverseGeocode(fragment.context, fragment.centerLocation.latitude, fragment.centerLocation.longitude);
            // When toTextView is null, the geocoding still runs but no field, marker or list
            // changes.
            if (fragment.toTextView != null) {
                // Raising the flag before setText makes DelayedSearchWatcher skip the edit this
                // causes, so no search is queued for the address.
                fragment.ignoreTextChange = true;
                fragment.toTextView.setText(address);
                fragment.placeEndMarker(fragment.centerLocation);
                fragment.hideSuggestions();
            }
        }
    }
}
