/*
 * Tests the database sync against the server's reply data, and the mapping of stored line types.
 * The first test seeds thirteen routes and starts the app as a later run so that it syncs, then
 * checks the changed lines and both toasts. It then feeds malformed replies straight to
 * DatabaseSyncHandler and checks that the database is unchanged. A restart with a later update
 * time finally applies a deletion.
 */
package com.landadex.sofiatraffic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.landadex.sofiatraffic.android.callbacks.DatabaseSyncHandler;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.Line;
import com.landadex.sofiatraffic.android.model.TransportType;
import com.sofiatraffic.android.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The database sync, all or nothing; and the line type stored and read back. */
public class DatabaseSyncTest extends AppTestCase {

    @Test
    public void laterStartsApplyDeletedUpdatedAndNewLinesButNoMalformedReply() throws Exception {
        TransportDatabase db = TransportDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (int route = 1; route <= 13; route++) {
            db.insertLine(new Line(line(route, route == 13 ? 7 : (route + 1) / 2, 1)));
        }
        MainActivity activity = startAppAgain(1720000000L);
        // Stop code 2201 exists only after the sync's reply has been stored, so this waits for the
        // whole sync.
        waitUntil("the updated and new lines", () -> db.getStopByCode("2201") != null);
        assertEquals("Pl. Vazrazhdane - Oborishte", db.getLineByRouteId(7).getRouteName());
        assertEquals(5, db.getLineByRouteId(7).getStops().size());
        assertEquals("Halite - Orlov most", db.getLineByRouteId(11).getRouteName());
        waitUntil("the end message", () -> activity.getString(R.string.refresh_database_ended)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.refresh_database)));

        // This reply has no "new" key; the next one adds it with a bare number as its second
        // entry. Neither may change anything: route 13 must survive its own deletion and route 14
        // must not appear.
        JSONObject reply = new JSONObject().put("deleted", new JSONArray().put(line(13, 7, 1)))
                .put("updated", new JSONArray());
        new DatabaseSyncHandler(activity).onSuccess(200, null, reply);
        reply.put("new", new JSONArray().put(line(14, 8, 1)).put(5));
        new DatabaseSyncHandler(activity).onSuccess(200, null, reply);
        assertNotNull(db.getLineByRouteId(13));
        assertNull(db.getLineByRouteId(14));

        controller.pause().stop().destroy();
        // A later last-update time makes this start fetch a reply that deletes route 13, and its
        // stops must go with it.
        startAppAgain(1738400000L);
        waitUntil("the deleted line", () -> db.getLineByRouteId(13) == null);
        assertTrue(db.getStopsForRoute(13, 7).isEmpty());
    }

    @Test
    public void storedLineTypeComesBackAsItsTransportType() throws Exception {
        TransportDatabase db = TransportDatabase.getInstance(RuntimeEnvironment.getApplication());
        Map<Integer, TransportType> types = Map.of(0, TransportType.TRAM, 1, TransportType.BUS,
                2, TransportType.TROLLEY, 4, TransportType.METRO);
        for (Map.Entry<Integer, TransportType> type : types.entrySet()) {
            db.insertLine(new Line(line(20 + type.getKey(), 1, type.getKey())));
            assertEquals(type.getValue(), db.getLineByRouteId(20 + type.getKey()).getType());
        }
    }

    private static JSONObject line(int route, int lineId, int type) throws JSONException {
        // org.json accepts the unquoted keys and bare string values here, so this text parses into
        // a line with one stop.
        return new JSONObject("{id:" + route + ",type:" + type + ",line_id:" + lineId + ",routes_id:" + route
                + ",line_name:old,route_name:old,routes:{points:[{stop:99,stopCode:9999,StopName:Old,lat:42.7,lon:23.3}]}}");
    }
}
