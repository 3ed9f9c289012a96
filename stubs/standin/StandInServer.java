/*
 * Answers the app's Google Maps web-service and picture requests as an HTTP proxy, with replies
 * computed from a local place table rather than live data, so they differ from the real services
 * as noted below; HTTPS arrives through CONNECT and is ended here with a local key.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the servers the app calls, which can't be reached here: the Google Places search and
 * details, Geocoding and Directions web services, and the file host of the offline pictures. It is
 * an HTTP proxy on this machine (the JVM's http(s).proxyHost/Port settings point at it); HTTPS
 * tunnels end here with the key of the javax.net.ssl.trustStore that the same runs trust. Replies
 * are computed from the request and the places in stubs/standin/places.tsv; pictures come from
 * stubs/files/.
 */
public class StandInServer {
    private static final double EARTH_RADIUS_M = 6371000;
    private static boolean started;

    private final List<String[]> places = new ArrayList<String[]>();
    private final File files;
    private final SSLContext ssl;

    private StandInServer(File stubs) throws Exception {
        for (String line : Files.readAllLines(new File(stubs, "standin/places.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.length() > 0) places.add(line.split("\t", -1));
        }
        files = new File(stubs, "files");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
    }

    /**
     * Starts the stand-in in a process of its own, once, on the proxy port that this JVM's
     * settings name, and stops it when this JVM ends.
     */
    public static synchronized void start() throws Exception {
        int port = Integer.getInteger("http.proxyPort", 18080);
        if (started || listening(port)) return;
        final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", "target/classes", "-Dhttp.proxyPort=" + port,
                "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                StandInServer.class.getName()).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !listening(port); i++) Thread.sleep(50);
        started = true;
    }

    private static boolean listening(int port) {
        try (Socket probe = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("stubs"));
        ServerSocket socket = new ServerSocket(Integer.getInteger("http.proxyPort", 18080));
        while (true) {
            final Socket client = socket.accept();
            new Thread(() -> server.handle(client)).start();
        }
    }

    private void handle(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String[] request = readLine(in).split(" ");
            if (request.length < 2) { // a probe whether the stand-in listens
                client.close();
                return;
            }
            skipHeaders(in);
            if (request[0].equals("CONNECT")) {
                String host = request[1].split(":")[0];
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket tunnel = (SSLSocket) ssl.getSocketFactory().createSocket(client, host, 443, true);
                tunnel.setUseClientMode(false);
                String[] inner = readLine(tunnel.getInputStream()).split(" ");
                skipHeaders(tunnel.getInputStream());
                // One request is read per tunnel and the connection is then closed, where real
                // HTTPS servers can keep it open for further requests.
                respond(tunnel.getOutputStream(), URI.create("https://" + host + inner[1]));
                tunnel.close();
            } else {
                respond(client.getOutputStream(), URI.create(request[1]));
            }
            client.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        return line.toString("US-ASCII");
    }

    private static void skipHeaders(InputStream in) throws IOException {
        while (readLine(in).length() > 0) {
        }
    }

    /**
     * The API key is never read, so a request the real services would refuse for lacking one still
     * gets a reply here.
     */
    private void respond(OutputStream out, URI uri) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = uri.getPath();
        if ("files.example".equals(uri.getHost()) && path.startsWith("/ftravel/")) {
            File file = new File(files, path.substring("/ftravel/".length()));
            if (file.isFile() && file.getCanonicalPath().startsWith(files.getCanonicalPath())) {
                send(out, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(out, 404, "text/plain", "Not found".getBytes(StandardCharsets.US_ASCII));
            }
            return;
        }
        String json = null;
        if ("maps.googleapis.com".equals(uri.getHost())) {
            if (path.equals("/maps/api/place/search/json")) json = search(q);
            else if (path.equals("/maps/api/place/details/json")) json = details(q);
            else if (path.equals("/maps/api/geocode/json")) json = geocode(q);
            else if (path.equals("/maps/api/directions/json")) json = directions(q);
        }
        if (json == null) {
            send(out, 400, "application/json", "{\"status\":\"INVALID_REQUEST\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(out, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Bad Request")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** Places within radius metres of location whose types meet the "|"-separated types. */
    private String search(Map<String, String> q) {
        // Unlike Places search, every match comes back in table order, with no 20-result page, no
        // next_page_token and no 50000 m radius cap.
        double[] at = point(q.get("location"));
        if (at == null || q.get("radius") == null) return null;
        double radius = Double.parseDouble(q.get("radius"));
        Set<String> types = new HashSet<String>();
        if (q.get("types") != null) for (String t : q.get("types").split("\\|")) types.add(t);
        List<String> results = new ArrayList<String>();
        for (String[] p : places) {
            boolean typeMet = types.isEmpty();
            for (String t : p[4].split(",")) typeMet |= types.contains(t);
            if (typeMet && distance(at, new double[] { lat(p), lng(p) }) <= radius) results.add(placeJson(p));
        }
        return list(results);
    }

    private String details(Map<String, String> q) {
        if (q.get("reference") == null) return null;
        for (String[] p : places) {
            if (p[6].equals(q.get("reference"))) return "{\"status\":\"OK\",\"result\":" + placeJson(p) + "}";
        }
        return "{\"status\":\"NOT_FOUND\"}";
    }

    /** latlng gives the nearest place's address; address gives the places whose name or address hold it. */
    private String geocode(Map<String, String> q) throws IOException {
        List<String> results = new ArrayList<String>();
        // Reverse lookup gives one result, the nearest table place, where Google returns several
        // at different levels of detail; forward lookup is a case-insensitive substring match, not
        // address parsing.
        if (q.get("latlng") != null) {
            double[] at = point(q.get("latlng"));
            if (at == null) return null;
            String[] nearest = nearest(at);
            if (nearest != null) results.add(placeJson(nearest));
        } else if (q.get("address") != null) {
            String address = q.get("address").toLowerCase(Locale.ROOT);
            for (String[] p : places) {
                if (p[0].toLowerCase(Locale.ROOT).contains(address) || p[1].toLowerCase(Locale.ROOT).contains(address)) {
                    results.add(placeJson(p));
                }
            }
        } else {
            return null;
        }
        return list(results);
    }

    /** A route of two straight steps, through the midpoint, from origin to destination. */
    private String directions(Map<String, String> q) {
        double[] from = point(q.get("origin"));
        double[] to = point(q.get("destination"));
        if (from == null || to == null) return null;
        // The route follows no roads, and its legs and steps carry no distance or duration, which
        // real Directions replies include.
        double[] mid = { (from[0] + to[0]) / 2, (from[1] + to[1]) / 2 };
        String mode = q.get("mode") == null ? "DRIVING" : q.get("mode").toUpperCase(Locale.ROOT);
        String fromAddress = address(from), toAddress = address(to);
        return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":" + str(encode(from, mid, to))
                + "},\"legs\":[{\"start_address\":" + str(fromAddress) + ",\"end_address\":" + str(toAddress)
                + ",\"steps\":[" + step(from, mid, mode, "Head toward " + toAddress) + ","
                + step(mid, to, mode, "Continue to " + toAddress) + "]}]}]}";
    }

    private static String step(double[] from, double[] to, String mode, String instructions) {
        return "{\"html_instructions\":" + str(instructions) + ",\"travel_mode\":" + str(mode)
                + ",\"start_location\":{\"lat\":" + from[0] + ",\"lng\":" + from[1] + "},\"polyline\":{\"points\":"
                + str(encode(from, to)) + "}}";
    }

    /** The encoded polyline form that GooglePlaces2.decodePoints reads. */
    static String encode(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    private String address(double[] at) {
        String[] p = nearest(at);
        return p == null ? "" : p[1];
    }

    private String[] nearest(double[] at) {
        String[] best = null;
        for (String[] p : places) {
            if (best == null || distance(at, new double[] { lat(p), lng(p) }) < distance(at, new double[] { lat(best), lng(best) })) best = p;
        }
        return best;
    }

    private static double lat(String[] p) {
        return Double.parseDouble(p[2]);
    }

    private static double lng(String[] p) {
        return Double.parseDouble(p[3]);
    }

    private static double[] point(String value) {
        if (value == null) return null;
        String[] parts = value.split(",");
        try {
            double[] point = { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
            return Double.isFinite(point[0] + point[1]) ? point : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }

    private static String list(List<String> results) {
        return "{\"status\":\"" + (results.isEmpty() ? "ZERO_RESULTS" : "OK") + "\",\"results\":" + results + "}";
    }

    private static String placeJson(String[] p) {
        // Only these fields are sent, with vicinity copied from formatted_address; real Places
        // results also carry fields such as icon.
        return "{\"name\":" + str(p[0]) + ",\"formatted_address\":" + str(p[1]) + ",\"vicinity\":" + str(p[1])
                + ",\"geometry\":{\"location\":{\"lat\":" + p[2] + ",\"lng\":" + p[3] + "}},\"types\":[\""
                + p[4].replace(",", "\",\"") + "\"],\"rating\":" + p[5] + ",\"reference\":" + str(p[6])
                + (p[7].isEmpty() ? "" : ",\"website\":" + str(p[7]))
                + (p[8].isEmpty() ? "" : ",\"formatted_phone_number\":" + str(p[8])) + "}";
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
