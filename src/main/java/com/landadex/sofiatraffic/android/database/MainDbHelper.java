package com.landadex.sofiatraffic.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens stops.db at schema version 1. The file normally comes from the assets, copied by
 * MainActivity.copyStopsDatabase with these tables already in it; onCreate builds them when no
 * copy is there.
 */
final class MainDbHelper extends SQLiteOpenHelper {

    final TransportDatabase owner;

    public MainDbHelper(final TransportDatabase owner, final Context c) {
        super(c, "stops.db", null, 1);
        this.owner = owner;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {

        // The columns must match those written by insertLine and insertLatestSearch and read by
        // Line(Cursor), Stop(Cursor) and getLatestSearches.
        db.execSQL("CREATE TABLE lines"
                + "(line_db_id integer primary key autoincrement,"
                + "line_id integer,"
                + "line_name TEXT,"
                + "line_routes_id integer,"
                + "line_route_name TEXT,"
                + "line_type integer);");

        db.execSQL("CREATE TABLE stop_points"
                + "(stop_point_db_id integer primary key autoincrement,"
                + "stop_point_parent_id integer,"
                + "stop_point_line_id integer,"
                + "stop_point_parent_line_id integer,"
                + "stop_point_lat real,"
                + "stop_point_lon real,"
                + "stop_code integer,"
                + "stop_name TEXT,"
                + "stop_name_lower TEXT,"
                + "stop_point_favorite integer);");

        db.execSQL("CREATE TABLE latest_searches"
                + "(late_search_db_id integer primary key autoincrement,"
                + "late_search_name_from TEXT,"
                + "late_search_name_to TEXT,"
                + "late_search_lat_from real,"
                + "late_search_lat_to real,"
                + "late_search_lon_from real,"
                + "late_search_lon_to real);");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Version 1 is the only schema, so there is nothing to upgrade.
    }
}
