// Stand-in for the app's two web services, on 127.0.0.1:80; stubs/hosts points the code's host
// names (ads.example, videostatus.example) at this machine.
// - The promo service at /lifestyle_adservice/, a plain stand-in: getad.php and getadexit.php answer
//   the apps listed in promo/apps.tsv (name, package, icon file), the icons are served from
//   promo/icons/, and updatedownloadcount.php counts the posts for each packagename.
// - The video catalogue service at /videostatus_adservice/, a small working replacement:
//   get_all_video_data.php answers the videos (NAME.mp4, with NAME.png as its image) filed under the
//   posted category in catalogue/<category>/, and serves those files.
// Run from the project folder: java stubs/server/stubserver/StubServer.java stubs
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Routes every request through one handler that matches paths exactly and answers 404 for anything
 * else. Both list answers are built from the files on each request, so edits under the root folder
 * take effect without a restart, and an empty list comes back as {"success":0} with no data array.
 * Download counts live only in this instance's memory, so each start begins them at zero. A
 * requested file name is resolved against its folder and normalised, and a name that leaves that
 * folder, or that is not a regular file, gets a 404.
 */
public class StubServer {
    private static final String ADS = "/lifestyle_adservice/";
    private static final String VIDEOS = "/videostatus_adservice/";

    private final Path root;
    private final HttpServer server;
    private final Map<String, Integer> downloadCounts = new ConcurrentHashMap<>();

    private StubServer(Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Serves the data under root (the stubs folder) until stop. */
    public static StubServer start(Path root) throws IOException {
        return new StubServer(root);
    }

    public void stop() {
        server.stop(0);
    }

    /** How many times updatedownloadcount.php was posted for this package. */
    public int downloadCount(String packageName) {
        return downloadCounts.getOrDefault(packageName, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals(ADS + "getad.php") || path.equals(ADS + "getadexit.php")) {
            send(exchange, 200, "application/json", apps(base));
        } else if (path.equals(ADS + "updatedownloadcount.php")) {
            int count = downloadCounts.merge(String.valueOf(form.get("packagename")), 1, Integer::sum);
            send(exchange, 200, "text/plain", String.valueOf(count).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(VIDEOS + "get_all_video_data.php")) {
            send(exchange, 200, "application/json", videos(base, form.get("category")));
        } else if (path.startsWith(ADS + "icons/")) {
            sendFile(exchange, root.resolve("promo/icons"), path.substring((ADS + "icons/").length()));
        } else if (path.startsWith(VIDEOS + "catalogue/")) {
            sendFile(exchange, root.resolve("catalogue"), path.substring((VIDEOS + "catalogue/").length()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private byte[] apps(String base) throws IOException {
        List<String> items = new ArrayList<>();
        for (String line : Files.readAllLines(root.resolve("promo/apps.tsv"))) {
            String[] field = line.split("\t");
            if (field.length == 3) {
                items.add(object("app_name", field[0], "package_name", field[1],
                        "app_icon", base + ADS + "icons/" + encode(field[2])));
            }
        }
        return answer(items);
    }

    private byte[] videos(String base, String category) throws IOException {
        List<String> items = new ArrayList<>();
        Path catalogue = root.resolve("catalogue");
        Path folder = category == null ? catalogue : catalogue.resolve(category).normalize();
        if (folder.startsWith(catalogue) && !folder.equals(catalogue) && Files.isDirectory(folder)) {
            String url = base + VIDEOS + "catalogue/" + encode(category) + "/";
            try (Stream<Path> files = Files.list(folder).sorted()) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String fileName = file.getFileName().toString();
                    if (fileName.endsWith(".mp4")) {
                        String name = fileName.substring(0, fileName.length() - 4);
                        items.add(object("name", name, "video_url", url + encode(fileName),
                                "img_url", url + encode(name + ".png")));
                    }
                }
            }
        }
        return answer(items);
    }

    private void sendFile(HttpExchange exchange, Path folder, String name) throws IOException {
        Path file = folder.resolve(name).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file));
        }
    }

    private static byte[] answer(List<String> items) {
        String json = items.isEmpty() ? "{\"success\":0}"
                : "{\"success\":1,\"data\":[" + String.join(",", items) + "]}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    private static String encode(String segment) {
        return URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs"));
        System.out.println("Stand-in services on http://127.0.0.1:80/");
    }
}
