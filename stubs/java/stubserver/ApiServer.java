package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: a small working replacement of the REST API that rest/ApiInterface calls.
 * It serves every endpoint with the method and path written there (parameters as query parameters or form
 * fields) and the song and image files its answers name, which it makes itself. The catalogue comes from stubserver/data.json;
 * accounts, purchases, favourites, recents, play and view counts, comments and read notifications are kept in
 * memory. The caller is the account named by the user_id parameter (rest.interceptor.TokenInterceptor adds it).
 * Balances start at 0 and only top-ups raise them; top-up is billing, which answers unpaid here, so nothing in
 * the server raises a balance (only a test may, through the accounts it can reach from its package).
 * Start: new ApiServer(port) (0 picks a free port), or main with the port as its argument.
 */
public class ApiServer {

    static final int PAGE = 3;
    static final long DAY = 86400000L;
    static final Pattern FILE = Pattern.compile("files/([a-z]+?)(\\d+)(_low|_preview)?\\.(png|mp3)");
    static final Pattern WITH_ID = Pattern.compile("(api/v2/(?:album|artist|album-list|playlist))/([^/]+)(/songs)?");

    static class Account {
        String id, uuid = UUID.randomUUID().toString().substring(0, 8), name, email, password, phone = "", socialId, quality = "96";
        int balance;
        long subscribedUntil;
        final Set<String> favSongs = new LinkedHashSet<>(), favAlbums = new LinkedHashSet<>(), songsBought = new LinkedHashSet<>(),
                albumsBought = new LinkedHashSet<>(), read = new HashSet<>();
        final LinkedList<String> recents = new LinkedList<>();
    }

    static class LoginRequired extends RuntimeException {
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Map<String, JsonObject>> index = new HashMap<>();
    private final Map<String, JsonObject> songs = new LinkedHashMap<>(), albums;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> clicks = new HashMap<>(), views = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private int nextAccount = 1, nextComment = 1;
    private String base;
    private Account me;

