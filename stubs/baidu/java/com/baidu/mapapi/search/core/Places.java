// Stand-in for the Baidu search SDK (not served): the places table behind locating and geocoding.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The places of the class path resource /baidu/places.tsv (UTF-8, tab separated, a header line,
 * then name, address, province, city, cityCode, district, adcode, latitude, longitude), loaded
 * once. Not part of the Baidu API: the location and search stand-ins share it.
 */
public final class Places {

    private static final String RESOURCE = "/baidu/places.tsv";

    private static final List<Place> PLACES = Collections.unmodifiableList(load());

    private Places() {
    }

    /** One row of the table. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String adcode;
        public final LatLng location;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            province = f[2];
            city = f[3];
            cityCode = f[4];
            district = f[5];
            adcode = f[6];
            location = new LatLng(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
        }
    }

    /** The place nearest to the point (great-circle metres). */
    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = 0;
        for (Place place : PLACES) {
            double d = DistanceUtil.getDistance(point, place.location);
            if (best == null || d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The places within radius metres of the point, nearest first (possibly none). */
    public static List<Place> within(final LatLng point, double radius) {
        List<Place> result = new ArrayList<>();
        for (Place place : PLACES) {
            if (DistanceUtil.getDistance(point, place.location) <= radius) {
                result.add(place);
            }
        }
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        return result;
    }

    private static List<Place> load() {
        InputStream in = Places.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("class path resource " + RESOURCE + " is missing");
        }
        List<Place> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine(); // header
            int number = 1;
            while ((line = reader.readLine()) != null) {
                number++;
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.split("\t", -1);
                if (fields.length != 9) {
                    throw new IllegalStateException(RESOURCE + " line " + number + ": expected 9 fields, found " + fields.length);
                }
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = fields[i].trim();
                }
                list.add(new Place(fields));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        } catch (NumberFormatException e) {
            throw new IllegalStateException(RESOURCE + ": bad coordinate", e);
        }
        if (list.isEmpty()) {
            throw new IllegalStateException(RESOURCE + " holds no place");
        }
        return list;
    }
}
