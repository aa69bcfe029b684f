// Stand-in, not the real ad server: a small local server that answers the SDK's init and ad
// fetch from a publisher file and logs the tracker and reward calls it gets. JDK only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the SDK's ad server ("https://api.example"); the publisher file's format is in the
 * README. Run by hand: {@code java stubs/java/standin/AdServer.java publisher.txt [port]}.
 */
public final class AdServer {

    private static final Pattern APP_KEY = Pattern.compile("\"app_key\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern AT = Pattern.compile("\"at\"\\s*:\\s*\"?([^\",}\\s]+)");

    /** One (network, format) line of the publisher file. */
    private static final class Entry {
        String appKey, net, intType, adType, placement, body;
        int priority;
        Map<String, String> opts = new HashMap<>();
    }

    private final File dir;
    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, Boolean> gdpr = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    private AdServer(File publisherFile) throws IOException {
        dir = publisherFile.getAbsoluteFile().getParentFile();
        int n = 0;
        for (String line : Files.readAllLines(publisherFile.toPath(), StandardCharsets.UTF_8)) {
            n++;
            int hash = line.indexOf('#');
            String[] f = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
            if (f.length == 1 && f[0].isEmpty()) continue;
            if (f.length == 3 && f[1].equals("gdpr")) {
                gdpr.put(f[0], Boolean.parseBoolean(f[2]));
                continue;
            }
            if (f.length < 6) throw new IOException(publisherFile + ":" + n + ": too few fields");
            Entry e = new Entry();
            e.appKey = f[0];
            e.net = f[1];
            e.intType = f[2];
            e.adType = f[3];
            e.placement = f[4].equals("-") ? null : f[4];
            e.priority = Integer.parseInt(f[5]);
            for (int i = 6; i < f.length; i++) {
                int eq = f[i].indexOf('=');
                if (eq <= 0) throw new IOException(publisherFile + ":" + n + ": bad option " + f[i]);
                e.opts.put(f[i].substring(0, eq), f[i].substring(eq + 1));
            }
            String body = e.opts.get("body");
            e.body = body != null && body.startsWith("@")
                    ? new String(Files.readAllBytes(new File(dir, body.substring(1)).toPath()), StandardCharsets.UTF_8)
                    : body;
            entries.add(e);
        }
    }