    public ApiServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (String kind : data.keySet()) {
            if (!data.get(kind).isJsonArray()) continue;
            Map<String, JsonObject> byId = new LinkedHashMap<>();
            data.getAsJsonArray(kind).forEach(e -> byId.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject()));
            index.put(kind, byId);
        }
        albums = index.get("albums");
        albums.forEach((albumId, album) -> album.getAsJsonArray("songs").forEach(e -> {
            e.getAsJsonObject().addProperty("album_id", albumId);
            songs.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }));
        index.put("songs", songs);
        for (JsonObject u : index.get("users").values()) {
            Account a = newAccount(s(u, "name"), s(u, "email"), s(u, "password"));
            a.phone = s(u, "phone");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server at " + server.getBaseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> q = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!form.isEmpty()) raw = raw == null ? form : raw + "&" + form;
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = host != null ? "http://" + host + "/" : getBaseUrl();
            me = q.get("user_id") == null ? null : accounts.get(q.get("user_id"));
            Matcher file = FILE.matcher(path);
            Matcher withId = WITH_ID.matcher(path);
            String id = null, key = exchange.getRequestMethod() + " " + path;
            if (withId.matches() && !path.equals("api/v2/album/new-release") && !path.equals("api/v2/album/top")) {
                id = withId.group(2);
                key = exchange.getRequestMethod() + " " + withId.group(1) + "/{id}" + (withId.group(3) == null ? "" : withId.group(3));
            }
            Object answer = file.matches() ? file(file) : route(key, id, q);
            if (answer == null) {
                code = 404;
                answer = obj("status", "404", "message", "Not found");
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = path.endsWith(".png") ? "image/png" : "audio/mpeg";
            } else {
                body = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (LoginRequired e) {
            code = 401;
            body = gson.toJson(obj("status", "0", "message", "Please log in first")).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            body = gson.toJson(obj("status", "500", "message", "" + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement route(String key, String id, Map<String, String> q) {
        int page = num(q.get("page"));
        long now = System.currentTimeMillis();
        switch (key) {
            case "POST api/v2/ads": {
                List<JsonObject> banners = all("banners", b -> true);
                return banners.get(Math.floorMod(("" + q.get("imei")).hashCode(), banners.size()));
            }
            case "POST api/album":
                return obj("albums", slice(albumList(albums.keySet()), page), "numberPage", last(albums.size()));
            case "GET api/v2/album/{id}":
                return albums.containsKey(id) ? album(id, true) : null;
            case "GET api/v2/album/new-release": {
                List<String> ids = new ArrayList<>(albums.keySet());
                Collections.reverse(ids);
                return gson.toJsonTree(albumList(ids));
            }
            case "GET api/v2/album/top": {
                List<JsonObject> top = albums.keySet().stream().sorted(Comparator.comparing(a -> -views.getOrDefault(a, 0)))
                        .map(a -> album(a, false)).collect(Collectors.toList());
                return gson.toJsonTree(q.get("page") == null || "0".equals(q.get("page")) ? top : slice(top, page));
            }
            case "GET api/artists":
                return obj("artists", all("artists", a -> true));
            case "GET api/v2/cms/feature-artist":
                return gson.toJsonTree(all("artists", a -> a.has("featured")));
            case "GET api/artistcat":
                return obj("artistCategories", data.get("artist_categories"));
            case "GET api/v2/artist/{id}":
                return obj("albums", albumList(albums.keySet().stream().filter(a -> byArtist(a, id)).collect(Collectors.toList())));
            case "POST api/artist/getwithcategory": {
                List<JsonObject> list = all("artists", a -> s(a, "category").equals(q.get("category_id")));
                return obj("artists", slice(list, page), "meta", meta(page, list.size()));
            }
            case "POST api/artist/getsong": {
                List<JsonObject> list = songList(songs.keySet().stream().filter(s -> byArtist(s(songs.get(s), "album_id"), q.get("artist_id"))));
                return obj("songs", slice(list, page), "numberPage", last(list.size()));
            }
            case "POST api/songgenre/getsong":
                return obj("songs", songList(songs.keySet().stream().filter(s -> s(songs.get(s), "genre").equals(q.get("genre_id")))));
            case "POST api/feeling/getsong":
                return obj("songs", songList(songs.keySet().stream().filter(s -> s(songs.get(s), "feeling").equals(q.get("feeling_id")))));
            case "POST api/v2/song":
            case "POST api/song":
                return obj("songs", songList(songs.keySet().stream()));
            case "POST api/song/getweeklytop":
                return obj("status", "true", "weeklyTopResponse", obj("songs", songList(songs.keySet().stream()
                        .sorted(Comparator.comparing(s -> -clicks.getOrDefault(s, 0))).limit(20))));
            case "POST api/song/getfreemusic": {
                List<JsonObject> free = albumList(albums.keySet().stream().filter(this::free).collect(Collectors.toList()));
                return obj("response", obj("albums", slice(free, page), "current_page", page, "total_page", last(free.size())));
            }
            case "GET api/slider":
                return obj("banners", all("banners", b -> true));
            case "GET api/songcat":
                return obj("genres", all("genres", g -> true));
            case "GET api/feelings":
                return obj("feelings", all("feelings", f -> true));
            case "GET api/event":
                return obj("events", all("events", e -> true));
            case "GET api/getversion":
                return obj("data", data.get("version"));
            case "GET api/videocat":
                return obj("videoCategories", data.get("video_categories"));
            case "GET api/video":
            case "POST api/video/getvideo": {
                List<JsonObject> list = all("videos", v -> q.get("category_id") == null || s(v, "category").equals(q.get("category_id")));
                return obj("videos", slice(list, page), "meta", meta(page, list.size()));
            }
            case "GET api/v2/cms/collection":
            case "GET api/v2/album-list/{id}": {
                List<JsonObject> list = all("collections", c -> id == null || s(c, "id").equals(id));
                for (JsonObject c : list) {
                    JsonElement albumIds = c.remove("albums");
                    c.add(id == null ? "album" : "albums", gson.toJsonTree(albumList(ids(obj("albums", albumIds), "albums"))));
                }
                return id == null ? gson.toJsonTree(list) : list.isEmpty() ? null : list.get(0);
            }
            case "GET api/v2/playlist":
            case "GET api/v2/cms/recommended-playlist":
                return gson.toJsonTree(all("playlists", p -> key.endsWith("api/v2/playlist") || p.has("recommended")));
            case "GET api/v2/playlist/{id}/songs": {
                JsonObject p = index.get("playlists").get(id);
                if (p == null) return null;
                List<String> artists = ids(p, "songs").stream().flatMap(s -> ids(albums.get(s(songs.get(s), "album_id")), "artist").stream())
                        .distinct().collect(Collectors.toList());
                return obj("view_count", "" + plays(p), "artists", artistList(artists), "feats", new ArrayList<>(),
                        "data", songList(ids(p, "songs").stream()), "sub_menu", subMenu(false));
            }
            case "POST api/search": {
                String t = q.getOrDefault("search", "").trim().toLowerCase();
                Predicate<JsonObject> hit = o -> !t.isEmpty() && (s(o, "name_eng") + "\n" + s(o, "name_mm")).toLowerCase().contains(t);
                return obj("data", obj("song", songList(songs.keySet().stream().filter(s -> hit.test(songs.get(s)))),
                        "album", albumList(albums.keySet().stream().filter(a -> hit.test(albums.get(a))).collect(Collectors.toList())),
                        "artist", all("artists", hit), "playlist", all("playlists", hit), "video", all("videos", hit)));
            }
            case "POST api/playcount":
                if (!songs.containsKey(q.get("song_id"))) return status("404", "No such song");
                clicks.merge(q.get("song_id"), 1, Integer::sum);
                return status("200", "Counted");
            case "POST api/album/viewcount":
                if (!albums.containsKey(q.get("album_id"))) return status("404", "No such album");
                views.merge(q.get("album_id"), 1, Integer::sum);
                return status("200", "Counted");
            case "GET api/notification":
                return obj("notifications", all("notifications", n -> true));
            case "POST api/notification":
                need().read.addAll(index.get("notifications").keySet());
                return obj("status", "200", "message", "All notifications read");
            case "POST api/register": {
                String name = q.get("name"), email = q.get("email"), password = q.get("password");
                if (blank(name) || blank(email) || blank(password)) return obj("status", "0", "message", "Name, email and password are required");
                if (!password.equals(q.get("password_confirmation"))) return obj("status", "0", "message", "The password confirmation does not match");
                if (byEmail(email) != null) return obj("status", "0", "message", "The email has already been taken");
                return obj("status", "1", "message", "Registered", "user", user(newAccount(name, email, password)));
            }
            case "POST api/login": {
                Account a = byEmail(q.get("email"));
                if (a == null || a.password == null || !a.password.equals(q.get("password")))
                    return obj("status", "0", "message", "Invalid email or password");
                return obj("status", "1", "message", "Logged in", "user", user(a));
            }
            case "POST api/social": {
                if (blank(q.get("social_id"))) return obj("status", "0", "message", "No social account");
                Account a = accounts.values().stream().filter(u -> q.get("social_id").equals(u.socialId)).findFirst()
                        .orElse(blank(q.get("social_email")) ? null : byEmail(q.get("social_email")));
                if (a == null) a = newAccount(q.get("social_name"), q.get("social_email"), null);
                a.socialId = q.get("social_id");
                return obj("status", "1", "message", "Logged in", "user", user(a));
            }
            case "POST api/edituser":
                return me == null ? obj("status", "0", "message", "No such user") : obj("status", "1", "user", user(me));
            case "POST api/updateuser":
                if (me == null) return obj("status", "0", "message", "No such user");
                if (!blank(q.get("name"))) me.name = q.get("name");
                if (q.get("phone") != null) me.phone = q.get("phone");
                if (!blank(q.get("streaming_quality"))) me.quality = q.get("streaming_quality");
                return obj("status", "200", "message", "Profile updated");
            case "POST api/changepassword":
                if (me == null) return obj("status", "0", "message", "No such user");
                if (me.password == null || !me.password.equals(q.get("old_password")))
                    return obj("status", "401", "message", "The old password is incorrect");
                if (blank(q.get("password")) || !q.get("password").equals(q.get("password_confirmation")))
                    return obj("status", "0", "message", "The new password is empty or its confirmation does not match");
                me.password = q.get("password");
                return obj("status", "200", "message", "Password changed");
            case "POST api/buysong":
                return buy(need(), songs, q.get("song_id"));
            case "POST api/buyalbum":
                return buy(need(), albums, q.get("album_id"));
            case "POST api/subscribe": {
                Account a = need();
                if (a.subscribedUntil > now) return obj("status", "401", "message", "Already subscribed");
                if (a.balance < data.get("subscription_price").getAsInt())
                    return obj("status", "402", "message", "Not enough balance, please top up");
                a.balance -= data.get("subscription_price").getAsInt();
                a.subscribedUntil = now + 30 * DAY;
                return obj("status", "200", "message", "Subscribed for 30 days");
            }
            case "POST api/subscribedetail":
                return obj("data", obj("price", data.get("subscription_price").getAsString(),
                        "expired_date", "" + Math.max(0, (need().subscribedUntil - now + DAY - 1) / DAY)));
            case "POST api/getorder":
                return obj("data", obj("songs", songList(need().songsBought.stream()), "albums", albumList(me.albumsBought)));
            case "POST api/getfavourite": {
                List<JsonObject> favSongs = songList(need().favSongs.stream()), favAlbums = albumList(me.favAlbums);
                return obj("data", obj("songs", slice(favSongs, page), "albums", slice(favAlbums, page),
                        "song_totalpage", (favSongs.size() + PAGE - 1) / PAGE, "album_totalpage", (favAlbums.size() + PAGE - 1) / PAGE));
            }
            case "POST api/favourite":
            case "POST api/removefavouritesong": {
                boolean album = "album".equals(q.get("type"));
                String item = q.get("item_id");
                Set<String> favs = album ? need().favAlbums : need().favSongs;
                if (!(album ? albums : songs).containsKey(item)) return status("404", "No such item");
                if (key.endsWith("favourite")) favs.add(item);
                else if (!favs.remove(item)) return status("404", "Not in favourites");
                return status("200", key.endsWith("favourite") ? "Added to favourites" : "Removed from favourites");
            }
            case "POST api/recents":
                if (!songs.containsKey(q.get("song_id"))) return status("404", "No such song");
                need().recents.remove(q.get("song_id"));
                me.recents.addFirst(q.get("song_id"));
                if (me.recents.size() > 20) me.recents.removeLast();
                return status("200", "Saved");
            case "POST api/getrecents":
                return obj("songs", songList(need().recents.stream()));
            case "POST api/comments/create": {
                String song = q.get("song_id"), body = q.get("comment_body");
                need();
                if (!songs.containsKey(song) || blank(body)) return obj("status", "0", "message", "Comment and song are required");
                String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
                comments.add(obj("id", "" + nextComment++, "user_id", me.id, "song_id", song, "comment_body", body,
                        "comment_parent", blank(q.get("comment_parent")) ? "0" : q.get("comment_parent"), "created_at", at, "updated_at", at));
                return obj("status", "200", "message", "Comment posted", "song_id", song, "comments", commentsOf(song));
            }
            case "POST api/comments/update":
            case "POST api/comments/delete": {
                JsonObject c = comments.stream().filter(o -> s(o, "id").equals(q.get("comment_id"))).findFirst().orElse(null);
                if (c == null) return obj("status", "404", "message", "No such comment");
                if (me == null || !s(c, "user_id").equals(me.id)) return obj("status", "403", "message", "You can only change your own comments");
                if (key.endsWith("delete")) {
                    comments.remove(c);
                    return obj("status", "200", "message", "Comment deleted");
                }
                if (blank(q.get("comment_body"))) return obj("status", "0", "message", "Comment is required");
                c.addProperty("comment_body", q.get("comment_body"));
                c.addProperty("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
                return obj("status", "200", "message", "Comment updated");
            }
            default:
                return null;
        }
    }

    /** Buys a song or an album: "401" when already bought, "402" when the balance can't pay, else pays and records it. */
    private JsonObject buy(Account a, Map<String, JsonObject> items, String itemId) {
        boolean album = items == albums;
        if (!items.containsKey(itemId)) return status("404", "No such item");
        if (album ? a.albumsBought.contains(itemId) : bought(a, itemId)) return status("401", "Already bought");
        int price = Integer.parseInt(price(album ? albums.get(itemId) : albums.get(s(songs.get(itemId), "album_id")), !album));
        if (a.balance < price) return status("402", "Not enough balance, please top up");
        a.balance -= price;
        (album ? a.albumsBought : a.songsBought).add(itemId);
        return status("200", "Successfully bought");
    }

    private byte[] file(Matcher m) throws IOException {
        String kind = m.group(1), id = m.group(2);
        if (m.group(4).equals("mp3")) {
            if (!kind.equals("song") || !songs.containsKey(id)) return null;
            // Silent MPEG-1 Layer III frames, 128 kbps 44.1 kHz, 417 bytes each (about 26 ms)
            byte[] mp3 = new byte[417 * ("_preview".equals(m.group(3)) ? 40 : 120)];
            for (int i = 0; i < mp3.length; i += 417) {
                mp3[i] = (byte) 0xFF;
                mp3[i + 1] = (byte) 0xFB;
                mp3[i + 2] = (byte) 0x90;
                mp3[i + 3] = (byte) 0x44;
            }
            return mp3;
        }
        if (m.group(3) != null || !(kind.equals("user") ? accounts : index.getOrDefault(kind + "s", new HashMap<>())).containsKey(id)) return null;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod((kind + id).hashCode(), 360) / 360f, 0.55f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject user(Account a) {
        return obj("id", a.id, "uuid", a.uuid, "name", a.name, "email", a.email, "phone", a.phone, "profileUrl", image("user", a.id),
                "remained_amount", "" + a.balance, "streaming_quality", a.quality,
                "subscirbe", a.subscribedUntil > System.currentTimeMillis() ? "Active" : "Inactive");
    }

    private JsonObject album(String id, boolean info) {
        JsonObject a = albums.get(id);
        boolean fav = me != null && me.favAlbums.contains(id), bought = me != null && me.albumsBought.contains(id);
        return obj("id", id, "name_eng", s(a, "name_eng"), "name_mm", s(a, "name_mm"), "image", image("album", id),
                info ? "songs" : "song", songList(ids(a, "songs").stream()), info ? "artists" : "artist", artistList(ids(a, "artist")),
                info ? "feats" : "feat", artistList(ids(a, "feat")), "sub_menu", subMenu(free(id)), "prices", obj("id", id, "name", price(a, false)),
                "isFavourite", fav, "favourites", fav ? "1" : "0", "bought", bought ? "1" : "0", "view_count", "" + views.getOrDefault(id, 0));
    }

    private JsonObject song(String id) {
        JsonObject s = songs.get(id);
        String albumId = s(s, "album_id"), file = base + "files/song" + id;
        JsonObject a = albums.get(albumId), genre = index.get("genres").get(s(s, "genre"));
        boolean fav = me != null && me.favSongs.contains(id);
        return obj("id", id, "name_eng", s(s, "name_eng"), "name_mm", s(s, "name_mm"), "album_id", albumId, "album_image", image("album", albumId),
                "duration", s(s, "duration"), "desc", s(a, "name_eng"), "preview_file", file + "_preview.mp3", "full_file", file + ".mp3",
                "full_lowFile", file + "_low.mp3", "category", obj("id", s(genre, "id"), "name", s(genre, "name")), "sub_menu", subMenu(free(albumId)),
                "artist", artistList(ids(a, "artist")), "feats", artistList(ids(a, "feat")), "comments", commentsOf(id),
                "bought", me != null && bought(me, id) ? "1" : "0", "album_bought", me != null && me.albumsBought.contains(albumId) ? "1" : "0",
                "favourites", fav ? "1" : "0", "isFavourite", fav, "click_count", clicks.getOrDefault(id, 0), "prices", obj("id", id, "name", price(a, true)));
    }

    /** Any list from data.json with image URLs, videos and artists filled in and per-user fields added. */
    private List<JsonObject> all(String kind, Predicate<JsonObject> filter) {
        String singular = kind.substring(0, kind.length() - 1);
        return index.get(kind).values().stream().filter(filter).map(raw -> {
            JsonObject o = raw.deepCopy();
            o.addProperty("image", image(singular, s(raw, "id")));
            if (kind.equals("artists")) {
                JsonObject category = index.get("artist_categories").get(s(raw, "category"));
                o = obj("id", s(raw, "id"), "name_en", s(raw, "name_eng"), "name_mm", s(raw, "name_mm"), "artist_name_eng", s(raw, "name_eng"),
                        "artist_name_mm", s(raw, "name_mm"), "image", s(o, "image"), "artist_image", s(o, "image"),
                        "description", s(raw, "description"), "category", category);
            } else if (kind.equals("videos")) {
                o.addProperty("imageUrl", s(o, "image"));
                o.add("category", index.get("video_categories").get(s(raw, "category")));
                o.add("artist", gson.toJsonTree(artistList(ids(raw, "artist"))));
            } else if (kind.equals("playlists")) {
                o.add("song", gson.toJsonTree(songList(ids(raw, "songs").stream())));
                o.remove("songs");
                o.addProperty("view_count", "" + plays(raw));
                o.add("prices", obj("id", "0", "name", "0"));
                o.add("sub_menu", subMenu(false));
            } else if (kind.equals("notifications")) {
                o.addProperty("is_read", "" + (me != null && me.read.contains(s(raw, "id"))));
            }
            return o;
        }).collect(Collectors.toList());
    }

    private List<JsonObject> artistList(Collection<String> ids) {
        return all("artists", a -> ids.contains(s(a, "id")));
    }

    private List<JsonObject> albumList(Collection<String> ids) {
        return ids.stream().map(a -> album(a, false)).collect(Collectors.toList());
    }

    private List<JsonObject> songList(Stream<String> ids) {
        return ids.map(this::song).collect(Collectors.toList());
    }

    private List<JsonObject> commentsOf(String songId) {
        return comments.stream().filter(c -> s(c, "song_id").equals(songId)).collect(Collectors.toList());
    }

    private JsonObject subMenu(boolean free) {
        return obj("free", "" + free, "store", "true", "streaming", "true");
    }

    private boolean free(String albumId) {
        return albums.get(albumId).has("free");
    }

    private String price(JsonObject album, boolean forSong) {
        return album.has("free") ? "0" : s(album, forSong ? "song_price" : "price");
    }

    private boolean bought(Account a, String songId) {
        return a.songsBought.contains(songId) || a.albumsBought.contains(s(songs.get(songId), "album_id"));
    }

    private boolean byArtist(String albumId, String artistId) {
        return ids(albums.get(albumId), "artist").contains(artistId) || ids(albums.get(albumId), "feat").contains(artistId);
    }

    private int plays(JsonObject playlist) {
        return ids(playlist, "songs").stream().mapToInt(s -> clicks.getOrDefault(s, 0)).sum();
    }

    private String image(String kind, String id) {
        return base + "files/" + kind + id + ".png";
    }

    private Account newAccount(String name, String email, String password) {
        Account a = new Account();
        a.id = "" + nextAccount++;
        a.name = name;
        a.email = email;
        a.password = password;
        accounts.put(a.id, a);
        return a;
    }

    private Account byEmail(String email) {
        return accounts.values().stream().filter(a -> a.email != null && a.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private Account need() {
        if (me == null) throw new LoginRequired();
        return me;
    }

    private <T> List<T> slice(List<T> list, int page) {
        return list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE));
    }

    private static int last(int total) {
        return Math.max(1, (total + PAGE - 1) / PAGE);
    }

    private JsonObject meta(int page, int total) {
        return obj("current_page", "" + page, "last_page", "" + last(total), "per_page", "" + PAGE, "total", "" + total);
    }

    private JsonObject status(String status, String message) {
        return obj("data", obj("status", status, "message", message));
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private static List<String> ids(JsonObject o, String key) {
        List<String> ids = new ArrayList<>();
        if (o != null && o.has(key)) o.getAsJsonArray(key).forEach(e -> ids.add(e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString()));
        return ids;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(String value) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
