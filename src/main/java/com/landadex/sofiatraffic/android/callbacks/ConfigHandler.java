/*
 * Turns a successful JSON response into a Schedule and passes it to MainActivity.applyServerTime,
 * so the context given to the constructor must be a MainActivity or the cast fails.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.content.Context;

import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.model.Schedule;
import com.landadex.sofiatraffic.android.network.ResultHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigHandler extends ResultHandler {
	private Context context;
	public ConfigHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
	    try {
	    	Schedule schedule = new Schedule(response);
	    	((MainActivity) context).applyServerTime(schedule);
	        
	    } catch (JSONException e) {
	        // If the response cannot be parsed, the exception is only printed and the activity
	        // receives nothing.
	        e.printStackTrace();
	    }
	}
}
