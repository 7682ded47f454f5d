/*
 * Holds one route of a transit line: its ids, names, transport type and ordered stops. A line is
 * built from a database cursor, or from JSON whose stops are parsed into Stop objects. It can also
 * start empty and be filled later. Arrival uses setStops to give its line a single stop. Two lines
 * are equal when both their lineId and routesId match, so different routes of the same line stay
 * distinct.
 */
package com.landadex.sofiatraffic.android.model;

import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Line {
    private int id, routesId, lineId;
    /**
     * Starts empty, so getStops is non-null for JSON-built and empty lines unless setStops
     * replaces the list.
     */
    private ArrayList stops = new ArrayList(0);
    private String lineName, routeName;
    private TransportType type;

    public Line(JSONObject json) {
        parseJson(json);
    }

    public Line() {
    }

    /**
     * Reads the line_* columns of the current row; the cursor must already point at a row holding
     * all of them.
     */
    public Line(Cursor cursor) {
        routesId = cursor.getInt(cursor.getColumnIndex("line_routes_id"));
        id = cursor.getInt(cursor.getColumnIndex("line_db_id"));
        lineId = cursor.getInt(cursor.getColumnIndex("line_id"));
        lineName = cursor.getString(cursor.getColumnIndex("line_name"));
        // Database codes 0 to 3 map to TRAM, BUS, TROLLEY, METRO; any other value leaves type
        // null.
        switch (cursor.getInt(cursor.getColumnIndex("line_type"))) {
            case 0:
                type = TransportType.TRAM;
                break;
            case 1:
                type = TransportType.BUS;
                break;
            case 2:
                type = TransportType.TROLLEY;
                break;
            case 3:
                type = TransportType.METRO;
                break;
        }
        routeName = cursor.getString(cursor.getColumnIndex("line_route_name"));
    }

    /**
     * Fills the fields from JSON, where each missing int reads as 0 and each missing string as "".
     * Each entry in the points array becomes a Stop appended to stops in array order.
     */
    private void parseJson(JSONObject json) {
        JSONArray points;
        Stop stop;

        id = json.optInt("id");

        // Codes follow TransportType's own codes, with 4 for METRO; any other code, including the
        // -1 used when "type" is absent, leaves type null.
        switch (json.optInt("type", -1)) {
            case 0:
                type = TransportType.TRAM;
                break;
            case 1:
                type = TransportType.BUS;
                break;
            case 2:
                type = TransportType.TROLLEY;
                break;
            case 4:
                type = TransportType.METRO;
                break;
        }

        lineId = json.optInt("line_id");
        lineName = json.optString("line_name");
        routesId = json.optInt("routes_id");
        routeName = json.optString("route_name");

        // points are either nested under "routes" or given directly
        JSONObject routes = json.optJSONObject("routes");
        // When a "routes" object is present, top-level "points" are ignored, even if "routes" has
        // no points array.
        if (routes != null) {
            points = routes.optJSONArray("points");
            if (points != null)
                for (int i = 0; i < points.length(); i++) {
                    stop = new Stop(points.optJSONObject(i));
                    stops.add(stop);
                }
        } else {
            points = json.optJSONArray("points");
            if (points != null)
                for (int i = 0; i < points.length(); i++) {
                    stop = new Stop(points.optJSONObject(i));
                    stops.add(stop);
                }
        }
    }

    public final int getRoutesId() {
        return routesId;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getLineName() {
        return lineName;
    }

    public final int getLineId() {
        return lineId;
    }

    public final TransportType getType() {
        return type;
    }

    /**
     * Returns the live list, so changes made by callers show up in this line.
     */
    public final ArrayList getStops() {
        return stops;
    }

    public final void setStops(ArrayList stops) {
        this.stops = stops;
    }

    public final String getRouteName() {
        return routeName;
    }

    public final void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Non-Line arguments fall back to identity comparison.
     */
    @Override
    public final boolean equals(Object o) {
        return o instanceof Line ? ((Line) o).lineId == lineId && ((Line) o).routesId == routesId : super.equals(o);
    }

}
