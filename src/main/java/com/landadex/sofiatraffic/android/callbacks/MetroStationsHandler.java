/*
 * Replaces the stored metro stations with those in a JSON array response, then sorts them by point
 * id. Each station is inserted into the database in response order, the sorted list is handed to
 * setMetroStations, and ShowMetroStationsRunnable reads the stations field on the main thread to
 * show them on the map or in the recent list.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.content.Context;
import android.os.Handler;

import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.RoutePoint;
import com.landadex.sofiatraffic.android.network.ResultHandler;

import java.util.ArrayList;
import java.util.Collections;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;

public final class MetroStationsHandler extends ResultHandler {
	Context context;
	ArrayList<RoutePoint> stations = new ArrayList<RoutePoint>(0);
	public MetroStationsHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
	    try {
	    	// The table is cleared first so that stations no longer in the response do not remain
	    	// stored.
	    	TransportDatabase.getInstance(context).clearMetroStations();
	        for (int i = 0; i < response.length(); i++) {
	            RoutePoint station = new RoutePoint(response.getJSONObject(i));
	            stations.add(station);
	            TransportDatabase.getInstance(context).insertMetroStation(station);
	        }
	        Collections.sort(stations, new PointIdComparator(this));
	        for (int i = 0; i < response.length(); i++) {
	        	System.out.println("METRO: " + stations.get(i).getName() + "  pointId: " + stations.get(i).getPointId());
	        }
	        TransportDatabase.getInstance(context).setMetroStations(stations);
	        // The display step is posted to the main looper because it touches fragments and
	        // views.
	        Handler mainHandler = new Handler(context.getMainLooper());
	    	mainHandler.post(new ShowMetroStationsRunnable(this));
	   } catch (JSONException e) {
	        e.printStackTrace();
	    }
	}
	
	@Override
	public final void onFinish() {
		super.onFinish();
	}
}
