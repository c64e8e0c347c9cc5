package com.torsanor.app.dao;

import com.torsanor.app.bean.BtOrderBook;

import g.b.a.a_2;

import java.util.List;

public abstract class BtOrderBookDaoImp extends a_2<BtOrderBook, String> {
    public BtOrderBookDaoImp(g.b.a.k.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public BtOrderBookDaoImp(g.b.a.k.a_2 config) {
        super(config);
    }

    /**
     * Returns the user's orders with STATUS 0 or 1. String.valueOf turns a null userId into the
     * text "null", so rows whose USER_ID is NULL never match.
     */
    public List<BtOrderBook> getProccessIngBtOrdersByUserId(String userId) {
        return queryRaw(" where STATUS in (0,1) and USER_ID = ?", String.valueOf(userId));
    }
}
