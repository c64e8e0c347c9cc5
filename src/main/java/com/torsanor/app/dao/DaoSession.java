package com.torsanor.app.dao;

import com.torsanor.app.bean.BtOrderBook;
import com.torsanor.app.bean.RouteSearchHistory;
import com.torsanor.app.bean.Spot;

import g.b.a.c_2;
import g.b.a.j.d_2;
import g.b.a.k.a_2;

import java.util.Map;

/**
 * Holds one DAO per table, each built from the master's config for that DAO class and the
 * session's d_2 type.
 */
public class DaoSession extends c_2 {

    private final a_2 spotDaoConfig;
    private final a_2 wordDaoConfig;
    private final a_2 sWordDaoConfig;
    private final a_2 dWordDaoConfig;
    private final a_2 btOrderBookDaoConfig;
    private final a_2 routeSearchHistoryDaoConfig;

    private final SpotDao spotDao;
    private final WordDao wordDao;
    private final WordDaoDestination dWordDao;
    private final WordDaoStart sWordDao;
    private final BtOrderBookDao btOrderBookDao;
    private final RouteSearchHistoryDao routeSearchHistoryDao;

    public DaoSession(g.b.a.i.a_2 db, d_2 type,
            Map<Class<? extends g.b.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Each config is fetched by DAO class, cloned and given this session's type before the DAO
        // is built from it. For a class that DaoMaster did not register, get returns null and this
        // line throws NullPointerException.
        spotDaoConfig = daoConfigMap.get(SpotDao.class).clone();
        spotDaoConfig.a(type);

        wordDaoConfig = daoConfigMap.get(WordDao.class).clone();
        wordDaoConfig.a(type);

        sWordDaoConfig = daoConfigMap.get(WordDaoStart.class).clone();
        sWordDaoConfig.a(type);

        dWordDaoConfig = daoConfigMap.get(WordDaoDestination.class).clone();
        dWordDaoConfig.a(type);

        btOrderBookDaoConfig = daoConfigMap.get(BtOrderBookDao.class).clone();
        btOrderBookDaoConfig.a(type);
        
        routeSearchHistoryDaoConfig = daoConfigMap.get(RouteSearchHistoryDao.class).clone();
        routeSearchHistoryDaoConfig.a(type);

        // The configs above must be fully prepared before these DAOs are constructed from them.
        spotDao = new SpotDao(spotDaoConfig, this);
        wordDao = new WordDao(wordDaoConfig, this);
        dWordDao = new WordDaoDestination(dWordDaoConfig, this);
        sWordDao = new WordDaoStart(sWordDaoConfig, this);
        btOrderBookDao = new BtOrderBookDao(btOrderBookDaoConfig, this);
        routeSearchHistoryDao = new RouteSearchHistoryDao(routeSearchHistoryDaoConfig, this);

        // WordDao, WordDaoDestination and WordDaoStart are registered in that order under the same
        // Word.class key.
        registerDao(Spot.class, spotDao);
        registerDao(Word.class, wordDao);
        registerDao(Word.class, dWordDao);
        registerDao(Word.class, sWordDao);
        registerDao(BtOrderBook.class, btOrderBookDao);
        registerDao(RouteSearchHistory.class, routeSearchHistoryDao);
    }
    
    /**
     * Calls clear on a() for all six configs. A DAO added to this session needs its own line here.
     */
    public void clear() {
        spotDaoConfig.a().clear();
        wordDaoConfig.a().clear();
        dWordDaoConfig.a().clear();
        sWordDaoConfig.a().clear();
        btOrderBookDaoConfig.a().clear();
        routeSearchHistoryDaoConfig.a().clear();
    }

    public SpotDao getSpotDao() {
        return spotDao;
    }

    public WordDao getWordDao() {
        return wordDao;
    }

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
