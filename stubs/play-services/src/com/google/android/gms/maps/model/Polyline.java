// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline
{
	private final List<Polyline> owner;
	private final List<LatLng> points;
	private final int color;

	/** Made by GoogleMap.addPolyline; owner is the map's polyline list. */
	public Polyline(PolylineOptions options, List<Polyline> owner)
	{
		this.owner = owner;
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.color = options.getColor();
	}

	/** Takes the polyline off its map. */
	public void remove()
	{
		owner.remove(this);
	}

	public List<LatLng> getPoints()
	{
		return new ArrayList<LatLng>(points);
	}

	public int getColor()
	{
		return color;
	}
}
