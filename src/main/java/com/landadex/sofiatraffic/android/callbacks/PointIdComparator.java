/*
 * Orders RoutePoints by ascending point id and is used to sort metro stations.
 */
package com.landadex.sofiatraffic.android.callbacks;

import com.landadex.sofiatraffic.android.model.RoutePoint;

import java.util.Comparator;

final class PointIdComparator implements Comparator {
	final MetroStationsHandler owner;
	PointIdComparator(MetroStationsHandler handler)
	{
		owner = handler;
	}

	@Override
	public final int compare(Object first, Object second) {
		RoutePoint p1 = (RoutePoint) first;
		RoutePoint p2 = (RoutePoint) second;
		// Never returns 0: equal ids compare as -1.
		if (p1.getPointId() > p2.getPointId()) return 1;
		return -1;
	}
}
