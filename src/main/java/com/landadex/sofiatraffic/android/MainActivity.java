/*
 * Hosts the app's screens in a single activity: a navigation drawer whose items swap the main
 * container between map, search, favorites and info screens, each normally paired with a
 * navigation bar fragment through replaceFragments. Startup runs in two steps: onCreate fills the
 * drawer and marks a splash as pending, and onResume shows the splash and starts a background
 * LocationSyncTask. Network calls go through the ApiClient singleton, and each result goes to a
 * handler object built with this activity. Google Play services location callbacks update the
 * shared MapHelper state and reload nearby stops. Server time is kept in the hour and minute
 * fields, with a Timer running ClockTask each minute and changes broadcast through ActionNames.
 */
package com.landadex.sofiatraffic.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.adapter.DrawerItemAdapter;
import com.landadex.sofiatraffic.android.network.ApiClient;
import com.landadex.sofiatraffic.android.callbacks.DatabaseSyncHandler;
import com.landadex.sofiatraffic.android.callbacks.MetroRouteHandler;
import com.landadex.sofiatraffic.android.callbacks.MetroStationsHandler;
import com.landadex.sofiatraffic.android.callbacks.ConfigHandler;
import com.landadex.sofiatraffic.android.callbacks.StopTimingsHandler;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.fragments.FavoritesAndHistoryFragment;
import com.landadex.sofiatraffic.android.fragments.HelpFragment;
import com.landadex.sofiatraffic.android.fragments.MapsFragment;
import com.landadex.sofiatraffic.android.fragments.MetroStopTimingFragment;
import com.landadex.sofiatraffic.android.fragments.NavigationBarFragment;
import com.landadex.sofiatraffic.android.fragments.ProjectHistoryParticipantsFragment;
import com.landadex.sofiatraffic.android.fragments.SearchMode;
import com.landadex.sofiatraffic.android.fragments.StopSearchFragment;
import com.landadex.sofiatraffic.android.fragments.StopTimingFragment;
import com.landadex.sofiatraffic.android.fragments.TimetableFragment;
import com.landadex.sofiatraffic.android.fragments.TrainStopTimingFragment;
import com.landadex.sofiatraffic.android.model.AppMode;
import com.landadex.sofiatraffic.android.model.DrawerItem;
import com.landadex.sofiatraffic.android.model.HistoryEntry;
import com.landadex.sofiatraffic.android.model.RoutePoint;
import com.landadex.sofiatraffic.android.model.Schedule;
import com.landadex.sofiatraffic.android.presenter.DrawerPresenter;
import com.landadex.sofiatraffic.android.presenter.MainPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity
implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Set by markNeedsReload and read in onResume, which then requests the config again; nothing
	 * in this class clears it, so once set every later resume refetches.
	 */
	boolean needsReload;

	static void markNeedsReload(MainActivity activity) {
		activity.needsReload = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);					
		// Reset for this instance so that copyStopsDatabase, which checks the flag, will post its
		// drawer task.
		destroyed = false;
		//Install crash analyzer
		Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");


		// Created before any server time arrives, so applyServerTime always has a broadcaster to
		// send through.
		timeBroadcaster = new ActionNames(this);
		// Default location until a real fix arrives
		MapHelper.currentLocation = new Location("fakeProvider");

		MapHelper.currentLocation.setLatitude(42.69786268901543);
		MapHelper.currentLocation.setLongitude(23.32159347832203);


		// Initializing
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		progressDialog = new ProgressDialog(this);				
		progressDialog.setMessage(getString(R.string.please_wait));

		// The order of the added items fixes the drawer positions; selectDrawerItem turns a
		// position back into a mode through the adapter.
		menuItems = new ArrayList(5);			
		menuItems.add(new DrawerItem(AppMode.CityTransportationMode, getResources().getString(
				R.string.city_transportation_sofia), R.drawable.menu1_icon));
		menuItems.add(new DrawerItem(AppMode.FindRouteMode, getResources()
				.getString(R.string.find_path_sofia), R.drawable.menu2_icon));
		menuItems.add(new DrawerItem(AppMode.SearchByStopMode, getResources().getString(
				R.string.stop_searching_title), R.drawable.menu4_icon));
		menuItems.add(new DrawerItem(AppMode.FavoritesHistoryMode, getResources()
				.getString(R.string.favorites_history), R.drawable.menu3_icon));
		menuItems.add(new DrawerItem(AppMode.AboutMode, getResources().getString(
				R.string.project_history_participants), R.drawable.menu5_icon));
		menuItems.add(new DrawerItem(AppMode.HelpMode, getResources()
				.getString(R.string.help), R.drawable.menu5_icon));

		DrawerItemAdapter drawerListAdapter = new DrawerItemAdapter(this, menuItems);
		drawerList.setAdapter(drawerListAdapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		// Position 0 is the city transportation item, so it starts out marked as selected.
		drawerList.setItemChecked(0, true);

		// If Play services are unavailable here, splashPending stays false, and onResume never
		// shows the splash or starts the sync for this instance.
		if (checkPlayServices()) {

			splashPending = true;
		}		
	}

	/**
	 * Registers this activity for both connection results, with only the location services API;
	 * onConnected or onConnectionFailed runs once the client is connected.
	 */
	protected final synchronized void buildApiClient() {
		apiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(LocationServices.API).build();
	}	

	@Override
	public void onResume() {
		super.onResume();
		// A reload requested while the activity was in the background is carried out as soon as it
		// returns.
		if (needsReload) {
			fetchConfig();
		}
		// checkPlayServices runs on every resume, so it may post its dialog again; clearing
		// splashPending first makes the splash and sync start only once per instance.
		if (checkPlayServices() && splashPending) {
			splashPending = false;
			replaceFragments(null, MainActivity.SplashFragment.newInstance(),
					MainActivity.SplashFragment.TAG, false);
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			// Defaults to true when the key has never been written, which is the case on first
			// launch.
			final boolean firstRun = preferences.getBoolean(MapHelper.FIRST_RUN_KEY, true);
			LocationSyncTask syncTask = new LocationSyncTask(MainActivity.this, firstRun);
			// The sync runs on its own thread so that the splash stays responsive while it works.
			Thread threadSync = new Thread(syncTask);
			threadSync.start();
		}
	}	

	private boolean checkPlayServices() {
		int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (code != ConnectionResult.SUCCESS) {
			// Errors the user can resolve get a dialog posted to the main looper, while other
			// codes are only logged; both cases return false.
			if (GooglePlayServicesUtil.isUserRecoverableError(code)) {
				new Handler(getMainLooper()).post(new ShowPlayServicesDialog(this, code));
			} else {
				Log.e("MainActivity", "This device is not supported.");				
			}
			return false;
		}
		return true;
	}

	public final void fetchMetroStations() {
		ApiClient.getInstance().fetchMetroStations(new MetroStationsHandler(this));
	}

	/**
	 * Reads the tapped row's mode from the adapter and opens the matching screen. A null mode, or
	 * an adapter of another type, opens nothing, yet the row is still checked and the drawer
	 * closed.
	 */
	static void selectDrawerItem(MainActivity activity, int position) {
		if (activity.drawerList.getAdapter() != null
				&& activity.drawerList.getAdapter() instanceof DrawerItemAdapter) {
			AppMode mode = ((DrawerItem) ((DrawerItemAdapter) activity.drawerList.getAdapter())
					.getItem(position)).getMode();
			if (mode != null) {
				switch (mode) {
				case CityTransportationMode:
					activity.showCityTransportation();
					break;
				case FindRouteMode:
					activity.showFindRoute();
					break;
				case SearchByStopMode:
					activity.showStopSearch();
					break;
				case FavoritesHistoryMode:
					activity.showFavorites();
					break;
				case AboutMode:
					activity.showProjectHistory();
					break;
				case HelpMode:
					activity.showHelp();
					break;
				default:
					break;
				}
			}
		}
		activity.drawerList.setItemChecked(position, true);
		activity.drawerLayout.closeDrawer(activity.drawerList);
	}

	/**
	 * On every call, overwrites stops.db in the app's database directory with the bundled asset,
	 * then schedules DrawerOpenTask on the main thread. Any exception during the copy is only
	 * printed, and the task is still scheduled.
	 */
	static void copyStopsDatabase(MainActivity activity) {
		long startTime = System.currentTimeMillis();
		String databaseDir = "/data/data/com.sofiatraffic.android/databases/";
		File directory = new File(databaseDir);
		if (!directory.exists()) {
			directory.mkdir();
		}
		File databaseFile = new File(databaseDir + "stops.db");
		try {
			if (!databaseFile.exists()) {
				databaseFile.createNewFile();
			}
			InputStream input = activity.getAssets().open("stops.db");
			String databasePath = databaseDir + "stops.db";
			OutputStream output = new FileOutputStream(databasePath);
			byte[] buffer = new byte[1024];
			int read;
			// Copies 1 KB at a time; the loop ends when read returns -1 at the end of the asset.
			while ((read = input.read(buffer)) > 0) {
				output.write(buffer, 0, read);
			}
			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Continue no earlier than 1.5 seconds after the copy started
		long elapsed = System.currentTimeMillis() - startTime;
		// Example: if the copy took 400 ms, the delay is 1100 ms; if it took 2000 ms, the delay is
		// 0 and the task runs as soon as possible.
		long delay = elapsed < 1500L ? 1500L - elapsed : 0L;
		// Skipped once onDestroy has run, so the task is not queued for an activity that is gone.
		if (!activity.destroyed) {
			new Handler(activity.getMainLooper()).postDelayed(new DrawerOpenTask(activity), delay);
		}
	}


	/**
	 * Uses the marker's title as the bar title and puts the screen on the back stack, so Back
	 * returns to the map.
	 */
	public final void showTrainStop(Marker mapItem) {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), mapItem.getTitle(), true);

		TrainStopTimingFragment timingFragment = TrainStopTimingFragment.newInstance(
				this, new VehicleInfoListener(this), mapItem);

		replaceFragments(navigationBarFragment, timingFragment, 
				TrainStopTimingFragment.TAG, true);
	}	

	public final void showMetroStop(RoutePoint point) {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), getString(R.string.metro), true);
		// hour and minute hold the latest server time stored on this activity, and are null until
		// one has been set.
		MetroStopTimingFragment timingFragment = MetroStopTimingFragment.newInstance(hour, minute);
		replaceFragments(navigationBarFragment, timingFragment, MetroStopTimingFragment.TAG, true);
		// The fragment starts without times; they are requested by station id, and
		// MetroRouteHandler receives them.
		ApiClient.getInstance().fetchMetroTimes(point.getId(), new MetroRouteHandler(this));
	}	

	public final void showStopTiming(String stopName, int stopCode) {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), Integer.toString(stopCode) + ": " + stopName, true);
		StopTimingFragment timingFragment = StopTimingFragment.newInstance(
				this, stopName, new ArrayList(0), hour, minute, new StopInfoListener(this), stopCode);
		replaceFragments(navigationBarFragment, timingFragment, StopTimingFragment.TAG, true);
		ApiClient.getInstance().sendStopCode(Integer.toString(stopCode), new StopTimingsHandler(this), this);
	}	

	/**
	 * Requests only the route changes made since lastUpdate; DatabaseSyncHandler receives the
	 * answer.
	 */
	static void requestRouteChanges(MainActivity activity, long lastUpdate) {
		ApiClient.getInstance().fetchRouteChanges(lastUpdate, new DatabaseSyncHandler(activity));
	}

	public final void showTimetable(String scheduleIndex, ArrayList sourceAndDestination) {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), scheduleIndex, true);
		TimetableFragment timingFragment = TimetableFragment.newInstance(this, sourceAndDestination, hour, minute);
		replaceFragments(navigationBarFragment, timingFragment,	TimetableFragment.TAG, true);
	}

	private ArrayList menuItems;
	DrawerLayout drawerLayout;
	ListView drawerList;

	/**
	 * Plain layout screen passed to replaceFragments with no navigation bar, so the bar
	 * placeholder is hidden, and kept off the back stack.
	 */
	public static class SplashFragment extends Fragment {
		public static final String TAG = MainActivity.SplashFragment.class
				.getSimpleName();

		private SplashFragment() {
		}

		public static MainActivity.SplashFragment newInstance() {
			return new MainActivity.SplashFragment();
		}

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_splash, container, false);
		}
	}

	/**
	 * True from onCreate, when Play services were available, until onResume first shows the
	 * splash.
	 */
	private boolean splashPending;
	private Schedule serverTime;

	/**
	 * Parses the server date as "yyyy-MM-dd HH:mm", then sets the search radius, stores and
	 * broadcasts hour and minute, and restarts the minute clock. If parsing fails, none of these
	 * steps run and the previous values and timer stay. Example: a date ending in "08:05" gives
	 * hour "08" and minute "05".
	 */
	public final void applyServerTime(Schedule result) {
		serverTime = result;
		try {
			Date date = dateTimeFormat.parse(serverTime.getDate());

			try {
				// A missing or non-numeric range falls back to 800. Example: "500" gives 500,
				// while "abc" throws and gives 800.
				TransportDatabase.getInstance(this).searchRadius = Integer.parseInt(serverTime.getRange());
			} catch (Exception e) {
				e.printStackTrace();
				TransportDatabase.getInstance(this).searchRadius = 800;
			}

			hour = hourFormat.format(date).toString();
			minute = minuteFormat.format(date).toString();

			if (timeBroadcaster != null) {
				timeBroadcaster.sendTimeUpdate(hour, minute);	
			}

			try {
				// Cancelling the old timer before creating a new one keeps only one ClockTask
				// running.
				if (timer != null) {
					timer.cancel();
				}
				
				timer = new Timer();
				timerTask = new ClockTask(this);
				// The first tick comes one minute from now and then every 60000 ms, matching the
				// minute precision of the server time.
				timer.schedule(timerTask, 60000, 60000);                           
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Becomes true in onDestroy; copyStopsDatabase reads it before posting to the main looper.
	 */
	boolean destroyed;
	ActionNames timeBroadcaster;

	/**
	 * The answer is delivered to ConfigHandler.
	 */
	final void fetchConfig() {
		ApiClient.getInstance().fetchConfig(this, new ConfigHandler(this));
	}


	public final void showFavorites() {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), 
				getResources().getString(R.string.favorites_history), false);
		// ActivityCallbacks lets the fragment call back into this activity when an entry is
		// picked.
		FavoritesAndHistoryFragment favoritesAndHistoryFragment = FavoritesAndHistoryFragment.newInstance(this, new ActivityCallbacks(this));
		replaceFragments(navigationBarFragment, favoritesAndHistoryFragment, 
				FavoritesAndHistoryFragment.TAG, false);
	}

	/**
	 * Opens a map centred on the current location in HistorySearch mode, loads the history entry
	 * as its search data and puts it on the back stack.
	 */
	static void showHistoryPath(MainActivity activity, HistoryEntry entry) {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(activity, activity.drawerLayout, activity.drawerList),
				activity.getString(R.string.path), true);
		MapsFragment mapFragment = MapsFragment.newInstance(activity, new LatLng(
				MapHelper.currentLocation.getLatitude(), MapHelper.currentLocation.getLongitude()),
				new MainPresenter(activity), SearchMode.HistorySearch);
		mapFragment.setSearchData(entry);
		mapFragment.setTransportItems(activity.recentList);
		activity.replaceFragments(navigationBarFragment, mapFragment, MapsFragment.TAG, true);
	}

	/**
	 * Swaps the content container, and the navigation bar when one is given, in one transaction. A
	 * null navBarFragment hides the bar placeholder but leaves whatever fragment it already holds.
	 */
	private void replaceFragments(Fragment navBarFragment, Fragment 
			contentFragment, String tag, boolean useBackStack){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction =
				fragmentManager.beginTransaction();
		View view = findViewById(R.id.placeholder_navigation_bar);
		if (navBarFragment != null) {
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
			transaction.replace(R.id.placeholder_navigation_bar, navBarFragment, NavigationBarFragment.TAG);
		} else {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
		transaction.replace(R.id.container, contentFragment, tag);			
		if (useBackStack) {
			// The back stack entry is named after the content fragment's identity hash.
			transaction.addToBackStack(String.valueOf(System.identityHashCode(contentFragment)));
		}
		// commit schedules the transaction rather than running it at once, so findFragmentByTag
		// may not see the new fragment straight after this call.
		transaction.commit();
	}

	/**
	 * Centres the map on the current location without a back stack entry, then loads the stops
	 * around that point.
	 */
	public final void showCityTransportation() {
		LatLng latLng = new LatLng(
				MapHelper.currentLocation.getLatitude(), MapHelper.currentLocation.getLongitude());
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), getResources().getString(
						R.string.city_transportation_sofia), false);
		MapsFragment mapFragment = MapsFragment.newInstance(
				this, latLng, new MainPresenter(
						this), SearchMode.CityTransportation);
		mapFragment.setTransportItems(this.recentList);
		replaceFragments(navigationBarFragment, mapFragment, MapsFragment.TAG, false);

		// MapHelper.dataLoader holds the one active stops loader, so the previous load is
		// cancelled before the new one takes its place.
		if (MapHelper.dataLoader != null) {
			MapHelper.dataLoader.cancel(true);
		}
		MapHelper.dataLoader = new StopsLoaderTask(this, latLng);
		MapHelper.dataLoader.execute();
	}

	public final void showFindRoute() {
		LatLng latLng = new LatLng(
				MapHelper.currentLocation.getLatitude(), MapHelper.currentLocation.getLongitude());
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), 
				getResources().getString(R.string.find_path_sofia), false);
		MapsFragment mapFragment = MapsFragment.newInstance(
				this, latLng, new MainPresenter(this), SearchMode.FindPath);
		mapFragment.setTransportItems(this.recentList);
		replaceFragments(navigationBarFragment, mapFragment, MapsFragment.TAG, false);		
	}

	@Override
	public final void onConnectionSuspended(int cause) {
	}

	/**
	 * Handed to each new map fragment through setTransportItems; setRecentList replaces the whole
	 * list, and it starts empty.
	 */
	ArrayList recentList = new ArrayList(0);

	/**
	 * Shows one line's stops in SeePath mode, with the label drawn in the line's colour, and puts
	 * the map on the back stack.
	 */
	public final void showPath(String label, ArrayList stops, int color, int iconRes) {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), getString(R.string.path), true);
		MapsFragment mapFragment = MapsFragment.newInstance(this, new LatLng(
				MapHelper.currentLocation.getLatitude(), MapHelper.currentLocation.getLongitude()), 
				new MainPresenter(this), SearchMode.SeePath);
		mapFragment.setPathStops(stops, color, iconRes);
		mapFragment.setLineLabel(label, color);
		mapFragment.setTransportItems(this.recentList);
		replaceFragments(navigationBarFragment, mapFragment, MapsFragment.TAG, true);
	}

	/**
	 * Marks location as available, then requests updates only while
	 * MapHelper.locationUpdatesRequested is false. The flag is set right after the request, so
	 * later connections skip this block.
	 */
	@Override
	public final void onConnected(Bundle bundle) {
		MapHelper.status = AvailabilityStatus.AVAILABLE;
		if (!MapHelper.locationUpdatesRequested) {
			LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean enabledGps = false;
			try {
				// An exception while checking a provider leaves it counted as disabled.
				enabledGps = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {}
			boolean enabledNet = false;
			try {
				enabledNet = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {}

			if (enabledGps || enabledNet) {
				MapHelper.addressFound = true;
			}

			// addressFound is set to true here and never set back to false in this class, so once
			// true, updates are requested even when both providers are now off.
			if (!MapHelper.addressFound) {
				Toast.makeText(this, getResources().getString(R.string.location_unavailable), Toast.LENGTH_SHORT).show();  
			} else {				
				// Location fixes are then delivered to onLocationChanged.
				LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
				MapHelper.locationUpdatesRequested = true;
			}
		}
	}

	public final void showProjectHistory() {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), 
				getResources().getString(R.string.project_history_participants), false);
		ProjectHistoryParticipantsFragment participantsFragment = ProjectHistoryParticipantsFragment.newInstance(this);
		replaceFragments(navigationBarFragment, participantsFragment, 
				ProjectHistoryParticipantsFragment.TAG, false);		
	}

	ProgressDialog progressDialog;
	/**
	 * dateTimeFormat matches the server's date string, and hourFormat and minuteFormat turn the
	 * parsed date into two-digit strings.
	 */
	private SimpleDateFormat dateTimeFormat = 
			new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat dateFormat = new
			SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat hourFormat = new
			SimpleDateFormat("HH");
	private SimpleDateFormat minuteFormat = new
			SimpleDateFormat("mm");
	
	/**
	 * The minute clock that applyServerTime starts; it is cancelled in onPause and before each
	 * restart.
	 */
	private Timer timer;
	private TimerTask timerTask;	

	/**
	 * Two-digit strings taken from the server time, passed to the time-based fragments and
	 * broadcast on each change.
	 */
	String hour;
	String minute;

	public final void findRoute(double fromLatitude, double fromLongitude, 
			double toLatitude, double toLongitude) {
		// The route end points are also given to ActivityPathChoiceHandler, together with this
		// activity.
		ApiClient.getInstance().fetchRoutes(fromLatitude, fromLongitude, toLatitude, toLongitude,
				new ActivityPathChoiceHandler(this, this, fromLatitude, fromLongitude, toLatitude, toLongitude));		
	}

	@Override
	protected void onPause() {
		// A cancelled Timer cannot be reused, so the clock stays stopped, even after resume, until
		// applyServerTime creates a new one.
		if (timer != null) {
			timer.cancel();
		}
		super.onPause();
	}

	Dialog dialog;

	/**
	 * Called when the activity is being destroyed
	 */
	@Override
	protected void onDestroy() {
		// The shared TransportDatabase is closed before the activity tears down.
		TransportDatabase.getInstance(this).close();
		super.onDestroy();
		// Set here so that a pending copyStopsDatabase does not post its drawer task.
		destroyed = true;
		if (apiClient != null) {
			apiClient.disconnect();
		}
	}

	public final void setRecentList(ArrayList list) {
		recentList = list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private AlertDialog alertDialog;
	public LocationRequest locationRequest;
	GoogleApiClient apiClient;

	/**
	 * Marks location as unavailable; a resolvable failure starts its resolution with request code
	 * 9000, otherwise Play services shows its error dialog.
	 */
	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		MapHelper.status = AvailabilityStatus.UNAVAILABLE;
		if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(this, 9000);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();			
			}

		} else {
			GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, 0).show();
		}
	}	

	@Override
	public final void onLocationChanged(Location location) {
		if (location != null) {
			// On API 9 and above a Geocoder must be present; below that it is assumed present.
			// Without one, the fix is dropped and the status is set to UNAVAILABLE.
			if (Build.VERSION.SDK_INT >= 9 ? Geocoder.isPresent() : true) {
				new ReverseGeocodeTask(this).execute(new Location[] { location });
				// The stored fix becomes the centre for every map screen opened later.
				MapHelper.currentLocation = location;
				MapsFragment fragment = (MapsFragment) getSupportFragmentManager().findFragmentByTag(MapsFragment.TAG);
				if (fragment != null) {
					// In city mode, the stops are reloaded around the new fix, cancelling any load
					// still in progress.
					if (fragment.getMapMode() == SearchMode.CityTransportation) {
						LatLng latLng = new LatLng(
								location.getLatitude(), location.getLongitude());
						if (MapHelper.dataLoader != null) {
							MapHelper.dataLoader.cancel(true);
						}
						MapHelper.dataLoader = new StopsLoaderTask(this, latLng);
						MapHelper.dataLoader.execute();
					} else if (fragment.getMapMode() == SearchMode.FindPath) {
						if (fragment.getEndMarker() != null) {
							Location marker = new Location("");
							marker.setLatitude(fragment.getEndMarker().getPosition().latitude);
							marker.setLongitude(fragment.getEndMarker().getPosition().longitude);

							// distanceTo gives metres. Example: a fix 120 m from the destination
							// marker shows the alert, while one 200 m away does nothing.
							if (marker.distanceTo(location) <= 150) {
								// A new alert is built only when none is showing, so repeated
								// fixes near the end never stack dialogs.
								if (alertDialog == null || !alertDialog.isShowing()) {
									alertDialog = new AlertDialog.Builder(this)
									.setTitle(getResources().
											getString(R.string.closing_end))
									.setMessage(getResources().
											getString(R.string.closing_end_explained))
											.setPositiveButton(android.R.string.ok, new DismissClickListener(this))
											.setIcon(R.drawable.app_icon)
											.show();
								}

							}
						}
					}
				}
			}
			else {
				Log.e(getClass().getSimpleName(), "Geocoder not present");
				MapHelper.status = AvailabilityStatus.UNAVAILABLE;
			}
		}
	}

	public final void showHelp() {
		// The help screen is shown without a back stack entry, like the other drawer screens.
		replaceFragments(NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList),
				getResources().getString(R.string.help), false),
				HelpFragment.newInstance(this), HelpFragment.TAG, false);
	}

	public final void showStopSearch() {
		NavigationBarFragment navigationBarFragment = NavigationBarFragment.newInstance(
				new DrawerPresenter(this, drawerLayout, drawerList), 
				getResources().getString(R.string.stop_searching_title), false);
		// StopSelectedListener receives the stop the user picks.
		StopSearchFragment searchFragment = StopSearchFragment.newInstance(
				this, new StopSelectedListener(this));
		replaceFragments(navigationBarFragment, searchFragment,
				StopSearchFragment.TAG, false);
	}
}
