// Stand-in for the app catalogue's remote API (the server behind app.discovery.api.DiscoveryApi):
// a small HTTP server on 127.0.0.1 that computes every answer from the catalogue it ships
// (catalogue/catalogue.json on the class path) and serves the placeholder images and news pages
// its answers point at.
package stubs.catalogue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Answers the nine endpoints of DiscoveryApi. Every answer is {"success", "message", "has_more",
 * "data"}; lists come in pages of PAGE_SIZE ("page" counts from 1) and has_more tells whether a
 * further page exists. Images are at /images/&lt;name&gt;.png and news pages at /news/&lt;id&gt;.html.
 */
public final class CatalogueServer {

    private static final int PAGE_SIZE = 4;

    private static final int TOP_KEYWORD_COUNT = 8;

    private static final int DEFAULT_PORT = 18080;

    private final HttpServer server;

    private final Catalogue catalogue;

    private final Gson gson = new Gson();

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private CatalogueServer(HttpServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    /**
     * Loads the catalogue and starts serving on 127.0.0.1:port (0 picks a free port).
     */
    public static CatalogueServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        CatalogueServer catalogueServer = new CatalogueServer(httpServer, Catalogue.load());
        httpServer.createContext("/", catalogueServer::handle);
        httpServer.start();
        return catalogueServer;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Like http://127.0.0.1:18080/, the form the app's ip_replace and ip_open settings take.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Every request received so far, as path and query (like /app/detail?hl=en&...), oldest first.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Serves on the port given as the only argument (default 18080) until the process is killed.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        CatalogueServer catalogueServer = start(port);
        System.out.println("Catalogue stand-in serving at " + catalogueServer.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            requests.add(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                byte[] png = image(path.substring("/images/".length(), path.length() - ".png".length()));
                send(exchange, png == null ? 404 : 200, "image/png", png);
            } else if (path.startsWith("/news/") && path.endsWith(".html")) {
                String html = newsPage(path.substring("/news/".length(), path.length() - ".html".length()));
                send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                        html == null ? null : html.getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer = answer(path, query);
                send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The answer of an endpoint, or null for a path that is none of them.
     */
    private JsonObject answer(String path, Map<String, String> query) {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        switch (path) {
            case "/search/top_keyword": {
                JsonArray keywords = new JsonArray();
                catalogue.apps.stream()
                        .sorted(Comparator.comparingInt((App app) -> app.downloads24h).reversed())
                        .limit(TOP_KEYWORD_COUNT)
                        .forEach(app -> keywords.add(app.name));
                return success(keywords, false);
            }
            case "/custom/news":
                return page(catalogue.news, page, this::newsJson);
            case "/category/apps": {
                String category = query.get("category_id");
                if ("game-24h".equals(category)) {
                    return page(ranked("game"), page, this::appInfoJson);
                } else if ("app-24h".equals(category)) {
                    return page(ranked("app"), page, this::appInfoJson);
                }
                return failure("Unknown category: " + category);
            }
            case "/search/suggestion": {
                String prefix = query.getOrDefault("key", "").toLowerCase(Locale.ROOT);
                JsonArray suggestions = new JsonArray();
                for (App app : catalogue.apps) {
                    if (app.name.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                        JsonObject suggestion = new JsonObject();
                        suggestion.addProperty("keyword", app.name);
                        suggestions.add(suggestion);
                    }
                }
                return success(suggestions, false);
            }
            case "/search/apps": {
                String keyword = query.getOrDefault("key", "").toLowerCase(Locale.ROOT);
                return page(filter(app -> app.name.toLowerCase(Locale.ROOT).contains(keyword)), page,
                        this::appInfoJson);
            }
            case "/app/similar_detail": {
                App app = catalogue.find(query.get("package_name"));
                if (app == null) {
                    return failure("Unknown package: " + query.get("package_name"));
                }
                return page(filter(other -> other.category.equals(app.category) && other != app), page,
                        this::appInfoJson);
            }
            case "/app/dev_detail": {
                String packageName = query.get("package_name");
                String developer = query.get("developer");
                return page(filter(app -> app.developer.equals(developer) && !app.packageName.equals(packageName)),
                        page, this::appInfoJson);
            }
            case "/app/recommend":
                return page(catalogue.banners, page, this::bannerJson);
            case "/app/detail": {
                App app = catalogue.find(query.get("package_name"));
                if (app == null) {
                    return failure("Unknown package: " + query.get("package_name"));
                }
                return success(detailJson(app), false);
            }
            default:
                return null;
        }
    }

    private List<App> ranked(String category) {
        return catalogue.apps.stream()
                .filter(app -> app.category.equals(category))
                .sorted(Comparator.comparingInt((App app) -> app.downloads24h).reversed())
                .collect(Collectors.toList());
    }

    private List<App> filter(Predicate<App> predicate) {
        return catalogue.apps.stream().filter(predicate).collect(Collectors.toList());
    }

    private <T> JsonObject page(List<T> items, int page, Function<T, JsonElement> toJson) {
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        JsonArray data = new JsonArray();
        for (T item : items.subList(from, to)) {
            data.add(toJson.apply(item));
        }
        return success(data, to < items.size());
    }

    private static JsonObject success(JsonElement data, boolean hasMore) {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.addProperty("message", "ok");
        response.addProperty("has_more", hasMore);
        response.add("data", data);
        return response;
    }

    private static JsonObject failure(String message) {
        JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("message", message);
        response.addProperty("has_more", false);
        return response;
    }

    private JsonObject appInfoJson(App app) {
        JsonObject image = new JsonObject();
        image.addProperty("url", baseUrl() + "images/banner-" + app.packageName + ".png");
        JsonObject picture = new JsonObject();
        picture.add("image", image);
        JsonObject info = new JsonObject();
        info.addProperty("package_name", app.packageName);
        info.addProperty("name", app.name);
        info.addProperty("icon_url", baseUrl() + "images/icon-" + app.packageName + ".png");
        info.addProperty("score", app.score);
        info.addProperty("developer", app.developer);
        info.add("picture", picture);
        return info;
    }

    private JsonObject bannerJson(Banner banner) {
        JsonObject json = new JsonObject();
        json.add("app_info", appInfoJson(catalogue.find(banner.packageName)));
        json.addProperty("type", banner.type);
        return json;
    }

    private JsonObject newsJson(News news) {
        JsonObject json = new JsonObject();
        json.addProperty("title", news.title);
        json.addProperty("destination", news.destination);
        json.addProperty("cover_url", baseUrl() + "images/news-" + news.id + ".png");
        json.addProperty("url", baseUrl() + "news/" + news.id + ".html");
        return json;
    }

    private JsonObject detailJson(App app) {
        JsonObject size = new JsonObject();
        size.addProperty("bytes", app.sizeBytes);
        JsonObject source = new JsonObject();
        source.addProperty("name", catalogue.sources.get(app.source));
        source.addProperty("source_key", app.source);
        JsonArray screenshots = new JsonArray();
        for (int i = 1; i <= app.screenshots; i++) {
            screenshots.add(baseUrl() + "images/shot-" + app.packageName + "-" + i + ".png");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("description", app.description);
        detail.addProperty("what_new", app.whatNew);
        detail.addProperty("version", app.version);
        detail.addProperty("update_time", app.updateTime);
        detail.add("size", size);
        detail.add("source", source);
        detail.add("screenshots", screenshots);
        return detail;
    }

    /**
     * icon-&lt;package&gt;, banner-&lt;package&gt;, shot-&lt;package&gt;-&lt;n&gt; and news-&lt;id&gt; are solid
     * pictures in the colour of their app or news item (banners darker, screenshots lighter with each
     * n); any other name is null.
     */
    private byte[] image(String name) throws IOException {
        if (name.startsWith("icon-")) {
            App app = catalogue.find(name.substring("icon-".length()));
            return app == null ? null : png(96, 96, Color.decode(app.color));
        } else if (name.startsWith("banner-")) {
            App app = catalogue.find(name.substring("banner-".length()));
            return app == null ? null : png(284, 144, Color.decode(app.color).darker());
        } else if (name.startsWith("shot-") && name.lastIndexOf('-') > "shot-".length()) {
            App app = catalogue.find(name.substring("shot-".length(), name.lastIndexOf('-')));
            int index = parseInt(name.substring(name.lastIndexOf('-') + 1));
            if (app != null && index >= 1 && index <= app.screenshots) {
                Color color = Color.decode(app.color);
                for (int i = 1; i < index; i++) {
                    color = color.brighter();
                }
                return png(180, 320, color);
            }
        } else if (name.startsWith("news-")) {
            News news = catalogue.findNews(parseInt(name.substring("news-".length())));
            return news == null ? null : png(240, 135, Color.decode(news.color));
        }
        return null;
    }

    private static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String newsPage(String id) {
        News news = catalogue.findNews(parseInt(id));
        if (news == null) {
            return null;
        }
        return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + escape(news.title)
                + "</title></head>\n<body>\n<h1>" + escape(news.title) + "</h1>\n<p>" + escape(news.body)
                + "</p>\n</body>\n</html>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Pieces without a name (Retrofit's "category/apps?" leaves one) are skipped.
     */
    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String piece : rawQuery.split("&")) {
            int equals = piece.indexOf('=');
            String name = equals < 0 ? piece : piece.substring(0, equals);
            if (name.isEmpty()) {
                continue;
            }
            String value = equals < 0 ? "" : piece.substring(equals + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The shipped catalogue file.
     */
    private static final class Catalogue {
        Map<String, String> sources;
        List<App> apps;
        List<Banner> banners;
        List<News> news;

        static Catalogue load() throws IOException {
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            try (InputStream in = CatalogueServer.class.getResourceAsStream("/catalogue/catalogue.json")) {
                if (in == null) {
                    throw new IOException("catalogue/catalogue.json is not on the class path");
                }
                return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
            }
        }

        App find(String packageName) {
            for (App app : apps) {
                if (app.packageName.equals(packageName)) {
                    return app;
                }
            }
            return null;
        }

        News findNews(int id) {
            for (News item : news) {
                if (item.id == id) {
                    return item;
                }
            }
            return null;
        }
    }

    private static final class App {
        String packageName;
        String name;
        String category;
        String developer;
        float score;
        @SerializedName("downloads_24h")
        int downloads24h;
        String color;
        String version;
        String updateTime;
        long sizeBytes;
        String source;
        int screenshots;
        String description;
        String whatNew;
    }

    private static final class Banner {
        String packageName;
        String type;
    }

    private static final class News {
        int id;
        String title;
        String destination;
        String color;
        String body;
    }
}
