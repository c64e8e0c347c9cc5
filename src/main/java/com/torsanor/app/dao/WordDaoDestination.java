/*
 * Reuses WordDao's columns, row mapping and both history queries under another table name; only
 * TABLENAME, the Properties copy and the static create and drop differ.
 */
package com.torsanor.app.dao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DESTINATION_WORD": 路线规划终点的搜索记录, with the columns of WordDao.
 */
public class WordDaoDestination extends WordDao {

    /**
     * Hides WordDao.TABLENAME; the static methods below pass this value, while WordDao's own
     * static helpers still pass WORD.
     */
    public static final String TABLENAME = "DESTINATION_WORD";

    /**
     * Properties of entity Word (greenDAO reads them from this class by name).
     */
    public static class Properties {
        /**
         * The same Property objects as WordDao, so column names and ordinals stay identical across
         * the tables.
         */
        public final static Property Id = WordDao.Properties.Id;
        public final static Property Text = WordDao.Properties.Text;
        public final static Property Time = WordDao.Properties.Time;
        public final static Property FilterItem_json = WordDao.Properties.FilterItem_json;
    }

    public WordDaoDestination(DaoConfig config) {
        super(config);
    }

    public WordDaoDestination(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Static, so it does not override WordDao.createTable; calling it through WordDao would
        // create WORD instead.
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
