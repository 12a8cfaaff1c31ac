// Stand-in helper for Baidu's location/search SDK (not part of the real SDK): the places that the
// stand-in location client, geocoder, POI search and route search answer from.
package com.baidu.stub;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads stubs/baidu-places.json (a JSON array of {name, address, city, lat, lng}, bd09ll) from the
 * class path. The device position is the first place, or the System property
 * {@code stub.location=lat,lng}.
 */
public final class StubPlaces {
    /** Farther than this (metres) from every place, reverse geocoding finds nothing. */
    public static final double RADIUS = 50000;
    private static List<PoiInfo> places;

    private StubPlaces() {
    }

    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            List<PoiInfo> list = new ArrayList<>();
            try (InputStream in = StubPlaces.class.getClassLoader().getResourceAsStream("baidu-places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                JSONArray rows = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    PoiInfo p = new PoiInfo();
                    p.name = row.getString("name");
                    p.address = row.getString("address");
                    p.city = row.getString("city");
                    p.location = new LatLng(row.getDouble("lat"), row.getDouble("lng"));
                    list.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("baidu-places.json unreadable", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The position the stand-in location client reports. */
    public static LatLng deviceLocation() {
        String set = System.getProperty("stub.location");
        if (set != null && set.contains(",")) {
            String[] ll = set.split(",");
            return new LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
        }
        return all().get(0).location;
    }

    /** Places sorted by distance from p, at most max of them, within maxMetres. */
    public static List<PoiInfo> nearest(final LatLng p, int max, double maxMetres) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo poi : all()) {
            if (distance(p, poi.location) <= maxMetres) list.add(poi);
        }
        Collections.sort(list, (a, b) -> Double.compare(distance(p, a.location), distance(p, b.location)));
        return list.size() > max ? list.subList(0, max) : list;
    }

    /** "北京" and "北京市" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude);
        double df = f2 - f1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Answers reach listeners later on the main thread, as the real SDK calls back. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
