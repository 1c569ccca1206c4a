// Stand-in for the AIS data server that the app calls (https://ais.example/Fleet.QLT/services/AisData_v2.ashx),
// which can't be had here: a small working server on plain JDK that answers the app's five calls from the
// data files in data/ (users, ships, position reports given in minutes before the server started).
// Plain sockets, as the JDK's own HTTP server renames the Set-Cookie header that the app looks for.
// It is its own proxy: a CONNECT opens TLS with a key for ais.example that keytool makes at each start.
// Run: java stubs/ais-server/AisServer.java PORT [DATA_DIR]; point the app at it with the JVM's proxy settings
// https.proxyHost=127.0.0.1 and https.proxyPort=PORT, and trust its key with the javax.net.ssl.trustStore and
// javax.net.ssl.trustStorePassword that it prints.
package aisserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class AisServer {
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String[]> ships = new HashMap<>();
    /** Each ship's reports, oldest first: time in ms, latitude, longitude, course, speed. */
    private final Map<String, List<String[]>> reports = new HashMap<>();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final long started = System.currentTimeMillis() / 1000 * 1000;
    /** The key store (PKCS12, password PASSWORD) of the key for ais.example, for the app's side to trust. */
    public static Path keyStore;
    public static final String PASSWORD = "aisserver";
    private static SSLContext tls;

    private AisServer(Path data) throws IOException {
        for (String[] u : rows(data.resolve("users.tsv"))) users.put(u[0], u);
        for (String[] s : rows(data.resolve("ships.tsv"))) ships.put(s[0], s);
        List<String[]> positions = rows(data.resolve("positions.tsv"));
        positions.sort((a, b) -> Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1])));
        for (String[] p : positions) {
            p[1] = String.valueOf(started - Long.parseLong(p[1]) * 60000);
            reports.computeIfAbsent(p[0], k -> new ArrayList<>()).add(p);
        }
    }

    private static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static ServerSocket start(int port, Path data) throws Exception {
        AisServer ais = new AisServer(data);
        if (tls == null) tls = makeKey();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    ais.handle(socket);
                } catch (Exception e) {
                    if (server.isClosed()) return;
                }
            }
        }, "ais-server");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    private static SSLContext makeKey() throws Exception {
        keyStore = Files.createTempDirectory("ais-server").resolve("keys.p12");
        keyStore.getParent().toFile().deleteOnExit();
        keyStore.toFile().deleteOnExit();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", keyStore.toString(), "-storepass", PASSWORD, "-alias", "ais", "-keyalg", "RSA",
                "-dname", "CN=ais.example", "-ext", "SAN=dns:ais.example", "-validity", "2").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(java.security.KeyStore.getInstance(keyStore.toFile(), PASSWORD.toCharArray()), PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        ServerSocket server = start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/ais-server/data"));
        System.out.println("AIS server stand-in on 127.0.0.1:" + server.getLocalPort() + ", javax.net.ssl.trustStore="
                + keyStore + " javax.net.ssl.trustStorePassword=" + PASSWORD);
        Thread.currentThread().join();
    }

    /** Answers one request (the request line as a proxy receives it, then headers), or the one inside a CONNECT's TLS, and closes. */
    private void handle(Socket socket) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] request = in.readLine().split(" ");
        if (request[0].equals("CONNECT")) {
            while (!in.readLine().isEmpty()) { }
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
            secure.setUseClientMode(false);
            handle(secure);
            return;
        }
        String raw = new URI(request[1]).getRawQuery();
        String cookies = "";
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("cookie:")) cookies = line.substring(7);
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        StringBuilder headers = new StringBuilder();
        String body;
        try {
            body = "{\"Return\":0,\"Result\":" + answer(query, cookies, headers) + "}";
        } catch (IllegalArgumentException e) {
            body = "{\"Return\":1,\"Result\":{\"Message\":" + quote(e.getMessage()) + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n" + headers + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private String answer(Map<String, String> query, String cookies, StringBuilder headers) {
        String call = query.get("service") + "/" + query.get("func");
        if (call.equals("user/login")) {
            String[] user = users.get(query.get("email"));
            if (user == null || !user[1].equals(query.get("pass"))) throw new IllegalArgumentException("Wrong e-mail or password !");
            String id = UUID.randomUUID().toString();
            sessions.put(id, user);
            headers.append("Set-Cookie: AISSESSION=").append(id).append("; Path=/\r\n");
            return "{\"Email\":" + quote(user[0]) + "}";
        }
        String[] user = null;
        for (String part : cookies.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv[0].equals("AISSESSION") && kv.length == 2 && sessions.containsKey(kv[1])) user = sessions.get(kv[1]);
        }
        if (user == null) throw new IllegalArgumentException("Please sign in again !");
        switch (call) {
            case "user/profile":
                return "{\"Email\":" + quote(user[0]) + ",\"MAKH\":" + user[2] + ",\"FULLACCESS\":" + user[3].equals("1")
                        + ",\"SHOWALL\":" + user[4].equals("1") + "}";
            case "ship/getships":
                return ships(user, parse(query.get("time")), "1".equals(query.get("all")) && user[4].equals("1"));
            case "ship/shipdetail":
                return detail(query.get("mmsi"));
            case "ship/gettrack":
                return track(query.get("mmsi"), parse(query.get("back")), parse(query.get("from")));
            default:
                throw new IllegalArgumentException("Unknown call " + call);
        }
    }

    private String ships(String[] user, long since, boolean all) {
        long root = started - 86400000L;
        StringBuilder mine = new StringBuilder(), others = new StringBuilder();
        for (String[] ship : ships.values()) {
            boolean own = ship[2].equals(user[2]);
            String[] last = latest(ship[0]);
            if (last == null || Long.parseLong(last[1]) <= since || !(own || all)) continue;
            StringBuilder list = own ? mine : others;
            list.append(list.length() == 0 ? "" : ",").append("{\"M\":").append(quote(ship[0])).append(",\"V\":").append(quote(ship[1]))
                    .append(",\"O\":").append(quote(ship[4])).append(",\"F\":").append(quote(ship[3]))
                    .append(",\"C\":").append(quote(last[4])).append(",\"S\":").append(quote(last[5]))
                    .append(",\"A\":").append(last[2]).append(",\"L\":").append(last[3])
                    .append(",\"U\":").append((Long.parseLong(last[1]) - root) / 1000).append("}");
        }
        long now = System.currentTimeMillis();
        return "{\"Now\":" + quote(format(now)) + ",\"RootTime\":" + quote(format(root)) + ",\"ToTime\":" + quote(format(now))
                + ",\"MyShips\":[" + mine + "],\"OtherShips\":[" + others + "]}";
    }

    private String[] latest(String mmsi) {
        List<String[]> list = reports.get(mmsi);
        return list == null ? null : list.get(list.size() - 1);
    }

    private String detail(String mmsi) {
        String[] ship = ships.get(mmsi);
        String[] last = latest(mmsi);
        if (ship == null || last == null) throw new IllegalArgumentException("Ship " + mmsi + " not found !");
        String[][] fields = {{"MMSI", ship[0]}, {"VSNM", ship[1]}, {"LOST", ship[4]}, {"FOLDER", ship[3]},
                {"COG", last[4]}, {"SOG", last[5]}, {"LAT", last[2]}, {"LNG", last[3]}, {"UTCPOS", format(Long.parseLong(last[1]))},
                {"IMO", ship[5]}, {"CALLSIGN", ship[6]}, {"NATION", ship[7]}, {"SHIPTYPE", ship[8]}, {"DIMENSION", ship[9]},
                {"ROT", ship[10]}, {"NAVSTATUSNAME", ship[11]}, {"DES", ship[12]}, {"ETA", ship[13]},
                {"SOG_T", last[5] + " knots"}, {"COG_T", last[4] + "°"}, {"HDG", ship[14]}};
        StringBuilder json = new StringBuilder();
        for (String[] f : fields) json.append(json.length() == 0 ? "" : ",").append(quote(f[0])).append(":").append(quote(f[1]));
        return "{\"SHIP\":{" + json + "}}";
    }

    private String track(String mmsi, long back, long from) {
        StringBuilder json = new StringBuilder();
        for (String[] p : reports.getOrDefault(mmsi, List.of())) {
            long t = Long.parseLong(p[1]);
            if (t < back || t > from) continue;
            json.append(json.length() == 0 ? "" : ",").append("{\"LAT\":").append(p[2]).append(",\"LNG\":").append(p[3])
                    .append(",\"UTCPOS\":").append(quote(format(t))).append(",\"COG\":").append(quote(p[4]))
                    .append(",\"SOG\":").append(quote(p[5])).append("}");
        }
        return "{\"Positions\":[" + json + "]}";
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String format(long time) { return utc("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(time)); }

    private static long parse(String text) {
        try {
            return utc("dd/MM/yyyy HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad time: " + text);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
