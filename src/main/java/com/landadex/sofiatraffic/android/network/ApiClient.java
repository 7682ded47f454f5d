/*
 * Wraps one shared AsyncHttpClient to call the transit service's endpoints under BASE_URL. Callers
 * get the single instance through getInstance and pass a ResultHandler. Each fetch or send method
 * only builds the URL and parameters and starts the request, returning at once while the handler
 * gets the outcome later. Most calls are GETs with query parameters, but sendStopCode posts a JSON
 * body. Errors thrown while building a request are printed and not rethrown, so callers see them
 * only in the log.
 */
package com.landadex.sofiatraffic.android.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    private static volatile ApiClient instance;
    /**
     * The transit API's address, read once; the system property points runs and tests elsewhere.
     */
    private static final String BASE_URL = System.getProperty("sofiatraffic.api.url", "http://api.transit.example");
    private AsyncHttpClient client;

    private ApiClient() {
        client = new AsyncHttpClient();
    }

    public static ApiClient getInstance() {
        // The first check skips the lock once the instance exists, and the second, under the lock,
        // stops two threads that both saw null from each building a client.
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
        client.get(context, BASE_URL + "/api/v1/config", responseHandler);
    }

    public final void sendStopCode(String stopCode, ResultHandler responseHandler, Context context) {
        // The body is a one-field JSON object, for example stop code "1234" becomes
        // {"stopCode":"1234"}, sent with content type application/json.
        JSONObject json = new JSONObject();
        try {
            json.put("stopCode", stopCode);
            final StringEntity entity = new StringEntity(json.toString());
            entity.setContentType("application/json");
            client.post(context, BASE_URL + "/api/v1/timing", entity, "application/json", responseHandler);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates are sent as Double.toString text: 42.6977 becomes "42.6977", but a value below
     * 0.001 such as 0.0001 becomes "1.0E-4".
     */
    public final void fetchRoutes(double startLat, double startLon, double endLat, double endLon, ResultHandler responseHandler) {
        Header[] headers = {new BasicHeader("Content-Type", "application/json")};
        try {
            RequestParams params = new RequestParams();
            params.put("start_lat", Double.toString(startLat));
            params.put("start_lon", Double.toString(startLon));
            params.put("end_lat", Double.toString(endLat));
            params.put("end_lon", Double.toString(endLon));
            System.out.println("REQUEST:  " + params.toString());
            client.get(BASE_URL + "//api/v1/routes", params, responseHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The time is sent unchanged as base-10 digits, for example 1500 becomes from_date=1500.
     */
    public final void fetchRouteChanges(long time, ResultHandler responseHandler) {
        try {
            RequestParams params = new RequestParams();
            params.put("from_date", Long.toString(time));
            client.get(BASE_URL + "/api/v1/routes/changes", params, responseHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void fetchTimetable(String stationCode, ResultHandler responseHandler) {
        RequestParams params = new RequestParams();
        try {
            params.put("stopCode", stationCode);
            client.get(BASE_URL + "/api/v1/timetable", params, responseHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void fetchMetroStations(ResultHandler responseHandler) {
        client.get(BASE_URL + "/api/v1/metro/all", responseHandler);
    }

    public final void fetchMetroTimes(int stationId, ResultHandler responseHandler) {
        // The station id goes into the path, not a query, so id 7 requests BASE_URL +
        // "/api/v1/metro/times/7".
        String url = BASE_URL + "/api/v1/metro/times/" + Integer.toString(stationId);
        client.get(url, responseHandler);
    }

    /**
     * Double.toString takes a primitive, so a null coordinate throws NullPointerException while
     * unboxing. The catch below takes it, and no request is sent.
     */
    public final void fetchStops(Double startLat, Double startLon, String time, ResultHandler responseHandler) {
        RequestParams params = new RequestParams();
        try {
            params.put("start_lat", Double.toString(startLat));
            params.put("start_lon", Double.toString(startLon));
            params.put("time", time);
            client.get(BASE_URL + "/api/v1/stops", params, responseHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
