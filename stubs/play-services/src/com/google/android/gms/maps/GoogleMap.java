// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, polylines, camera and listeners; nothing is rendered. The perform* methods
 * and the getters of markers and polylines stand for the renderer's touch side, for tests.
 */
public final class GoogleMap
{
	public interface OnMapClickListener
	{
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener
	{
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationButtonClickListener
	{
		boolean onMyLocationButtonClick();
	}

	private final Context context;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f);
	private boolean myLocationEnabled;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMarkerClickListener markerClickListener;
	private OnMyLocationButtonClickListener myLocationButtonClickListener;

	GoogleMap(Context context)
	{
		this.context = context;
	}

	public Marker addMarker(MarkerOptions options)
	{
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options)
	{
		Polyline polyline = new Polyline(options, polylines);
		polylines.add(polyline);
		return polyline;
	}

	/** Removes all markers and polylines. */
	public void clear()
	{
		markers.clear();
		polylines.clear();
	}

	/** Sets the camera at once and reports it to the camera change listener, if any. */
	public void moveCamera(CameraUpdate update)
	{
		camera = new CameraPosition(update.target, update.zoom);
		if(cameraChangeListener != null)
		{
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public CameraPosition getCameraPosition()
	{
		return camera;
	}

	public void setMyLocationEnabled(boolean enabled)
	{
		myLocationEnabled = enabled;
	}

	/** While my-location is enabled, the platform's last known GPS fix; otherwise null. */
	public Location getMyLocation()
	{
		if(!myLocationEnabled)
		{
			return null;
		}
		LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	public void setOnMapClickListener(OnMapClickListener listener)
	{
		mapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
	{
		infoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener)
	{
		cameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
		markerClickListener = listener;
	}

	public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener)
	{
		myLocationButtonClickListener = listener;
	}

	/** The markers currently on the map, in add order. */
	public List<Marker> getMarkers()
	{
		return new ArrayList<Marker>(markers);
	}

	/** The polylines currently on the map, in add order. */
	public List<Polyline> getPolylines()
	{
		return new ArrayList<Polyline>(polylines);
	}

	/** What a touch on the rendered map would do: a tap on empty map at the point. */
	public void performMapClick(LatLng point)
	{
		if(mapClickListener != null)
		{
			mapClickListener.onMapClick(point);
		}
	}

	/**
	 * What a touch on the rendered map would do: a tap on the marker. Calls the marker click
	 * listener; when there is none or it returns false, shows the marker's info window, as the
	 * real map does by default. Returns what the listener returned (false without one).
	 */
	public boolean performMarkerClick(Marker marker)
	{
		boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
		if(!consumed)
		{
			marker.showInfoWindow();
		}
		return consumed;
	}

	/** What a touch on the rendered map would do: a tap on the marker's info window. */
	public void performInfoWindowClick(Marker marker)
	{
		if(infoWindowClickListener != null)
		{
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
