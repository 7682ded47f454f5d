/*
 * Holds the app's local transit data in two SQLite files. The main database, opened through
 * MainDbHelper, holds lines, their stop points and recent route searches. The metro database,
 * opened through MetroStopsHelper, holds the metro stations. Query methods open a database from
 * the matching helper, run their statements and close it before returning. Most methods are
 * synchronized on the one shared instance, so callers on different threads run them one at a time.
 * Inserted lines are also appended to an in-memory list, and metro stations are read from the
 * table once and then served from memory.
 */
package com.landadex.sofiatraffic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.model.Line;
import com.landadex.sofiatraffic.android.model.HistoryEntry;
import com.landadex.sofiatraffic.android.model.RoutePoint;
import com.landadex.sofiatraffic.android.model.Stop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public final class TransportDatabase {

    /**
     * db holds the main database handle and writeDb the metro one. Each call overwrites them, so
     * they only refer to the handle of the latest operation.
     */
    private SQLiteDatabase db, writeDb;
    private MainDbHelper mainHelper;
    private MetroStopsHelper metroHelper;
    /**
     * Created by getInstance from the first Context it receives. Contexts passed to later calls
     * are ignored.
     */
    private static TransportDatabase instance;
    /**
     * Passed to MapHelper.boundsAround as both extents of the box that getStopsNear searches. It
     * is public so callers can change it.
     */
    public int searchRadius = 800;
    /**
     * Receives every Line passed to insertLine after the line gets its row id. Nothing in this
     * class reads it back.
     */
    private ArrayList cachedLines;
    /**
     * Null until getMetroStations first reads the table or setMetroStations supplies a list. While
     * it is non-null, the table is not read again.
     */
    private ArrayList metroStations;

    private TransportDatabase(final Context c) {

        mainHelper = new MainDbHelper(this, c);
        metroHelper = new MetroStopsHelper(this, c);
        cachedLines = new ArrayList();
    }

    /**
     * The first call builds the instance. Later calls return that same instance whatever Context
     * they are given.
     */
    public static TransportDatabase getInstance(final Context c) {

        if (instance == null) {
            instance = new TransportDatabase(c);
        }
        return instance;
    }

    /**
     * Closes the last main database handle, if one was kept, and then the main helper. The metro
     * helper is left open.
     */
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        mainHelper.close();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// Metro stops /////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    public synchronized void clearMetroStations() {
        // Removes every metro row, so a following series of insertMetroStation calls replaces the
        // stored set. getMetroStations keeps serving its cached list until setMetroStations
        // replaces it.
        writeDb = metroHelper.getWritableDatabase();
        writeDb.delete("metro_stations", null, null);
        writeDb.close();
    }

    public synchronized void insertMetroStation(final RoutePoint rp) {
        // Each station opens and closes the metro database, so inserting n stations costs n opens
        // and uses no shared transaction.
        writeDb = metroHelper.getWritableDatabase();

        final ContentValues cv = new ContentValues();
        cv.put("metro_stations_code", rp.getCode());
        cv.put("metro_stations_name", rp.getName());
        cv.put("metro_stations_point_id", rp.getPointId());
        cv.put("metro_stations_lat", rp.getLatitude());
        cv.put("metro_stations_lon", rp.getLongitude());
        cv.put("metro_stations_id", rp.getId());

        writeDb.insert("metro_stations", null, cv);
        writeDb.close();
    }

    /**
     * Reads the metro table in ascending point id order into RoutePoint objects. getMetroStations
     * sorts them again afterwards, by stop id.
     */
    private synchronized ArrayList readMetroStations() {
        final ArrayList list = new ArrayList();
        writeDb = metroHelper.getWritableDatabase();

        final Cursor c = writeDb.rawQuery("SELECT * FROM metro_stations "
                + "ORDER BY metro_stations_point_id ASC", null);

        while (c.moveToNext()) {

            final RoutePoint rp = new RoutePoint();
            rp.setId(c.getInt(c.getColumnIndex("metro_stations_id")));
            rp.setLatitude(c.getDouble(c.getColumnIndex("metro_stations_lat")));
            rp.setLongitude(c.getDouble(c.getColumnIndex("metro_stations_lon")));
            rp.setPointId(c.getInt(c.getColumnIndex("metro_stations_point_id")));
            rp.setCode(c.getInt(c.getColumnIndex("metro_stations_code")));
            rp.setName(c.getString(c.getColumnIndex("metro_stations_name")));
            list.add(rp);
        }

        c.close();
        writeDb.close();
        return list;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////// Latest searches /////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    private synchronized void deleteLatestSearch(final HistoryEntry m) {

        // Matches on the row id carried by the entry, which getLatestSearches fills in.
        db = mainHelper.getWritableDatabase();
        db.delete("latest_searches", "late_search_db_id=?",
                new String[]{Integer.toString(m.getId())});
        db.close();
    }

    /**
     * Keeps at most ten entries. When ten or more are stored, the oldest (first by id) is deleted
     * before the insert: 10 rows, minus 1, plus the new one, gives 10. An entry already present
     * per HistoryEntry.equals is skipped and not moved.
     */
    public synchronized void insertLatestSearch(final HistoryEntry m) {

        final ArrayList list = getLatestSearches();
        if (!list.contains(m)) {

            if (list.size() > 9) {
                // The delete opens and closes the main database by itself, which is why the insert
                // below opens it again.
                deleteLatestSearch((HistoryEntry) list.get(0));
            }

            db = mainHelper.getWritableDatabase();
            final ContentValues cv = new ContentValues();
            cv.put("late_search_name_to", m.getToName());
            cv.put("late_search_name_from", m.getFromName());
            cv.put("late_search_lat_from", m.getFromLatitude());
            cv.put("late_search_lat_to", m.getToLatitude());
            cv.put("late_search_lon_from", m.getFromLongitude());
            cv.put("late_search_lon_to", m.getToLongitude());
            db.insert("latest_searches", null, cv);
            db.close();
        }
    }

    public synchronized ArrayList getLatestSearches() {
        final ArrayList list = new ArrayList();
        db = mainHelper.getWritableDatabase();
        // Ordered by row id, so index 0 is the entry that insertLatestSearch removes first when
        // trimming the list.
        final Cursor c = db.rawQuery("SELECT * FROM latest_searches "
                + "ORDER BY late_search_db_id", null);

        while (c.moveToNext()) {

            final HistoryEntry m = new HistoryEntry();
            m.setId(c.getInt(c.getColumnIndex("late_search_db_id")));
            m.setFromName(c.getString(c.getColumnIndex("late_search_name_from")));
            m.setToName(c.getString(c.getColumnIndex("late_search_name_to")));
            m.setFromLatitude(c.getDouble(c.getColumnIndex("late_search_lat_from")));
            m.setToLatitude(c.getDouble(c.getColumnIndex("late_search_lat_to")));
            m.setFromLongitude(c.getDouble(c.getColumnIndex("late_search_lon_from")));
            m.setToLongitude(c.getDouble(c.getColumnIndex("late_search_lon_to")));
            list.add(m);
        }

        db.close();
        return list;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////// Lines ////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Inserts a line's route and stops
     * into the database.
     */
    public synchronized void insertLine(final Line line) {

        db = mainHelper.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put("line_id", line.getLineId());
        cv.put("line_name", line.getLineName());
        cv.put("line_routes_id", line.getRoutesId());
        cv.put("line_route_name", line.getRouteName());
        cv.put("line_type", line.getType().getValue());
        // The line row is inserted before the stop transaction starts and outside it. A failure
        // while inserting stops therefore leaves the line row stored without its stops. dbId is
        // the new row id, or -1 if this insert failed.
        final int dbId = (int) db.insert("lines", null, cv);

        // Grouping the stop inserts in one transaction commits them together instead of once per
        // row.
        db.beginTransaction();

        try {
            for (int k = 0; k < line.getStops().size(); k++) {

                final Stop s = (Stop) line.getStops().get(k);
                final ContentValues cvr = new ContentValues();
                // Each stop point is tied to its line by the route id and line id pair.
                // getStopsForRoute, getLineByRouteId, getLineWithStops and deleteLine all query on
                // this same pair.
                cvr.put("stop_point_parent_id", line.getRoutesId());
                cvr.put("stop_point_line_id", s.getStopId());
                cvr.put("stop_point_parent_line_id", line.getLineId());
                cvr.put("stop_point_lat", s.getLatitude());
                cvr.put("stop_point_lon", s.getLongitude());
                cvr.put("stop_code", s.getCode());
                cvr.put("stop_name", s.getName());
                // A lowercased copy of the name is stored for searchStopsByName, which lowercases
                // its input and matches it against this column.
                cvr.put("stop_name_lower", s.getName().toLowerCase());
                cvr.put("stop_point_favorite", s.isFavorite() ? 1 : 0);
                db.insert("stop_points", null, cvr);
            }
            // Without this mark, endTransaction rolls back all the stop inserts made by this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // The Line object receives its new row id, which deleteLine later uses to find the line
        // row.
        line.setId(dbId);
        cachedLines.add(line);
        db.close();
    }

    /**
     * Deletes a line's route and stops
     * from the database.
     *
     * @return the number of deleted lines
     */
    public synchronized int deleteLine(final Line line) {
        db = mainHelper.getWritableDatabase();
        // Deletes the line row by its stored row id, then every stop point with the same route and
        // line ids. The returned count covers line rows only, so it is 1 even when twelve stops
        // are removed with the line.
        final int rowsDeleted = db.delete("lines", "line_db_id=" +
                line.getId(), null);

        db.delete("stop_points", "stop_point_parent_id=" + line.getRoutesId()
                + " AND stop_point_parent_line_id=" + line.getLineId(), null);

        db.close();
        return rowsDeleted;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////// Stops /////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Stores a stop's favorite flag.
     */
    public synchronized void updateStopFavorite(final Stop s) {

        db = mainHelper.getWritableDatabase();
        final ContentValues cvr = new ContentValues();
        cvr.put("stop_point_favorite", s.isFavorite() ? 1 : 0);
        // The flag is written to every stop point row with this code, so a stop served by several
        // lines changes under each of them.
        db.update("stop_points", cvr, "stop_code=" + s.getCode(), null);
        db.close();
    }

    /**
     * Tells whether a stop with the given code is marked as favorite.
     */
    public synchronized boolean isStopFavorite(final int code) {

        db = mainHelper.getWritableDatabase();
        final String query = "SELECT * FROM stop_points WHERE stop_point_favorite != 0 AND stop_code = " + code;
        final Cursor c = db.rawQuery(query, null);
        boolean favorite;
        // One matching row is enough, whichever line that row belongs to.
        if (c.moveToNext()) {
            db.close();
            c.close();
            favorite = true;
        } else {
            c.close();
            db.close();
            favorite = false;
        }
        return favorite;
    }

    /**
     * Looks up a stop by its code; the result is always false.
     */
    public synchronized boolean containsStop(final int code) {

        db = mainHelper.getWritableDatabase();
        final String query = "SELECT * FROM stop_points WHERE stop_code = " + code;
        final Cursor c = db.rawQuery(query, null);
        c.moveToNext();
        c.close();
        db.close();
        return false;
    }

    /**
     * Returns the stop by its code.
     */
    public synchronized Stop getStopByCode(final String s) {

        Stop stop = null;
        try {

            db = mainHelper.getWritableDatabase();
            // The code is bound as a string and cast to an integer in SQL, so "0123" matches code
            // 123.
            final String query = "SELECT * FROM stop_points "
                    + "WHERE stop_code=CAST(? AS INTEGER)";

            final ArrayList stops = new ArrayList(0);
            final Cursor c = db.rawQuery(query, new String[]{s});
            while (c.moveToNext()) {
                final Stop stpObj = new Stop(c);
                stops.add(stpObj);
            }

            c.close();
            db.close();

            // A code shared by several stop points can match many rows, and only the first row
            // returned is kept. An exception is printed and yields null, the same result as no
            // match.
            if (stops.size() > 0) {
                stop = (Stop) stops.get(0);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return stop;
    }

    /**
     * Returns a list of stops near to coordinates.
     */
    public synchronized ArrayList getStopsNear(final LatLng location) {

        db = mainHelper.getWritableDatabase();
        // The box comes from MapHelper.boundsAround, with searchRadius as both extents. The strict
        // comparisons leave out points lying exactly on its edges, and rows whose
        // stop_point_line_id is 0 are skipped.
        final LatLngBounds bounds = MapHelper.boundsAround(location, searchRadius, searchRadius);
        final String query = "SELECT * FROM stop_points "
                + "WHERE stop_point_line_id != 0 AND stop_point_lat"
                + " < " + bounds.northeast.latitude + " AND stop_point_lon < " + bounds.northeast.longitude + " AND "
                + "stop_point_lat > " + bounds.southwest.latitude + " AND stop_point_lon > " + bounds.southwest.longitude;

        final ArrayList stops = new ArrayList(0);
        final Cursor c = db.rawQuery(query, null);

        while (c.moveToNext()) {
            final Stop stop = new Stop(c);
            stops.add(stop);
        }

        db.close();
        return stops;
    }

    /**
     * Returns the stops stored for a route and line.
     */
    public synchronized ArrayList getStopsForRoute(final int routeId, final int lineId) {

        db = mainHelper.getWritableDatabase();
        final String query = "SELECT * FROM stop_points "
                + "WHERE stop_point_parent_id=" + routeId + " AND stop_point_parent_line_id=" + lineId;

        final ArrayList stops = new ArrayList(0);
        final Cursor c = db.rawQuery(query, null);

        while (c.moveToNext()) {
            stops.add(new Stop(c));
        }

        db.close();
        return stops;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////// Queries ////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns favorite stops grouped by their
     * name, each stop linked to its parent line.
     */
    public synchronized Hashtable getFavoriteStopsByLine() {

        Line parentLine;
        db = mainHelper.getWritableDatabase();
        final Hashtable stops = new Hashtable();

        final String query = "SELECT * FROM stop_points "
                + "WHERE stop_point_favorite != 0 AND stop_point_line_id != 0";

        final Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {

            final Stop stop = new Stop(c);
            // Stops are grouped under their name, so stop points with the same name on different
            // lines share one list.
            final ArrayList list = (ArrayList) stops.get(stop.getName());
            if (list == null) {
                final ArrayList newList = new ArrayList();
                newList.add(stop);
                stops.put(stop.getName(), newList);
            } else {
                list.add(stop);
            }
        }

        c.close();
        db.close();

        // Every stop in a group gets the line of the group's first stop, looked up by its parent
        // route id, or null if no such line exists. getLineByRouteId opens and closes the database
        // itself, which is why this loop runs only after the cursor and handle above are closed.
        for (final Object key : stops.keySet()) {

            final ArrayList list = (ArrayList) stops.get(key);
            final Stop parentStop = (Stop) list.get(0);
            parentLine = getLineByRouteId(parentStop.getParentId());

            for (final Object stopObj : list) {
                ((Stop) stopObj).setLine(parentLine);
            }
        }

        return stops;
    }

    /**
     * Returns a line with all its children stops.
     */
    public synchronized Line getLineByRouteId(final int routeId) {

        Line line = null;
        db = mainHelper.getWritableDatabase();

        final String lineQuery = "SELECT * FROM lines "
                + "WHERE line_routes_id = " + routeId;

        final Cursor cLine = db.rawQuery(lineQuery, null);

        // If several line rows share the route id, each one is built with its stops, but only the
        // last is returned. When no row matches, the result is null.
        while (cLine.moveToNext()) {

            line = new Line(cLine);

            final ArrayList stops = new ArrayList(0);
            final String stopQuery = "SELECT * FROM stop_points "
                    + "WHERE stop_point_parent_id=" + line.getRoutesId()
                    + " AND stop_point_parent_line_id=" + line.getLineId();

            final Cursor cStops = db.rawQuery(stopQuery, null);
            while (cStops.moveToNext()) {
                final Stop stopObj = new Stop(cStops);
                stops.add(stopObj);
            }
            cStops.close();
            line.setStops(stops);
        }

        cLine.close();
        db.close();
        return line;
    }

    public synchronized String getLineNameForRoute(final String routeId, final String lineId) {

        String name = "";
        db = mainHelper.getWritableDatabase();

        // With a null lineId, the lines are filtered by route id alone; otherwise both ids must
        // match. Both strings are cast to integers inside the SQL.
        final String lineQuery = lineId != null ? "SELECT * FROM lines "
                + "WHERE line_routes_id = CAST(? AS INTEGER) AND line_id = CAST(? AS INTEGER)"
                : "SELECT * FROM lines "
                + "WHERE line_routes_id = CAST(? AS INTEGER)";
        final String[] lineArgs = lineId != null ? new String[]{routeId, lineId} : new String[]{routeId};

        final Cursor cLines = db.rawQuery(lineQuery, lineArgs);

        // Returns the route name of the first matching row. With no match, the empty string is
        // returned.
        while (cLines.moveToNext()) {
            final Line lineObj = new Line(cLines);
            name = lineObj.getRouteName();
            break;
        }

        cLines.close();
        db.close();
        return name;
    }

    /**
     * Returns a line with all its children stops.
     */
    public synchronized Line getLineWithStops(final String routeId, final String lineId) {

        Line line = null;
        db = mainHelper.getWritableDatabase();

        final String lineQuery = lineId != null ? "SELECT * FROM lines "
                + "WHERE line_routes_id = CAST(? AS INTEGER) AND line_id = CAST(? AS INTEGER)"
                : "SELECT * FROM lines "
                + "WHERE line_routes_id = CAST(? AS INTEGER)";
        final String[] lineArgs = lineId != null ? new String[]{routeId, lineId} : new String[]{routeId};

        final Cursor cLines = db.rawQuery(lineQuery, lineArgs);

        while (cLines.moveToNext()) {

            line = new Line(cLines);
            final ArrayList stops = new ArrayList(0);
            final String stopQuery = "SELECT * FROM stop_points "
                    + "WHERE stop_point_parent_id=" + line.getRoutesId()
                    + " AND stop_point_parent_line_id=" + line.getLineId();

            final Cursor cStops = db.rawQuery(stopQuery, null);
            while (cStops.moveToNext()) {
                final Stop stopObj = new Stop(cStops);
                // Unlike in getLineByRouteId, each stop here is also linked back to its line.
                stopObj.setLine(line);
                stops.add(stopObj);
            }
            cStops.close();
            line.setStops(stops);
        }

        cLines.close();
        db.close();
        return line;
    }

    /**
     * Searches the stops' DB for at most 15 stops
     * whose code contains the specified string.
     */
    public synchronized ArrayList searchStopsByCode(final String code) {

        db = mainHelper.getWritableDatabase();
        final ArrayList stops = new ArrayList(0);

        final String query = "SELECT * FROM stop_points "
                + "WHERE stop_code LIKE ? LIMIT 15";

        // The code is wrapped in % signs, so it can match anywhere in the stop's code: "12" finds
        // 123 and 512. LIMIT 15 applies before the duplicate check below, so fewer than 15 stops
        // can come back.
        final Cursor c = db.rawQuery(query, new String[]{"%" + code + "%"});
        while (c.moveToNext()) {
            final Stop sObj = new Stop(c);
            // Duplicates are judged by Stop.equals. For each new stop, the line is looked up by
            // parent id, keeping the last matching line row, or null if none matches.
            if (!stops.contains(sObj)) {

                final String lineQuery = "SELECT * FROM lines "
                        + "WHERE line_routes_id=" + sObj.getParentId();

                final Cursor lC = db.rawQuery(lineQuery, null);

                Line lineObj = null;
                while (lC.moveToNext()) {
                    lineObj = new Line(lC);
                }

                sObj.setLine(lineObj);
                stops.add(sObj);
                lC.close();
            }
        }

        c.close();
        db.close();
        return stops;
    }

    /**
     * Searches the stops' DB for at most 15 stops
     * whose name contains the specified string.
     */
    public synchronized ArrayList searchStopsByName(final String name) {

        db = mainHelper.getWritableDatabase();
        final ArrayList stops = new ArrayList(0);
        final String query = "SELECT * FROM stop_points "
                + "WHERE stop_name_lower LIKE ? LIMIT 15";

        // Lowercasing the input to compare it with stop_name_lower makes the search ignore case,
        // so "Center" finds a stop stored as "center".
        final Cursor c = db.rawQuery(query, new String[]{"%" + name.toLowerCase() + "%"});
        while (c.moveToNext()) {

            final Stop sObj = new Stop(c);
            if (!stops.contains(sObj)) {

                final String lineQuery = "SELECT * FROM lines "
                        + "WHERE line_routes_id=" + sObj.getParentId();

                final Cursor lC = db.rawQuery(lineQuery, null);

                Line lineObj = null;
                while (lC.moveToNext()) {
                    lineObj = new Line(lC);
                }

                sObj.setLine(lineObj);
                stops.add(sObj);
                lC.close();
            }
        }

        c.close();
        db.close();
        return stops;
    }

    /**
     * Returns a sorted list of all metro stations.
     */
    public ArrayList getMetroStations() {

        final ArrayList items = new ArrayList();
        // The table is read only while the cache is null. Every call builds fresh Stop objects
        // from the cached RoutePoints and sorts them, so each caller gets a new list.
        if (metroStations == null) {
            metroStations = readMetroStations();
        }

        for (Object station : metroStations) {
            items.add(new Stop((RoutePoint) station));
        }

        // The stations are read in point id order but returned sorted by stop id.
        Collections.sort(items, new StopComparator());
        return items;
    }

    /**
     * Replaces the list that getMetroStations serves from. Passing null makes the next call read
     * the table again. The list must hold RoutePoint objects, because getMetroStations casts each
     * element.
     */
    public void setMetroStations(ArrayList newMetroStations) {
        metroStations = newMetroStations;
    }
}
