/*
 * Parses a line's timing entry from JSON with camelCase keys ("lineName", "lineId", "routeId").
 * The comma-separated "timing" string becomes a mutable list. A missing "type" reads as 0, giving
 * TRAM; codes 0 to 3 map in declaration order, and other codes leave type null.
 */
package com.landadex.sofiatraffic.android.model;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public final class LineTiming {
    private String lineName, routeId;
    private int lineId;
    private TransportType type;
    private ArrayList timing;

    public LineTiming(JSONObject jsonLineTiming) {
        lineName = jsonLineTiming.optString("lineName");
        switch (jsonLineTiming.optInt("type")) {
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
        lineId = jsonLineTiming.optInt("lineId");
        // For example, "5,12,20" gives ["5", "12", "20"]. A missing timing gives a one-element
        // list holding "", and trailing empty pieces are dropped by split.
        String[] strings = jsonLineTiming.optString("timing").split(",");
        timing = new ArrayList(Arrays.asList(strings));
        // Kept as a string, unlike the integer lineId.
        routeId = jsonLineTiming.optString("routeId");
    }

    public final String getLineName() {
        return lineName;
    }

    public final ArrayList getTiming() {
        return timing;
    }

    public final TransportType getType() {
        return type;
    }

    public final int getLineId() {
        return lineId;
    }

    public final String getRouteId() {
        return routeId;
    }
}
