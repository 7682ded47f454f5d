package com.landadex.sofiatraffic.android.model;

/**
 * Holds one marker's display text, position, heading, radius and id.
 */
public final class MapMarker {
    private String title, snippet;
    private double latitude, longitude, heading, radius;
    private int id;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSnippet() {
        return snippet;
    }

    public final void setSnippet(String snippet) {
        this.snippet = snippet;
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

    public final double getHeading() {
        return heading;
    }

    public final void setHeading(double heading) {
        this.heading = heading;
    }

    public final double getRadius() {
        return radius;
    }

    public final void setRadius(double radius) {
        this.radius = radius;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Markers are equal when title and snippet both match. Position, heading, radius and id are
     * ignored. o must be a MapMarker, and both titles and snippets must be non-null.
     */
    @Override
    public final boolean equals(Object o) {
        boolean eq = false;
        if (((MapMarker) o).title.equals(title) && ((MapMarker) o).snippet.equals(snippet))
            eq = true;
        return eq;
    }
}
