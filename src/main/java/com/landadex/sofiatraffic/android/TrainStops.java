/*
 * Holds fixed map coordinates for train stations and builds station entries from them. Each entry
 * pairs a code, an address string resource and one of these positions.
 */
package com.landadex.sofiatraffic.android;

import com.google.android.gms.maps.model.LatLng;
import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.model.StationInfo;

import java.util.ArrayList;

public final class TrainStops {

	public static final LatLng GORNA_BANYA = new LatLng(42.675449, 23.242437);
	public static final LatLng ZAHARNA = new LatLng(42.712784, 23.291472);
	public static final LatLng CENTRAL = new LatLng(42.712030, 23.320759);
	public static final LatLng NORTH = new LatLng(42.7262957, 23.3164114);
	public static final LatLng PODUYNE = new LatLng(42.697768, 23.354781);
	public static final LatLng ISKAR = new LatLng(42.664444, 23.413367);
	public static final LatLng KAZICHANE = new LatLng(42.652450, 23.469732);
	public static final LatLng ILIYANCI = new LatLng(42.751675, 23.327113);
	public static final LatLng NADEJDA = new LatLng(42.720250, 23.302501);

	/**
	 * Returns a new list on every call, so a caller's changes never reach later calls.
	 */
	public static ArrayList<StationInfo> buildTrainStops() {
		final ArrayList<StationInfo> trainStops = new ArrayList<>(8);
		// Nine entries are added, one per constant, with codes running from -500 down to -508 in
		// insertion order. Callers receive the stations in this order, which differs from the
		// order the constants are declared in.
		trainStops.add(new StationInfo(-500, R.string.train_address_north, NORTH));
		trainStops.add(new StationInfo(-501, R.string.train_address_central, CENTRAL));
		trainStops.add(new StationInfo(-502, R.string.train_address_zaharna, ZAHARNA));
		trainStops.add(new StationInfo(-503, R.string.train_address_gorna_banya, GORNA_BANYA));
		trainStops.add(new StationInfo(-504, R.string.train_address_poduyne, PODUYNE));
		trainStops.add(new StationInfo(-505, R.string.train_address_iskar, ISKAR));
		trainStops.add(new StationInfo(-506, R.string.train_address_kazichane, KAZICHANE));
		trainStops.add(new StationInfo(-507, R.string.train_address_iliyanci, ILIYANCI));
		trainStops.add(new StationInfo(-508, R.string.train_address_nadejda, NADEJDA));
		return trainStops;
	}
}
