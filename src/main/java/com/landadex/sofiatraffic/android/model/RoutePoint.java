/*
 * Holds one point on a route: its ids, stop code, name and coordinates. It is filled from JSON or
 * through setters after the no-argument constructor. Stop(RoutePoint) converts it into a Stop,
 * using routeId as the stop's parent id.
 */
package com.landadex.sofiatraffic.android.model;

import org.json.JSONObject;

public final class RoutePoint {
    private int id, routeId, code, pointId;
    private double latitude, longitude;
    private String name;

    /**
     * Missing ints read as 0, a missing name as "", and missing coordinates as NaN from optDouble.
     */
    public RoutePoint(JSONObject jsonPoint) {
        id = jsonPoint.optInt("id");
        routeId = jsonPoint.optInt("route_id");
        code = jsonPoint.optInt("code");
        pointId = jsonPoint.optInt("point_id");
        name = jsonPoint.optString("name");
        // The float cast means coordinates keep only float precision before being stored as
        // double.
        latitude = (float) jsonPoint.optDouble("latitude");
        longitude = (float) jsonPoint.optDouble("longitude");
    }

    public RoutePoint() {
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getRouteId() {
        return routeId;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final int getPointId() {
        return pointId;
    }

    public final void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
