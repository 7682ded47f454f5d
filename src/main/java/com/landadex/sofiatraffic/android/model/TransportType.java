package com.landadex.sofiatraffic.android.model;

import android.util.SparseArray;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Codes are not ordinals: METRO is 4 and TRAIN is 3.
 */
public enum TransportType {
    TRAM(0),
    BUS(1),
    TROLLEY(2),
    METRO(4),
    TRAIN(3);

    // codes differ from the ordinals, so look them up in a table
    private static final SparseArray<TransportType> typeByCode;

    static {
        typeByCode = new SparseArray<>();
        Iterator<TransportType> iterator = EnumSet.allOf(TransportType.class).iterator();
        while (iterator.hasNext()) {
            TransportType type = iterator.next();
            typeByCode.put(type.code, type);
        }
    }

    private int code;

    TransportType(int code) {
        this.code = code;
    }

    /**
     * Returns null for a code that no type uses.
     */
    public static TransportType fromCode(int code) {
        return typeByCode.get(code);
    }

    public final int getCode() {
        return code;
    }

    /**
     * The value stored in the database's line_type column, which Line(Cursor) reads back as 0
     * TRAM, 1 BUS, 2 TROLLEY and 3 METRO: the declaration order.
     */
    public final int getValue() {
        return ordinal();
    }

}
