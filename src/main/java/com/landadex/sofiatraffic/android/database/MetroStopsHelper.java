/*
 * Opens the metro stations database at version 1 on behalf of TransportDatabase, which clears,
 * fills and reads its single table. onCreate builds the metro_stations table the first time the
 * file is opened. Each row holds one station's name, ids, code and coordinates, keyed by an
 * autoincrement row id.
 */
package com.landadex.sofiatraffic.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MetroStopsHelper extends SQLiteOpenHelper {

    /**
     * Reference back to the TransportDatabase that created this helper. Nothing in this class
     * reads it.
     */
    final TransportDatabase owner;

    public MetroStopsHelper(final TransportDatabase owner, final Context c) {
        // SQLiteOpenHelper compares the version given here with the version stored in the file.
        // onUpgrade runs only when this number is higher than the stored one.
        super(c, "metrostops.db", null, 1);
        this.owner = owner;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {

        // These column names must match the keys TransportDatabase uses when it inserts and reads
        // stations. A renamed column would make getColumnIndex return -1 in those methods.
        final String metroStopsTable = "CREATE TABLE metro_stations"
                + "(metro_stations_db_id integer primary key autoincrement,"
                + "metro_stations_name TEXT,"
                + "metro_stations_id integer,"
                + "metro_stations_point_id integer,"
                + "metro_stations_lat real,"
                + "metro_stations_lon real,"
                + "metro_stations_code integer);";

        db.execSQL(metroStopsTable);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        String query = null;

        if (oldVersion < newVersion) {

            db.execSQL(query);

            switch (oldVersion) {
                case 1:
                    query = "alter table CREATE TABLE metro_stations"
                            + "(metro_stations_db_id integer primary key autoincrement,"
                            + "metro_stations_name TEXT,"
                            + "metro_stations_id integer,"
                            + "metro_stations_point_id integer,"
                            + "metro_stations_lat real,"
                            + "metro_stations_lon real,"
                            + "metro_stations_code integer); add note text;";
                    break;
                case 2:
                    query = "";
                    break;
                default:
                    break;
            }
            db.execSQL(query);
        }
    }
}
