/*
 * Gathers static helpers shared by the map screens, plus static flags that ReverseGeocodeTask
 * writes. Place suggestions come from an HTTP call to the Places autocomplete endpoint. Stop
 * searches go to the TransportDatabase singleton. Addresses are turned into coordinates and back
 * through the platform Geocoder. The remaining methods map a transport type to an icon, label or
 * colour, and build a map box of a given size in metres by searching for the degree offsets that
 * give the wanted distances.
 */
package com.landadex.sofiatraffic.android;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.RouteSegment;
import com.landadex.sofiatraffic.android.model.Stop;
import com.landadex.sofiatraffic.android.model.TransportType;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds utility methods, application data and constants
 */
public class MapHelper {
    /**
     * ReverseGeocodeTask sets this to true the first time a lookup finds no address, and to false
     * once one is found, when it also saves the value under LOCATION_UPDATES_KEY.
     */
    public static boolean locationUpdatesRequested;
    /**
     * ReverseGeocodeTask writes this instead of the map fragment's progress indicator when no
     * fragment with MapsFragment.TAG is attached: true before a lookup, false after a successful
     * one.
     */
    public static boolean geocodingInProgress;
    /**
     * ReverseGeocodeTask sets this to true when a lookup returns at least one address.
     */
    public static boolean addressFound;
    public static Location currentLocation;
    public static AvailabilityStatus status = AvailabilityStatus.NOT_CHECKED;
    public static StopsLoaderTask dataLoader;

    public static String FIRST_RUN_KEY = "first_run";
    public static String LAST_UPDATE_KEY = "last_update";
    public static long referenceTime = 1434125719;

    public static String HOURS_KEY = "hours";
    public static String MINUTES_KEY = "minutes";
    /**
     * Shared-preferences key under which ReverseGeocodeTask stores locationUpdatesRequested after
     * a successful lookup.
     */
    public static String LOCATION_UPDATES_KEY = "location_updates_requested";

    public static final String TAG = MapHelper.class.getName();

    /**
     * The place search's address, read once; the system property points runs and tests elsewhere.
     */
    static final String PLACES_URL = System.getProperty("sofiatraffic.places.url", "https://maps.googleapis.com");

    /**
     * Matches strings made only of ASCII digits, such as "1234", while "12a" fails; because of the
     * * it also matches a string with no characters.
     */
    public static String NUMERIC_PATTERN = "^[0-9]*$";

    /**
     * Loads the typeface from the app's assets anew on every call and sets it on the given view;
     * applyBoldFont works the same way with the bold font file.
     */
    public static void applyLightFont(TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/RobotoCondensed-Light.ttf"));
    }

    public static void applyBoldFont(TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
    }


