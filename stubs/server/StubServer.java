/*
 * Stand-in for the app's server and the video site, which are not rebuilt: a JDK HttpServer that
 * answers from the tab-separated files of its data folder (apps.tsv: name, app id; videos.tsv:
 * id, title; streams.tsv: video id, itag, height, audio kbit/s, dash 0|1, path).
 * From the project's root: java stubs/server/StubServer.java [port]   (port 8080 by default)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private final HttpServer http;
    private final Path data;

    public StubServer(int port, Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("stand-in server at " + new StubServer(port, Paths.get("stubs", "server")).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json";
        String text = null;
        byte[] body = null;
        if (path.endsWith(".png")) {
            type = "image/png";
            body = Files.readAllBytes(data.resolve("placeholder.png"));
        } else if (path.equals("/apps")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            text = apps(params(form).get("pid"));
        } else if (path.equals("/videos")) {
            text = videos();
        } else if (path.equals("/watch")) {
            type = "text/plain; charset=utf-8";
            text = watch(params(exchange.getRequestURI().getRawQuery()).get("v"));
        }
        if (text != null) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Every app but the asking one; without a pid, success 0. */
    private String apps(String pid) throws IOException {
        if (pid == null) {
            return "{\"success\":0}";
        }
        List<String> entries = new ArrayList<>();
        for (String[] app : rows("apps.tsv")) {
            if (!app[1].equals(pid)) {
                entries.add("{\"application\":" + quote(app[0]) + ",\"app_id\":" + quote(app[1])
                        + ",\"link\":" + quote(url() + "/icon/" + app[1] + ".png") + "}");
            }
        }
        return "{\"success\":1,\"arrlist\":[" + String.join(",", entries) + "]}";
    }

    private String videos() throws IOException {
        List<String> entries = new ArrayList<>();
        for (String[] video : rows("videos.tsv")) {
            entries.add("{\"id\":" + quote(video[0]) + ",\"video_title\":" + quote(video[1])
                    + ",\"video_link\":" + quote(url() + "/watch?v=" + video[0])
                    + ",\"thumb\":" + quote(url() + "/thumb/" + video[0] + ".png") + "}");
        }
        return "{\"val\":[" + String.join(",", entries) + "]}";
    }

    /** The video's title, then a line a stream: itag height audioKbit dash url; null when unknown. */
    private String watch(String id) throws IOException {
        StringBuilder out = null;
        for (String[] video : rows("videos.tsv")) {
            if (video[0].equals(id)) {
                out = new StringBuilder(video[1]).append('\n');
            }
        }
        if (out != null) {
            for (String[] s : rows("streams.tsv")) {
                if (s[0].equals(id)) {
                    out.append(String.join(" ", s[1], s[2], s[3], s[4], url() + s[5])).append('\n');
                }
            }
        }
        return out == null ? null : out.toString();
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file))) {
            rows.add(line.split("\t"));
        }
        return rows;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
