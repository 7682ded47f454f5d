package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.MapHelper;

/**
 * Fills the address field with the reverse-geocoded current location. Nothing happens while
 * currentLocation is null.
 */
final class SearchButtonClickListener implements View.OnClickListener {
    final MapsFragment fragment;

    SearchButtonClickListener(MapsFragment mapsFragment) {
        this.fragment = mapsFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentLocation != null) {
            String address = MapHelper.reverseGeocode(fragment.context, fragment.currentLocation.a, fragment.currentLocation.b);
            if (fragment.addressEditText != null) {
                // Set before setText so the text watcher skips this change instead of scheduling a
                // search.
                fragment.ignoreTextChange = true;
                fragment.addressEditText.setText(address);
                MapsFragment.access$2400(fragment, fragment.currentLocation);
                fragment.hideSuggestions();
            }
        }
    }
}
