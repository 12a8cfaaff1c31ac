// Stand-in for the app's server (www.app-server.example and its /index.php?s=/App/... interface, the
// shop's version check, the shop and hotel pages) and for the two geocoding web services the booking
// screen falls back on (restapi.amap.com geocode, api.gpsspg.com coordinate conversion). Not the real
// services: a JDK HttpServer on 127.0.0.1 that clients reach as an HTTP proxy, so the app keeps its own
// URLs. State lives in StandInState, seeded from stubs/standin-data.json; places come from
// stubs/baidu-places.json, the same file the Baidu map stand-in answers from.
package com.belrevio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * {@code StandInServer s = StandInServer.start(); StandInServer.install(s);} then the app's requests
 * (okhttputils, Glide, Picasso) reach it. Requests are routed on host + path + the {@code s=} parameter;
 * the fixed IP 203.0.113.10 is the shop's automatic-login address (/mobile/, /wap/); anything else gets 404.
 */
public final class StandInServer {
    private static final String APP = "www.app-server.example/index.php?s=/App/";
    /** Hosts the proxy setting sends here (203.0.113.10: the shop, as PersonActivity names it). */
    private static final Set<String> HOSTS = Set.of("www.app-server.example", "shop.example", "hotel.example",
            "restapi.amap.com", "api.gpsspg.com", "203.0.113.10");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A row of baidu-places.json (bd09ll coordinates). */
    static final class Place {
        String name, address, city;
        double lat, lng;
    }

    private final StandInState state;
    private final List<Place> places;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final HttpServer http;
    /** The file parts of the request being answered (multipart uploads), by part name. */
    private final Map<String, byte[]> files = new HashMap<>();

