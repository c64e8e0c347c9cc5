/*
 * Groups spots into map clusters by splitting the visible bounds into a grid of invisible
 * polygons. The constructor sets the cell size to a quarter of the width and a fifth of the
 * height, and keeps the old size while the zoom is unchanged. It snaps the grid to multiples of
 * that size and builds 6 rows × 5 columns = 30 cells. clusterSpots puts each spot that is not
 * excluded into the first cell whose polygon contains it. A cell with one spot gives a single; a
 * cell with two or more gives a GeoPoint at their average position, with the count as its type.
 * Cell size, last zoom and the polygon list are static, so they are shared by every instance; each
 * new grid removes the previous polygons.
 */
package com.torsanor.app.ui.charging.map;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于网格式的站点聚类，拆分地图成格子
 */
public class SpotGrid {
    /**
     * Holds 30 cells in row order, with row 0 as the northernmost row.
     */
    private List<GridCell> cells;
    private static double cellWidth, cellHeight;
    private static final List<Polygon> polygons = new ArrayList<Polygon>(30);
    private static double lastZoom = 0;

    public static class GridResult {
        private ClusterResult result;
        private int level;

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        public ClusterResult getResult() {
            // When unset, these getters return a new empty object that is not stored, so changes
            // made to it are lost.
            return null == result? new ClusterResult() : result;
        }

        public void setResult(ClusterResult result) {
            this.result = result;
        }

        public static class ClusterResult{
            private List<GeoPoint> clusters;
            private List<Spot> excluded;
            private List<Spot> singles;

            public List<GeoPoint> getClusters() {
                return null == clusters? new ArrayList<GeoPoint>(0) : clusters;
            }

            public List<Spot> getExcluded() {
                return null == excluded? new ArrayList<Spot>(0) : excluded;
            }

            public List<Spot> getSingles() {
                return null == singles ? new ArrayList<Spot>(0) : singles;
            }

            public void setClusters(List<GeoPoint> clusters) {
                this.clusters = clusters;
            }

            public void setExcluded(List<Spot> excluded) {
                this.excluded = excluded;
            }

            public void setSingles(List<Spot> singles) {
                this.singles = singles;
            }
        }
    }

    public SpotGrid(AMap map, double west, double east, double south, double nouth, double zoom){
        this.cells = new ArrayList<>(30);
        // The size is recomputed only when unset or when the zoom changes. Example: west 116.0 and
        // east 116.4 give a width of 0.1; south 39.8 and north 40.3 give a height of 0.1.
        if (0 == cellWidth || zoom != lastZoom) {
            cellWidth = (east - west) / 4;
        }
        if (0 == cellHeight || zoom != lastZoom) {
            cellHeight = (nouth - south) / 5;
        }
        lastZoom = zoom;

        clearPolygons();
        // The inclusive bounds give 6 rows and 5 columns, one more of each than the divisors. This
        // covers the part of the bounds left over after snapping.
        for (int r = 0; r <= 5; r++) {
            for (int c = 0; c <= 4; c++) {
                GridCell cell = new GridCell();
                // The grid is snapped by truncating west/cellWidth toward zero. With west 116.05
                // and width 0.1, the columns start at 116.0 and run to 116.5.
                cell.setWest(((int)(west / cellWidth)) * cellWidth + c * cellWidth);
                cell.setEast(cell.getWest() + cellWidth);
                // r = 0 gives the base row plus 5 heights, the top row; r = 5 gives the snapped
                // base row.
                cell.setSouth(((int)(south / cellHeight)) * cellHeight + (5 - r) * cellHeight);
                cell.setNorth(cell.getSouth() + cellHeight);
                // Stroke and fill are fully transparent, so each polygon serves only for the
                // containment test.
                Polygon polygon = map.addPolygon(new PolygonOptions().add(new LatLng(cell.getSouth(), cell.getWest()),
                        new LatLng(cell.getSouth(), cell.getEast()), new LatLng(cell.getNorth(), cell.getEast()),
                        new LatLng(cell.getNorth(), cell.getWest()))
                        .strokeColor(Color.argb(0, 255, 0, 0)).fillColor(Color.argb(0, 0, 0, 0)).strokeWidth(1));
                cell.setPolygon(polygon);
                // Polygons are tracked statically so that the next grid, or clusterSpots, can
                // remove them from the map.
                polygons.add(polygon);
                cells.add(cell);
            }
        }
    }

    private static void clearPolygons() {
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        polygons.clear();
    }

    public GridResult.ClusterResult clusterSpots(List<Spot> spots, List<Spot> excluded) {
        GridResult.ClusterResult result = new GridResult.ClusterResult();
        List<GeoPoint> clusters = new ArrayList<GeoPoint>(30);
        List<Spot> singles  = new ArrayList<Spot>(30);
        List<Spot> excludeds = new ArrayList<Spot>(excluded.size());

        for (int i = 0; i < spots.size(); i++) {
            Spot spot = spots.get(i);
            // Exclusion uses List.contains, which matches by Spot.equals.
            if (excluded.contains(spot)) {//被挤出去的
                continue;
            }
            // A spot outside every cell gets -1 and appears in no result list.
            int index = findCellIndex(spot);
            if (index >=0 && index < cells.size()) {
                GridCell cell = cells.get(index);
                cell.addSpot(spot);
            }
        }

        // The polygons are removed from the map once every spot has been assigned.
        clearPolygons();

        // The fixed 30 matches the number of cells the constructor builds.
        for (int i = 0; i < 30; i++) {
            GridCell cell = cells.get(i);
            int total = cell.getSpots().size();
            if (0 == total) {
                continue;
            }
            if (1 ==  total){
                singles.add(cell.getSpots().get(0));
                continue;
            }

            // Example: two spots at (30.0, 120.0) and (30.2, 120.4) give a cluster at (30.1,
            // 120.2) with type 2.
            GeoPoint point = new GeoPoint();
            point.setName("");
            point.setType(total);
            double lat = 0;
            double lng = 0;
            for (int j = 0; j < total; j++) {
                Spot spot = cell.getSpots().get(j);
                lat += spot.getLatitude();
                lng += spot.getLongitude();
            }
            point.setLatitude(lat / total);
            point.setLongitude(lng / total);
            clusters.add(point);
        }

        // Excluded spots are copied into the result unchanged.
        excludeds.addAll(excluded);

        result.setClusters(clusters);
        result.setSingles(singles);
        result.setExcluded(excludeds);
        return result;
    }

    private int findCellIndex(Spot spot) {
        // Cells are checked in order, so a spot on a shared edge goes to the first cell that
        // contains it.
        for (int i =0; i < cells.size(); i++) {
            GridCell cell = cells.get(i);
            if (cell.containsSpot(spot)) {
                return i;
            }
        }
        return -1;
    }
}
