/*
 * Reads and filters charging spots stored in the SPOT table, mostly by assembling raw SQL strings
 * and running them against the session database. buildHideConfig supplies the clauses that drop
 * ids listed as hidden in the spot config. buildWhere adds to those the clauses for a FilterItem
 * and returns a ready " where ..." suffix, which the list and cluster queries append right after
 * the table name. The cluster queries read the SPOT columns by fixed cursor position, so they
 * depend on the table's column order. Each cursor is closed before returning, either directly or
 * by the greenDAO load helpers.
 */
package com.torsanor.app.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.Address;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.GeoPoint;
import com.torsanor.app.ui.charging.map.SpotGrid;
import com.torsanor.app.utils.CityUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.utils.LogUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Abstract greenDAO base for Spot entities keyed by String id; the concrete subclass is expected
 * to supply the entity mapping that loadAllAndCloseCursor and loadUniqueAndCloseCursor rely on.
 */
public abstract class SpotDaoImp extends AbstractDao<Spot, String> {
    /**
     * Marker levels picked by query(): country and spots levels aggregate the whole filtered table
     * into one row, while province and city levels group by those columns.
     */
    public static final int sMarkerLevelCountry = 0;
    public static final int sMarkerLevelProvince = 1;
    public static final int sMarkerLevelCity = 2;
    public static final int sMarkerLevelSpots = 3;

    public SpotDaoImp(DaoConfig config) {
        super(config);
    }

