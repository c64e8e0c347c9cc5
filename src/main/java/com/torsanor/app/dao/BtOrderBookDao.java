/*
 * Maps BtOrderBook objects to the BT_ORDER_BOOK table for greenDAO. createTable and dropTable
 * manage the table, the two bindValues methods write an entity's fields into a prepared statement,
 * and the readEntity methods rebuild entities from cursor rows. The String transactionId is the
 * primary key, stored in the _id column. Four places must agree on column order: the CREATE TABLE
 * list, the 1-based bind slots, the 0-based cursor offsets and the Properties ordinals. For
 * example, STATUS is the tenth column, bind slot 10, cursor offset+9 and ordinal 9.
 */
package com.torsanor.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.Keep;

import com.torsanor.app.bean.BtOrderBook;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Gets its String-keyed AbstractDao base through BtOrderBookDaoImp, which also adds the
 * in-progress order query.
 */
@Keep public class BtOrderBookDao extends BtOrderBookDaoImp {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "BT_ORDER_BOOK";

    public BtOrderBookDao(DaoConfig config) {
        super(config);
    }

    public BtOrderBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty prefix, CREATE fails if the table already exists. onCreate passes false
        // because a fresh database has no tables yet.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is NOT NULL, so an entity with a null transactionId cannot be inserted, while
        // every other column accepts NULL. Long and Integer fields both use INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "'BT_ORDER_BOOK' (" +
                "'_id' TEXT PRIMARY KEY NOT NULL ," + // 0: transactionId
                "'CONNECTOR_ID' TEXT," + // 1: connectorId
                "'PIN_CODE' TEXT," + // 2: pin_code
                "'CARD_ID' TEXT," + // 3: cardId
                "'PARK_NO' TEXT," + // 4: park_no
                "'START_TIME' INTEGER," + // 5: startTime
                "'END_TIME' INTEGER," + // 6: endTime
                "'START_ELECTRICITY' INTEGER," + // 7: startElectricity
                "'END_ELECTRICITY' INTEGER," + // 8: endElectricity
                "'STATUS' INTEGER," + // 9: status
                "'TRANSACTION_IDTAG' TEXT," + // 10: transaction_idtag
                "'CPID' TEXT," + // 11: cpid
                "'PRICE_JSON' TEXT," + // 12: price_json
                "'USER_ID' TEXT," + // 13: user_id
                "'SUBMIT_STATUS' INTEGER);"); // 14: submitStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error. DevOpenHelper's
        // upgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BT_ORDER_BOOK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BtOrderBook entity) {
        // Clearing first resets every slot to NULL. A null field below is skipped rather than
        // bound, so it is written as NULL and not as a value left over from an earlier entity
        // bound to the same statement.
        stmt.clearBindings();
 
        // Slot 1 is the primary key. If it is left unbound because the id is null, the insert hits
        // the NOT NULL constraint on _id.
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(1, transactionId);
        }
 
        String connectorId = entity.getConnectorId();
        if (connectorId != null) {
            stmt.bindString(2, connectorId);
        }
 
        String pin_code = entity.getPin_code();
        if (pin_code != null) {
            stmt.bindString(3, pin_code);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(4, cardId);
        }
 
        String park_no = entity.getPark_no();
        if (park_no != null) {
            stmt.bindString(5, park_no);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }
 
        Long startElectricity = entity.getStartElectricity();
        if (startElectricity != null) {
            stmt.bindLong(8, startElectricity);
        }
 
        Long endElectricity = entity.getEndElectricity();
        if (endElectricity != null) {
            stmt.bindLong(9, endElectricity);
        }
 
        // The Integer status is widened to long for bindLong, and readEntity narrows it back with
        // getInt.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
 
        String transaction_idtag = entity.getTransaction_idtag();
        if (transaction_idtag != null) {
            stmt.bindString(11, transaction_idtag);
        }
 
        String cpid = entity.getCpid();
        if (cpid != null) {
            stmt.bindString(12, cpid);
        }
 
        String price_json = entity.getPrice_json();
        if (price_json != null) {
            stmt.bindString(13, price_json);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(14, user_id);
        }
 
        // Slot 15 is the last placeholder, one per column. A new column needs a new slot here and
        // in the SQLiteStatement version.
        Integer submitStatus = entity.getSubmitStatus();
        if (submitStatus != null) {
            stmt.bindLong(15, submitStatus);
        }
    }

    /**
     * Uses the same field-to-slot mapping as the DatabaseStatement version, but for Android's own
     * SQLiteStatement. The two methods must be changed together.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, BtOrderBook entity) {
        stmt.clearBindings();
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(1, transactionId);
        }
 
        String connectorId = entity.getConnectorId();
        if (connectorId != null) {
            stmt.bindString(2, connectorId);
        }
 
        String pin_code = entity.getPin_code();
        if (pin_code != null) {
            stmt.bindString(3, pin_code);
        }
 
        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(4, cardId);
        }
 
        String park_no = entity.getPark_no();
        if (park_no != null) {
            stmt.bindString(5, park_no);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }
 
        Long startElectricity = entity.getStartElectricity();
        if (startElectricity != null) {
            stmt.bindLong(8, startElectricity);
        }
 
        Long endElectricity = entity.getEndElectricity();
        if (endElectricity != null) {
            stmt.bindLong(9, endElectricity);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
 
        String transaction_idtag = entity.getTransaction_idtag();
        if (transaction_idtag != null) {
            stmt.bindString(11, transaction_idtag);
        }
 
        String cpid = entity.getCpid();
        if (cpid != null) {
            stmt.bindString(12, cpid);
        }
 
        String price_json = entity.getPrice_json();
        if (price_json != null) {
            stmt.bindString(13, price_json);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(14, user_id);
        }
 
        Integer submitStatus = entity.getSubmitStatus();
        if (submitStatus != null) {
            stmt.bindLong(15, submitStatus);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row. A NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BtOrderBook readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 15 columns start in the cursor row, so column k is read at
        // offset+k. With offset 3, STATUS (k=9) comes from cursor column 12. Each NULL column
        // becomes a null field, not 0 or an empty string.
        BtOrderBook entity = new BtOrderBook(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // transactionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // connectorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pin_code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // park_no
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // startElectricity
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // endElectricity
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // transaction_idtag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cpid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // price_json
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // user_id
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // submitStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BtOrderBook entity, int offset) {
        // Refills an existing entity in place. Every field is assigned, so a NULL column
        // overwrites any earlier value with null.
        entity.setTransactionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConnectorId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPin_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPark_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStartElectricity(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEndElectricity(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTransaction_idtag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCpid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrice_json(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUser_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubmitStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    @Override
    protected String updateKeyAfterInsert(BtOrderBook entity, long rowId) {
        // The key is the caller-supplied text id, not SQLite's rowid, so the existing
        // transactionId is returned and rowId is ignored.
        return entity.getTransactionId();
    }
    
    @Override
    public String getKey(BtOrderBook entity) {
        // Returns null for a null entity instead of throwing, which hasKey relies on.
        if(entity != null) {
            return entity.getTransactionId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(BtOrderBook entity) {
        // False both for a null entity and for an entity whose transactionId is null.
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports that BtOrderBook objects can be changed in place through their setters, as the
        // in-place readEntity does.
        return true;
    }
    
    @Keep
    public static class Properties {
    	
        /**
         * Only this property is flagged as the key, and it maps to _id rather than to a name
         * derived from the field.
         */
        public final static Property TransactionId = new Property(0, String.class, "transactionId", true, "_id");
        public final static Property ConnectorId = new Property(1, String.class, "connectorId", false, "CONNECTOR_ID");
        public final static Property Pin_code = new Property(2, String.class, "pin_code", false, "PIN_CODE");
        public final static Property CardId = new Property(3, String.class, "cardId", false, "CARD_ID");
        public final static Property Park_no = new Property(4, String.class, "park_no", false, "PARK_NO");
        public final static Property StartTime = new Property(5, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, Long.class, "endTime", false, "END_TIME");
        public final static Property StartElectricity = new Property(7, Long.class, "startElectricity", false, "START_ELECTRICITY");
        public final static Property EndElectricity = new Property(8, Long.class, "endElectricity", false, "END_ELECTRICITY");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property Transaction_idtag = new Property(10, String.class, "transaction_idtag", false, "TRANSACTION_IDTAG");
        public final static Property Cpid = new Property(11, String.class, "cpid", false, "CPID");
        public final static Property Price_json = new Property(12, String.class, "price_json", false, "PRICE_JSON");
        public final static Property User_id = new Property(13, String.class, "user_id", false, "USER_ID");
        /**
         * Ordinal 14 is the last column. A new Property needs ordinal 15 and matching changes in
         * createTable, both bindValues methods and both readEntity methods.
         */
        public final static Property SubmitStatus = new Property(14, Integer.class, "submitStatus", false, "SUBMIT_STATUS");
    }

}
