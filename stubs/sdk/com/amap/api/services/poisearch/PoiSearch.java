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
 * circle and nearest first when a bound is set (the app's bound asks for that order), in pages of
 * the query's page size.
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
        List<PoiItem> found;
        if (bound == null) {
            found = new ArrayList<>();
            for (LocalPlaces.Place p : places) {
                found.add(p.toPoiItem(-1));
            }
        } else {
            LatLonPoint c = bound.getCenter();
            found = LocalPlaces.poisWithin(c.getLatitude(), c.getLongitude(), bound.getRange(), places);
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.min(Math.max(0, query.getPageNum()) * size, found.size());
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(from + size, found.size())));
        // the result works the page count out of the page size and the number of matches
        return PoiResult.createPagedResult(query, bound, new ArrayList<String>(), new ArrayList<SuggestionCity>(),
                size, found.size(), page);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category is ignored here, so no type filter applies, unlike AMap's query, which
         * limits the matches to those POI types.
         */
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

        /** A circle of radiusInMeters around center; its places always come nearest first. */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
