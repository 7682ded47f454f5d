/*
 * Collects the timetable entries of a JSON array response into LineInfo objects and passes them,
 * with the route name given at construction, to MainActivity.showTimetable.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.content.Context;

import com.landadex.sofiatraffic.android.MainActivity;
import com.landadex.sofiatraffic.android.model.LineInfo;
import com.landadex.sofiatraffic.android.network.ResultHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;

public final class TimeTableHandler extends ResultHandler {
	private Context context;
	private String routeName;
	public TimeTableHandler(Context context, String routeName) {
		this.context = context;
		this.routeName = routeName;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
	    try {
	    	ArrayList<LineInfo> infos = new ArrayList<LineInfo>(0);
	    	for (int i = 0; i < response.length(); i++) {
	    		// Only objects with a "time_table" key are kept; the activity is still called when
	    		// none match, with an empty list.
	    		if (response.getJSONObject(i).has("time_table")) {
		    		infos.add(new LineInfo(response.getJSONObject(i)));
	    		}
	    	}
	        MainActivity main = (MainActivity) context;
	        main.showTimetable(routeName, infos);
	    } catch (JSONException e) {
	        // Any JSONException, such as one from a non-object entry, skips the call to the
	        // activity altogether.
	        e.printStackTrace();
	    }
	}
}
