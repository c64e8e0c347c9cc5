// Stand-in for AMap's GeocodeSearch (replaces the jar's class): reverse geocoding from LocalPlaces.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Stand-in for AMap's GeocodeSearch (the served one asks AMap's web service). Same name as the
 * jar's class, which it replaces. Reverse geocoding answers from LocalPlaces: the district of the
 * nearest place, and the places within the query's radius as POIs, nearest first.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint point = query.getPoint();
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        List<PoiItem> pois = LocalPlaces.poisWithin(lat, lng, query.getRadius(), LocalPlaces.all());
        // The province, city and district come from the nearest table place even when it is
        // hundreds of kilometres away, unlike AMap's reverse geocoding, which gives the point's
        // own district.
        LocalPlaces.Place region = LocalPlaces.nearest(lat, lng);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setCountry("中国");
        address.setProvince(region.province);
        address.setCity(region.city);
        address.setDistrict(region.district);
        address.setAdCode(region.adCode);
        address.setCityCode(region.cityCode);
        address.setPois(pois);
        address.setFormatAddress(pois.isEmpty() ? region.regionAddress() : region.formatAddress());
        return address;
    }

    /** Answers onRegeocodeSearched on the main thread, with 1000 (success) or the error code. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        // The lookup runs at once on the calling thread and only the callback is posted, whereas
        // AMap's asynchronous call does its network search off the calling thread.
        try {
            result = new RegeocodeResult(query, getFromLocation(query));
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final RegeocodeResult answer = result;
        final int rCode = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, rCode);
                }
            }
        });
    }
}
