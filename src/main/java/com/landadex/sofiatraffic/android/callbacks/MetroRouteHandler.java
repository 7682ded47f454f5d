/*
 * Passes the two route descriptions from a metro route response to the metro stop timing fragment,
 * if that fragment is currently attached under its tag.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.landadex.sofiatraffic.android.fragments.MetroStopTimingFragment;
import com.landadex.sofiatraffic.android.network.ResultHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public final class MetroRouteHandler extends ResultHandler {
	private Context context;
	public MetroRouteHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optString returns an empty string for a missing key, so the fragment gets "" rather than
		// null.
		String route1 = response.optString("route_1");
		String route2 = response.optString("route_2");
		MetroStopTimingFragment mstTiming = (MetroStopTimingFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(MetroStopTimingFragment.TAG);
		// When the fragment is not found, the response is dropped.
		if (mstTiming != null) mstTiming.setRouteTexts(route1, route2);
	}
}
