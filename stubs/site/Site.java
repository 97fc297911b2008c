package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import site.Catalogue.Station;
import site.Catalogue.Track;

/**
 * Stand-in for the music site the program reads (connection/URLs.sayt), which can't be reached from
 * here: an HTTPS server on this machine's loopback address that serves the site's pages in the form
 * the program's parsers read them. Its data is catalogue.txt beside this file; its state (accounts,
 * their sessions and playlists, download counts) is kept in memory while it runs. Its address is
 * the system property zvuk.off.site, the one the program reads; its key is stubs/site-keystore.p12,
 * whose certificate is the program's res/raw/certificate.
 */
public final class Site {

    private static final int PAGE = 50;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Account {
        String email, name, password;
        final List<Playlist> playlists = new ArrayList<>();
    }

    private static final class Playlist {
        String id, name;
        Account owner;
        final List<String> tracks = new ArrayList<>();
    }

    private static HttpsServer server;
    private static Catalogue catalogue;
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> sessions = new HashMap<>();
    private static final Map<String, Playlist> playlists = new HashMap<>();
    private static final Map<String, Integer> downloads = new HashMap<>();
    private static int lastPlaylist;

    private Site() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Site stand-in at " + address());
    }

    public static String address() {
        return System.getProperty("zvuk.off.site", "https://127.0.0.1:48443");
    }

    /** Starts serving at the address of zvuk.off.site unless already serving. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        catalogue = new Catalogue(Path.of("stubs/site/catalogue.txt"));
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of("stubs/site-keystore.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        URI uri = URI.create(address());
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "site");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", Site::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String[] part = path.split("/");
            if (path.startsWith("/file/")) file(ex, catalogue.track(part[2].replace(".mp3", "")));
            else if (path.startsWith("/stream/")) stream(ex, catalogue.station(part[2]));
            else if (path.startsWith("/img/")) image(ex, part[2]);
            else synchronized (Site.class) {
                page(ex, path, part);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void page(HttpExchange ex, String path, String[] part) throws IOException {
        Map<String, String> form = query(ex.getRequestURI().getRawQuery());
        boolean post = ex.getRequestMethod().equals("POST");
        if (post) form.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, String> cookies = cookies(ex);
        Account user = user(cookies);
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        String sort = form.getOrDefault("sort", "views");

        if (path.equals("/")) {
            List<Track> list = sort.equals("week") ? catalogue.lastDays(7)
                    : sort.equals("month") ? catalogue.lastDays(30) : catalogue.popular();
            send(ex, 200, html("Популярное", songs(list, page) + playlists(user)));
        } else if (path.equals("/new")) send(ex, 200, html("Новинки", songs(catalogue.newest(), page)));
        else if (path.equals("/mp3/search")) {
            String keywords = form.getOrDefault("keywords", "");
            send(ex, 200, html("Поиск: " + esc(keywords), songs(catalogue.search(keywords), page)));
        } else if (path.startsWith("/artist/")) send(ex, 200, html("Исполнитель", songs(catalogue.artist(part[2]), page)));
        else if (path.startsWith("/song/") && catalogue.track(part[2]) != null) send(ex, 200, track(catalogue.track(part[2])));
        else if (path.startsWith("/download/") && catalogue.track(part[2]) != null) {
            downloads.merge(part[2], 1, Integer::sum);
            redirect(ex, "https://" + ex.getRequestHeaders().getFirst("Host") + "/file/" + part[2] + ".mp3");
        } else if (path.equals("/radio")) send(ex, 200, radio(ex.getRequestHeaders().getFirst("Host")));
        else if (path.equals("/login")) login(ex, post, form, cookies);
        else if (path.equals("/registration")) registration(ex, post, form, cookies);
        else if (path.startsWith("/playlist/") && user != null) playlist(ex, user, part, form, cookies);
        else if (path.startsWith("/playlist/") && playlists.containsKey(part[2])) {
            send(ex, 200, html(esc(playlists.get(part[2]).name), playlistSongs(playlists.get(part[2]))));
        } else send(ex, 404, html("Страница не найдена", ""));
    }

    private static String songs(List<Track> list, int page) {
        StringBuilder b = new StringBuilder("<div class=\"songs-list\">");
        for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(list.size(), page * PAGE); i++) b.append(song(list.get(i)));
        return b.append("</div>").toString();
    }

    private static String song(Track t) {
        return "<div class=\"song song-xl\" data-play=\"" + t.id() + "\">"
                + "<div class=\"song-img\"><img data-original=\"/img/" + t.artistId() + ".png\"></div>"
                + "<div class=\"song-artist\"><a href=\"/artist/" + t.artistId() + "\">" + esc(t.artist()) + "</a></div>"
                + "<div class=\"song-name\"><a href=\"/song/" + t.id() + "\">" + esc(t.title()) + "</a></div>"
                + "<div class=\"song-time\">" + time(t.seconds()) + "</div>"
                + "<span class=\"song-play\" data-url=\"/download/" + t.id() + "\"></span></div>";
    }

    private static String track(Track t) {
        double megabytes = Mp3.make(t.title(), t.artist(), t.seconds()).length / 1048576.0;
        return html(esc(t.artist() + " - " + t.title()),
                "<div class=\"title_box\"><h2>" + esc(t.artist()) + "</h2><h1>" + esc(t.title()) + "</h1></div>"
                        + "<div id=\"show_desc\">" + esc(t.lyrics()).replace(" / ", "<br>") + "</div>"
                        + "<div class=\"sb_item\">Формат mp3</div>"
                        + "<div class=\"sb_item\">Размер " + String.format(Locale.ROOT, "%.2f", megabytes) + " MB</div>"
                        + "<div class=\"sb_item\">Битрейт " + Mp3.KBITS + " kbps</div>"
                        + "<div class=\"sb_item\">Длительность " + time(t.seconds()) + "</div>"
                        + "<div class=\"sb_item\">Скачиваний " + downloads.getOrDefault(t.id(), 0) + "</div>");
    }

    /** Stations name their streams with http, as the site does; the player asks for them over https. */
    private static String radio(String host) {
        StringBuilder b = new StringBuilder("<div class=\"radio_list2 clearfix\">");
        for (Station s : catalogue.stations) {
            b.append("<div class=\"item\"><a data-title=\"").append(esc(s.title())).append("\" data-href=\"http://")
                    .append(host).append("/stream/").append(s.id()).append("\" rel=\"/img/radio").append(s.id())
                    .append(".png\"></a><span>").append(esc(s.about())).append("</span></div>");
        }
        return html("Радио", b.append("</div>").toString());
    }

    private static void login(HttpExchange ex, boolean post, Map<String, String> form, Map<String, String> cookies)
            throws IOException {
        String lost = form.get("LostPaswordForm[login]");
        if (!post) {
            session(ex, cookies);
            send(ex, 200, html("Вход", "<form id=\"login-form\" method=\"post\">" + line("LoginForm[username]", null)
                    + line("LoginForm[password]", null) + "</form>"));
        } else if (lost != null) {
            send(ex, 200, html("Восстановление пароля", accounts.containsKey(key(lost))
                    ? "<div class=\"success-mess\">Письмо для смены пароля отправлено на " + esc(lost) + "</div>"
                    : "<form id=\"fp_form\" method=\"post\">" + line("LostPaswordForm[login]",
                    "Пользователь с e-mail " + esc(lost) + " не найден") + "</form>"));
        } else {
            Account account = accounts.get(key(form.getOrDefault("LoginForm[username]", "")));
            if (account == null || !account.password.equals(form.get("LoginForm[password]"))) {
                send(ex, 200, html("Вход", "<form id=\"login-form\" method=\"post\">"
                        + line("LoginForm[username]", "Неверный e-mail или пароль") + line("LoginForm[password]", null) + "</form>"));
                return;
            }
            String token = HexFormat.of().formatHex(bytes(16));
            sessions.put(token, account);
            String user = "a:2:{i:0;s:" + token.length() + ":\"" + token + "\";i:1;s:"
                    + account.name.getBytes(StandardCharsets.UTF_8).length + ":\"" + account.name + "\";}";
            ex.getResponseHeaders().add("Set-Cookie", "zvAuth=2; path=/");
            ex.getResponseHeaders().add("Set-Cookie", "user=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "; path=/");
            send(ex, 200, html("Вход", "<div class=\"success-mess\">Вы вошли как " + esc(account.name) + "</div>"));
        }
    }

    private static void registration(HttpExchange ex, boolean post, Map<String, String> form, Map<String, String> cookies)
            throws IOException {
        String name = form.getOrDefault("RegistrationForm[name]", "").trim();
        String password = form.getOrDefault("RegistrationForm[password]", "");
        String email = form.getOrDefault("RegistrationForm[login]", "").trim();
        String nameError = name.isEmpty() ? "Укажите имя" : null;
        String passwordError = password.isEmpty() ? "Укажите пароль" : null;
        String emailError = email.isEmpty() ? "Укажите e-mail"
                : accounts.containsKey(key(email)) ? "E-mail " + esc(email) + " уже зарегистрирован" : null;
        if (!post) session(ex, cookies);
        if (post && nameError == null && passwordError == null && emailError == null) {
            Account account = new Account();
            account.email = email;
            account.name = name;
            account.password = password;
            accounts.put(key(email), account);
            send(ex, 200, html("Регистрация", "<div id=\"success-mess\" class=\"success-mess\">Регистрация завершена, "
                    + esc(name) + "</div>"));
            return;
        }
        send(ex, 200, html("Регистрация", "<form id=\"form-reg\" method=\"post\">"
                + line("RegistrationForm[name]", post ? nameError : null)
                + line("RegistrationForm[password]", post ? passwordError : null)
                + line("RegistrationForm[login]", post ? emailError : null) + "</form>"));
    }

    private static void playlist(HttpExchange ex, Account user, String[] part, Map<String, String> form,
                                 Map<String, String> cookies) throws IOException {
        Playlist open = playlists.get(cookies.getOrDefault("playlist_id", ""));
        if (open != null && open.owner != user) open = null;
        String action = part.length > 2 ? part[2] : "";
        if (action.equals("create")) {
            Playlist list = new Playlist();
            list.id = String.valueOf(++lastPlaylist);
            list.name = form.getOrDefault("name", "");
            list.owner = user;
            user.playlists.add(list);
            playlists.put(list.id, list);
            redirect(ex, "/");
        } else if (action.equals("add") && open != null && catalogue.track(part[4]) != null) {
            if (!open.tracks.contains(part[4])) open.tracks.add(part[4]);
            redirect(ex, "/playlist/" + open.id);
        } else if (action.equals("delete") && part[3].equals("song") && open != null) {
            open.tracks.remove(part[4]);
            redirect(ex, "/playlist/" + open.id);
        } else if (action.equals("delete") && playlists.containsKey(part[3]) && playlists.get(part[3]).owner == user) {
            user.playlists.remove(playlists.remove(part[3]));
            redirect(ex, "/");
        } else if (playlists.containsKey(action)) {
            send(ex, 200, html(esc(playlists.get(action).name), playlistSongs(playlists.get(action))));
        } else send(ex, 404, html("Страница не найдена", ""));
    }

    private static String playlistSongs(Playlist list) {
        StringBuilder b = new StringBuilder("<div class=\"songs-list\">");
        for (String id : list.tracks) b.append(song(catalogue.track(id)));
        return b.append("</div>").toString();
    }

    /** The account's playlists as the site's side panel lists them. */
    private static String playlists(Account user) {
        if (user == null) return "";
        StringBuilder b = new StringBuilder("<div class=\"playlists-list\">");
        if (user.playlists.isEmpty()) b.append("<div class=\"playlists-list-item\" id=\"playlist-content-nill\">Нет плейлистов</div>");
        for (Playlist p : user.playlists) {
            b.append("<div class=\"playlists-list-item\"><div class=\"playlist-rename\"><input type=\"text\" place=\"")
                    .append(esc(p.name)).append("\"></div><div class=\"playlist\"><a href=\"/playlist/").append(p.id)
                    .append("\">").append(esc(p.name)).append("</a><span class=\"playlist-menu\" rel=\"").append(p.id)
                    .append("\"></span></div><div class=\"playlist-count\">").append(p.tracks.size()).append("</div></div>");
        }
        return b.append("</div>").toString();
    }

    private static void file(HttpExchange ex, Track t) throws IOException {
        if (t == null) {
            send(ex, 404, html("Файл не найден", ""));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        byte[] mp3 = Mp3.make(t.title(), t.artist(), t.seconds());
        ex.sendResponseHeaders(200, mp3.length);
        ex.getResponseBody().write(mp3);
    }

    /** A station plays without end: its tag, then silent frames until the listener leaves. */
    private static void stream(HttpExchange ex, Station s) throws IOException {
        if (s == null) {
            send(ex, 404, html("Станция не найдена", ""));
            return;
        }
        byte[] second = Mp3.make("", "", 1);
        second = Arrays.copyOfRange(second, Mp3.make("", "", 0).length, second.length);
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(Mp3.make(s.title(), "", 0));
            while (true) out.write(second);
        } catch (IOException gone) {
            // the listener closed the stream
        }
    }

    /** The cover of an artist or station: a square in a colour of its own. */
    private static void image(HttpExchange ex, String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(Math.floorMod(name.hashCode() * 37, 360) / 360f, 0.5f, 0.8f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
    }

    private static Account user(Map<String, String> cookies) {
        String user = URLDecoder.decode(cookies.getOrDefault("user", ""), StandardCharsets.UTF_8);
        int from = user.indexOf('"'), to = user.indexOf('"', from + 1);
        return from < 0 || to < 0 ? null : sessions.get(user.substring(from + 1, to));
    }

    private static void session(HttpExchange ex, Map<String, String> cookies) {
        if (!cookies.containsKey("sid")) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + HexFormat.of().formatHex(bytes(16)) + "; path=/");
        }
    }

    private static byte[] bytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    /** A form line with its input and, when given, the error under it. */
    private static String line(String input, String error) {
        return "<div class=\"form_line\"><input name=\"" + input + "\">"
                + (error == null ? "" : "<div class=\"error-mess\">" + error + "</div>") + "</div>";
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return values;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> values = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return values;
    }

    private static String time(int seconds) {
        return seconds / 60 + ":" + String.format(Locale.ROOT, "%02d", seconds % 60);
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static void send(HttpExchange ex, int code, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }
}
