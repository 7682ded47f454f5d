/*
 * Draws the route option the user picked in the path dialog and records the search. For each
 * segment it loads the line's stops (metro stations for type 4, route stops otherwise), keeps the
 * stretch between the segment's from and to stops, and draws it on the map fragment with the
 * line's colour and pin icon. It then saves a HistoryEntry from the owner's coordinates and the
 * map's text fields, and sets the map label.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.fragments.MapsFragment;
import com.landadex.sofiatraffic.android.model.HistoryEntry;
import com.landadex.sofiatraffic.android.model.RouteSegment;
import com.landadex.sofiatraffic.android.model.Stop;
import com.landadex.sofiatraffic.android.model.TransportType;

import java.util.ArrayList;

final class PathOptionClickListener implements DialogInterface.OnClickListener {
	private final ArrayList routeOptions;
	private final CharSequence[] listItems;
	final PathChoiceHandler owner;
	PathOptionClickListener(PathChoiceHandler handler, ArrayList combinations, CharSequence[] items)
	{
		owner = handler;
		routeOptions = combinations;
		listItems = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes both routeOptions and listItems, which are built in the same order.
		ArrayList segments = (ArrayList) routeOptions.get(which);
	    MapsFragment mapFragment = (MapsFragment) (((FragmentActivity) owner.context).getSupportFragmentManager()).findFragmentByTag(MapsFragment.TAG);
	    String selectedPath = listItems[which].toString();
		String title = owner.context.getResources().getString(R.string.bus_number);
		// Used for the label only if no segment is drawn; otherwise the label takes the colour of
		// the last segment processed.
		int color = 0xffe21d24;
	    for (int i = 0; i < segments.size(); i++) {
	    	RouteSegment segment = (RouteSegment) segments.get(i);
	    	color = MapHelper.getLineColor(segment);
	    	ArrayList<Stop> allStationsInLine = segment.getType() == 4 ? TransportDatabase.getInstance(owner.context).getMetroStations() : TransportDatabase.getInstance(owner.context).getStopsForRoute(segment.getRouteId(), segment.getLineId());
	    	// A segment whose stop list is unavailable is skipped and not drawn.
	    	if (allStationsInLine == null) continue;
	    	MapHelper.getLineLabel(owner.context, segment);
	    	int type = segment.getType();
	    	TransportType transportType = TransportType.fromCode(type);
	    	int icon = MapHelper.getPinIcon(transportType);
	    	// find relevant stops:
	    	int fromPoint = segment.getFromStop();
	    	int toPoint = segment.getToStop();
	    	int fromIndex = -1;
	    	int toIndex = -1;
	    	for (int j = 0; j < allStationsInLine.size(); j++) {
	    		Stop stop = allStationsInLine.get(j);
	    		// Stops built from route points are matched by code, and other stops by stop id.
	    		boolean b = stop.isFromRoutePoint() ? (stop.getCode() == fromPoint) : (stop.getStopId() == fromPoint);
	    		if (b) {fromIndex = j;break;}
	    	}
	    	for (int j = 0; j < allStationsInLine.size(); j++) {
	    		Stop stop = allStationsInLine.get(j);
	    		boolean b = stop.isFromRoutePoint() ? (stop.getCode() == toPoint) : (stop.getStopId() == toPoint);
	    		if (b) {toIndex = j;break;}
	    	}
	    	// Example: fromIndex 5 and toIndex 2 give startIndex 2 and stopsCount 3, so subList(2,
	    	// 6) keeps the four stops 2 to 5 inclusive, in line order whichever way the trip runs.
	    	int startIndex = Math.min(fromIndex, toIndex);
	    	int stopsCount = Math.max(fromIndex, toIndex) - startIndex;
	    	ArrayList<Stop> stops; 
	    	// The whole line is drawn instead when the stretch touches the first or last stop, or
	    	// when either stop was not found, since an index of -1 makes startIndex not positive.
	    	if (startIndex > 0 && (startIndex + stopsCount) < allStationsInLine.size()-1) {
	    		stops = new ArrayList(allStationsInLine.subList(startIndex, startIndex + stopsCount + 1));
	    	} else {
	    		stops = new ArrayList(allStationsInLine);
	    	}
	    	for (int j = 0; j < stops.size(); j++) {
	    		((Stop)stops.get(j)).setType(transportType);
	    	}
	    	mapFragment.drawPath(stops, color, icon);
	    	// The title becomes the dialog label once any segment is drawn; if every segment is
	    	// skipped, it stays the bus_number string.
	    	title = selectedPath;
	    }
	    HistoryEntry historyPoint = new HistoryEntry();
	    historyPoint.setFromLatitude(owner.fromLatitude);
	    historyPoint.setToLatitude(owner.toLatitude);
	    historyPoint.setFromLongitude(owner.fromLongitude);
	    historyPoint.setToLongitude(owner.toLongitude);
	    historyPoint.setToName(mapFragment.getToTextView().getText().toString());
	    historyPoint.setFromName(mapFragment.getFromTextView().getText().toString());
	    TransportDatabase.getInstance(owner.context).insertLatestSearch(historyPoint);
	    mapFragment.setLineLabel(title, color);
	}
}
