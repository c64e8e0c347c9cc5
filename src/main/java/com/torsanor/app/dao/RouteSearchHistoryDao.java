/*
 * Maps RouteSearchHistory objects to rows of one SQLite table through greenDAO. The Properties
 * list fixes each field's column position, and createTable, readEntity and both bindValues methods
 * must use that same order. A row is read back into an object by readEntity, and an object's
 * fields are written into a prepared statement by bindValues. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity so later updates and deletes can find
 * the row by key. Two extra queries trim old rows and list recent ones, both ordering by the
 * column name held in WordDao.Properties.Time.
 */
package com.torsanor.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.Keep;

import com.torsanor.app.bean.RouteSearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * Keeps this class through code shrinking, so greenDAO can still create it by its name.
 */
@Keep
public class RouteSearchHistoryDao extends AbstractDao<RouteSearchHistory, Long>  {


    /**
     * Exposes the table name to callers; createTable, dropTable and the custom SQL below spell the
     * same name out as literals.
     */
    public static final String TABLENAME = "ROUTE_SEARCH_HISTORY";



    /**
     * Properties of entity RouteSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index: 0 here is the "_id" key read at
         * offset + 0 and bound at statement index 1. Its "true" flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Start_latitude = new Property(1, Double.class, "start_latitude", false, "START_LATITUDE");
        public final static Property Start_longitude = new Property(2, Double.class, "start_longitude", false, "START_LONGITUDE");
        public final static Property Start_address = new Property(3, String.class, "start_address", false, "START_ADDRESS");
        public final static Property Start_city = new Property(4, String.class, "start_city", false, "START_CITY");
        public final static Property Start_city_code = new Property(5, String.class, "start_city_code", false, "START_CITY_CODE");
        public final static Property End_latitude = new Property(6, Double.class, "end_latitude", false, "END_LATITUDE");
        public final static Property End_longitude = new Property(7, Double.class, "end_longitude", false, "END_LONGITUDE");
        public final static Property End_address = new Property(8, String.class, "end_address", false, "END_ADDRESS");
        public final static Property End_city = new Property(9, String.class, "end_city", false, "END_CITY");
        public final static Property End_city_code = new Property(10, String.class, "end_city_code", false, "END_CITY_CODE");
        /**
         * Index 11 is the last column, so a full row spans offsets 0 to 11 from the cursor offset.
         */
        public final static Property Time = new Property(11, Long.class, "time", false, "TIME");
    }


    public RouteSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also takes the DaoSession, which greenDAO passes to DAOs created within a
     * session.
     */
    public RouteSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on "_id" lets SQLite choose the key when an insert leaves statement index
        // 1 unbound (NULL). The column order here must match the Properties indexes.
        db.execSQL("CREATE TABLE " + constraint + "'ROUTE_SEARCH_HISTORY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'START_LATITUDE' REAL," + // 1: start_latitude
                "'START_LONGITUDE' REAL," + // 2: start_longitude
                "'START_ADDRESS' TEXT," + // 3: start_address
                "'START_CITY' TEXT," + // 4: start_city
                "'START_CITY_CODE' TEXT," + // 5: start_city_code
                "'END_LATITUDE' REAL," + // 6: end_latitude
                "'END_LONGITUDE' REAL," + // 7: end_longitude
                "'END_ADDRESS' TEXT," + // 8: end_address
                "'END_CITY' TEXT," + // 9: end_city
                "'END_CITY_CODE' TEXT," + // 10: end_city_code
                "'TIME' INTEGER);"); // 11: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists controls whether dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROUTE_SEARCH_HISTORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(RouteSearchHistory entity) {
        // A null entity yields a null key, so hasKey reports false for it rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean hasKey(RouteSearchHistory entity) {
        return getKey(entity) != null;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the first of this entity's twelve columns. A NULL key is
        // returned as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public RouteSearchHistory readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull before reading, so SQL NULLs become null wrappers
        // instead of 0 or 0.0. For example, a row with no END_CITY gives an entity whose end city
        // is null.
        RouteSearchHistory entity = new RouteSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // start_latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // start_longitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // start_address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start_city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // start_city_code
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // end_latitude
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // end_longitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // end_address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // end_city
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // end_city_code
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RouteSearchHistory entity, int offset) {
        // Refills an existing instance in the same column order, overwriting every field,
        // including setting it to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_latitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setStart_longitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setStart_address(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart_city(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStart_city_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnd_latitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setEnd_longitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setEnd_address(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnd_city(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnd_city_code(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RouteSearchHistory entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it back means a second insert or
        // an update of this object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, RouteSearchHistory entity) {
        // Statements may be reused between entities, and null fields are skipped rather than
        // bound. Clearing first makes each skipped index NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound when it is null makes the insert store NULL here, which the
            // AUTOINCREMENT key replaces with a new id.
            stmt.bindLong(1, id);
        }
 
        Double start_latitude = entity.getStart_latitude();
        if (start_latitude != null) {
            stmt.bindDouble(2, start_latitude);
        }
 
        Double start_longitude = entity.getStart_longitude();
        if (start_longitude != null) {
            stmt.bindDouble(3, start_longitude);
        }
 
        String start_address = entity.getStart_address();
        if (start_address != null) {
            stmt.bindString(4, start_address);
        }
 
        String start_city = entity.getStart_city();
        if (start_city != null) {
            stmt.bindString(5, start_city);
        }
 
        String start_city_code = entity.getStart_city_code();
        if (start_city_code != null) {
            stmt.bindString(6, start_city_code);
        }
 
        Double end_latitude = entity.getEnd_latitude();
        if (end_latitude != null) {
            stmt.bindDouble(7, end_latitude);
        }
 
        Double end_longitude = entity.getEnd_longitude();
        if (end_longitude != null) {
            stmt.bindDouble(8, end_longitude);
        }
 
        String end_address = entity.getEnd_address();
        if (end_address != null) {
            stmt.bindString(9, end_address);
        }
 
        String end_city = entity.getEnd_city();
        if (end_city != null) {
            stmt.bindString(10, end_city);
        }
 
        String end_city_code = entity.getEnd_city_code();
        if (end_city_code != null) {
            stmt.bindString(11, end_city_code);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(12, time);
        }
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, RouteSearchHistory entity) {
        // Same binding as the DatabaseStatement overload, but for a plain Android SQLiteStatement;
        // the two must stay identical in index and order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double start_latitude = entity.getStart_latitude();
        if (start_latitude != null) {
            stmt.bindDouble(2, start_latitude);
        }
 
        Double start_longitude = entity.getStart_longitude();
        if (start_longitude != null) {
            stmt.bindDouble(3, start_longitude);
        }
 
        String start_address = entity.getStart_address();
        if (start_address != null) {
            stmt.bindString(4, start_address);
        }
 
        String start_city = entity.getStart_city();
        if (start_city != null) {
            stmt.bindString(5, start_city);
        }
 
        String start_city_code = entity.getStart_city_code();
        if (start_city_code != null) {
            stmt.bindString(6, start_city_code);
        }
 
        Double end_latitude = entity.getEnd_latitude();
        if (end_latitude != null) {
            stmt.bindDouble(7, end_latitude);
        }
 
        Double end_longitude = entity.getEnd_longitude();
        if (end_longitude != null) {
            stmt.bindDouble(8, end_longitude);
        }
 
        String end_address = entity.getEnd_address();
        if (end_address != null) {
            stmt.bindString(9, end_address);
        }
 
        String end_city = entity.getEnd_city();
        if (end_city != null) {
            stmt.bindString(10, end_city);
        }
 
        String end_city_code = entity.getEnd_city_code();
        if (end_city_code != null) {
            stmt.bindString(11, end_city_code);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(12, time);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that instances of this entity may be updated and refreshed
        // in place.
        return true;
    }
    
    /**
     * 只保留最新的5条数据
     */
    public void delete5() {
        // Deletes every row whose time is not among the five largest time values. With times 1 to
        // 8, the subquery returns 8, 7, 6, 5, 4, so rows 1 to 3 are deleted. Rows that share a
        // kept time all survive, so more than five rows can remain.
        final String sql = "delete from ROUTE_SEARCH_HISTORY where " + WordDao.Properties.Time.columnName
                + " not in ( select " + WordDao.Properties.Time.columnName + " from ROUTE_SEARCH_HISTORY " +
                "order by " + WordDao.Properties.Time.columnName + " DESC LIMIT 0,5"
                + ") ;";
        // Runs directly on the database, so the deletion bypasses any greenDAO identity scope and
        // does not remove entities cached there.
        db.execSQL(sql);
    }

    /**
     * 按照时间降序
     */
    public List<RouteSearchHistory> loadAllSortByTime() {
        // LIMIT 0,5 and LIMIT 0,20 both mean offset 0, so at most twenty rows come back, newest
        // first.
        final String sql = "select * from ROUTE_SEARCH_HISTORY ORDER BY " + WordDao.Properties.Time.columnName + " DESC LIMIT 0,20;";
        Cursor cursor = db.rawQuery(sql, null);
        // loadAllAndCloseCursor turns each row into an entity through readEntity and closes the
        // cursor, so the caller has no cursor to release.
        return loadAllAndCloseCursor(cursor);
    }


    
}
