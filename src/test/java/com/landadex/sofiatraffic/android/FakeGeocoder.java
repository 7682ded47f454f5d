package com.landadex.sofiatraffic.android;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Geocoder for tests: names resolve to the stand-in server's places, points to "lat,lon, Sofia, Bulgaria". */
@Implements(Geocoder.class)
public class FakeGeocoder {
    public static final List<String> QUERIES = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int max) {
        Address a = address(lat, lon);
        a.setAddressLine(0, String.format(Locale.ROOT, "%.4f,%.4f", lat, lon));
        a.setAddressLine(1, "Sofia");
        a.setAddressLine(2, "Bulgaria");
        return List.of(a);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) throws IOException {
        QUERIES.add(name);
        for (String line : Files.readAllLines(Paths.get("stubs/transit-server/data/places.txt"))) {
            String[] f = line.split(";");
            if (!line.startsWith("#") && f[0].toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                return List.of(address(Double.parseDouble(f[1]), Double.parseDouble(f[2])));
            }
        }
        return List.of();
    }

    private static Address address(double lat, double lon) {
        Address a = new Address(Locale.ROOT);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }
}
