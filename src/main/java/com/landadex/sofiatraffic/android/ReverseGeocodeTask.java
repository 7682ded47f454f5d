/*
 * Looks up addresses for a location on a background thread while the map screen shows progress.
 * The hosting context must be MainActivity. Before the lookup, the task finds MapsFragment by its
 * tag and shows its progress indicator, and it hides it only after a successful lookup. When that
 * fragment is absent, it writes MapHelper.geocodingInProgress instead. A successful lookup sets
 * MapHelper.addressFound, clears MapHelper.locationUpdatesRequested and saves it, while a failed
 * one sets that flag to true.
 */
package com.landadex.sofiatraffic.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.landadex.sofiatraffic.android.fragments.MapsFragment;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class ReverseGeocodeTask extends AsyncTask
{
    /**
     * Keeps the failure branch of onPostExecute from setting MapHelper.locationUpdatesRequested
     * more than once for this task.
     */
    private boolean failureReported;

    /**
     * Cast to MainActivity in onPreExecute and onPostExecute, so any other Context causes a
     * ClassCastException there.
     */
    Context context;

    @Override
    protected final void onPostExecute(Object result) {
        // This is the Boolean that reverseGeocodeLocations returned; true means at least one
        // address came back.
        Boolean found = (Boolean)result;
        if (found.booleanValue()) {
            MapsFragment fragment =(MapsFragment) (((MainActivity)this.context).getSupportFragmentManager().findFragmentByTag(MapsFragment.TAG));
            if (fragment!= null) {
                fragment.setProgressVisible(false);
            } else {
                MapHelper.geocodingInProgress=false;
            }
        } else if (!this.failureReported) {
            // Marks that location updates are wanted again after a lookup that found no address or
            // hit an I/O error.
            MapHelper.locationUpdatesRequested = true;
            this.failureReported = true;
        }
    }

    public ReverseGeocodeTask(Context context) {
        this.context=context;
    }

    @Override
    protected final Object doInBackground(Object... locations) {
        // At least one Location must be passed and only the first is used; an empty array throws
        // ArrayIndexOutOfBoundsException, which the catch below does not cover.
        return reverseGeocodeLocations((Location[])locations);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the indicator or flag is set before the
        // lookup starts.
        MapsFragment fragment =(MapsFragment) (((MainActivity)this.context).getSupportFragmentManager().findFragmentByTag(MapsFragment.TAG));
        if (fragment!= null) {
            fragment.setProgressVisible(true);
        } else {
            MapHelper.geocodingInProgress=true;
        }
    }

    /**
     * Looks up addresses for the first location's geo-coordinates
     *
     * @param locations
     * @return whether any address was found
     */

    private Boolean reverseGeocodeLocations(Location... locations) {
        boolean status;


        try {
            Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());
            Geocoder englishGeocoder = new Geocoder(this.context, Locale.ENGLISH);
            double latitude = locations[0].getLatitude();
            double longitude = locations[0].getLongitude();
            // Asks for up to 10 addresses in the device locale; only whether the list is empty
            // decides the result.
            List addresses = geocoder.getFromLocation(latitude, longitude, 10);
            englishGeocoder.getFromLocation(locations[0].getLatitude(),
                    locations[0].getLongitude(), 10);

            if (addresses != null && addresses.size() > 0)
            {
                MapHelper.addressFound = true;
                MapHelper.locationUpdatesRequested = false;
                // commit writes synchronously, and this method runs off the UI thread, so the
                // write does not block the screen.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                sharedPreferences.edit().putBoolean(MapHelper.LOCATION_UPDATES_KEY, MapHelper.locationUpdatesRequested).commit();
                status = true;
            }
            else {
                status = false;
            }
        }
        catch (IOException ex) {
            // I/O failures such as a missing network count as no address found; other exceptions
            // are not caught here.
            Log.e(getClass().getSimpleName(), "Exception: ", ex);
            status = false;
        }

        return status;
    }

}
