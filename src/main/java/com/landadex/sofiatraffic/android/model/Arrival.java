/*
 * Builds an arrival from JSON: a time string, its line and its stop. The stop becomes the line's
 * only stop, so callers reach it through getLine().
 */
package com.landadex.sofiatraffic.android.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class Arrival {
    private String arriveAt;
    private Line line;
    private Stop point;

    {
        arriveAt = "";
    }

    /**
     * getJSONObject throws JSONException when "line" or "point" is missing or not an object, so
     * construction fails.
     */
    public Arrival(JSONObject jsonArrival) throws JSONException {
        arriveAt = jsonArrival.optString("arrive_at");
        line = new Line(jsonArrival.getJSONObject("line"));
        point = new Stop(jsonArrival.getJSONObject("point"));
        ArrayList stops = new ArrayList(1);
        stops.add(point);
        line.setStops(stops);
    }

    public final String getArriveAt() {
        return arriveAt;
    }

    public final Line getLine() {
        return line;
    }
}
