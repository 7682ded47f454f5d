/*
 * Handles a tap on a MapsFragment suggestion row by reading the row view's tag. A Stop places or
 * moves the start marker, centres the camera and writes the stop's name into the origin field. A
 * String is written as is, and a Line or missing tag changes no field. In every case the
 * suggestions are then hidden and the keyboard closed.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.model.Line;
import com.landadex.sofiatraffic.android.model.Stop;

final class MapsItemClickListener implements AdapterView.OnItemClickListener {
    final MapsFragment fragment;

    MapsItemClickListener(MapsFragment mapsFragment) {
        this.fragment = mapsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = view.getTag();
        if (o != null && !(o instanceof Line)) {

            if (o instanceof Stop) {
                fragment.selectedLocation = new LatLng(((Stop) o).getLatitude(), ((Stop) o).getLongitude());

                // The marker is created on the first stop pick and only moved afterwards, so one
                // start marker is reused.
                if (fragment.startMarker == null) {
                    fragment.startMarker = fragment.googleMap.addMarker(new MarkerOptions()
                            .position(fragment.selectedLocation)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
                } else {
                    fragment.startMarker.setPosition(fragment.selectedLocation);
                }

                fragment.moveCamera(fragment.selectedLocation);
                // Raising the flag before setText makes DelayedSearchWatcher skip the edit this
                // causes, so picking a stop does not queue a search for its name.
                fragment.ignoreTextChange = true;
                fragment.fromTextView.setText(((Stop) o).getName());
            } else if (o instanceof String) {
                // Unlike the Stop branch, ignoreTextChange is not raised here, so this text can
                // schedule a search.
                fragment.fromTextView.setText((String) o);
            }
        }

        fragment.hideSuggestions();

        MapsFragment.hideKeyboard(fragment.context, fragment.fromTextView);
    }
}
