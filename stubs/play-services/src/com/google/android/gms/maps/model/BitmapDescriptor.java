// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps.model;

/** Either a drawable resource id or the default marker; equal by value, so tests can compare icons. */
public final class BitmapDescriptor
{
	final int resourceId;
	final boolean defaultMarker;

	BitmapDescriptor(int resourceId, boolean defaultMarker)
	{
		this.resourceId = resourceId;
		this.defaultMarker = defaultMarker;
	}

	@Override
	public boolean equals(Object o)
	{
		if(!(o instanceof BitmapDescriptor))
		{
			return false;
		}
		BitmapDescriptor other = (BitmapDescriptor)o;
		return resourceId == other.resourceId && defaultMarker == other.defaultMarker;
	}

	@Override
	public int hashCode()
	{
		return defaultMarker ? -1 : resourceId;
	}

	@Override
	public String toString()
	{
		return defaultMarker ? "BitmapDescriptor{defaultMarker}" : "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
	}
}
