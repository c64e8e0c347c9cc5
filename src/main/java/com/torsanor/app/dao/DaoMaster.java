package com.torsanor.app.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import g.b.a.b_2;
import g.b.a.i.a_2;
import g.b.a.j.d_2;

public class DaoMaster extends b_2 {
    /**
     * Changing this number runs onUpgrade on existing databases. With DevOpenHelper that drops and
     * recreates all six tables, discarding stored rows such as BT_ORDER_BOOK orders.
     */
    public static final int SCHEMA_VERSION = 1038;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(a_2 db, boolean ifNotExists) {
        // A new entity table needs a line here, one in dropAllTables and a registration in the
        // constructor.
        SpotDao.createTable(db, ifNotExists);
        WordDao.createTable(db, ifNotExists);
        WordDaoStart.createTable(db, ifNotExists);
        WordDaoDestination.createTable(db, ifNotExists);
        BtOrderBookDao.createTable(db, ifNotExists);
        RouteSearchHistoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(a_2 db, boolean ifExists) {
        SpotDao.dropTable(db, ifExists);
        WordDao.dropTable(db, ifExists);
        WordDaoStart.dropTable(db, ifExists);
        WordDaoDestination.dropTable(db, ifExists);
        BtOrderBookDao.dropTable(db, ifExists);
        RouteSearchHistoryDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends g.b.a.i.b_2 {

        public OpenHelper(android.content.Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is sufficient because onCreate runs on a database with no tables. onUpgrade
            // also calls it right after dropping them.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(android.content.Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table absent from the old schema does not abort the
            // upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Every DAO class must be registered here. DaoSession looks each one up in daoConfigMap and
     * throws NullPointerException if it is absent.
     */
    public DaoMaster(a_2 db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SpotDao.class);
        registerDaoClass(WordDao.class);
        registerDaoClass(WordDaoStart.class);
        registerDaoClass(WordDaoDestination.class);
        registerDaoClass(BtOrderBookDao.class);
        registerDaoClass(RouteSearchHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d_2.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(d_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
