/*
 * Stand-in for the product lookup servers (upcindex, factual) and for the web pages that link
 * previews read, none of which can be reached here. It is an HTTP proxy on this machine: a JVM
 * started with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> sends its plain HTTP requests
 * here. upcindex and factual answer from products.csv beside this file; any other host is served
 * from site/<host>/, and what is not there answers 404.
 * Run: java -cp target/classes lookup.LookupServer [port] [folder]
 */
package lookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LookupServer {
    private final File folder;
    private final List<String[]> products = new ArrayList<>();

    private LookupServer(File folder) throws IOException {
        this.folder = folder;
        // code,name,category,image
        for (String line : Files.readAllLines(new File(folder, "products.csv").toPath())) {
            if (!line.isEmpty() && !line.startsWith("code,")) {
                products.add(line.split(",", -1));
            }
        }
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static HttpServer start(int port, File folder) throws IOException {
        LookupServer lookup = new LookupServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", lookup::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/lookup"));
        System.out.println("Lookup stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        if (host.endsWith("upcindex.com")) {
            String[] product = find(path.substring(1), false);
            if (product == null) {
                send(exchange, 404, "text/html", "<html><head><title>Not found</title></head></html>");
            } else {
                send(exchange, 200, "text/html", "<html><head><title>UPC Index - " + product[1] + " - " + product[0]
                        + "</title></head><body>" + (product[3].isEmpty() ? "" : "<img src=\"" + product[3] + "\">")
                        + "</body></html>");
            }
        } else if (host.equals("api.v3.factual.com") && path.equals("/t/products-cpg")) {
            String query = URLDecoder.decode(uri.getRawQuery().replaceFirst("^q=", ""), StandardCharsets.UTF_8.name());
            String[] product = find(query, true);
            String data = product == null ? "" : "{\"upc\":" + quote(product[0]) + ",\"product_name\":"
                    + quote(product[1]) + ",\"category\":" + quote(product[2]) + ",\"image_urls\":["
                    + (product[3].isEmpty() ? "" : quote(product[3])) + "]}";
            send(exchange, 200, "application/json", "{\"version\":3,\"status\":\"ok\",\"response\":{\"data\":["
                    + data + "],\"included_rows\":" + (product == null ? 0 : 1) + "}}");
        } else {
            File file = new File(new File(folder, "site/" + host), path.endsWith("/") ? path + "index.html" : path);
            if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(folder, "site").getCanonicalPath())) {
                send(exchange, 404, "text/html", "<html><head><title>Not found</title></head></html>");
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png"
                        : "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }

    /** The product with this code or, for a search, whose name holds the words. */
    private String[] find(String text, boolean search) {
        for (String[] product : products) {
            if (product[0].equals(text) || search && product[1].toLowerCase().contains(text.toLowerCase())) {
                return product;
            }
        }
        return null;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
