/*
 * TransitServer: a stand-in for the transit API (ApiClient), the place autocomplete service
 * (MapHelper.searchPlaces) and the geocoding service that the Geocoder stand-in in stubs/geocoder
 * asks, so the app can run and be tested without them. The README lists what it serves; each
 * answer is computed from the small data set in plain text files (stops.txt, metro.txt, routes.txt,
 * places.txt), the request and the current time.
 *
 * Run:   java stubs/transit-server/src/transitstub/TransitServer.java 8080 [dataDir]
 *        (dataDir defaults to stubs/transit-server/data, relative to the working directory)
 * Tests: TransitServer s = TransitServer.start(0, dataDir); ... s.port() ...; s.stop();
 *
 * "Now" is the JVM clock in the zone of system property transitstub.zone (default: system zone).
 * Only the JDK is used; it listens on the loopback address.
 */
package transitstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class TransitServer {
    /** Search radius reported by /api/v1/config (the app's box is this wide, so half of it each way). */
    private static final int RANGE = 800;
    /** /api/v1/stops looks at stops within this distance of the point. */
    private static final double NEARBY_M = RANGE / 2.0;
    /** Route planning: a stop this close to the start or end counts as near. */
    private static final double NEAR_M = 500;
    /** Route planning: two stops this close count as one change point. */
    private static final double TRANSFER_M = 300;
    /** Reverse geocoding: a place or stop this close names the address. */
    private static final double NAMED_M = 200;
    private static final int MAX_OPTIONS = 6, MAX_ARRIVALS = 20, TIMING_COUNT = 3, METRO_COUNT = 5;
    private static final double CENTRE_LAT = 42.6977, CENTRE_LON = 23.3219;
    private static final String[] COLORS = {"#FFCC01", "#E21D24", "#393186", "#008DD2", "#008DD2"};
    private static final Pattern STOP_CODE = Pattern.compile("\"stopCode\"\\s*:\\s*(?:\"([^\"]*)\"|(-?\\d+))");

    private record StopPt(int id, int code, String name, double lat, double lon) { }
    private record Station(int id, int routeId, int code, int pointId, String name, double lat, double lon) { }
    private record Place(String name, double lat, double lon) { }
    private record Route(int id, int lineId, int type, String lineName, String routeName, long created,
                         long changed, long deleted, int first, int headway, int last, List<StopPt> stops,
                         List<Integer> offsets) {
        boolean existsAt(long t) { return created <= t && (deleted == 0 || deleted > t); }
        /** Every time (minutes from this day's midnight, may exceed 1440) the route is at stop index i. */
        List<Integer> times(int i) {
            List<Integer> out = new ArrayList<>();
            for (int t = first; t <= last; t += headway) out.add(t + offsets.get(i));
            return out;
        }
        Object ref(int i) { return type == 4 ? stops.get(i).code() : stops.get(i).id(); }
    }
    private record Leg(Route route, int from, int to) { }
    private record Option(List<Leg> legs, double cost) { }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<Station> stations = new ArrayList<>();
    private final List<Place> places = new ArrayList<>();
    /** Reverse geocoding's names: the places, and every stop as "name, Sofia, Bulgaria". */
    private final List<Place> landmarks = new ArrayList<>();
    private volatile boolean log;

    private TransitServer(int port, Path dataDir) throws IOException {
        load(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/transit-server/data");
        TransitServer s = start(port, data);
        s.log = true;
        System.out.println("transit stub on http://127.0.0.1:" + s.port() + "/ with data from " + data.toAbsolutePath());
    }

    /** Loads the data in dataDir and starts serving on the loopback address; port 0 picks a free port. */
    public static TransitServer start(int port, Path dataDir) {
        try {
            TransitServer s = new TransitServer(port, dataDir);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    // ---------------------------------------------------------------- data

    private static List<String[]> rows(Path file, int fields) throws IOException {
        List<String[]> out = new ArrayList<>();
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] f = line.split(";", -1);
            if (f.length != fields) throw new IOException(file + ":" + n + ": expected " + fields + " fields");
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            out.add(f);
        }
        return out;
    }

    private static int minutesOf(String s) {
        String[] p = s.trim().split(":");
        if (p.length != 2) throw new IllegalArgumentException("bad time: " + s);
        int h = Integer.parseInt(p[0].trim()), m = Integer.parseInt(p[1].trim());
        if (h < 0 || m < 0 || m > 59) throw new IllegalArgumentException("bad time: " + s);
        return h * 60 + m;
    }

    private void load(Path dir) throws IOException {
        Map<Integer, StopPt> stops = new HashMap<>();
        for (String[] f : rows(dir.resolve("stops.txt"), 5)) {
            StopPt s = new StopPt(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2],
                    Double.parseDouble(f[3]), Double.parseDouble(f[4]));
            if (s.id() == 0 || stops.put(s.id(), s) != null) throw new IOException("bad or repeated stop id " + s.id());
        }
        for (String[] f : rows(dir.resolve("metro.txt"), 7)) {
            Station st = new Station(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                    Integer.parseInt(f[3]), f[4], Double.parseDouble(f[5]), Double.parseDouble(f[6]));
            stations.add(st);
            if (stops.put(st.id(), new StopPt(st.id(), st.code(), st.name(), st.lat(), st.lon())) != null)
                throw new IOException("metro station id " + st.id() + " clashes with a stop id");
        }
        stations.sort(Comparator.comparingInt(Station::pointId));
        for (StopPt s : stops.values()) landmarks.add(new Place(s.name() + ", Sofia, Bulgaria", s.lat(), s.lon()));
        for (String[] f : rows(dir.resolve("routes.txt"), 12)) {
            List<StopPt> pts = new ArrayList<>();
            List<Integer> offs = new ArrayList<>();
            for (String tok : f[11].trim().split("\\s+")) {
                String[] p = tok.split(":");
                StopPt s = stops.get(Integer.parseInt(p[0]));
                if (s == null) throw new IOException("route " + f[0] + ": unknown stop " + p[0]);
                pts.add(s);
                offs.add(Integer.parseInt(p[1]));
            }
            Route r = new Route(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4],
                    Long.parseLong(f[5]), Long.parseLong(f[6]), Long.parseLong(f[7]), minutesOf(f[8]), Integer.parseInt(f[9]),
                    minutesOf(f[10]), List.copyOf(pts), List.copyOf(offs));
            // The app stores lines in a table whose autoincrement row id it later treats as routes_id.
            if (r.id() != routes.size() + 1) throw new IOException("routes_id must run 1..N in order, got " + r.id());
            if (r.headway() <= 0) throw new IOException("route " + r.id() + ": headway must be positive");
            routes.add(r);
        }
        for (String[] f : rows(dir.resolve("places.txt"), 3))
            places.add(new Place(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2])));
        landmarks.addAll(places);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try (ex) {
            try {
                String method = ex.getRequestMethod();
                String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                URI uri = ex.getRequestURI(); // "//api/v1/routes" parses as authority "api" + path "/v1/routes"
                String path = uri.getScheme() == null && uri.getRawAuthority() != null
                        ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
                path = path.replaceAll("/{2,}", "/");
                if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
                Map<String, String> q = params(uri.getRawQuery());
                if (!raw.isBlank() && !raw.trim().startsWith("{")) params(raw.trim()).forEach(q::putIfAbsent);
                if (!method.equals("GET") && !method.equals("POST")) {
                    status = 405;
                    body = error("method not allowed: " + method);
                } else {
                    body = route(path, q, raw);
                    if (body == null) {
                        status = 404;
                        body = error("not found: " + path);
                    }
                }
            } catch (IllegalArgumentException e) {
                status = 400;
                body = error(e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                body = error(e.toString());
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
    }

    private String route(String path, Map<String, String> q, String raw) {
        LocalDateTime now = LocalDateTime.now(zone());
        int nowMin = now.getHour() * 60 + now.getMinute();
        long nowSec = now.atZone(zone()).toEpochSecond();
        switch (path) {
            case "/api/v1/config":
                return json(object("date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "range", String.valueOf(RANGE)));
            case "/api/v1/timing":
                return json(timing(stopCode(raw, q), nowMin, nowSec));
            case "/api/v1/timetable":
                return json(timetable(need(q, "stopCode"), nowSec));
            case "/api/v1/routes":
                return json(plan(num(q, "start_lat"), num(q, "start_lon"), num(q, "end_lat"), num(q, "end_lon"), nowSec));
            case "/api/v1/routes/changes":
                return json(changes(q.containsKey("from_date") ? Long.parseLong(q.get("from_date").trim()) : 0, nowSec));
            case "/api/v1/metro/all":
                return json(stations.stream().map(s -> object("id", s.id(), "route_id", s.routeId(), "code", s.code(),
                        "point_id", s.pointId(), "name", s.name(), "latitude", s.lat(), "longitude", s.lon())).toList());
            case "/api/v1/stops":
                return json(arrivals(num(q, "start_lat"), num(q, "start_lon"),
                        q.containsKey("time") ? minutesOf(q.get("time")) : nowMin, nowSec));
            case "/maps/api/place/autocomplete/json":
                return json(autocomplete(q.getOrDefault("input", "")));
            case "/maps/api/geocode/json":
                return json(geocode(q));
            default:
                if (path.startsWith("/api/v1/metro/times/")) {
                    String id = path.substring("/api/v1/metro/times/".length());
                    return id.matches("\\d{1,9}") ? metroTimes(Integer.parseInt(id), nowMin, nowSec) : null;
                }
                return null;
        }
    }

    private static ZoneId zone() {
        String z = System.getProperty("transitstub.zone");
        return z == null || z.isBlank() ? ZoneId.systemDefault() : ZoneId.of(z.trim());
    }

    private static Map<String, String> params(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null || query.isEmpty()) return out;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isBlank()) throw new IllegalArgumentException("missing parameter " + key);
        return v.trim();
    }

    private static double num(Map<String, String> q, String key) {
        double d = Double.parseDouble(need(q, key));
        if (!Double.isFinite(d)) throw new IllegalArgumentException("bad number for " + key);
        return d;
    }

    /** The stop code from the JSON body {"stopCode": "..."}, else from a query or form parameter. */
    private static String stopCode(String raw, Map<String, String> q) {
        Matcher m = STOP_CODE.matcher(raw);
        if (m.find()) return m.group(1) != null ? m.group(1).trim() : m.group(2);
        return need(q, "stopCode");
    }

    private static Integer code(String s) {
        try { return Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    // ---------------------------------------------------------------- answers

    private List<Route> active(long nowSec) {
        return routes.stream().filter(r -> r.existsAt(nowSec)).toList();
    }

    /** Metro is 4 in line objects and segments but 3 where the app reads LineTiming and LineInfo. */
    private static int timingType(int type) { return type == 4 ? 3 : type; }

    private List<Object> timing(String codeText, int nowMin, long nowSec) {
        List<Object> out = new ArrayList<>();
        Integer code = code(codeText);
        if (code == null) return out;
        for (Route r : active(nowSec))
            for (int i = 0; i < r.stops().size(); i++)
                if (r.stops().get(i).code() == code)
                    out.add(object("lineName", r.lineName(), "type", timingType(r.type()), "lineId", r.lineId(),
                            "routeId", String.valueOf(r.id()), "timing", next(r.times(i), nowMin, TIMING_COUNT, false)));
        return out;
    }

    /** The next n times after nowMin, going on into the next day; "H:MM" or, if padded, "HH:MM". */
    private static String next(List<Integer> times, int nowMin, int n, boolean padded) {
        List<Integer> c = new ArrayList<>();
        for (int t : times) for (int d = -1440; d <= 1440; d += 1440) if (t + d > nowMin) c.add(t + d);
        return c.stream().sorted().limit(n).map(t -> clock(t, padded)).collect(Collectors.joining(","));
    }

    private static String clock(int min, boolean padded) {
        int m = Math.floorMod(min, 1440);
        return String.format(padded ? "%02d:%02d" : "%d:%02d", m / 60, m % 60);
    }

    private List<Object> timetable(String codeText, long nowSec) {
        List<Object> out = new ArrayList<>();
        Integer code = code(codeText);
        if (code == null) return out;
        for (Route r : active(nowSec))
            for (int i = 0; i < r.stops().size(); i++)
                if (r.stops().get(i).code() == code)
                    out.add(object("line_name", r.lineName(), "type", timingType(r.type()), "time_table",
                            r.times(i).stream().sorted().map(t -> clock(t, true) + ":00").collect(Collectors.joining(","))));
        return out;
    }

    private String metroTimes(int stationId, int nowMin, long nowSec) {
        Station st = stations.stream().filter(s -> s.id() == stationId).findFirst().orElse(null);
        if (st == null) return null;
        Route own = null, other = null;
        for (Route r : active(nowSec)) if (r.id() == st.routeId()) own = r;
        for (Route r : active(nowSec)) if (own != null && r != own && r.lineId() == own.lineId()) other = r;
        return json(object("route_1", departures(own, stationId, nowMin), "route_2", departures(other, stationId, nowMin)));
    }

    /** Next departures of a metro route from a station; none at the route's last station. */
    private static String departures(Route r, int stationId, int nowMin) {
        if (r == null) return "";
        for (int i = 0; i < r.stops().size() - 1; i++)
            if (r.stops().get(i).id() == stationId) return next(r.times(i), nowMin, METRO_COUNT, true);
        return "";
    }

    private Map<String, Object> changes(long from, long nowSec) {
        List<Object> deleted = new ArrayList<>(), updated = new ArrayList<>(), added = new ArrayList<>();
        for (Route r : routes) { // ascending routes_id
            boolean before = r.existsAt(from), after = r.existsAt(nowSec);
            if (!before && after) added.add(line(r));
            else if (before && !after) deleted.add(line(r));
            else if (before && r.changed() > from && r.changed() <= nowSec) updated.add(line(r));
        }
        return object("deleted", deleted, "updated", updated, "new", added);
    }

    private List<Object> arrivals(double lat, double lon, int fromMin, long nowSec) {
        record Hit(int time, double distance, Route route, StopPt stop) { }
        List<Hit> hits = new ArrayList<>();
        for (Route r : active(nowSec))
            for (int i = 0; i < r.stops().size(); i++) {
                StopPt s = r.stops().get(i);
                double d = dist(lat, lon, s.lat(), s.lon());
                if (d <= NEARBY_M) for (int t : r.times(i)) if (t >= fromMin && t < 1440) hits.add(new Hit(t, d, r, s));
            }
        return hits.stream().sorted(Comparator.comparingInt(Hit::time).thenComparingDouble(Hit::distance)).limit(MAX_ARRIVALS)
                .map(h -> (Object) object("arrive_at", clock(h.time(), true), "line", line(h.route()), "point", stop(h.stop()))).toList();
    }

    private List<Object> plan(double sLat, double sLon, double eLat, double eLon, long nowSec) {
        List<Route> act = active(nowSec);
        List<Option> direct = new ArrayList<>(), change = new ArrayList<>();
        List<Route> directRoutes = new ArrayList<>();
        for (Route r : act) {
            Option best = null;
            for (int i = 0; i < r.stops().size(); i++)
                for (int j = i + 1; j < r.stops().size(); j++) {
                    double c = walk(r, i, sLat, sLon) + walk(r, j, eLat, eLon) + 100 * (j - i);
                    if (Double.isFinite(c) && (best == null || c < best.cost())) best = new Option(List.of(new Leg(r, i, j)), c);
                }
            if (best != null) { direct.add(best); directRoutes.add(r); }
        }
        for (Route a : act)
            for (Route b : act) {
                if (a.lineId() == b.lineId() || directRoutes.contains(a) || directRoutes.contains(b)) continue;
                Option best = null;
                for (int i = 0; i < a.stops().size(); i++) {
                    double walkToStart = walk(a, i, sLat, sLon);
                    if (!Double.isFinite(walkToStart)) continue;
                    for (int k = i + 1; k < a.stops().size(); k++)
                        for (int m = 0; m < b.stops().size(); m++) {
                            StopPt x = a.stops().get(k), y = b.stops().get(m);
                            double transferWalk = x.code() == y.code() ? 0 : dist(x.lat(), x.lon(), y.lat(), y.lon());
                            if (transferWalk > TRANSFER_M) continue;
                            for (int j = m + 1; j < b.stops().size(); j++) {
                                double c = walkToStart + transferWalk + walk(b, j, eLat, eLon) + 100 * (k - i + j - m) + 300;
                                if (Double.isFinite(c) && (best == null || c < best.cost()))
                                    best = new Option(List.of(new Leg(a, i, k), new Leg(b, m, j)), c);
                            }
                        }
                }
                if (best != null) change.add(best);
            }
        direct.sort(Comparator.comparingDouble(Option::cost));
        change.sort(Comparator.comparingDouble(Option::cost));
        direct.addAll(change);
        return direct.stream().limit(MAX_OPTIONS).map(opt -> (Object) opt.legs().stream().map(l -> (Object) object(
                "line_id", l.route().lineId(), "route_id", l.route().id(), "fromStop", l.route().ref(l.from()), "toStop", l.route().ref(l.to()),
                "type", l.route().type(), "lineName", l.route().lineName(), "color", COLORS[l.route().type()])).toList()).toList();
    }

    /** Walking distance from a point to stop i of r, or infinity when it is not near. */
    private static double walk(Route r, int i, double lat, double lon) {
        StopPt s = r.stops().get(i);
        double d = dist(lat, lon, s.lat(), s.lon());
        return d <= NEAR_M ? d : Double.POSITIVE_INFINITY;
    }

    /**
     * Neither this handler nor geocode reads or checks an API key, whereas Google's services
     * answer a request without a valid key with status REQUEST_DENIED.
     */
    private Map<String, Object> autocomplete(String input) {
        String needle = input.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return object("status", "INVALID_REQUEST", "predictions", List.of());
        // Each prediction carries only a description; Google's Place Autocomplete predictions also
        // carry fields such as place_id, terms and types, which this stub never sends.
        List<Object> preds = placesNamed(needle).stream().map(p -> (Object) object("description", p.name())).toList();
        return object("status", preds.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", preds);
    }

    /** The places whose names contain the lower-case needle, nearest to the centre first. */
    private List<Place> placesNamed(String needle) {
        return places.stream().filter(p -> p.name().toLowerCase(Locale.ROOT).contains(needle))
                .sorted(Comparator.comparingDouble(p -> dist(CENTRE_LAT, CENTRE_LON, p.lat(), p.lon()))).toList();
    }

    /**
     * Forward (address=text): the places whose names contain the text. Reverse (latlng=lat,lon): one
     * address of three comma-separated parts, named by the nearest place or stop within NAMED_M,
     * else by the coordinates.
     */
    private Map<String, Object> geocode(Map<String, String> q) {
        List<Object> results = new ArrayList<>();
        if (q.containsKey("latlng")) {
            String[] p = need(q, "latlng").split(",");
            if (p.length != 2) throw new IllegalArgumentException("latlng must be lat,lon");
            double lat = Double.parseDouble(p[0].trim()), lon = Double.parseDouble(p[1].trim());
            String text = String.format(Locale.ROOT, "%.4f %.4f, Sofia, Bulgaria", lat, lon);
            double best = NAMED_M;
            for (Place pl : landmarks)
                if (dist(lat, lon, pl.lat(), pl.lon()) <= best) {
                    best = dist(lat, lon, pl.lat(), pl.lon());
                    text = pl.name();
                }
            // A reverse lookup always yields exactly this one result, while Google's reverse
            // geocoding usually returns several, from street address up to country.
            results.add(address(text, lat, lon));
        } else {
            // Forward lookups only match substrings of the loaded place names rather than
            // resolving a free-form address as Google's geocoder does.
            for (Place pl : placesNamed(need(q, "address").toLowerCase(Locale.ROOT)))
                results.add(address(pl.name(), pl.lat(), pl.lon()));
        }
        return object("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }

    private static Map<String, Object> address(String text, double lat, double lon) {
        // Results hold only formatted_address and geometry.location; Google's geocoding results
        // also include address_components, place_id, types and a viewport.
        return object("formatted_address", text, "geometry", object("location", object("lat", lat, "lng", lon)));
    }

    private static Map<String, Object> line(Route r) {
        return object("id", r.id(), "type", r.type(), "line_id", r.lineId(), "line_name", r.lineName(), "routes_id", r.id(),
                "route_name", r.routeName(), "routes", object("points", r.stops().stream().map(TransitServer::stop).toList()));
    }

    private static Object stop(StopPt s) {
        return object("stop", s.id(), "stopCode", s.code(), "StopName", s.name(), "lat", s.lat(), "lon", s.lon());
    }

    private static double dist(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- JSON output

    private static Map<String, Object> object(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String error(String message) { return json(object("error", message == null ? "error" : message)); }

    private static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                sep = ",";
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, l.get(i));
            }
            sb.append(']');
        } else if (v instanceof String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        } else {
            sb.append(v); // numbers; null as null
        }
    }
}
