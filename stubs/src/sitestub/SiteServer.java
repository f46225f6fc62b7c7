// Stand-in of the manga sites the app scrapes, for runs and tests. It listens on
// loopback only (127.0.0.1) and generates every page and image from stubs/site/comics.txt.
// It answers direct requests and, used as an HTTP proxy, absolute-form requests too.
package sitestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SiteServer {

    record Comic(String name, List<String> genres, String author, int chapters, int pages) {
        String slug() { return name.replace(' ', '-'); }
    }

    private static final Pattern CHAPTER = Pattern.compile("/chapter/([^/]+)/(\\d+)(?:-1000-1)?/?");
    private static final Pattern PAGE_IMG = Pattern.compile("/img/page/([^/]+)/(\\d+)/(\\d+)\\.png");

    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Comic> comics;

    private SiteServer(HttpServer server, ExecutorService pool, List<Comic> comics) {
        this.server = server;
        this.pool = pool;
        this.comics = comics;
    }

    public static SiteServer start(int port) throws IOException {
        List<Comic> comics = load(Path.of(System.getProperty("site.data", "stubs/site/comics.txt")));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        SiteServer site = new SiteServer(http, pool, comics);
        http.createContext("/", site::handle);
        http.setExecutor(pool);
        http.start();
        return site;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        SiteServer site = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Site stand-in on 127.0.0.1:" + site.port());
    }

    static List<Comic> load(Path file) throws IOException {
        List<Comic> list = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            list.add(new Comic(f[0].trim(), List.of(f[1].trim().split("\\s*,\\s*")), f[2].trim(),
                    Integer.parseInt(f[3].trim()), Integer.parseInt(f[4].trim())));
        }
        return list;
    }

    private void handle(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = ex.getRequestURI().getHost();
            if (host == null) host = "127.0.0.1:" + port();
            String base = "http://" + host + "/";
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] png = image(path);
                send(ex, png == null ? 404 : 200, "image/png", png);
            } else {
                String html = page(path, ex.getRequestURI().getRawQuery(), host.toLowerCase(Locale.ROOT), base);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        html == null ? null : html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try { send(ex, 500, "text/plain", null); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (body == null) body = (code + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private String page(String path, String query, String host, String base) {
        boolean ten = host.contains("tenmanga");
        if (path.equals("/")) return listBox(comics, "");
        if (path.matches("/list/Hot-Book/?")) return listBox(comics, base);
        if (path.matches("/list/New-Book/?")) {
            List<Comic> reversed = new ArrayList<>(comics);
            Collections.reverse(reversed);
            return listBox(reversed, base);
        }
        if (path.matches("/list/New-Update/?")) {
            List<Comic> sorted = new ArrayList<>(comics);
            sorted.sort(Comparator.comparing(Comic::name));
            return listBox(sorted, base);
        }
        if (path.equals("/category/") || path.equals("/category")) {
            StringBuilder sb = new StringBuilder("<html><body><ul class=\"genres-list\">");
            sb.append(genreItem("Label", ten));
            for (String g : genres()) sb.append(genreItem(g, ten));
            return sb.append("</ul></body></html>").toString();
        }
        Matcher m = Pattern.compile("(?:/category)?/([^/]+)\\.html").matcher(path);
        if (m.matches() && genres().contains(m.group(1))) {
            List<Comic> hits = comics.stream().filter(c -> c.genres().contains(m.group(1))).toList();
            if (!ten) return listBox(hits, base);
            return "<html><body><div id=\"list_container\"><ul>" + rows(hits, base) + "</ul></div></body></html>";
        }
        if (path.matches("/search/?")) {
            String wd = "";
            for (String kv : query == null ? new String[0] : query.split("&")) {
                if (kv.startsWith("wd=")) wd = URLDecoder.decode(kv.substring(3), StandardCharsets.UTF_8);
            }
            String q = wd.trim().toLowerCase(Locale.ROOT);
            return listBox(comics.stream().filter(c -> c.name().toLowerCase(Locale.ROOT).contains(q)).toList(), base);
        }
        if (path.startsWith("/manga/") && path.endsWith(".html")) {
            Comic c = find(path.substring(7, path.length() - 5));
            return c == null ? null : detail(c, base);
        }
        Matcher ch = CHAPTER.matcher(path);
        if (ch.matches()) {
            Comic c = find(ch.group(1));
            int n = Integer.parseInt(ch.group(2));
            return c == null || n < 1 || n > c.chapters() ? null : chapter(c, n, base);
        }
        return null;
    }

    private Comic find(String slug) {
        return comics.stream().filter(c -> c.slug().equals(slug)).findFirst().orElse(null);
    }

    private TreeSet<String> genres() {
        TreeSet<String> set = new TreeSet<>();
        comics.forEach(c -> set.addAll(c.genres()));
        return set;
    }

    private static String genreItem(String g, boolean ten) {
        return "<li><a href=\"" + (ten ? "/category/" : "/") + g + ".html\">" + g + "</a></li>";
    }

    private String cover(Comic c) { return "http://127.0.0.1:" + port() + "/img/cover/" + c.slug() + ".png"; }

    private String info(Comic c) {
        return "<span>" + String.join(",", c.genres()) + "</span><p>" + c.author() + "</p><p>Chapter "
                + c.chapters() + "</p>";
    }

    private String rows(List<Comic> list, String base) {
        StringBuilder sb = new StringBuilder();
        for (Comic c : list) {
            String link = base + "manga/" + c.slug() + ".html";
            sb.append("<li><dl><dt><a href=\"").append(link).append("\"><img src=\"").append(cover(c))
              .append("\"></a></dt><dd class=\"book-list\"><a href=\"").append(link).append("\"><b>")
              .append(c.name()).append("</b></a>").append(info(c)).append("</dd></dl></li>\n");
        }
        return sb.toString();
    }

    private String listBox(List<Comic> list, String base) {
        return "<html><body><ul class=\"list-box\">\n" + rows(list, base) + "</ul></body></html>";
    }

    private String detail(Comic c, String base) {
        StringBuilder sb = new StringBuilder("<html><head><title>" + c.name() + "</title></head><body>\n");
        sb.append("<dl class=\"book-detail\"><dt><img src=\"").append(cover(c)).append("\"></dt><dd class=\"book-list\"><b>")
          .append(c.name()).append("</b>").append(info(c)).append("</dd></dl>\n<ul class=\"chapter-list\">");
        for (int n = c.chapters(); n >= 1; n--) {
            sb.append("<li><a href=\"").append(base).append("chapter/").append(c.slug()).append('/').append(n)
              .append("/\">").append(c.name()).append(" Chapter ").append(n).append("</a></li>");
        }
        return sb.append("</ul>\n</body></html>").toString();
    }

    private String chapter(Comic c, int n, String base) {
        StringBuilder sb = new StringBuilder("<html><head><title>" + c.name() + " Chapter " + n + "</title></head><body>\n");
        sb.append("<select class=\"sl-chap\">");
        for (int k = c.chapters(); k >= 1; k--) {
            sb.append("<option value=\"").append(base).append("chapter/").append(c.slug()).append('/').append(k)
              .append(k == n ? "\" selected>" : "\">").append("Chapter ").append(k).append("</option>");
        }
        sb.append("</select>\n");
        for (int p = 1; p <= c.pages(); p++) {
            sb.append("<div class=\"image-box\"><img src=\"http://127.0.0.1:").append(port()).append("/img/page/")
              .append(c.slug()).append('/').append(n).append('/').append(p).append(".png\"></div>\n");
        }
        return sb.append("</body></html>").toString();
    }

    private byte[] image(String path) throws IOException {
        if (path.startsWith("/img/cover/") && path.endsWith(".png")) {
            return find(path.substring(11, path.length() - 4)) == null ? null : png(40, 58, path);
        }
        Matcher m = PAGE_IMG.matcher(path);
        if (!m.matches()) return null;
        Comic c = find(m.group(1));
        int n = Integer.parseInt(m.group(2)), p = Integer.parseInt(m.group(3));
        boolean ok = c != null && n >= 1 && n <= c.chapters() && p >= 1 && p <= c.pages();
        return ok ? png(60, 90, path) : null;
    }

    /** A solid-colour 8-bit RGB PNG; the colour is derived from the seed text. */
    static byte[] png(int w, int h, String seed) throws IOException {
        // Unlike a real site's covers and scans, every image here is one flat colour taken from
        // the CRC32 of the request path, so the same path always yields the same bytes.
        CRC32 hash = new CRC32();
        hash.update(seed.getBytes(StandardCharsets.UTF_8));
        int rgb = (int) hash.getValue();
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
