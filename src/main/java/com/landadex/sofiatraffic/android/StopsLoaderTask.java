/*
 * Loads the stops near one point on a background thread through MapHelper.findNearbyStops and
 * shows them on the fragment tagged MapsFragment.TAG. Before loading, it clears that map's stops
 * and shows progress; a cancelled load only hides progress. The context must be a MainActivity,
 * since each callback casts it.
 */
package com.landadex.sofiatraffic.android;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.landadex.sofiatraffic.android.fragments.MapsFragment;
import com.landadex.sofiatraffic.android.fragments.SearchMode;

import java.util.ArrayList;

public final class StopsLoaderTask extends AsyncTask {

	/**
	 * Set to false in the constructor and never changed in this class, so only the map mode
	 * decides whether results are drawn.
	 */
	private boolean forceUpdate;
	private Context context;
    private LatLng location;

    public StopsLoaderTask(Context context, LatLng location) {        	
    	this.context = context;
    	this.location = location;
    	this.forceUpdate = false;
    }

    @Override
    protected final void onPreExecute() {
    	super.onPreExecute();
    	MainActivity activity = (MainActivity) context;
    	MapsFragment fragment = (MapsFragment )activity.getSupportFragmentManager()
				.findFragmentByTag(MapsFragment.TAG);
	    if (fragment != null) {
	    	// An empty list centres the map on the point and clears the stops of any previous
	    	// load.
	    	fragment.updateLocation(location, new ArrayList(0));
	    	fragment.setProgressVisible(true);	    	
	    }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
    	return MapHelper.findNearbyStops(location, context);        
    }
    
    @Override
    protected final void onCancelled() {
    	super.onCancelled();
    	MainActivity activity = (MainActivity) context;	    	
    	MapsFragment fragment = (MapsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(MapsFragment.TAG);
	    if (fragment != null) {
	    	fragment.setProgressVisible(false);
	    }
    }

    @Override    
    protected final void onPostExecute(Object result) {
    	ArrayList stops = (ArrayList)result;	    	
    	// A null result becomes an empty list, so the map is cleared rather than left with stale
    	// stops.
    	if (stops == null) {
    		stops = new ArrayList(0);
    	}
    	MainActivity activity = (MainActivity) context;
    	MapsFragment fragment = (MapsFragment) activity.getSupportFragmentManager()
    			.findFragmentByTag(MapsFragment.TAG);
    	if (fragment != null) {
    		// If the map has left city transportation mode by the time the load finishes, the
    		// result is dropped.
    		if (fragment.getMapMode() == SearchMode.CityTransportation || forceUpdate) {
    			fragment.updateLocation(location, stops);
    			fragment.setProgressVisible(false);
    		}
    	}
    } 
    
}