    /** Reads the publisher file and serves it on 127.0.0.1 (port 0: any free port). */
    public static AdServer start(File publisherFile, int port) throws IOException {
        AdServer s = new AdServer(publisherFile);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "AdServer");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The tracker and reward lines logged so far. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/init") || path.equals("/")) {
                Matcher key = APP_KEY.matcher(request);
                String appKey = key.find() ? key.group(1) : null;
                if (entries.stream().noneMatch(e -> e.appKey.equals(appKey))) {
                    System.out.println("AdServer: " + path + " unknown app key " + appKey + " -> 404");
                    send(ex, 404, "text/plain", "unknown app key");
                } else if (path.equals("/init")) {
                    System.out.println("AdServer: init " + appKey);
                    send(ex, 200, "application/json", init(appKey));
                } else {
                    Matcher at = AT.matcher(request);
                    String adType = at.find() ? at.group(1) : null;
                    System.out.println("AdServer: ad fetch " + appKey + " at=" + adType);
                    send(ex, 200, "application/json", fetch(appKey, adType));
                }
            } else if (path.startsWith("/track/") || path.equals("/reward")) {
                String query = ex.getRequestURI().getRawQuery();
                String line = (path.equals("/reward") ? "REWARD" : "TRACK " + path.substring(7))
                        + (query == null ? "" : " " + query.replace('&', ' '))
                        + (request.isEmpty() ? "" : " " + request);
                received.add(line);
                System.out.println("AdServer: " + line);
                send(ex, 200, "text/html", "<html><body><h1>Stand-in landing page</h1></body></html>");
            } else if (path.startsWith("/files/") && !path.contains("..")) {
                File file = new File(dir, path.substring(7));
                if (file.isFile()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 404, "text/plain", "no such file");
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The init answer: the key's lines grouped by network name, each with its formats. */
    private String init(String appKey) {
        Map<String, List<Entry>> byNet = new LinkedHashMap<>();
        for (Entry e : entries) {
            if (e.appKey.equals(appKey)) byNet.computeIfAbsent(e.net, k -> new ArrayList<>()).add(e);
        }
        StringBuilder sb = new StringBuilder("{\"app_key\":").append(q(appKey))
                .append(",\"GDPR\":").append(gdpr.getOrDefault(appKey, false)).append(",\"network\":[");
        String sep = "";
        for (List<Entry> list : byNet.values()) {
            Entry first = list.get(0);
            sb.append(sep).append("{\"n_name\":").append(q(first.net))
                    .append(",\"e_app_id\":").append(q(netOpt(first, "app")))
                    .append(",\"key\":").append(q(netOpt(first, "key")))
                    .append(",\"int_type\":").append(q(first.intType)).append(",\"format\":[");
            String fsep = "";
            for (Entry e : list) {
                sb.append(fsep).append("{\"ad_type\":").append(q(e.adType))
                        .append(",\"p_id\":").append(q(e.placement == null ? "" : e.placement))
                        .append(",\"ad_w\":").append(num(e, "w")).append(",\"ad_h\":").append(num(e, "h"))
                        .append('}');
                fsep = ",";
            }
            sb.append("]}");
            sep = ",";
        }
        return sb.append("]}").toString();
    }

    /** The ad fetch answer: the key's entries of the requested ad type, by priority. */
    private String fetch(String appKey, String adType) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.appKey.equals(appKey) && e.adType.equalsIgnoreCase(adType)) list.add(e);
        }
        list.sort(Comparator.comparingInt(e -> e.priority));
        StringBuilder sb = new StringBuilder("{\"app_key\":").append(q(appKey)).append(",\"network\":[");
        String sep = "";
        for (Entry e : list) {
            String track = baseUrl() + "/track/%s?net=" + enc(e.net) + "&at=" + enc(e.adType);
            sb.append(sep).append("{\"n_name\":").append(q(e.net));
            String app = netOpt(e, "app");
            if (!app.isEmpty()) sb.append(",\"e_app_id\":").append(q(app));
            sb.append(",\"int_type\":").append(q(e.intType)).append(",\"p\":").append(e.priority)
                    .append(",\"ad_type\":").append(q(e.adType))
                    .append(",\"ad_w\":").append(num(e, "w")).append(",\"ad_h\":").append(num(e, "h"));
            if (e.placement != null) sb.append(",\"p_id\":").append(q(e.placement));
            String reward = e.opts.get("reward");
            if (reward != null) {
                int colon = reward.indexOf(':');
                sb.append(",\"v_curr\":").append(q(colon < 0 ? reward : reward.substring(0, colon)));
                if (colon >= 0) sb.append(",\"r_amount\":").append(q(reward.substring(colon + 1)));
            }
            if (reward != null || e.adType.equalsIgnoreCase("rewarded_video")) {
                sb.append(",\"r_s2s_url\":").append(q(baseUrl() + "/reward?net=" + enc(e.net)
                        + "&at=" + enc(e.adType)));
            }
            sb.append(",\"response\":{");
            if (e.opts.containsKey("type")) sb.append("\"r_type\":").append(q(e.opts.get("type"))).append(',');
            if (e.body != null) sb.append("\"r_body\":").append(q(e.body.replace("{base}", baseUrl()))).append(',');
            String image = e.opts.get("image");
            sb.append("\"rq_url\":").append(q(String.format(track, "request")))
                    .append(",\"st_url\":").append(q(String.format(track, "start")))
                    .append(",\"im_url\":").append(q(image == null ? "" : baseUrl() + "/files/"
                            + (image.startsWith("@") ? image.substring(1) : image)))
                    .append(",\"cl_url\":").append(q(String.format(track, "click")))
                    .append(",\"imps_url\":").append(q(String.format(track, "impression")))
                    .append("}}");
            sep = ",";
        }
        return sb.append("]}").toString();
    }

    /** An option of the entry's network under its app key, given on any of its lines, or "". */
    private String netOpt(Entry entry, String name) {
        for (Entry e : entries) {
            if (e.appKey.equals(entry.appKey) && e.net.equals(entry.net) && e.opts.containsKey(name)) {
                return e.opts.get(name);
            }
        }
        return "";
    }

    private static int num(Entry e, String name) {
        return Integer.parseInt(e.opts.getOrDefault(name, "0"));
    }

    /** A JSON string literal. */
    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the publisher file and an optional port (default: any free port). */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java AdServer.java <publisher file> [port]");
            System.exit(2);
        }
        AdServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("AdServer: serving " + args[0] + " at " + s.baseUrl());
        Thread.currentThread().join();
    }
}
