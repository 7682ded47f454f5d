/*
 * Parses a line's name, timetable string and transport type from JSON, with missing strings read
 * as "".
 */
package com.landadex.sofiatraffic.android.model;

import org.json.JSONObject;

public final class LineInfo {
    private TransportType type;
    private String lineName, timeTable;

    public LineInfo(JSONObject jsonLineInfo) {
        lineName = jsonLineInfo.optString("line_name");
        // A missing "type" reads as 0 and so gives TRAM; codes 0 to 3 map in declaration order,
        // and any other value leaves type null.
        switch (jsonLineInfo.optInt("type")) {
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
        timeTable = jsonLineInfo.optString("time_table");
    }

    public final String getLineName() {
        return lineName;
    }

    public final String getTimeTable() {
        return timeTable;
    }

    public final TransportType getType() {
        return type;
    }
}
