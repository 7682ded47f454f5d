// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps.model;

import java.util.List;

/** Compares by identity (no equals/hashCode override), so it can key a HashMap. */
public final class Marker
{
	private final List<Marker> owner;
	private final String title;
	private final String snippet;
	private LatLng position;
	private BitmapDescriptor icon;
	private boolean infoWindowShown;

	/** Made by GoogleMap.addMarker; owner is the map's marker list. */
	public Marker(MarkerOptions options, List<Marker> owner)
	{
		this.owner = owner;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
	}

	public LatLng getPosition()
	{
		return position;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSnippet()
	{
		return snippet;
	}

	public BitmapDescriptor getIcon()
	{
		return icon;
	}

	public void setPosition(LatLng position)
	{
		this.position = position;
	}

	public void setIcon(BitmapDescriptor icon)
	{
		this.icon = icon;
	}

	/** Takes the marker off its map. */
	public void remove()
	{
		owner.remove(this);
		infoWindowShown = false;
	}

	/** Shows this marker's info window; a map shows one info window at a time. */
	public void showInfoWindow()
	{
		for(Marker other : owner)
		{
			other.infoWindowShown = false;
		}
		infoWindowShown = owner.contains(this);
	}

	public boolean isInfoWindowShown()
	{
		return infoWindowShown;
	}
}
