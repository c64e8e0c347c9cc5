// Stand-in for AMap's PoiSearch (replaces the jar's class): answers from LocalPlaces.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's PoiSearch (the served one asks AMap's web service). Same name as the jar's
 * class, which it replaces (sources win at compile time, the build output comes first at run
 * time). It answers from LocalPlaces: keyword matches in the query's city, within the bound's
 * circle when one is set (nearest first if the bound asks so), in pages of the query's page size.
 */
public class PoiSearch {
    private Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Blocks like the real search; pages are numbered from 0. */
    public PoiResult searchPOI() throws AMapException {
        if (query == null || query.getQueryString() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<LocalPlaces.Place> places = LocalPlaces.search(query.getQueryString(), query.getCity());
        if (bound != null) {
            LatLonPoint c = bound.getCenter();
            List<LocalPlaces.Place> inside = new ArrayList<>();
            List<LocalPlaces.Place> candidates = bound.isDistanceSort()
                    ? LocalPlaces.byDistance(c.getLatitude(), c.getLongitude(), places) : places;
            for (LocalPlaces.Place p : candidates) {
                if (LocalPlaces.distance(c.getLatitude(), c.getLongitude(), p.latitude, p.longitude) <= bound.getRange()) {
                    inside.add(p);
                }
            }
            places = inside;
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.max(0, query.getPageNum()) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < places.size() && i < from + size; i++) {
            LocalPlaces.Place p = places.get(i);
            int distance = bound == null ? -1 : (int) LocalPlaces.distance(bound.getCenter().getLatitude(),
                    bound.getCenter().getLongitude(), p.latitude, p.longitude);
            page.add(p.toPoiItem(distance));
        }
        // the result works the page count out of the page size and the number of matches
        return PoiResult.createPagedResult(query, bound, new ArrayList<String>(), new ArrayList<SuggestionCity>(),
                size, places.size(), page);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        /** A circle of radiusInMeters around center. */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }
}
