/*
 * Maps each search mode to an int code and back. fromCode looks the code up in a SparseArray
 * filled once when the enum is initialised, and an unknown code gives null.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.util.SparseArray;

import java.util.EnumSet;

public enum SearchMode {
    FindPath(0), CityTransportation(1), SeePath(2), HistorySearch(3);

    private int code;
    private SearchMode(int code) { this.code = code; }
    public int getCode() { return code; }

    private static final SparseArray<SearchMode> modeByCode = new SparseArray<SearchMode>();
    public static SearchMode fromCode(int code) {
        return modeByCode.get(code);
    }

    static {
        for(SearchMode m: EnumSet.allOf(SearchMode.class)){
            modeByCode.put(m.code, m);
        }
    }
}
