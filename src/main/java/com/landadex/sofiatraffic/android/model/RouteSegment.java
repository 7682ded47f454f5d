/*
 * Parses one segment of a found route from JSON. The ints read as 0 when missing, and the color
 * string is converted to an int with Color.parseColor.
 */
package com.landadex.sofiatraffic.android.model;

import android.graphics.Color;

import org.json.JSONObject;

public final class RouteSegment {
    private int fromStop, toStop, routeId, type, lineId, color;
    private String lineName;

    public RouteSegment(JSONObject jsonRouteSegment) {
        lineId = jsonRouteSegment.optInt("line_id");
        routeId = jsonRouteSegment.optInt("route_id");
        fromStop = jsonRouteSegment.optInt("fromStop");
        toStop = jsonRouteSegment.optInt("toStop");
        type = jsonRouteSegment.optInt("type");
        lineName = jsonRouteSegment.optString("lineName");
        // parseColor accepts forms such as "#RRGGBB"; "#FF0000" gives opaque red. A missing or
        // unparsable value throws IllegalArgumentException, so construction fails.
        color = Color.parseColor(jsonRouteSegment.optString("color"));
    }

    public final int getFromStop() {
        return fromStop;
    }

    public final int getToStop() {
        return toStop;
    }

    public final int getRouteId() {
        return routeId;
    }

    public final int getType() {
        return type;
    }

    /**
     * Two segments are equal when their routeId values match, whatever their stops, line or color.
     */
    @Override
    public final boolean equals(Object o) {
        return ((RouteSegment) o).routeId == routeId;
    }

    public final String getLineName() {
        return lineName;
    }

    public final int getLineId() {
        return lineId;
    }
}
