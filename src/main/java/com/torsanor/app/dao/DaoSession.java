/*
 * Builds one DAO per table for a session, each on its own copy of the master's config, and
 * registers the DAOs by entity class. Callers reach the tables through the getters, and clear
 * resets the cached entities of all of them.
 */
package com.torsanor.app.dao;

import com.torsanor.app.bean.BtOrderBook;
import com.torsanor.app.bean.RouteSearchHistory;
import com.torsanor.app.bean.Spot;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table, each built from the master's config for that DAO class and the
 * session's IdentityScopeType type.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so clear can reach each DAO's identity scope after construction.
     */
    private final DaoConfig spotDaoConfig;
    private final DaoConfig wordDaoConfig;
    private final DaoConfig sWordDaoConfig;
    private final DaoConfig dWordDaoConfig;
    private final DaoConfig btOrderBookDaoConfig;
    private final DaoConfig routeSearchHistoryDaoConfig;

    private final SpotDao spotDao;
    private final WordDao wordDao;
    private final WordDaoDestination dWordDao;
    private final WordDaoStart sWordDao;
    private final BtOrderBookDao btOrderBookDao;
    private final RouteSearchHistoryDao routeSearchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's shared config, so each
        // session gets its own entity cache.
        spotDaoConfig = daoConfigMap.get(SpotDao.class).clone();
        spotDaoConfig.initIdentityScope(type);

        wordDaoConfig = daoConfigMap.get(WordDao.class).clone();
        wordDaoConfig.initIdentityScope(type);

        sWordDaoConfig = daoConfigMap.get(WordDaoStart.class).clone();
        sWordDaoConfig.initIdentityScope(type);

        dWordDaoConfig = daoConfigMap.get(WordDaoDestination.class).clone();
        dWordDaoConfig.initIdentityScope(type);

        btOrderBookDaoConfig = daoConfigMap.get(BtOrderBookDao.class).clone();
        btOrderBookDaoConfig.initIdentityScope(type);
        
        routeSearchHistoryDaoConfig = daoConfigMap.get(RouteSearchHistoryDao.class).clone();
        routeSearchHistoryDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have an identity scope, since each DAO takes
        // its scope from its config.
        spotDao = new SpotDao(spotDaoConfig, this);
        wordDao = new WordDao(wordDaoConfig, this);
        dWordDao = new WordDaoDestination(dWordDaoConfig, this);
        sWordDao = new WordDaoStart(sWordDaoConfig, this);
        btOrderBookDao = new BtOrderBookDao(btOrderBookDaoConfig, this);
        routeSearchHistoryDao = new RouteSearchHistoryDao(routeSearchHistoryDaoConfig, this);

        registerDao(Spot.class, spotDao);
        registerDao(Word.class, wordDao);
        // Three DAOs are registered under Word.class. registerDao stores them by entity class, so
        // session-wide calls on a Word reach only the last one, sWordDao; the specific DAO is
        // reached through its getter.
        registerDao(Word.class, dWordDao);
        registerDao(Word.class, sWordDao);
        registerDao(BtOrderBook.class, btOrderBookDao);
        registerDao(RouteSearchHistory.class, routeSearchHistoryDao);
    }
    
    /**
     * Calls clear on getIdentityScope() for all six configs. A DAO added to this session needs its
     * own line here.
     */
    public void clear() {
        spotDaoConfig.getIdentityScope().clear();
        wordDaoConfig.getIdentityScope().clear();
        dWordDaoConfig.getIdentityScope().clear();
        sWordDaoConfig.getIdentityScope().clear();
        btOrderBookDaoConfig.getIdentityScope().clear();
        routeSearchHistoryDaoConfig.getIdentityScope().clear();
    }

    public SpotDao getSpotDao() {
        return spotDao;
    }

    public WordDao getWordDao() {
        return wordDao;
    }

    /**
     * Returns dWordDao, the WordDaoDestination instance. getStartWordDao returns the WordDaoStart
     * one.
     */
    public WordDaoDestination getDestinationWordDao() {
        return dWordDao;
    }

    public WordDaoStart getStartWordDao() {
        return sWordDao;
    }

    public BtOrderBookDao getBtOrderBookDao() {
        return btOrderBookDao;
    }

    public RouteSearchHistoryDao getRouteSearchHistoryDao() {
        return routeSearchHistoryDao;
    }
}
