// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps.model;

public final class LatLngBounds
{
	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast)
	{
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static final class Builder
	{
		private boolean empty = true;
		private double minLat;
		private double minLng;
		private double maxLat;
		private double maxLng;

		Builder()
		{
		}

		public Builder include(LatLng point)
		{
			if(empty)
			{
				minLat = maxLat = point.latitude;
				minLng = maxLng = point.longitude;
				empty = false;
			}
			else
			{
				minLat = Math.min(minLat, point.latitude);
				maxLat = Math.max(maxLat, point.latitude);
				minLng = Math.min(minLng, point.longitude);
				maxLng = Math.max(maxLng, point.longitude);
			}
			return this;
		}

		/** South-west is (min lat, min lng), north-east is (max lat, max lng) of the included points. */
		public LatLngBounds build()
		{
			if(empty)
			{
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
		}
	}

	@Override
	public String toString()
	{
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}
}
