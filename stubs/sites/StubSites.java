// Stand-in for the web sites the app reads, which can't be reached here: www.newsnow.co.uk (news
// lists and article pages), ftr.fivefilters.org (the full-text service), int.soccerway.com
// (matches) and www.espnfc.com (table and scorers). One JDK-only program serving HTTP on
// 127.0.0.1:80 and HTTPS on 127.0.0.1:443, choosing the site by the request's Host and rendering
// the pages from the data files in the folder given as its first argument, read on each request.
// Run: java -Djdk.net.hosts.file=stubs/hosts stubs/sites/StubSites.java DATA_DIR KEYSTORE PASSWORD
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubSites {
    /** Headlines on one page of a news list. */
    static final int PAGE = 6;
    /**
     * What a news list page holds when its file has no headlines: no news feed. A page past the
     * oldest headline has an empty news feed.
     */
    static final String NO_NEWS = "<p>No news at the moment.</p>";
    static Path data;

    public static void main(String[] args) throws Exception {
        data = Paths.get(args[0]);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            keyStore.load(in, args[2].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[2].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            server.createContext("/", StubSites::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stub sites ready");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String scheme = exchange instanceof HttpsExchange ? "https" : "http";
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try {
            body = page(host, scheme, exchange.getRequestURI().getPath().replace(' ', '+'), query == null ? "" : query);
        } catch (NoSuchFileException e) {
            body = null;
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body != null && body.startsWith("<?xml")
                ? "application/rss+xml; charset=UTF-8" : "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The page for a request, or null for a 404. */
    static String page(String host, String scheme, String path, String query) throws IOException {
        String type = param(query, "type");
        String before = param(query, "d");
        switch (host) {
            case "www.newsnow.co.uk":
                if (path.equals("/h/Sport/Football/Premier+League/Chelsea")) {
                    String items = "ts".equals(type) ? headlines("chelsea.txt", scheme, null, "<span class=\"dis\">%s</span>")
                            : headlines("chelsea.txt", scheme, before, "<div class=\"rs-time-slot js-time-slot--server\">%s</div>");
                    return html(items.isEmpty() && read("chelsea.txt").isBlank() ? NO_NEWS : "<div class=\"newsfeed\">" + items + "</div>");
                }
                if (path.equals("/h/Sport/Football/2018+FIFA+World+Cup")) {
                    String items = headlines("worldcup.txt", scheme, before, "<div class=\"hl_time\">%s</div>");
                    if (items.isEmpty()) {
                        return html(NO_NEWS);
                    }
                    items = "<div class=\"newsbox_inner\">" + items + "</div>";
                    return html(before == null ? "<div class=\"newsbox_inner\">Top stories</div>" + items : items);
                }
                if (path.startsWith("/A/")) {
                    String text = read("articles/" + path.substring(3) + ".html").trim();
                    return html("<div class=\"nav\">News</div>" + (text.isEmpty() ? "" : "<article>" + text + "</article>"));
                }
                return null;
            case "ftr.fivefilters.org":
                return path.equals("/makefulltextfeed.php") && query.startsWith("url=")
                        ? fullText(URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8)) : null;
            case "int.soccerway.com":
                if (!path.equals("/teams/england/chelsea-football-club/661/")) {
                    return null;
                }
                StringBuilder matches = new StringBuilder("<div class=\"table-container\"><table>");
                for (String[] m : rows("livescore.txt")) {
                    matches.append("<tr><td class=\"day no-repetition\">").append(m[0]).append("</td><td class=\"full-date\">").append(m[1])
                            .append("</td>").append(linkCell("competition", m[2])).append(linkCell("team team-a", m[3]))
                            .append(linkCell("score-time", m[4])).append(linkCell("team team-b", m[5])).append("</tr>");
                }
                return html(matches + "</table></div>");
            case "www.espnfc.com":
                if (path.equals("/english-premier-league/23/table")) {
                    StringBuilder table = new StringBuilder("<table>");
                    for (String[] t : rows("table.txt")) {
                        table.append("<tr><td class=\"pos\">").append(t[0]).append("</td><td class=\"team\">").append(t[1])
                                .append("</td><td class=\"space\"></td><td class=\"groupA\">").append(t[2])
                                .append("</td><td class=\"pts\">").append(t[3]).append("</td><td class=\"gd\">").append(t[4]).append("</td></tr>");
                    }
                    return html(table + "</table>");
                }
                if (path.equals("/english-premier-league/23/statistics/scorers")) {
                    StringBuilder scorers = new StringBuilder("<table><thead><tr><th>#</th><th>Player</th><th>Club</th><th>Goals</th></tr></thead><tbody>");
                    for (String[] s : rows("scorers.txt")) {
                        scorers.append("<tr><td>").append(String.join("</td><td>", s)).append("</td></tr>");
                    }
                    return html(scorers + "</tbody></table>");
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * One page of a news list: the headlines older than data-time before (all when null), each
     * slot's header ahead of its first headline on the page. On the page with the oldest
     * headlines, the last data-time is empty.
     */
    static String headlines(String file, String scheme, String before, String header) throws IOException {
        List<String[]> items = new ArrayList<>();
        for (String[] item : rows(file)) {
            if (before == null || Long.parseLong(item[1]) < Long.parseLong(before)) {
                items.add(item);
            }
        }
        StringBuilder page = new StringBuilder();
        String slot = null;
        for (int i = 0; i < Math.min(PAGE, items.size()); i++) {
            String[] item = items.get(i);
            if (!item[0].equals(slot)) {
                slot = item[0];
                page.append(String.format(header, slot));
            }
            boolean oldest = i == items.size() - 1;
            page.append("<div class=\"hl\"><a class=\"hll\" href=\"").append(scheme).append("://www.newsnow.co.uk/A/").append(item[2])
                    .append("\">").append(item[3]).append("</a> <span class=\"time\" data-time=\"").append(oldest ? "" : item[1])
                    .append("\"></span></div>");
        }
        return page.toString();
    }

    /** A feed whose item holds the article text of the page at url, fetched over HTTP. */
    static String fullText(String url) {
        String item = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceFirst("^https:", "http:")).openConnection();
            if (connection.getResponseCode() == 200) {
                String page;
                try (InputStream in = connection.getInputStream()) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                int start = page.indexOf("<article>");
                String text = start < 0 ? "<p>[unable to retrieve full-text content]</p>"
                        : page.substring(start + "<article>".length(), page.indexOf("</article>"));
                item = "<item><link>" + escape(url) + "</link><description>" + escape(text) + "</description></item>";
            }
        } catch (IOException e) {
            // the page can't be fetched: the feed has no item
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Full text</title>" + item + "</channel></rss>";
    }

    static String linkCell(String cls, String text) {
        return "<td class=\"" + cls + "\">" + (text.isEmpty() ? "" : "<a>" + text + "</a>") + "</td>";
    }

    static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** A data file's lines, each split at '|'. */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : read(file).split("\n")) {
            if (!line.isBlank()) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
