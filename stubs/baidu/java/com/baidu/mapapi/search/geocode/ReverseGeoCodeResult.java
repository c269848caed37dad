// Stand-in for the Baidu search SDK (not served): the address of a point, from the nearest place of the places table.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReverseGeoCodeResult {

    /** The administrative parts of the address; the fields are never null. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    private final AddressComponent addressDetail;
    private final int cityCode;
    private final List<PoiInfo> poiList;

    /** The answer for the point: the nearest place's address and the places within radius metres, nearest first (at least the nearest). */
    ReverseGeoCodeResult(LatLng point, int radius) {
        Places.Place nearest = Places.nearest(point);
        addressDetail = new AddressComponent();
        addressDetail.province = nearest.province;
        addressDetail.city = nearest.city;
        addressDetail.district = nearest.district;
        cityCode = Integer.parseInt(nearest.cityCode);
        List<Places.Place> near = Places.within(point, radius);
        if (near.isEmpty()) {
            near = Collections.singletonList(nearest);
        }
        List<PoiInfo> pois = new ArrayList<>();
        for (Places.Place place : near) {
            PoiInfo info = new PoiInfo();
            info.name = place.name;
            info.address = place.address;
            info.location = place.location;
            pois.add(info);
        }
        poiList = Collections.unmodifiableList(pois);
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public int getCityCode() {
        return cityCode;
    }

    /** Never empty. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
