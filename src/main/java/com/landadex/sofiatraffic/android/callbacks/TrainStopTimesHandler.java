/*
 * Loads train arrivals for a stop, fills in route names missing from the response from the local
 * database, and delivers the arrivals to the train stop timing fragment.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.fragments.TrainStopTimingFragment;
import com.landadex.sofiatraffic.android.model.Arrival;
import com.landadex.sofiatraffic.android.network.ResultHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows a progress dialog while train arrivals load. When the request finishes, it passes them to
 * the train stop timing fragment.
 */
public final class TrainStopTimesHandler extends ResultHandler {
	ArrayList<Arrival> results = new ArrayList<Arrival>(0); 
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Set by onSuccess and cleared by onFinish, so the fragment is updated once per successful
	 * response even if onFinish runs more than once.
	 */
	boolean loaded = false; 
    public TrainStopTimesHandler(Context context, ProgressDialog progressDialog) {
    	this.context = context;
    	this.progressDialog = progressDialog;
    }

    @Override
    public final void onStart() {
    	super.onStart();
    	if (progressDialog != null) {
    		progressDialog.show();
    	}
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        for (int i=0; i < response.length(); i++) {
            // Each arrival is parsed in its own try, so a malformed entry is skipped and the rest
            // are kept.
            try {
            	Arrival arrival = new Arrival(response.getJSONObject(i));
            	String routeName = arrival.getLine().getRouteName();
            	// A route name that is null, empty or "0" is replaced by the line name stored for
            	// the arrival's route and line ids.
            	if (routeName == null || routeName.equals("") || routeName.equals("0")) {
            		String lineName = TransportDatabase.getInstance(context).getLineNameForRoute(Integer.toString(arrival.getLine().getRoutesId()), Integer.toString(arrival.getLine().getLineId()));
            		arrival.getLine().setRouteName(lineName);
            	}
				results.add(arrival);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        loaded = true;
        // onFinish is called directly so that the dialog closes and the fragment receives the
        // results as soon as parsing ends.
        onFinish();
    }
    
    @Override
    public final void onFinish() {
    	// Without a successful response, loaded stays false and only super.onFinish runs.
    	if (loaded) {
    		loaded = false;
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			TrainStopTimingFragment timingFragment = (TrainStopTimingFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(TrainStopTimingFragment.TAG);
			if (timingFragment != null) timingFragment.setResults(results);
    	}
    	super.onFinish();
    }
}
