/*
 * Used by TransportDatabase to sort the metro station list by ascending stop id. Both arguments
 * must be Stop objects, or the casts throw.
 */
package com.landadex.sofiatraffic.android.database;

import com.landadex.sofiatraffic.android.model.Stop;

import java.util.Comparator;

/**
 * Orders stops by their stop id.
 */
final class StopComparator implements Comparator {
    @Override
    public int compare(final Object a, final Object b) {

        Stop n1, n2;
        n1 = (Stop) a;
        n2 = (Stop) b;

        // A larger id on the left gives 1, and every other case gives -1. Ids 5 and 3 give 1; ids
        // 3 and 5 give -1.
        return n1.getStopId() > n2.getStopId() ? 1 : -1;
    }
}
