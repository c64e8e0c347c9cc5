/*
 * Opens the SQLCipher-encrypted plugs.db through DaoMaster's DevOpenHelper and keeps the helper,
 * database, master and a single session built from it. Instance returns one shared copy built on
 * the application context.
 */
package com.torsanor.app.dao;

import org.greenrobot.greendao.database.Database;

import net.sqlcipher.database.SQLiteDatabase;

public class DaoHelper {
    private DaoMaster.DevOpenHelper helper;
    private Database db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private static DaoHelper Instance;

    public static DaoHelper Instance(final android.content.Context context) {

        // Using the application context keeps the shared instance from holding on to an Activity.
        final android.content.Context applicationContext = context.getApplicationContext();

        if (Instance == null) {
            // SQLCipher's native libraries must be loaded before the constructor opens the
            // encrypted database, so this call comes first.
            SQLiteDatabase.loadLibs(applicationContext);
            Instance = new DaoHelper(applicationContext);
        }

        return Instance;
    }

    /**
     * Opening here runs onCreate on first use, or drops and recreates every table when the stored
     * schema version differs.
     */
    public DaoHelper(final android.content.Context context) {
        helper = new DaoMaster.DevOpenHelper(context, "plugs.db", null); // 创建数据库plugs.db

        // Every later open of the same file must use the same password, or the existing data
        // cannot be read.
        db = helper.getEncryptedWritableDb("YOUR_DATABASE_PASSWORD"); // 用于数据库加密

        daoMaster = new DaoMaster(db); // 获取Dao对象管理者
        daoSession = daoMaster.newSession(); // 获取数据库对象
    }

    /**
     * Closes the database behind getDb and getDaoSession, so they cannot be used afterwards.
     */
    public void close() {
        helper.close();
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Database getDb() {
        return db;
    }

    public DaoMaster.DevOpenHelper getHelper() {
        return helper;
    }
}