    public SpotDaoImp(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Counts every row when checkHideConfig is false or no ids are hidden, and otherwise counts
     * only the rows that survive the hide clauses.
     */
    public long getCount(boolean checkHideConfig) {
        StringBuilder hideConfig = checkHideConfig ? buildHideConfig() : new StringBuilder();
        // A count(*) query always returns exactly one row, so moveToFirst and reading column 0
        // need no empty check.
        final String sql = "select count(*) from " + "SPOT" + (hideConfig.length() > 0 ? " where " + hideConfig.toString() : ";");
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * Returns the clauses without a leading "where", so each caller decides how to join them. For
     * ids ["a", " ", "b'c"] the result is "(_id <> 'a') and (_id <> 'b''c') ". Blank entries are
     * skipped, and single quotes are doubled so each id stays one SQL literal.
     */
    private StringBuilder buildHideConfig() {
        StringBuilder where = new StringBuilder();

        List<String> hiddenSpots = SpotUtils.getConfig().getSpotHideInMap();
        if (hiddenSpots != null && hiddenSpots.size() > 0) {
            for (String item : hiddenSpots) {
                // Only the emptiness check uses the trimmed value; the id itself is appended
                // untrimmed.
                if (!TextUtils.isEmpty(item.trim())) {
                    if (where.length() > 0) {
                        where.append("and ");
                    }
                    where.append(String.format("(_id <> '%s') ", item.replace("'", "''")));
                }
            }
        }
        return where;
    }

    /**
     * Returns null when no row matches or when the lookup throws, because the catch block discards
     * the exception and leaves spot unset.
     */
    public Spot getSpotById(String id) {
        Spot spot = null;
        try {
            spot = loadUniqueAndCloseCursor(db.rawQuery("select * from SPOT where _id = ?;", new String[]{id}));
        } catch (Exception e) {
        }
        return spot;
    }

    /**
     * Writes only the STATUS column through bound arguments, so an id that matches no row changes
     * nothing.
     */
    public void modifySpotStatusById(String id, int status) {
        db.execSQL("update SPOT set STATUS = ? where _id = ?", new Object[]{status, id});
    }

    /**
     * Splits the filtered spots into clusters and singles. Every group that holds exactly one spot
     * becomes a full Spot in the singles list, and every larger group becomes a GeoPoint placed at
     * the average position of its members. The excluded list of the result is always empty.
     */
    public SpotGrid.GridResult.ClusterResult query(int markerLevel, FilterItem filterItem, boolean checkHideConfig) {
        List<GeoPoint> clusters = new ArrayList<>();
        List<Spot> excluded = new ArrayList<>();

        StringBuilder sql = new StringBuilder();
        //聚合
        switch (markerLevel) {
            case sMarkerLevelProvince:
                sql.append("select count(*), AVG(LATITUDE), AVG(LONGITUDE), * from ").append("SPOT").append(buildWhere(filterItem, true, checkHideConfig)).append(" group by PROVINCE;");
                break;
            case sMarkerLevelCity:
                sql.append("select count(*), AVG(LATITUDE), AVG(LONGITUDE), * from ").append("SPOT").append(buildWhere(filterItem, true, checkHideConfig)).append(" group by CITY;");
                break;
            case sMarkerLevelCountry:
            case sMarkerLevelSpots:
            default:
                // Without a group by, the whole filtered table collapses into one aggregate row,
                // so the result holds either one cluster or one single spot.
                sql.append("select count(*), AVG(LATITUDE), AVG(LONGITUDE), * from ").append("SPOT").append(buildWhere(filterItem, true, checkHideConfig)).append(";");
                break;
        }

        // The bare * after the three aggregates places the SPOT columns from cursor index 3
        // onwards, which the fixed indices below depend on.
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    GeoPoint cluster;
                    Spot spot;
                    do {
                        // When a group has one member, its bare columns come from that single row,
                        // so they describe exactly that spot.
                        if (1 == cursor.getInt(0)) {
                            spot = new Spot();
                            // Indices 3 to 29 follow the SPOT column order; if a column is added
                            // or moved in the table, every index here must shift with it.
                            spot.setId(cursor.getString(3));
                            spot.setLatitude(cursor.getDouble(4));
                            spot.setLongitude(cursor.getDouble(5));
                            spot.setPhone(cursor.getString(6));
                            spot.setAddress(cursor.getString(7));
                            spot.setServiceCode(cursor.getInt(8));
                            spot.setStatus(cursor.getInt(9));
                            spot.setLink(cursor.getInt(10));
                            spot.setSpotType(cursor.getInt(11));
                            spot.setCurrentType(cursor.getInt(12));
                            spot.setPropertyType(cursor.getInt(13));
                            spot.setScore(cursor.getFloat(14));
                            spot.setCodeBitList(cursor.getString(15));
                            spot.setOperatorTypes(cursor.getString(16));
                            spot.setOperateType(cursor.getInt(17));
                            spot.setTags(cursor.getString(18));
                            spot.getSimpleInfo().setChargingFeeDesc(cursor.getString(19));
                            spot.getDetailInfo().setPayTypeDesc(cursor.getString(20));
                            spot.getDetailInfo().setBusinessTime(cursor.getString(21));
                            spot.getDetailInfo().setServiceDesc(cursor.getString(22));
                            spot.setProvince(cursor.getString(23));
                            spot.setCity(cursor.getString(24));
                            spot.setDistrict(cursor.getString(25));
                            spot.setQuantity(cursor.getInt(26));
                            spot.setName(cursor.getString(27));
                            spot.setDeleted(cursor.getInt(28));
                            spot.setSupportChargingType(cursor.getInt(29));

                            excluded.add(spot);
                        } else {
                            cluster = new GeoPoint();
                            // The spots level gets no case here, so its cluster keeps whatever
                            // name GeoPoint has by default.
                            switch (markerLevel) {
                                case sMarkerLevelCountry:
                                    cluster.setName("全国");
                                    break;
                                case sMarkerLevelProvince:
                                    cluster.setName(cursor.getString(23));
                                    break;
                                case sMarkerLevelCity:
                                    cluster.setName(cursor.getString(24));
                                    break;
                            }
                            cluster.setType(cursor.getInt(0));
                            cluster.setLatitude(cursor.getDouble(1));
                            cluster.setLongitude(cursor.getDouble(2));
                            // An aggregate with no group by still returns one row when nothing
                            // matches, with count 0 and null averages; this check keeps that empty
                            // row out of the clusters.
                            if (cluster.getType() != 0) {
                                clusters.add(cluster);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                LogUtils.logError(e);
            } finally {
                cursor.close();
            }
        }

        LogUtils.log(String.format(Locale.CHINA, "[cluster] count = %d", clusters.size()));

        SpotGrid.GridResult.ClusterResult result = new SpotGrid.GridResult.ClusterResult();
        result.setClusters(clusters);
        result.setSingles(excluded);
        result.setExcluded(new ArrayList<>(0));
        return result;
    }

    /**
     * Takes a square around latLng and returns every spot strictly inside it; the edges themselves
     * are excluded. A null position yields an empty list rather than a query.
     */
    public List<Spot> query500NearSpots(LatLng latLng, boolean checkHideConfig) {
        if (latLng == null) {
            return new ArrayList<>();
        }

        final double distance = 0.0045000000000000005; //大约500米
        // left and right bound the latitude and bottom and top bound the longitude, whatever their
        // names suggest.
        double left = latLng.latitude - distance;
        double bottom = latLng.longitude - distance;
        double right = latLng.latitude + distance;
        double top = latLng.longitude + distance;

        StringBuilder where = checkHideConfig ? buildHideConfig() : new StringBuilder();
        if (where.length() > 0) {
            where.append("and ");
        }
        final String sql = "select * from " + "SPOT"
                + " where " + where.toString() + "(LATITUDE < ?" + " and " + "LATITUDE" + " > ?)" //latitude < rightTopLatitude and latitude > leftBottomLatitude
                + " and " + "(" + "LONGITUDE" + " < ?" + " and " + "LONGITUDE" + " > ?" + ")" //longitude < rightTopLongitude and longitude > leftBottomLongitude
                + ";";
        // The bound values follow the placeholder order in the SQL: LATITUDE < right, LATITUDE >
        // left, LONGITUDE < top, LONGITUDE > bottom.
        List<Spot> geoPoints = loadAllAndCloseCursor(db.rawQuery(sql, new String[]{String.valueOf(right), String.valueOf(left), String.valueOf(top), String.valueOf(bottom)}));

        return geoPoints;
    }

    /**
     * Loads every spot, and drops the hidden ids only when checkHideConfig is true and at least
     * one hidden id is configured.
     */
    public List<Spot> queryAllSpots(boolean checkHideConfig) {
        StringBuilder sql = new StringBuilder();
        // The hide clauses are built on every call, even when checkHideConfig is false, and are
        // used only when the condition below holds.
        String hideConfig = buildHideConfig().toString();

        sql.append("select * from ").append("SPOT");
        sql.append(checkHideConfig && hideConfig.length() > 0 ? " where " + hideConfig : ";");

        LogUtils.log("[sql] " + sql.toString());
        List<Spot> geoPoints = loadAllAndCloseCursor(db.rawQuery(sql.toString(), null));

        return geoPoints;
    }

    /**
     * Unlike the cluster queries, this passes addBounds as false, so the FilterItem's from/to box
     * limits the rows returned.
     */
    public List<Spot> queryAllSpots(FilterItem filterItem, boolean checkHideConfig) {
        StringBuilder sql = new StringBuilder();

        sql.append("select * from ").append("SPOT").append(buildWhere(filterItem, false, checkHideConfig)).append(";");

        LogUtils.log("[sql] " + sql.toString());
        List<Spot> geoPoints = loadAllAndCloseCursor(db.rawQuery(sql.toString(), null));

        return geoPoints;
    }

    /**
     * Groups spots into square cells of gridSize degrees instead of administrative areas. For
     * gridSize 0.5, a spot at 31.2, 121.5 gets ROUND(62.4) * 10000000 + ROUND(243) = 620000243,
     * and spots with the same id share one cluster. Cells keep separate ids only while
     * ROUND(LONGITUDE / gridSize) stays below 10000000.
     */
    public SpotGrid.GridResult.ClusterResult queryProvince(float gridSize, FilterItem filterItem, boolean checkHideConfig) {
        List<GeoPoint> clusters = new ArrayList<>();
        List<Spot> excluded = new ArrayList<>();

        StringBuilder sql = new StringBuilder();
        // gridSize is formatted with the default locale, which puts the divisor into the SQL text
        // as a literal.
        sql.append(String.format("select count(*), AVG(LATITUDE) , AVG(LONGITUDE), (ROUND(LATITUDE / %f) * 10000000 + ROUND(LONGITUDE / %f)) as inner_GRID_ID, * from ", gridSize, gridSize))
                .append("SPOT")
                .append(buildWhere(filterItem, true, checkHideConfig))
                .append(" group by inner_GRID_ID;");

        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    GeoPoint cluster;
                    Spot spot;
                    do {
                        // The extra inner_GRID_ID column moves the bare SPOT columns to start at
                        // cursor index 4, one later than in query().
                        if (1 == cursor.getInt(0)) {
                            spot = new Spot();
                            spot.setId(cursor.getString(4));
                            spot.setLatitude(cursor.getDouble(5));
                            spot.setLongitude(cursor.getDouble(6));
                            spot.setPhone(cursor.getString(7));
                            spot.setAddress(cursor.getString(8));
                            spot.setServiceCode(cursor.getInt(9));
                            spot.setStatus(cursor.getInt(10));
                            spot.setLink(cursor.getInt(11));
                            spot.setSpotType(cursor.getInt(12));
                            spot.setCurrentType(cursor.getInt(13));
                            spot.setPropertyType(cursor.getInt(14));
                            spot.setScore(cursor.getFloat(15));
                            spot.setCodeBitList(cursor.getString(16));
                            spot.setOperatorTypes(cursor.getString(17));
                            spot.setOperateType(cursor.getInt(18));
                            spot.setTags(cursor.getString(19));
                            spot.getSimpleInfo().setChargingFeeDesc(cursor.getString(20));
                            spot.getDetailInfo().setPayTypeDesc(cursor.getString(21));
                            spot.getDetailInfo().setBusinessTime(cursor.getString(22));
                            spot.getDetailInfo().setServiceDesc(cursor.getString(23));
                            spot.setProvince(cursor.getString(24));
                            spot.setCity(cursor.getString(25));
                            spot.setDistrict(cursor.getString(26));
                            spot.setQuantity(cursor.getInt(27));
                            spot.setName(cursor.getString(28));
                            spot.setDeleted(cursor.getInt(29));
                            spot.setSupportChargingType(cursor.getInt(30));

                            excluded.add(spot);
                        } else {
                            cluster = new GeoPoint();
                            // Every grid cluster gets the same fixed name, because a cell matches
                            // no single province or city.
                            cluster.setName("全国");
                            cluster.setType(cursor.getInt(0));
                            cluster.setLatitude(cursor.getDouble(1));
                            cluster.setLongitude(cursor.getDouble(2));
                            if (cluster.getType() != 0) {
                                clusters.add(cluster);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                LogUtils.logError(e);
            } finally {
                cursor.close();
            }
        }

        LogUtils.log(String.format(Locale.CHINA, "[cluster] count = %d", clusters.size()));

        SpotGrid.GridResult.ClusterResult result = new SpotGrid.GridResult.ClusterResult();
        result.setClusters(clusters);
        result.setSingles(excluded);
        result.setExcluded(new ArrayList<>(0));
        return result;
    }

    /**
     * 创建where子句
     */
    private StringBuilder buildWhere(FilterItem filterItem, boolean addBounds, boolean checkHideConfig) {
        // Each block below adds one clause and puts "and " in front of it only when the builder
        // already holds text, so the first clause never starts with a joiner. The from/to box in
        // FilterItem is applied only when addBounds is false, so the cluster queries, which pass
        // true, ignore it.
        StringBuilder where = checkHideConfig ? buildHideConfig() : new StringBuilder();

        if (!TextUtils.isEmpty(filterItem.getKeyWord())) {
            if (where.length() > 0) {
                where.append("and ");
            }
            // escape single quotes so the keyword stays inside the SQL literal
            String keyWord = filterItem.getKeyWord().replace("'", "''");
            where.append("(NAME like '%").append(keyWord).append("%' or ADDRESS like '%").append(keyWord).append("%') ");
        }

        //免费泊车
        if (filterItem.getParkFree() != null) {
            // This clause is added for any non-null getParkFree(), whatever its value, and it
            // always tests STATUS = 0.
            if (where.length() > 0) {
                where.append("and ");
            }
            where.append(String.format(Locale.CHINA, "STATUS = %d ", 0));
        }

        if (!TextUtils.isEmpty(filterItem.getCodeBitList())) {
            if (where.length() > 0) {
                where.append("and ");
            }
            StringBuilder whereCodeBitList = new StringBuilder();
            // Wrapping each code in commas matches it only as a whole element of a comma-delimited
            // stored list. For "3,,7" the clause is "( CODE_BIT_LIST like '%,3,%' or CODE_BIT_LIST
            // like '%,7,%') ", with empty items skipped.
            String[] codeBits = filterItem.getCodeBitList().split(",");
            for (String cb : codeBits) {
                if (!TextUtils.isEmpty(cb)) {
                    if (whereCodeBitList.length() > 0) {
                        whereCodeBitList.append(" or");
                    }
                    whereCodeBitList.append(" CODE_BIT_LIST like '%,").append(cb.replace("'", "''")).append(",%'");
                }
            }
            // The parentheses keep the OR alternatives together when this clause is joined by
            // "and" to the others.
            whereCodeBitList.insert(0, "(");
            whereCodeBitList.append(") ");

            where.append(whereCodeBitList);
        }

        if (!TextUtils.isEmpty(filterItem.getOperatorTypes())) {
            if (where.length() > 0) {
                where.append("and ");
            }
            StringBuilder whereOperatorTypes = new StringBuilder();
            String[] operatorTypes = filterItem.getOperatorTypes().split(",");
            for (String cb : operatorTypes) {
                if (!TextUtils.isEmpty(cb)) {
                    if (whereOperatorTypes.length() > 0) {
                        whereOperatorTypes.append(" or");
                    }
                    whereOperatorTypes.append(" OPERATOR_TYPES like '%,").append(cb.replace("'", "''")).append(",%'");
                }
            }
            whereOperatorTypes.insert(0, "(");
            whereOperatorTypes.append(") ");

            where.append(whereOperatorTypes);
        }


        //充电口类型过滤条件
        if (filterItem.getPlugTypeSql() != null && TextUtils.isEmpty(filterItem.getPlugTypeSql())==false) {
            // The plug-type text is placed inside the IN list exactly as it is, so it must already
            // be a comma-separated list of SQL values.
            if (where.length() > 0) {
                where.append("and ");
            }

            where.append("( ")
                    .append("SPOT_TYPE")
                    .append(" in (").append(filterItem.getPlugTypeSql()).append(")")
                    .append(" ) ");

        }

        //运营类型过滤条件
        if (filterItem.getOperaTypeSql() != null&& TextUtils.isEmpty(filterItem.getOperaTypeSql())==false) {
            if (where.length() > 0) {
                where.append("and ");
            }
            where.append("( ")
                    .append("OPERATE_TYPE")
                    .append(" in (").append(filterItem.getOperaTypeSql()).append(")")
                    .append(" ) ");

        }

        //站点属性过滤条件
        if (filterItem.getPropertyTypeSql() != null && TextUtils.isEmpty(filterItem.getPropertyTypeSql())==false) {
            if (where.length() > 0) {
                where.append("and ");
            }
            where.append("( ")
                    .append("PROPERTY_TYPE")
                    .append(" in (").append(filterItem.getPropertyTypeSql()).append(")")
                    .append(" ) ");

        }


        // Unlike the code-bit and operator filters, each tag is matched as a bare substring, with
        // no comma delimiters around it.
        if (!TextUtils.isEmpty(filterItem.getTags())) {
            if (where.length() > 0) {
                where.append("and ");
            }
            StringBuilder whereCodeBitList = new StringBuilder();
            String[] tags = filterItem.getTags().split(",");
            for (String cb : tags) {
                if (!TextUtils.isEmpty(cb)) {
                    if (whereCodeBitList.length() > 0) {
                        whereCodeBitList.append(" or");
                    }
                    whereCodeBitList.append(" TAGS like '%").append(cb.replace("'", "''")).append("%'");
                }
            }
            whereCodeBitList.insert(0, "(");
            whereCodeBitList.append(") ");

            where.append(whereCodeBitList);
        }

        // A single address takes priority over the address list and over the plain from/to box,
        // and the three branches are never combined.
        if (filterItem.getAddress() != null) {
            if (where.length() > 0) {
                where.append("and ");
            }
            final double metersPerLongitude = 0.000009;
            double latitude = filterItem.getAddress().getLocation().latitude;
            double longitude = filterItem.getAddress().getLocation().longitude;
            // getDistance() is multiplied by 1000 and then by metersPerLongitude to get the
            // half-width in degrees. A distance of 2 gives 2000 * 0.000009 = 0.018, so an address
            // at latitude 30 keeps spots with latitude between 29.982 and 30.018.
            double distance = filterItem.getAddress().getDistance() * 1000;
            double addDistance = metersPerLongitude * distance;
            double left = latitude - addDistance;
            double bottom = longitude - addDistance;
            double right = latitude + addDistance;
            double top = longitude + addDistance;

            // Intersects the address square with the from/to box, so only spots inside both
            // remain; when the two do not overlap, the bounds cross and no row can match.
            if (!addBounds && filterItem.getFromLat() != null && filterItem.getFromLng() != null && filterItem.getToLat() != null && filterItem.getToLng() != null) {
                left = Math.max(left, filterItem.getFromLat());
                bottom = Math.max(bottom, filterItem.getFromLng());
                right = Math.min(right, filterItem.getToLat());
                top = Math.min(top, filterItem.getToLng());
            }
            where.append("(").append("LATITUDE").append(" < ").append(right) //Address.latitude < right
                    .append(" and ").append("LATITUDE").append(" > ").append(left) //Address.latitude > left
                    .append(") ");
            where.append("and ");
            where.append("(").append("LONGITUDE").append(" > ").append(bottom) //Address.longitude > bottom
                    .append(" and ").append("LONGITUDE").append(" < ").append(top) //Address.longitude < top
                    .append(") ");
        } else if (filterItem.getAddresses() != null && filterItem.getAddresses().size() > 0) {
            // Builds one square per address and ORs them, so a spot near any of the addresses
            // passes. The whole group is then wrapped in parentheses before being joined to the
            // other clauses with "and".
            StringBuilder whereBuilder = new StringBuilder();

            for (Address address : filterItem.getAddresses()) {
                final double metersPerLongitude = 0.000009;
                double latitude = address.getLocation().latitude;
                double longitude = address.getLocation().longitude;
                double distance = address.getDistance() * 1000;
                double addDistance = metersPerLongitude * distance;
                double left = latitude - addDistance;
                double bottom = longitude - addDistance;
                double right = latitude + addDistance;
                double top = longitude + addDistance;

                if (!addBounds && filterItem.getFromLat() != null && filterItem.getFromLng() != null && filterItem.getToLat() != null && filterItem.getToLng() != null) {
                    left = Math.max(left, filterItem.getFromLat());
                    bottom = Math.max(bottom, filterItem.getFromLng());
                    right = Math.min(right, filterItem.getToLat());
                    top = Math.min(top, filterItem.getToLng());
                }

                // The " or " joiner goes only between squares, never in front of the first one.
                if (whereBuilder.length() != 0) {
                    whereBuilder.append(" or ");
                }
                whereBuilder.append(" ((").append("LATITUDE").append(" < ").append(right) //Address.latitude < right
                        .append(" and ").append("LATITUDE").append(" > ").append(left) //Address.latitude > left
                        .append(") ");
                whereBuilder.append("and ");
                whereBuilder.append("(").append("LONGITUDE").append(" > ").append(bottom) //Address.longitude > bottom
                        .append(" and ").append("LONGITUDE").append(" < ").append(top) //Address.longitude < top
                        .append(")) ");
            }

            if (where.length() > 0) {
                where.append("and ");
            }
            where.append(" (")
                    .append(whereBuilder)
                    .append(") ");
        } else if (!addBounds && filterItem.getFromLat() != null && filterItem.getFromLng() != null && filterItem.getToLat() != null && filterItem.getToLng() != null) {
            // Used only when no address is given: it limits the rows to the from/to box on its
            // own.
            if (where.length() > 0) {
                where.append("and ");
            }
            where.append("(").append("LATITUDE").append(" < ").append(filterItem.getToLat()) //Address.latitude < right
                    .append(" and ").append("LATITUDE").append(" > ").append(filterItem.getFromLat()) //Address.latitude > left
                    .append(") ");
            where.append("and ");
            where.append("(").append("LONGITUDE").append(" > ").append(filterItem.getFromLng()) //Address.longitude > bottom
                    .append(" and ").append("LONGITUDE").append(" < ").append(filterItem.getToLng()) //Address.longitude < top
                    .append(") ");
        }

        // The city code is appended as an unquoted number.
        if (filterItem.getCityCode() != null) {
            if (where.length() > 0) {
                where.append("and ");
            }
            // For a code that CityUtils treats as a municipality, the code is compared with the
            // PROVINCE column instead of CITY.
            if (CityUtils.isMunicipality(String.valueOf(filterItem.getCityCode()))) {
                where.append("PROVINCE = ").append(filterItem.getCityCode()).append(" ");
            } else {
                where.append("CITY = ").append(filterItem.getCityCode()).append(" ");
            }
        }
        // The " where " prefix is added only when at least one clause exists, so an empty filter
        // leaves the SQL without any where clause.
        if (where.length() > 0) {
            where.insert(0, " where ");
        }

        return where;
    }
}