    /**
     * Retrieve a list of suggestions from Google Places API as the user types
     *
     * @param input address
     * @return addresses predictions
     */
    public static ArrayList searchPlaces(String input) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // The user text is URL-encoded as UTF-8 so spaces and Cyrillic letters survive in the
            // query string, e.g. "bul. Vitosha" becomes bul.+Vitosha.
            String inputEncoded = "?input=" + URLEncoder.encode(input, "utf8");
            // Besides the input, the query asks for geocode-type predictions limited to the
            // country component bg and biased to a fixed coordinate and radius.
            URL url = new URL(PLACES_URL + "/maps/api/place/autocomplete/json" + inputEncoded
                    + "&location=42.7000,23.3333&radius=50&components=country:bg&types=geocode&key=YOUR_API_KEY");
            conn = (HttpURLConnection) url.openConnection();
            // An HTTP error status makes getInputStream throw an IOException, which ends in the
            // null return below.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads in 1024-char chunks until read returns -1 at end of stream, appending only the
            // count actually read from each chunk.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            android.util.Log.e(TAG, "Error processing Places API URL", e);
            return null;
        } catch (IOException e) {
            android.util.Log.e(TAG, "Error connecting to Places API", e);
            return null;
        } finally {
            // Runs on every path, including the early returns above, so the connection is released
            // before parsing starts.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Stays null if parsing fails before the list is built, e.g. when the body is not JSON or
        // has no predictions array.
        ArrayList resultList = null;
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
            return resultList;
        } catch (JSONException e) {
            android.util.Log.e(TAG, "Cannot process JSON results", e);
        }

        // descriptions read before a JSON error are still returned
        return resultList;
    }

    /**
     * Find a list of stops' ids containing the specified id substring
     *
     * @param toBeSearched id substring
     * @return found stops
     */
    public static ArrayList findStopsByCode(Context c, String toBeSearched) {
        return TransportDatabase.getInstance(c).searchStopsByCode(toBeSearched);
    }


    /**
     * Removes every single and double quote before the name search, so O'Neil "x" becomes ONeil x;
     * a null text throws NullPointerException.
     */
    public static ArrayList findStopsSanitized(Context c, String toBeSearched) {
        String sanitizedSearch=toBeSearched.replaceAll("'", "");
        sanitizedSearch=sanitizedSearch.replaceAll("\"","");
        return TransportDatabase.getInstance(c).searchStopsByName(sanitizedSearch);
    }

    /**
     * Returns an array list containing stops that are near the specified location, each with its
     * line set. The list is empty, when no stops are found.
     *
     * @param location center of the search
     * @return stops
     */
    public static ArrayList findNearbyStops(LatLng location, Context c) {
        List<Stop> stops = TransportDatabase.getInstance(c).getStopsNear(location);
        ArrayList helper = new ArrayList(0);
        for (Stop stop : stops) {
            // Costs one database lookup per stop. The line is found by using the stop's parent id
            // as a route id, and the Stop objects from getStopsNear are changed in place.
            stop.setLine(TransportDatabase.getInstance(c).getLineByRouteId(stop.getParentId()));
            helper.add(stop);
        }
        return helper;
    }

    /**
     * Geocode an address using Android API Geocoder.
     *
     * @param context
     * @param address
     * @return an object representing the geographic longitude and latitude of this address
     */
    public static LatLng geocodeAddress(Context context, String address) {
        Geocoder geocoder = new Geocoder(context);
        try {
            // Asks for at most one match. No match gives null, and so does any exception, such as
            // an IOException when the network is down, which is only printed.
            List<Address> addresses = geocoder.getFromLocationName(address, 1);
            if (addresses == null || addresses.size() == 0) {
                return null;
            }
            Address location = addresses.get(0);
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            return latlng;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries to reverse geocode the location co-ordinates using Android API Geocoder.
     *
     * @param context
     * @param lat
     * @param lon
     * @return an address representing the location
     */
    public static String reverseGeocode(Context context, double lat, double lon) {
        // "N/A" is returned when there is no match or the lookup throws IOException. Other
        // exceptions, such as IllegalArgumentException for a latitude outside -90..90, reach the
        // caller.
        String address = "N/A";
        String result1 = "N/A";
        String result2 = "N/A";
        String result3 = "N/A";

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> listAddresses = geocoder.getFromLocation(lat, lon, 1);
            if (listAddresses != null && listAddresses.size() != 0) {
                result1 = listAddresses.get(0).getAddressLine(0);
                // getAddressLine gives null when the address has fewer lines, and the null checks
                // below rely on that.
                result2 = listAddresses.get(0).getAddressLine(1);
                result3 = listAddresses.get(0).getAddressLine(2);
                // Joins the first three address lines there are with ", "; current platforms give
                // the whole address in the first.
                address = result1;
                if (result2 != null) {
                    address += ", " + result2;
                }
                if (result3 != null) {
                    address += ", " + result3;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return address;
    }

    public static int getPinIcon(TransportType type) {
        // pin2 is the fallback for TRAM and for any type without a case here, e.g. TRAIN; a null
        // type makes the switch throw NullPointerException.
        int res = R.drawable.pin2;
        switch (type) {
            case BUS: {
                res = R.drawable.pin1;
                break;
            }
            case TROLLEY: {
                res = R.drawable.pin3;
                break;
            }
            case METRO: {
                res = R.drawable.pin8;
                break;
            }
        }
        return res;
    }

    public static int getStopIcon(Stop stop) {
        // The mixed icon is kept when the stop has no line, or when the line's type has no case
        // below, such as TRAIN.
        int res = R.drawable.mixed_stop_icon;
        if (stop.getLine() != null) {
            switch (stop.getLine().getType()) {
                case BUS: {
                    res = R.drawable.bus_stop_icon;
                    break;
                }
                case TRAM: {
                    res = R.drawable.tram_stop_icon;
                    break;
                }
                case TROLLEY: {
                    res = R.drawable.trolley_stop_icon;
                    break;
                }
                case METRO: {
                    res = R.drawable.subway_stop_icon;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Returns {@link LatLngBounds} of a box specified in meters
     *
     * @param location center of the box
     * @param width extent of the box in meters in north-south direction
     * @param height extent of the box in meters in east-west direction
     * @return LatLngBounds for the box of requested width and height in the specified location
     */
    public static LatLngBounds boundsAround(LatLng location, float width, float height) {
        // Halved because each search below measures from the centre to one edge; a 1000 m width
        // puts the north and south edges 500 m from the centre.
        width = width / 2;
        height = height / 2;
        LatLngBounds.Builder bc = LatLngBounds.builder();
        // A search stops once the measured distance is within 1% of its target, so a 500 m target
        // accepts anything from 495 to 505 m.
        float accuracy = 0.01F;
        // cur is the offset in degrees being tried and prev is the most recent offset that fell
        // short. first turns true at the first overshoot, which switches the search from doubling
        // to narrowing the gap.
        double prev = 0;
        double cur = 1;
        double next;
        boolean first = false;
        float out[] = new float[1];
        // east
        while (true) {
            // out[0] receives the distance in metres from the centre to a point cur degrees of
            // longitude to the east.
            Location.distanceBetween(location.latitude, location.longitude, location.latitude,
                    location.longitude + cur, out);
            // When short of the target, cur doubles before any overshoot, and afterwards moves up
            // by half its distance from prev; either way, cur becomes the new prev.
            if (out[0] - height < 0) {
                if (!first) {
                    next = 2 * cur;
                } else {
                    next = cur + ((cur - prev) / 2);
                }
                prev = cur;
            } else {
                // On an overshoot, cur moves halfway back toward prev, which is left unchanged.
                next = cur - ((cur - prev) / 2);
                first = true;
            }

            // Example near latitude 42.7, where a degree of longitude spans about 81.8 km, with a
            // 500 m target: 1 degree overshoots, so cur halves down to 1/128 (about 639 m). Then
            // 1/256 (about 320 m) falls short, and the steps 0.0059, 0.0068, 0.0063 and 0.0061
            // degrees end at about 499 m, within the 5 m allowed.
            if (Math.abs(out[0] - height) > accuracy * height) {
                cur = next;
                continue;
            }
            // west uses the same offset as east
            bc.include(new LatLng(location.latitude, location.longitude
                    + cur));
            bc.include(new LatLng(location.latitude,
                    location.longitude - cur));

            // north
            first = false;
            // The search state must be reset here, or the north search would start from the east
            // result with first already true and never double.
            prev = 0;
            cur = 1;
            // This loop is nested only so it starts after the east search converges. Each of the
            // three searches runs to completion once, and the innermost return leaves all of them.
            while (true) {
                Location.distanceBetween(location.latitude, location.longitude,
                        location.latitude + cur, location.longitude, out);
                if (out[0] - width < 0) {
                    if (!first) {
                        next = 2 * cur;
                    } else {
                        next = cur + ((cur - prev) / 2);
                    }
                    prev = cur;
                } else {
                    next = cur - ((cur - prev) / 2);
                    first = true;
                }

                if (Math.abs(out[0] - width) > accuracy * width) {
                    cur = next;
                    continue;
                }
                // Only the north point is added here; together with the east and west points, it
                // fixes the box's northern edge.
                bc.include(new LatLng(location.latitude + cur,
                        location.longitude));

                // south
                first = false;
                prev = 0;
                cur = 1;
                while (true) {
                    Location.distanceBetween(location.latitude, location.longitude,
                            location.latitude - cur, location.longitude, out);
                    if (out[0] - width < 0) {
                        if (!first) {
                            next = 2 * cur;
                        } else {
                            next = cur + ((cur - prev) / 2);
                        }
                        prev = cur;
                    } else {
                        next = cur - ((cur - prev) / 2);
                        first = true;
                    }

                    if (Math.abs(out[0] - width) > accuracy * width) {
                        cur = next;
                        continue;
                    }

                    bc.include(new LatLng(location.latitude - cur,
                            location.longitude));

                    // The builder grows a box around the four points added, so the result spans
                    // from west to east and from south to north of the centre.
                    return bc.build();
                }
            }
        }
    }

    public static String getLineLabel(Context context, RouteSegment s) {
        // Stays empty for any type without a case below; the other labels come from string
        // resources for the context's current configuration.
        String label = "";
        TransportType type = TransportType.fromCode(s.getType());
        switch (type) {
            case TRAM: {
                label = context.getResources().getString(R.string.tram_number);
                break;
            }
            case BUS: {
                label = context.getResources().getString(R.string.bus_number);
                break;
            }
            case TROLLEY: {
                label = context.getResources().getString(R.string.trolley_number);
                break;
            }
            case TRAIN: {
                label = context.getResources().getString(R.string.train_number);
                break;
            }
            case METRO: {
                label = context.getResources().getString(R.string.metro_number);
                break;
            }
        }
        return label;
    }

    public static int getLineColor(RouteSegment s) {
        // Default colour, used for BUS and for any type without a case below; TRAIN falls through
        // to share the METRO colour.
        int color = 0xFFE21D24;
        TransportType type = TransportType.fromCode(s.getType());
        switch (type) {
            case TRAM: {
                color = 0xFFFFCC01;
                break;
            }

            case TROLLEY: {
                color = 0xFF393186;
                break;
            }
            case TRAIN:
            case METRO: {
                color = 0xFF008DD2;
                break;
            }
        }
        return color;
    }

}
