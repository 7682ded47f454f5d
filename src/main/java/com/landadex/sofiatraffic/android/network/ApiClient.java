package com.landadex.sofiatraffic.android.network;

import android.content.Context;

import com.a.a.a.b_2;
import com.a.a.a.z;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared client object carries every request to the transit API.
 */
public class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();
    /**
     * Must be volatile for the double-checked locking below, so no thread sees a partly built
     * instance.
     */
    private static volatile ApiClient instance;
    private b_2 client;

    private ApiClient() {
        client = new b_2();
        client.a();
        client.b();
    }

    /**
     * The lock is taken only while instance is null. The second check stops two racing threads
     * from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public final void fetchConfig(Context context, ResultHandler responseHandler) {
        client.a(context, "http://api.transit.example/api/v1/config", responseHandler);
    }

    /**
     * If building the JSON body fails, the stack trace is printed and no request is sent.
     */
    public final void sendStopCode(String stopCode, ResultHandler responseHandler, Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("stopCode", stopCode);
            final StringEntity entity = new StringEntity(json.toString());
            entity.setContentType("application/json");
            client.a(context, "http://api.transit.example/api/v1/timing", entity, "application/json", responseHandler);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public final void fetchRoutes(double startLat, double startLon, double endLat, double endLon, ResultHandler responseHandler) {
        a.a.a.b_2[] headers = {new a.a.a.a.a_2("Content-Type", "application/json")};
        try {
            z params = new z();
            // Coordinates go out as Double.toString text; for example, 42.6977 is sent as
            // "42.6977".
            params.a("start_lat", Double.toString(startLat));
            params.a("start_lon", Double.toString(startLon));
            params.a("end_lat", Double.toString(endLat));
            params.a("end_lon", Double.toString(endLon));
            System.out.println("REQUEST:  " + params.toString());
            client.a("http://api.transit.example//api/v1/routes", params, responseHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void fetchRouteChanges(long time, ResultHandler responseHandler) {
        try {
            z params = new z();
            // The long is sent as plain decimal text; for example, 1500 becomes "1500".
            params.a("from_date", Long.toString(time));
            client.a("http://api.transit.example/api/v1/routes/changes", params, responseHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void fetchTimetable(String stationCode, ResultHandler responseHandler) {
        z params = new z();
        try {
            params.a("stopCode", stationCode);
            client.a("http://api.transit.example/api/v1/timetable", params, responseHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void fetchMetroStations(ResultHandler responseHandler) {
        client.a("http://api.transit.example/api/v1/metro/all", responseHandler);
    }

    public final void fetchMetroTimes(int stationId, ResultHandler responseHandler) {
        // The id becomes the last path segment; for example, 12 gives ".../metro/times/12".
        String url = "http://api.transit.example/api/v1/metro/times/" + Integer.toString(stationId);
        client.a(url, responseHandler);
    }

    /**
     * The coordinates are boxed Doubles. A null one throws when unboxed, the catch prints it, and
     * nothing is sent.
     */
    public final void fetchStops(Double startLat, Double startLon, String time, ResultHandler responseHandler) {
        z params = new z();
        try {
            params.a("start_lat", Double.toString(startLat));
            params.a("start_lon", Double.toString(startLon));
            params.a("time", time);
            client.a("http://api.transit.example/api/v1/stops", params, responseHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
