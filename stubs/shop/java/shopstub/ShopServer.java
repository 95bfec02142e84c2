package shopstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's PHP API and its CCAvenue billing page: a small HTTP server on loopback
 * only. Every script named in the app's Constants is served under /api/ from the state that
 * ShopApi keeps in memory, seeded from stubs/shop/shop-data.json.
 *
 * <ul>
 * <li>POST /api/&lt;script&gt;.php: form fields in, a JSON object out; the token comes in the
 * "securetoken" header.</li>
 * <li>GET /img/&lt;name&gt;.png: a plain placeholder picture, its colour taken from the name.</li>
 * <li>POST /pay/&lt;order_id&gt; with encRequest and access_code: the billing page. It redirects to
 * /cancel-order/&lt;order_id&gt;, or to /success-order/&lt;order_id&gt; when a test has marked the
 * order paid.</li>
 * <li>POST /test/paid with order_id: marks that order paid. Only tests call it, never the app.</li>
 * </ul>
 */
public class ShopServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final ShopApi api;
    private final String base;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private ShopServer(HttpServer http, ExecutorService executor, ShopApi api, String base) {
        this.http = http;
        this.executor = executor;
        this.api = api;
        this.base = base;
    }

    /**
     * Binds 127.0.0.1:port (0 picks a free port), loads the data file (system property
     * "shop.data", else stubs/shop/shop-data.json under the working directory) and starts serving.
     */
    public static ShopServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        Path data = Paths.get(System.getProperty("shop.data", "stubs/shop/shop-data.json"));
        ShopApi api = new ShopApi(data, base, Paths.get("target", "shop-otp.txt"));
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-stub");
            t.setDaemon(true);
            return t;
        });
        ShopServer server = new ShopServer(http, executor, api, base);
        http.createContext("/api/", server::handleApi);
        http.createContext("/img/", server::handleImage);
        http.createContext("/pay/", server::handlePay);
        http.createContext("/cancel-order/", server::handleResultPage);
        http.createContext("/success-order/", server::handleResultPage);
        http.createContext("/test/paid", server::handlePaid);
        http.createContext("/", ex -> send(ex, 404, "text/plain", bytes("Not found")));
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Shop API stand-in listening at " + server.apiUrl());
    }

    /** The base address the app takes as its MAINURL, ending in "/api/". */
    public String apiUrl() {
        return base + "/api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handleApi(HttpExchange ex) throws IOException {
        String script = ex.getRequestURI().getPath().substring("/api/".length());
        String token = ex.getRequestHeaders().getFirst("securetoken");
        JsonObject reply = api.call(script, params(ex), token == null ? "" : token);
        send(ex, 200, "application/json; charset=utf-8", bytes(reply.toString()));
    }

    private void handleImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length()).replace(".png", "");
        send(ex, 200, "image/png", images.computeIfAbsent(name, ShopServer::placeholder));
    }

    private void handlePay(HttpExchange ex) throws IOException {
        String orderId = ex.getRequestURI().getPath().substring("/pay/".length());
        Map<String, String> p = params(ex);
        Boolean paid = "POST".equals(ex.getRequestMethod())
                ? api.pay(orderId, p.getOrDefault("encRequest", ""), p.getOrDefault("access_code", "")) : null;
        if (paid == null) {
            send(ex, 400, "text/html; charset=utf-8", page("Invalid payment request"));
            return;
        }
        String target = base + (paid ? "/success-order/" : "/cancel-order/") + orderId;
        ex.getResponseHeaders().set("Location", target);
        send(ex, 302, "text/html; charset=utf-8", page("Redirecting to <a href=\"" + target + "\">" + target + "</a>"));
    }

    private void handleResultPage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String orderId = path.substring(path.lastIndexOf('/') + 1);
        send(ex, 200, "text/html; charset=utf-8", page(path.startsWith("/success-order/")
                ? "Payment received for order " + orderId + ". Thank you!"
                : "Payment was not completed for order " + orderId + "."));
    }

    private void handlePaid(HttpExchange ex) throws IOException {
        boolean found = api.markPaid(params(ex).getOrDefault("order_id", ""));
        send(ex, found ? 200 : 404, "application/json; charset=utf-8",
                bytes(ShopApi.reply(found, found ? "Order marked paid" : "Order not found").toString()));
    }

    /** Fields of the query string and of a form-urlencoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head)
                out.write(body);
        }
    }

    private static byte[] page(String text) {
        return bytes("<!DOCTYPE html><html><head><title>Payment</title></head><body><p>" + text + "</p></body></html>");
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** A solid-colour PNG: banners are wide, everything else square. */
    private static byte[] placeholder(String name) {
        boolean banner = name.startsWith("banner");
        BufferedImage image = new BufferedImage(banner ? 720 : 400, banner ? 360 : 400, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
