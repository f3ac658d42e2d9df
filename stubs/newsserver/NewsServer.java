// Stand-in for the news-listing server, which can't be had here: serves a catalogue file on 127.0.0.1.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * GET /mobile-news-listing/{n} answers {"nodes":[{"node":{...}},...]} with the catalogue items whose
 * field_type stands for listing n; GET /images/{file} sends a file from stubs/images.
 * A catalogue item is a node; its "picture" names a file in stubs/images and becomes
 * field_news_picture.src.
 */
public class NewsServer {
    /** The field_type labels, indexed by listing number. */
    private static final String[] LABELS = {"None", "General", "Editorial", "Sports", "Religious",
            "Entertainment", "Literature", "Local", "Health", "Video", "Breaking News"};
    private static final Path IMAGES = Paths.get("stubs", "images");

    private final JSONArray catalogue;
    private final HttpServer server;

    public NewsServer(Path catalogueFile) throws Exception {
        catalogue = new JSONArray(new String(Files.readAllBytes(catalogueFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobile-news-listing/", this::listing);
        server.createContext("/images/", this::image);
        server.start();
    }

    /** Starts a server on the default catalogue, stubs/catalogue.json. */
    public NewsServer() throws Exception {
        this(Paths.get("stubs", "catalogue.json"));
    }

    /** The base address that the app's news.listing.url setting takes. */
    public String listingUrl() {
        return address() + "/mobile-news-listing/";
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void listing(HttpExchange exchange) throws IOException {
        String label = LABELS[Integer.parseInt(exchange.getRequestURI().getPath().replaceAll(".*/", ""))];
        JSONArray nodes = new JSONArray();
        try {
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject node = new JSONObject(catalogue.getJSONObject(i).toString());
                if (!label.equals(node.optString("field_type"))) continue;
                if (node.has("picture")) {
                    node.put("field_news_picture", new JSONObject().put("src", address() + "/images/" + node.remove("picture")));
                }
                nodes.put(new JSONObject().put("node", node));
            }
            send(exchange, "application/json", escapeNonAscii(new JSONObject().put("nodes", nodes).toString()).getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = IMAGES.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // The app casts URL.getContent() to InputStream, which the JDK gives only for unknown types.
        send(exchange, "application/octet-stream", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Writes each non-ASCII character as a \\uXXXX escape, as the app unescapes the body. */
    private static String escapeNonAscii(String text) {
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()) {
            escaped.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return escaped.toString();
    }
}
