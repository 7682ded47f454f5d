/*
 * Converts a stop's arrival response into LineTiming objects and passes them to the stop timing
 * fragment when it is attached. The timings list is reused and cleared at the start of each
 * success callback, so it holds only the latest response.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.landadex.sofiatraffic.android.fragments.StopTimingFragment;
import com.landadex.sofiatraffic.android.model.LineTiming;
import com.landadex.sofiatraffic.android.network.ResultHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;

public final class StopTimingsHandler extends ResultHandler {
	private Context context;
	private ArrayList<LineTiming> timings = new ArrayList<LineTiming>();
	public StopTimingsHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
	    try {
	    	timings.clear();
	        for (int i = 0; i < response.length(); i++) {
	        	// Kept entries are non-null, have no stop_name key and have a non-null routeId;
	        	// for example, an entry carrying stop_name is skipped even when its routeId is
	        	// set.
	        	if (!response.isNull(i) && (response.getJSONObject(i).optString("stop_name", null) == null)
	        			&& !(response.getJSONObject(i).isNull("routeId")) ) {
	        		timings.add(new LineTiming(response.getJSONObject(i)));
	        	}
	        }
	        StopTimingFragment stTiming = (StopTimingFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(StopTimingFragment.TAG);
	        if (stTiming != null) stTiming.updateTimings(timings);
	    } catch (JSONException e) {
	        // A non-object entry makes getJSONObject throw, which ends the loop and leaves the
	        // fragment without an update for this response.
	        e.printStackTrace();
	    }
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		
		super.onFailure(statusCode, headers, responseBody, error);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}
}
