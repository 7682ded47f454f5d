/*
 * GeocoderStandIn: a stand-in for the geocoding service behind android.location.Geocoder, which has
 * none under Robolectric (forward lookups time out, reverse lookups answer nothing). It is
 * Geocoder's shadow in src/test/resources/robolectric.properties, so every Robolectric run uses it.
 * Each lookup asks the server at the place search's address (system property
 * sofiatraffic.places.url, as MapHelper.searchPlaces does) at /maps/api/geocode/json: forward with
 * address=text, reverse with latlng=lat,lon. The answer's formatted_address is the address's one line,
 * as current platforms give it.
 */
package geocoderstub;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocoderStandIn {

    /** The stand-in is the geocoding service, so one is present. */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        return lookup(String.format(Locale.ROOT, "latlng=%.6f,%.6f", latitude, longitude), maxResults);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        return lookup("address=" + URLEncoder.encode(locationName, "UTF-8"), maxResults);
    }

    private static List<Address> lookup(String query, int maxResults) throws IOException {
        URL url = new URL(System.getProperty("sofiatraffic.places.url", "https://maps.googleapis.com")
                + "/maps/api/geocode/json?" + query);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try (InputStream in = conn.getInputStream()) {
            JSONArray results = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("results");
            List<Address> addresses = new ArrayList<>();
            for (int i = 0; i < results.length() && i < maxResults; i++) {
                JSONObject result = results.getJSONObject(i);
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, result.getString("formatted_address"));
                address.setLatitude(location.getDouble("lat"));
                address.setLongitude(location.getDouble("lng"));
                addresses.add(address);
            }
            return addresses;
        } catch (JSONException e) {
            throw new IOException("bad geocoding answer from " + url, e);
        } finally {
            conn.disconnect();
        }
    }
}
