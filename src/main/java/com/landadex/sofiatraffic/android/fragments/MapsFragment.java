/*
 * Shows a Google map whose content depends on a SearchMode: a two-point route search, stops around
 * a center location, a drawn path of stops, or a replayed saved search. newInstance and the
 * setters (path stops, transport items, line label, search data) store values that onCreateView
 * draws once the view and map exist, while onSaveInstanceState keeps only the mode code and the
 * center. Map clicks fill a search field, place a start or end marker and call requestRoute, which
 * clears the previous path and asks the MainView callback for a route. Each marker set is a map
 * from Marker to the model object it shows, and each refresh removes the old markers and
 * clears the map before adding new ones.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.TrainStops;
import com.landadex.sofiatraffic.android.adapter.SuggestionAdapter;
import com.landadex.sofiatraffic.android.model.HistoryEntry;
import com.landadex.sofiatraffic.android.model.RoutePoint;
import com.landadex.sofiatraffic.android.model.StationInfo;
import com.landadex.sofiatraffic.android.model.Stop;
import com.landadex.sofiatraffic.android.presenter.MainView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MapsFragment extends Fragment {
	public static final String TAG = MapsFragment.class.getName();

	private MapView mapView;
	GoogleMap googleMap;

	SearchMode mapMode;

	private View progressBar;

	AutoCompleteTextView fromTextView;
	AutoCompleteTextView toTextView;
	private View fromLocationButton;
	private View toLocationButton;

	/**
	 * Camera target and the position of the default marker in CityTransportation mode; it is the
	 * only location saved across recreation.
	 */
	LatLng centerLocation;
	/**
	 * When non-null, drawPath and updateLocation move the camera here instead of to
	 * centerLocation.
	 */
	LatLng selectedLocation;

	/**
	 * Stops grouped by code into markers by refreshStopMarkers; newInstance starts it empty, so
	 * the first draw adds no stop markers until updateLocation supplies a list.
	 */
	private ArrayList stopList;

	/**
	 * Set to true right before every setText the code makes on the two search fields.
	 */
	boolean ignoreTextChange;

	Marker startMarker;
	Marker endMarker;
	Marker selectedMarker;
	private HistoryEntry searchData;

	/**
	 * Route polylines drawn so far; requestRoute removes and forgets them all before each new
	 * request.
	 */
	private ArrayList polylines = new ArrayList(0);
	HashMap stopMarkers = new HashMap(0);
	HashMap stationMarkers = new HashMap(0);
	HashMap transportMarkers = new HashMap(0);

	/**
	 * Zoom used by moveCamera for every camera move.
	 */
	float zoomLevel = 14;

	Context context;

	MainView mapCallback;

	private ArrayList pathStops = new ArrayList(0);
	HashMap pathMarkers = new HashMap(0);

	/**
	 * With pendingLineColor, holds a setLineLabel call made before the label view existed;
	 * onCreateView applies it once and resets both.
	 */
	private String pendingLineName;
	private int pendingLineColor;

	private TextView lineNameLabel;

	long refreshInterval = 1000L;

	private int pathIconRes;

	LatLngBounds defaultBounds = MapHelper.boundsAround(new LatLng(42.7, 23.3333), 40000, 40000);

	Handler handler = new MapsMessageHandler(this);

	String searchDataKey = "search_data_key";
	String searchDataContextKey = "search_data_context";

	/**
	 * Default colour for drawPath in SeePath mode, replaced by setPathStops.
	 */
	private int pathColor = -1958620;
	private ArrayList transportItems = new ArrayList(0);

	/**
	 * Fields are set directly, so only mapMode and centerLocation come back after recreation;
	 * onCreateView then re-reads context and starts an empty stopList, while mapCallback and the
	 * other fields keep their defaults.
	 */
	public static MapsFragment newInstance(Context context, LatLng centerLocation, MainView mapCallback, SearchMode mapMode){
		MapsFragment f = new MapsFragment();

		f.context = context;
		f.mapCallback = mapCallback;
		f.stopList = new ArrayList();
		f.mapMode = mapMode;
		f.centerLocation = centerLocation;

		return f;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Keys are written only for non-null values; Bundle.getInt and getDouble return 0 for
		// absent keys, so a missing center comes back in onCreateView as LatLng(0, 0).
		if(mapMode != null){
			outState.putInt("mMapMode", mapMode.getCode());
		}
		if(centerLocation != null){
			outState.putDouble("latitude", centerLocation.latitude);
			outState.putDouble("longitude", centerLocation.longitude);
		}
	}

	// Returns false when the clicked marker is a station marker and the callback took it over.
	static boolean handleMarkerClick(MapsFragment fragment, Marker marker){
		if(fragment.stationMarkers != null){
			Iterator it = fragment.stationMarkers.keySet().iterator();
			while(it.hasNext()){
				Marker stationMarker = (Marker) it.next();
				// Stations are matched by exact equality of latitude and longitude, not by marker
				// identity; a marker matching no station returns true.
				if(stationMarker.getPosition().latitude == marker.getPosition().latitude && stationMarker.getPosition().longitude == marker.getPosition().longitude){
					if(fragment.mapCallback != null){
						fragment.mapCallback.loadStopsAt(marker);
						fragment.selectedMarker = marker;
						marker.showInfoWindow();
						return false;
					}
					// A station match with no callback returns true, as if no station had been
					// hit.
					return true;
				}
			}
		}
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_maps, container, false);

		// A non-null bundle means recreation, so the fields newInstance set are rebuilt from the
		// keys onSaveInstanceState wrote.
		if(savedInstanceState != null){
			context = getActivity();
			stopList = new ArrayList();
			mapMode = SearchMode.fromCode(savedInstanceState.getInt("mMapMode"));
			double latitude = savedInstanceState.getDouble("latitude");
			double longitude = savedInstanceState.getDouble("longitude");
			centerLocation = new LatLng(latitude, longitude);
		}

		// Without a context the setup is skipped and the bare inflated layout is returned, leaving
		// mapView, googleMap and the text fields null.
		if(context != null){
			lineNameLabel = (TextView) v.findViewById(R.id.mapLabelLineName);
			MapHelper.applyLightFont(lineNameLabel);
			if(pendingLineName != null && pendingLineColor != -1){
				setLineLabel(pendingLineName, pendingLineColor);
				pendingLineName = null;
				pendingLineColor = -1;
			} else {
				lineNameLabel.setVisibility(View.GONE);
			}

			mapView = (MapView) v.findViewById(R.id.mapView);
			mapView.onCreate(savedInstanceState);
			try {
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}

			progressBar = v.findViewById(R.id.progressBar);

			// The static geocoding flag lets a geocode started before this view existed keep its
			// spinner visible.
			if(MapHelper.geocodingInProgress){
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}

			googleMap = mapView.getMap();
			// getMap can return null; listeners are attached only when a map exists, and
			// moveCamera ignores a null map.
			if(googleMap != null){
				googleMap.setMyLocationEnabled(true);
				googleMap.setOnMyLocationButtonClickListener(new MyLocationButtonListener(this));
				googleMap.setOnMapClickListener(new MapClickListener(this));
				googleMap.setOnCameraChangeListener(new CameraZoomListener(this));
				googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
				googleMap.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
			}

			moveCamera(centerLocation);


			final View searchBars = v.findViewById(R.id.searchBarsContainer);

			fromLocationButton = v.findViewById(R.id.currentLocationFromButton);
			fromLocationButton.setOnClickListener(new FromCurrentLocationClickListener(this));

			toLocationButton = v.findViewById(R.id.currentLocationToButton);
			toLocationButton.setOnClickListener(new ToCurrentLocationClickListener(this));

			fromTextView = (AutoCompleteTextView) v.findViewById(R.id.fromAutoTextView);
			if(context != null){
				fromTextView.setAdapter(new SuggestionAdapter(context));
			}
			fromTextView.setOnItemClickListener(new MapsItemClickListener(this));
			fromTextView.addTextChangedListener(new DelayedSearchWatcher(this));

			toTextView = (AutoCompleteTextView) v.findViewById(R.id.toAutoTextView);
			if(context != null){
				toTextView.setAdapter(new SuggestionAdapter(context));
			}
			toTextView.setOnItemClickListener(new SearchResultClickListener(this));
			toTextView.addTextChangedListener(new SearchTextWatcher(this));

			View swapButton = v.findViewById(R.id.swapButton);
			swapButton.setOnClickListener(new SwapRoutePointsClickListener(this));

			switch(mapMode){
			case FindPath:
				searchBars.setVisibility(View.VISIBLE);
				break;
			case CityTransportation:
				searchBars.setVisibility(View.GONE);
				// CityTransportation marks the center with the default pin and then groups
				// stopList into stop markers.
				if(googleMap != null){
					googleMap.addMarker(new MarkerOptions().position(centerLocation).icon(BitmapDescriptorFactory.defaultMarker()));
					refreshStopMarkers();
				}
				break;
			case SeePath:
				searchBars.setVisibility(View.GONE);
				// SeePath draws the stops, colour and icon stored earlier by setPathStops.
				drawPath(pathStops, pathColor, pathIconRes);
				break;
			case HistorySearch:
				// HistorySearch rebuilds a saved search only when setSearchData was called first;
				// with both markers placed, requestRoute routes between their positions without
				// geocoding the field texts.
				if(searchData != null){
					searchBars.setVisibility(View.VISIBLE);

					if(googleMap != null){
						LatLng startLatLng = new LatLng(searchData.getFromLatitude(), searchData.getFromLongitude());
						MarkerOptions startOptions = new MarkerOptions().position(startLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
						startMarker = googleMap.addMarker(startOptions);
						LatLng endLatLng = new LatLng(searchData.getToLatitude(), searchData.getToLongitude());
						MarkerOptions options = new MarkerOptions().position(endLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.end));
						endMarker = googleMap.addMarker(options);
					}

					ignoreTextChange = true;
					fromTextView.setText(searchData.getFromName());

					ignoreTextChange = true;
					toTextView.setText(searchData.getToName());

					requestRoute();
				}
				break;
			default:
				break;
			}

			if(googleMap != null){
				refreshStationMarkers();
			}
			// drawTransportMarkers draws only in CityTransportation mode and with a map, so this
			// call does nothing in the other modes.
			drawTransportMarkers(transportItems);
		}
		return v;
	}

	/**
	 * The polyline passes through every stop in order, but only stops with a non-zero code get
	 * markers; a typed first stop replaces iconRes with MapHelper.getPinIcon. Example: stops with
	 * codes 0, 12 and 0 give a three-point line and one marker on the second stop.
	 */
	public final void drawPath(ArrayList stopSet, int color, int iconRes) {
		// This local list shadows the pathStops field and holds only the stops that get markers.
		ArrayList pathStops = new ArrayList(0);
		ArrayList linePoints = new ArrayList(0);

		for(int i = 0; i < stopSet.size(); i++){
			Stop currentRow = (Stop) stopSet.get(i);

			if(i == 0 && currentRow.getType() != null){
				iconRes = MapHelper.getPinIcon(currentRow.getType());
			}

			linePoints.add(new LatLng(currentRow.getLatitude(), currentRow.getLongitude()));
			if(currentRow.getCode() != 0){
				pathStops.add(currentRow);
			}
		}

		drawPolyline(linePoints, color);

		addStopMarkers(pathStops, iconRes);

		if(selectedLocation != null){
			moveCamera(selectedLocation);
		}
	}

	/**
	 * All markers share one icon and are recorded in pathMarkers, so requestRoute can remove them
	 * before the next route.
	 */
	private void addStopMarkers(ArrayList stops, int iconRes) {
		if(googleMap != null){
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(iconRes);

			for(int i = 0; i < stops.size(); i++){
				Stop stop = (Stop) stops.get(i);
				MarkerOptions mkOptions = new MarkerOptions().position(new LatLng(stop.getLatitude(), stop.getLongitude())).title(stop.getName()).icon(markerIcon);
				Marker marker = googleMap.addMarker(mkOptions);
				pathMarkers.put(marker, stop);
			}
		}
	}

	/**
	 * Rebuilt from TrainStops.buildTrainStops on every call. Each name resource must contain a
	 * newline: the short title is the text before it and the snippet runs from the newline on, so
	 * "X\nY" gives "X" and "\nY", and with no newline, substring(0, -1) throws.
	 */
	private void refreshStationMarkers() {
		Iterator it = stationMarkers.keySet().iterator();
		while(it.hasNext()){
			((Marker) it.next()).remove();
		}
		stationMarkers.clear();
		ArrayList stations = TrainStops.buildTrainStops();

		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.pin7);
		for(int i = 0; i < stations.size(); i++){
			StationInfo station = (StationInfo) stations.get(i);

			String name = context.getResources().getString(station.getNameRes());
			String shortName = name.substring(0, name.indexOf("\n"));
			String details = name.substring(name.indexOf("\n"), name.length());

			MarkerOptions mkOptions = new MarkerOptions().position(station.getLocation()).icon(markerIcon).title(shortName).snippet(details);
			Marker marker = googleMap.addMarker(mkOptions);

			// A marker that handleMarkerClick stored as selected is matched to its rebuilt copy by
			// position; its info window is shown on the copy and the stored reference is cleared.
			if(selectedMarker != null && selectedMarker.getPosition().latitude == marker.getPosition().latitude && selectedMarker.getPosition().longitude == marker.getPosition().longitude){
				marker.showInfoWindow();
				selectedMarker = null;
			}

			stationMarkers.put(marker, station);
		}
	}

	/**
	 * The list is always stored for the next onCreateView, but is drawn now only while the fragment
	 * is added, in place of the transport markers drawn before.
	 */
	public final void setTransportItems(ArrayList items){
		transportItems = items;
		if(isAdded()){
			Iterator it = transportMarkers.keySet().iterator();
			while(it.hasNext()){
				((Marker) it.next()).remove();
			}
			transportMarkers.clear();
			drawTransportMarkers(transportItems);
		}
	}

	private void drawTransportMarkers(ArrayList items){
		// Null lists, a null map and every mode except CityTransportation are ignored.
		if(items != null && googleMap != null && mapMode == SearchMode.CityTransportation){
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.pin8);
			for(int i = 0; i < items.size(); i++){
				RoutePoint routePoint = (RoutePoint) items.get(i);
				MarkerOptions mkOptions = new MarkerOptions().position(new LatLng(routePoint.getLatitude(), routePoint.getLongitude())).title(routePoint.getName()).icon(markerIcon);
				Marker marker = googleMap.addMarker(mkOptions);
				transportMarkers.put(marker, routePoint);
			}
		}
	}

	/**
	 * CityTransportation passes the tapped point to the callback; FindPath reverse-geocodes it
	 * into one search field and places that field's marker; other modes ignore the click.
	 */
	static void handleMapClick(MapsFragment fragment, LatLng latLng){
		if(fragment.mapMode == SearchMode.CityTransportation){
			if(fragment.mapCallback != null){
				fragment.mapCallback.loadStopsNear(latLng);
			}
		} else if(fragment.mapMode == SearchMode.FindPath){
			String address = MapHelper.reverseGeocode(fragment.context, latLng.latitude, latLng.longitude);
			if(fragment.toTextView != null && fragment.fromTextView != null){
				// Fill the start field unless the destination is being edited or only the start is filled in
				if(!fragment.toTextView.isFocused() && (fragment.fromTextView.getText().length() <= 0 || fragment.toTextView.getText().length() != 0)){
					fragment.ignoreTextChange = true;
					fragment.fromTextView.setText(address);
					fragment.placeStartMarker(latLng);
				} else {
					// Reached when the destination field is focused, or when the start field is
					// filled and the destination is empty. Example: start "A", destination empty,
					// neither field focused, so the tap fills the destination.
					fragment.ignoreTextChange = true;
					fragment.toTextView.setText(address);
					fragment.placeEndMarker(latLng);
				}
				// Runs after every tap, even with only one marker, so requestRoute may fall back
				// to geocoding both field texts.
				fragment.requestRoute();
			}
		}
	}

	/**
	 * Stops are grouped by getCode and get one marker per code, at the first stop of the group.
	 * Example: codes 5, 5 and 7 give a pin6 marker for code 5 and the line type's pin for code 7.
	 * Groups whose first stop has no line, or a zero latitude or longitude, get no marker, and
	 * HashMap order leaves the marker order unspecified.
	 */
	private void refreshStopMarkers() {
		Iterator it = stopMarkers.keySet().iterator();
		while(it.hasNext()){
			((Marker) it.next()).remove();
		}
		stopMarkers.clear();

		HashMap stopsByCode = new HashMap();
		for(int i=0; i < stopList.size(); i++){
			Stop currentStop = (Stop) stopList.get(i);
			ArrayList stops = (ArrayList) stopsByCode.get(currentStop.getCode());
			if(stops == null){
				stops = new ArrayList();
			}
			stops.add(currentStop);
			stopsByCode.put(currentStop.getCode(), stops);
		}

		Iterator j = stopsByCode.keySet().iterator();

		while(j.hasNext()){
			Object stopCode = j.next();
			ArrayList stops = (ArrayList) stopsByCode.get(stopCode);

			Stop firstStop = (Stop) stops.get(0);
			if(firstStop.getLine() != null){
				int iconRes;
				if(stops.size() > 1){
					iconRes = R.drawable.pin6;
				} else {
					iconRes = MapHelper.getPinIcon(firstStop.getLine().getType());
				}

				BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(iconRes);

				if(firstStop.getLatitude() != 0.0d && firstStop.getLongitude() != 0.0d){
					MarkerOptions mkOptions = new MarkerOptions().position(new LatLng(firstStop.getLatitude(), firstStop.getLongitude())).title(firstStop.getName()).icon(markerIcon);
					Marker marker = googleMap.addMarker(mkOptions);
					stopMarkers.put(marker, firstStop);
				}
			}
		}
	}

	/**
	 * Only acts in CityTransportation mode: it stores the new center and stops, calls
	 * googleMap.clear(), then redraws the center pin, the stops, the stations and the transport items.
	 */
	public final void updateLocation(LatLng latLng, ArrayList stopList) {
		if(mapMode == SearchMode.CityTransportation){

			centerLocation = latLng;

			if(selectedLocation != null){
				moveCamera(selectedLocation);
			} else {
				moveCamera(centerLocation);
			}

			this.stopList = stopList;

			if(googleMap != null){
				googleMap.clear();
				googleMap.addMarker(new MarkerOptions().position(centerLocation).icon(BitmapDescriptorFactory.defaultMarker()));

				refreshStopMarkers();
				refreshStationMarkers();
				drawTransportMarkers(transportItems);
			}
		}
	}

	/**
	 * Null map or location is a no-op; every move uses the fixed zoomLevel, 14 unless changed.
	 */
	void moveCamera(LatLng latlng){
		if(googleMap != null && latlng != null){
			CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(latlng, zoomLevel);
			googleMap.moveCamera(camera);
		}
	}

	@Override
	public void onLowMemory(){
		super.onLowMemory();
		// This and the three overrides below forward to mapView only when onCreateView got as far
		// as assigning it.
		if(mapView != null){
			mapView.onLowMemory();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if(mapView != null){
			mapView.onResume();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if(mapView != null){
			mapView.onPause();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if(mapView != null){
			mapView.onDestroy();
		}
	}

	static void hideKeyboard(Context context, View view){
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Only one start marker exists: the previous one is removed before its reference is
	 * replaced. Nothing happens without a map.
	 */
	void placeStartMarker(LatLng latLng) {
		if(googleMap != null){
			if(startMarker != null){
				startMarker.remove();
			}
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.start);
			MarkerOptions mkOptions = new MarkerOptions().position(latLng).icon(markerIcon);
			startMarker = googleMap.addMarker(mkOptions);
		}
	}

	void placeEndMarker(LatLng latLng) {
		if(googleMap != null){
			if(endMarker != null){
				endMarker.remove();
			}
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.end);
			MarkerOptions mkOptions = new MarkerOptions().position(latLng).icon(markerIcon);
			endMarker = googleMap.addMarker(mkOptions);
		}
	}

	/**
	 * Clears the last route's polylines and removes its path markers. Two marker positions
	 * are preferred; otherwise both field texts are geocoded, and findRoute runs only when both
	 * points resolve and a callback exists. Example: only a start marker plus two filled fields
	 * means both texts are geocoded.
	 */
	final void requestRoute(){
		if(polylines != null){
			for(int i = 0; i < polylines.size(); i++){
				((Polyline) polylines.get(i)).remove();
			}
			polylines.clear();
		}

		if(pathMarkers != null){
			Iterator it = pathMarkers.keySet().iterator();
			while(it.hasNext()){
				((Marker) it.next()).remove();
			}
		}

		LatLng startPoint = null;
		LatLng endPoint = null;
		if(endMarker != null && startMarker != null){
			startPoint = startMarker.getPosition();
			endPoint = endMarker.getPosition();
		} else if(fromTextView != null && fromTextView.getText().length() > 0 && toTextView != null && toTextView.getText().length() > 0 && mapCallback != null){
			startPoint = MapHelper.geocodeAddress(context, fromTextView.getText().toString());
			endPoint = MapHelper.geocodeAddress(context, toTextView.getText().toString());
		}
		if(startPoint != null && endPoint != null && mapCallback != null){
			mapCallback.findRoute(startPoint.latitude, startPoint.longitude, endPoint.latitude, endPoint.longitude);
		}
	}

	public final SearchMode getMapMode(){
		return mapMode;
	}

	/**
	 * Points with a zero latitude or longitude are skipped, as are points already added (LatLng
	 * equality), so A, B, A draws A to B. Without a map the options are discarded.
	 */
	private void drawPolyline(ArrayList points, int color){
		PolylineOptions polylineOptions = new PolylineOptions().color(color);
		for(int i = 0; i < points.size(); i++){
			if(((LatLng) points.get(i)).latitude != 0.0d && ((LatLng) points.get(i)).longitude != 0.0d){
				if(!polylineOptions.getPoints().contains(points.get(i))){
					polylineOptions.add((LatLng) points.get(i));
				}
			}
		}
		if(googleMap != null){
			polylines.add(googleMap.addPolyline(polylineOptions));
		}
	}

	/**
	 * Read by onCreateView in SeePath mode, so this must be called before the view is created.
	 */
	public final void setPathStops(ArrayList stops, int color, int iconRes){
		pathStops = stops;
		pathColor = color;
		pathIconRes = iconRes;
	}

	/**
	 * Before onCreateView there is no progress bar and the call is ignored.
	 */
	public final void setProgressVisible(boolean visible) {
		if(progressBar != null){
			if(visible){
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The colour becomes "#" plus its hex digits, so it needs a non-zero top byte to give the
	 * eight digits Color.parseColor reads as ARGB; 0xFF3366CC gives "#ff3366cc". Before the label
	 * exists, the call is stored as pending.
	 */
	public final void setLineLabel(String name, int color){

		if(lineNameLabel != null){
			lineNameLabel.setVisibility(View.VISIBLE);
			lineNameLabel.setText(name);

			String hexColor = "#"+Integer.toHexString(color);
			lineNameLabel.setTextColor(Color.parseColor(hexColor));
		} else {
			pendingLineName = name;
			pendingLineColor = color;
		}
	}

	public final AutoCompleteTextView getFromTextView() {
		return fromTextView;
	}

	public final AutoCompleteTextView getToTextView() {
		return toTextView;
	}

	/**
	 * Read only by onCreateView in HistorySearch mode.
	 */
	public final void setSearchData(HistoryEntry searchData) {
		this.searchData = searchData;
	}

	/**
	 * Closes the suggestion drop-downs of both search fields.
	 */
	final void hideSuggestions() {
		fromTextView.dismissDropDown();
		toTextView.dismissDropDown();
	}

	public final Marker getEndMarker() {
		return endMarker;
	}
}
