/*
 * Holds a schedule's date and range strings from JSON. When the "range" key is absent, range falls
 * back to the string "800".
 */
package com.landadex.sofiatraffic.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Schedule {
    private String date, range;

    public Schedule(JSONObject jsonSchedule) throws JSONException {
        date = jsonSchedule.optString("date");
        if (jsonSchedule.has("range"))
            range = jsonSchedule.optString("range");
        else
            range = "800";
    }

    public final String getDate() {
        return date;
    }

    public final String getRange() {
        return range;
    }
}