    private StandInServer(StandInState s, List<Place> places) throws IOException {
        this.state = s;
        this.places = places;
        app("Username/getstart", s::advert);
        app("Username/login", s::login);
        app("Username/loginweb", s::loginWeb);
        app("Username/registercode", s::registerCode);
        app("Username/register", s::register);
        app("Username/retrievecode", s::retrieveCode);
        app("Username/retrieve", s::retrieve);
        app("Username/modifypassword", s::modifyPassword);
        app("Username/personinfo", s::personInfo);
        app("Username/changenickname", s::changeNickname);
        app("Username/changephoto", p -> s.changePhoto(p, files.get("photo")));
        app("Username/feedback", s::feedback);
        app("Message/sysmsg", s::sysMsg);
        app("Message/sysmsgok", s::sysMsgOk);
        app("Message/mymsg", s::myMsg);
        app("Message/clearmsg", s::clearMsg);
        app("Api/about", s::about);
        app("Api/statement", s::statement);
        app("Api/servicephone", s::servicePhone);
        app("Api/shopurls", s::shopUrls);
        app("Api/evaluategoods", s::evaluateGoods);
        app("Api/getrechargerule", s::rechargeRules);
        app("Api/bornrechargeorder", s::bornRecharge);
        app("Api/getOrderPayInfo", s::rechargePayInfo);
        app("App/ad", s::banners);
        app("Order/neardrivers", s::nearDrivers);
        app("Order/price", s::price);
        app("Order/checkordering", s::checkOrdering);
        app("Order/placeorder", s::placeOrder);
        app("Order/cancelorder", s::cancelOrder);
        app("Order/wholeorder", s::wholeOrder);
        app("Order/licheng", s::licheng);
        app("Order/driverinfo", s::driverInfo);
        app("Order/pingjia", s::rate);
        app("Pay/alipay", s::payAlipay);
        app("Pay/wechat", s::payWechat);
        app("Pay/balance", s::payBalance);
        app("Wallet/balance", s::balance);
        app("Wallet/withdraw", s::withdraw);
        app("Wallet/bindaccount", s::bindAccount);
        app("Wallet/records", s::records);
        app("Distribution/income", s::income);
        app("Distribution/invites", s::invites);
        app("Distribution/leveltwo", s::levelTwo);
        app("Distribution/levelthree", s::levelThree);
        routes.put("shop.example/appversion.php", s::appVersion);
        routes.put("restapi.amap.com/v3/geocode/geo", this::amapGeocode);
        routes.put("api.gpsspg.com/convert/coord/", this::gpsspgConvert);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void app(String s, Function<Map<String, String>, Object> answer) {
        routes.put(APP + s, answer);
    }

    /** Loads standin-data.json and baidu-places.json from the class path and starts on a free port. */
    public static StandInServer start() {
        try {
            StandInState.Data data = GSON.fromJson(read("standin-data.json"), StandInState.Data.class);
            List<Place> places = GSON.fromJson(read("baidu-places.json"), new TypeToken<List<Place>>() { }.getType());
            return new StandInServer(new StandInState(data), places);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to the phone (what its owner would read there). */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCode(phone);
        }
    }

    /**
     * Points okhttputils' client at the stand-in, and the default ProxySelector (used by Glide's and
     * Picasso's HttpURLConnection) for the app's hosts; other hosts go direct. The stand-in has no
     * certificate: okhttputils' https requests to these hosts reach it as plain http.
     */
    public static void install(StandInServer s) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", s.port()));
        OkHttpUtils.initClient(new OkHttpClient.Builder().proxy(proxy).addInterceptor(chain -> {
            HttpUrl u = chain.request().url();
            return chain.proceed(!u.isHttps() || !HOSTS.contains(u.host()) ? chain.request()
                    : chain.request().newBuilder().url(u.newBuilder().scheme("http").port(80).build()).build());
        }).build());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(HOSTS.contains(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                // no other route to try: the stand-in is the only one for these hosts
            }
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = String.valueOf(uri.getHost()), path = uri.getPath();
        Map<String, String> p = form(uri.getRawQuery());
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] posted = "POST".equals(ex.getRequestMethod()) ? ex.getRequestBody().readAllBytes() : new byte[0];
        String key = host + path + (p.containsKey("s") ? "?s=" + p.get("s") : "");
        Object answer;
        String type = "application/json; charset=utf-8";
        synchronized (state) {
            files.clear();
            if (contentType.startsWith("multipart/form-data")) {
                multipart(posted, contentType.substring(contentType.indexOf("boundary=") + 9), p);
            } else {
                p.putAll(form(new String(posted, StandardCharsets.UTF_8)));
            }
            try {
                Function<Map<String, String>, Object> route = routes.get(key);
                byte[] upload = host.equals("www.app-server.example") ? state.uploaded(path) : null;
                if (route != null) {
                    answer = GSON.toJson(route.apply(p));
                } else if (upload != null) {
                    answer = upload;
                    type = "application/octet-stream";
                } else if (host.equals("www.app-server.example") && state.isImage(path)) {
                    answer = png(path);
                    type = "image/png";
                } else if (host.equals("shop.example") && path.startsWith("/mobile/") || host.equals("hotel.example") && path.startsWith("/phone/")) {
                    answer = state.page(host, path, p);
                    type = "text/html; charset=utf-8";
                } else if (host.equals("203.0.113.10") && (path.startsWith("/mobile/") || path.equals("/wap/"))) {
                    answer = state.page("shop.example", path, p);
                    type = "text/html; charset=utf-8";
                } else {
                    answer = null;
                }
            } catch (RuntimeException e) { // a parameter missing or not a number
                System.err.println("stand-in " + key + ": " + e);
                answer = GSON.toJson(StandInState.res("201", "参数错误", null));
            }
        }
        byte[] body = answer == null ? ("not served here: " + uri).getBytes(StandardCharsets.UTF_8)
                : answer instanceof byte[] ? (byte[]) answer : ((String) answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer == null ? "text/plain; charset=utf-8" : type);
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** restapi.amap.com geocoding: the place of that city whose name the address contains, in GCJ-02 "lng,lat". */
    private Object amapGeocode(Map<String, String> p) {
        String address = StandInState.nz(p.get("address")), city = p.get("city");
        Place best = null;
        // Unlike AMap's geocoder, which needs a key and resolves any address, this ignores the key
        // and finds only a listed place whose name the address contains. The longest such name
        // wins, so 北京西站 beats 北京 when the address holds both. Each geocode it returns has fewer
        // fields than AMap's.
        for (Place pl : places) {
            boolean inCity = StandInState.empty(city) || pl.city.contains(city) || city.contains(pl.city);
            if (inCity && address.contains(pl.name) && (best == null || pl.name.length() > best.name.length())) best = pl;
        }
        if (best == null) return StandInState.obj("status", "0", "info", "NO_MATCH", "count", "0", "geocodes", List.of());
        double[] g = bdToGcj(best.lat, best.lng);
        return StandInState.obj("status", "1", "info", "OK", "count", "1", "geocodes", List.of(StandInState.obj(
                "formatted_address", best.address, "city", best.city, "location", deg(g[1]) + "," + deg(g[0]))));
    }

    /** api.gpsspg.com conversion; the app asks from=3 (GCJ-02) to=2 (Baidu BD-09). */
    private Object gpsspgConvert(Map<String, String> p) {
        if (!"3".equals(p.get("from")) || !"2".equals(p.get("to"))) return StandInState.obj("status", 401, "msg", "unsupported", "result", List.of());
        String[] ll = p.get("latlng").split(",");
        double[] b = gcjToBd(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
        return StandInState.obj("status", 200, "result", List.of(StandInState.obj("lat", deg(b[0]), "lng", deg(b[1]))));
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    static double[] bdToGcj(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI), t = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(t), z * Math.cos(t)};
    }

    static double[] gcjToBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI), t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065};
    }

    private static String deg(double v) {
        return String.format(Locale.ROOT, "%.6f", v);
    }

    /** A 96x96 solid PNG, its colour taken from the path so each picture looks different. */
    private static byte[] png(String path) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Splits a multipart/form-data body: text parts into p, file parts into files. */
    private void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            String head = end < 0 ? "" : part.substring(0, end);
            Matcher name = PART_NAME.matcher(head);
            if (!name.find()) continue;
            byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), value);
            } else {
                p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static InputStreamReader read(String resource) throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) throw new IOException(resource + " is not on the class path");
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
