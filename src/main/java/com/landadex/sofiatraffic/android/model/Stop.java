/*
 * Represents a stop, built from arrival or line JSON, from a database cursor row, or from a
 * RoutePoint. Only the RoutePoint constructor sets fromRoutePoint. Type and line are never set by
 * a constructor, only through their setters. Equality depends on the stop code alone.
 */
package com.landadex.sofiatraffic.android.model;

import android.database.Cursor;

import org.json.JSONObject;

public final class Stop {
    private int stopId, code, parentId, lineId;
    private double latitude, longitude;
    private String name;
    private TransportType type;
    private Line line;
    private boolean favorite, fromRoutePoint;

    /**
     * Missing ints read as 0, a missing name as "", and missing coordinates as NaN; the
     * coordinates are narrowed to float precision.
     */
    public Stop(JSONObject jsonStop) {
        stopId = jsonStop.optInt("stop");
        latitude = (float) jsonStop.optDouble("lat");
        longitude = (float) jsonStop.optDouble("lon");
        code = jsonStop.optInt("stopCode");
        name = jsonStop.optString("StopName");
        favorite = false;
    }

    /**
     * The cursor must point at a row holding all the stop_* columns read below.
     */
    public Stop(Cursor cursor) {
        stopId = cursor.getInt(cursor.getColumnIndex("stop_point_line_id"));
        latitude = cursor.getDouble(cursor.getColumnIndex("stop_point_lat"));
        longitude = cursor.getDouble(cursor.getColumnIndex("stop_point_lon"));
        code = cursor.getInt(cursor.getColumnIndex("stop_code"));
        parentId = cursor.getInt(cursor.getColumnIndex("stop_point_parent_id"));
        name = cursor.getString(cursor.getColumnIndex("stop_name"));
        lineId = cursor.getInt(cursor.getColumnIndex("stop_point_line_id"));
        // Only a stored value of exactly 1 marks the stop as a favorite.
        favorite = cursor.getInt(cursor.getColumnIndex("stop_point_favorite")) == 1;
    }

    /**
     * The route id is carried into parentId and the point id into stopId; favorite stays false.
     */
    public Stop(RoutePoint point) {
        code = point.getCode();
        latitude = point.getLatitude();
        longitude = point.getLongitude();
        name = point.getName();
        stopId = point.getPointId();
        parentId = point.getRouteId();
        fromRoutePoint = true;
    }

    public final int getStopId() {
        return stopId;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final int getCode() {
        return code;
    }

    public final int getParentId() {
        return parentId;
    }

    public final String getName() {
        return name;
    }

    public final Line getLine() {
        return line;
    }

    public final void setLine(Line line) {
        this.line = line;
    }

    public final TransportType getType() {
        return type;
    }

    public final void setType(TransportType type) {
        this.type = type;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Stops with the same code are equal even when their names, coordinates or ids differ.
     */
    @Override
    public final boolean equals(Object o) {
        return ((Stop) o).code == code;
    }

    public final boolean isFromRoutePoint() {
        return fromRoutePoint;
    }
}
