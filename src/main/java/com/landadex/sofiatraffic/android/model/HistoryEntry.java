package com.landadex.sofiatraffic.android.model;

/**
 * Holds one latest search: the from and to texts and coordinates, and its id.
 */
public final class HistoryEntry {
    private String fromName, toName;
    private double fromLatitude, toLatitude, fromLongitude, toLongitude;
    private int id;

    public final String getFromName() {
        return fromName;
    }

    public final void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public final String getToName() {
        return toName;
    }

    public final void setToName(String toName) {
        this.toName = toName;
    }

    public final double getFromLatitude() {
        return fromLatitude;
    }

    public final void setFromLatitude(double fromLatitude) {
        this.fromLatitude = fromLatitude;
    }

    public final double getToLatitude() {
        return toLatitude;
    }

    public final void setToLatitude(double toLatitude) {
        this.toLatitude = toLatitude;
    }

    public final double getFromLongitude() {
        return fromLongitude;
    }

    public final void setFromLongitude(double fromLongitude) {
        this.fromLongitude = fromLongitude;
    }

    public final double getToLongitude() {
        return toLongitude;
    }

    public final void setToLongitude(double toLongitude) {
        this.toLongitude = toLongitude;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Entries are equal when both texts match. Coordinates and id are ignored. o must be a
     * HistoryEntry, and all texts must be non-null.
     */
    @Override
    public final boolean equals(Object o) {
        boolean eq = false;
        if (((HistoryEntry) o).fromName.equals(fromName) && ((HistoryEntry) o).toName.equals(toName))
            eq = true;
        return eq;
    }
}
