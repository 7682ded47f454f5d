/*
 * Turns a route-planning response into a list dialog of travel options. The response is an array
 * of options, each an array of route segments. Duplicates are removed, each option is rendered as
 * one joined label, and a PathOptionClickListener draws the chosen option and records the search
 * using the stored coordinates.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.model.RouteSegment;
import com.landadex.sofiatraffic.android.network.ResultHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;

public class PathChoiceHandler extends ResultHandler {
	Context context;
	/**
	 * The from and to coordinates are not used here; PathOptionClickListener reads them for the
	 * search history entry.
	 */
	double fromLatitude;
	double fromLongitude;
	double toLatitude;
	double toLongitude;
	/**
	 * Kept so that a newer result can cancel a dialog from an earlier one that is still showing.
	 */
	private AlertDialog dialog;
	public PathChoiceHandler(Context context, double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
		this.context = context;
		this.fromLatitude = fromLatitude;
		this.fromLongitude = fromLongitude;
		this.toLatitude = toLatitude;
		this.toLongitude = toLongitude;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		if (response==null || response.length()==0) {
			Toast.makeText(context, context.getResources().getString(R.string.no_results), Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<ArrayList<RouteSegment>> routeOptions = new ArrayList<ArrayList<RouteSegment>>(0);
	    try {
	        for (int i = 0; i < response.length(); i++) {
	            JSONArray optionJson = response.getJSONArray(i);
	            ArrayList<RouteSegment> option = new ArrayList<RouteSegment>(0);
	            for (int j = 0; j < optionJson.length(); j++) {
	                RouteSegment segment = new RouteSegment(optionJson.getJSONObject(j));
	                // Segments, and later whole options, are de-duplicated with contains, that is
	                // by equals, so repeated entries in the response appear once.
	                if (!option.contains(segment)) option.add(segment);
	              }
	            if (!routeOptions.contains(option)) routeOptions.add(option);            
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    CharSequence[] listItems = new CharSequence[routeOptions.size()];
	    for (int i = 0; i < routeOptions.size(); i++) {
	    	 ArrayList<RouteSegment> combination = routeOptions.get(i);
	    	 StringBuilder sb = new StringBuilder();
	    	 for (int j = 0; j < combination.size(); j++) {
	    		 // Example: an option with a bus segment then a metro segment becomes the bus
	    		 // label formatted with its line name, then " + ", then the metro line name.
	    		 if (j > 0) sb.append(" + ");
	    		 // segments of type 4 (metro) are listed by their plain name
	    		 if (combination.get(j).getType() != 4) {
	    	    	 sb.append(String.format(MapHelper.getLineLabel(context, combination.get(j)), combination.get(j).getLineName()));
	    		 } else {
	    	    	 sb.append(combination.get(j).getLineName());
	    		 }
	    	 }
	    	 listItems[i] = sb.toString();
    	}
    	// If no option could be parsed, no dialog is shown.
    	if (listItems.length > 0) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setTitle(context.getResources().getString(R.string.path));
		    builder.setItems(listItems, new PathOptionClickListener(this, routeOptions, listItems));
			try {
				if (dialog!=null && dialog.isShowing()) {
					dialog.cancel();
				}
			    dialog = builder.create();
			    dialog.show();
	    	} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}
}
