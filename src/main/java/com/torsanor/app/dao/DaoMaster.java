/*
 * Ties the six DAO classes to one schema. It creates or drops all their tables together, opens the
 * database with a helper that builds tables on creation, and registers each DAO class so
 * newSession can hand their configs to DaoSession. DevOpenHelper handles any version change by
 * discarding all tables and recreating them.
 */
package com.torsanor.app.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Changing this number makes DevOpenHelper drop and recreate every table on the next open,
     * which deletes all stored rows.
     */
    public static final int SCHEMA_VERSION = 1038;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates its own table, so a new DAO must be added here, to dropAllTables and to
        // the constructor's registrations.
        SpotDao.createTable(db, ifNotExists);
        WordDao.createTable(db, ifNotExists);
        WordDaoStart.createTable(db, ifNotExists);
        WordDaoDestination.createTable(db, ifNotExists);
        BtOrderBookDao.createTable(db, ifNotExists);
        RouteSearchHistoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SpotDao.dropTable(db, ifExists);
        WordDao.dropTable(db, ifExists);
        WordDaoStart.dropTable(db, ifExists);
        WordDaoDestination.dropTable(db, ifExists);
        BtOrderBookDao.dropTable(db, ifExists);
        RouteSearchHistoryDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(android.content.Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Passes false because onCreate only runs on a database with no tables.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(android.content.Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        // Each registration puts a DaoConfig into daoConfigMap. DaoSession looks each one up and
        // clones it, so an unregistered DAO would make that lookup return null.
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
        // The default session uses a Session identity scope, so repeated loads of the same key
        // return the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
