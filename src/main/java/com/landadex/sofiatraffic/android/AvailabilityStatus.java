/*
 * Three states for a check: not yet run, or run with a positive or negative result.
 */
package com.landadex.sofiatraffic.android;

public enum AvailabilityStatus {
    NOT_CHECKED,
    AVAILABLE,
    UNAVAILABLE
}
