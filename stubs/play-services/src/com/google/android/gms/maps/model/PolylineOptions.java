// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions
{
	private final List<LatLng> points = new ArrayList<LatLng>();
	private int color = 0xff000000;

	public PolylineOptions add(LatLng point)
	{
		points.add(point);
		return this;
	}

	public List<LatLng> getPoints()
	{
		return points;
	}

	public PolylineOptions color(int color)
	{
		this.color = color;
		return this;
	}

	/** Black unless set. */
	public int getColor()
	{
		return color;
	}
}
