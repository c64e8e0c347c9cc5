/*
 * Maps Word entities to rows of a four-column SQLite table through greenDAO. Properties names the
 * columns, createTable builds the table, and readEntity and bindValues move values between rows
 * and entities in one shared column order. Because the static create and drop helpers take the
 * table name as a parameter, subclasses reuse this schema under their own names. Property ordinal,
 * CREATE TABLE order, cursor offset and bind position minus one must all agree, so changing one
 * column means changing all four places. delete5 and loadAllSortByTime read the table name from
 * this DAO's config rather than from TABLENAME.
 */
package com.torsanor.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "WORD" (charging-station search history). WordDaoStart and WordDaoDestination keep
 * the same columns in their own tables.
 */
public class WordDao extends AbstractDao<Word, Long> {

    /**
     * The name the static createTable and dropTable of this class pass on; subclasses declare
     * their own.
     */
    public static final String TABLENAME = "WORD";

    /**
     * Properties of entity Word.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 equal the cursor column index and the bind position minus one; Id maps
         * to _id, the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property FilterItem_json = new Property(3, String.class, "filterItem_json", false, "FILTER_ITEM_JSON");
    }

    public WordDao(DaoConfig config) {
        super(config);
    }

    public WordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Static, so a subclass's own createTable is a separate method that passes its own name
        // rather than this one.
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    static void createTable(Database db, boolean ifNotExists, String tableName) {
        // With ifNotExists true a second call does nothing; with false, creating a table that
        // already exists fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Table and column names are single-quoted, and the column order here fixes the offsets
        // readEntity reads.
        db.execSQL("CREATE TABLE " + constraint + "'" + tableName + "' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEXT' TEXT," + // 1: text
                "'TIME' INTEGER," + // 2: time
                "'FILTER_ITEM_JSON' TEXT);"); // 3: filterItem_json
    }

    static void dropTable(Database db, boolean ifExists, String tableName) {
        // With ifExists false, dropping a missing table fails with an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + tableName + "'");
    }

    @Override
    public Long getKey(Word entity) {
        // A null entity, or one never saved, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(Word entity) {
        // An entity counts as stored once it has an id; a null id lets the insert take a new row
        // id.
        return getKey(entity) != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start at any column of the cursor; column offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Word readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL comes back as Java null rather
        // than as a number or string.
        return new Word( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // filterItem_json
        );
    }

    @Override
    public void readEntity(Cursor cursor, Word entity, int offset) {
        // Overwrites all four fields of the given entity, setting null wherever the row holds
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFilterItem_json(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Word entity, long rowId) {
        // Stores the SQLite row id as the entity's id; because _id is INTEGER PRIMARY KEY, the row
        // id and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Word entity) {
        // Clearing first makes any column skipped below for a null value bind as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Position 1 is _id; leaving it unbound for a new entity inserts NULL, and SQLite then
            // assigns the next row id.
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        String filterItem_json = entity.getFilterItem_json();
        if (filterItem_json != null) {
            stmt.bindString(4, filterItem_json);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Word entity) {
        // Same binding as the DatabaseStatement variant, for the platform SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        String filterItem_json = entity.getFilterItem_json();
        if (filterItem_json != null) {
            stmt.bindString(4, filterItem_json);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh Word entities that are already loaded.
        return true;
    }

    /**
     * 只保留最新的5条数据
     */
    public void delete5() {
        // Reads the table name from this DAO's config rather than the WORD constant, so a subclass
        // deletes from its own table.
        String table = getTablename();
        String time = Properties.Time.columnName;
        // Keeps rows whose TIME is among the five largest: with times 1 to 8 the subquery yields
        // 8, 7, 6, 5, 4 and rows 1 to 3 go. Rows sharing a kept time all stay, so with six rows
        // all at time 9 all six remain, and rows with NULL TIME are kept because NOT IN gives NULL
        // for them.
        db.execSQL("delete from " + table + " where " + time + " not in ( select " + time + " from " + table
                + " order by " + time + " DESC LIMIT 0,5) ;");
    }

    /**
     * 按照时间降序, 最多20条
     */
    public List<Word> loadAllSortByTime() {
        // Newest first by TIME, at most 20 rows; LIMIT 0,20 means offset 0, count 20, and NULL
        // times sort last in a descending SQLite order.
        String sql = "select * from " + getTablename() + " ORDER BY " + Properties.Time.columnName + " DESC LIMIT 0,20;";
        // Turns every row into a Word and closes the cursor, so the caller gets a list and no open
        // cursor.
        return loadAllAndCloseCursor(db.rawQuery(sql, null));
    }
}
