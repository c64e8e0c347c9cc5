/*
 * Sits between greenDAO's AbstractDao, typed on BtOrderBook with a String key, and the table
 * mapping, and adds a query for one user's orders.
 */
package com.torsanor.app.dao;

import com.torsanor.app.bean.BtOrderBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

public abstract class BtOrderBookDaoImp extends AbstractDao<BtOrderBook, String> {
    public BtOrderBookDaoImp(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public BtOrderBookDaoImp(DaoConfig config) {
        super(config);
    }

    public List<BtOrderBook> getProccessIngBtOrdersByUserId(String userId) {
        // Selects rows whose STATUS is 0 or 1 for that user. String.valueOf turns a null userId
        // into the text "null" instead of a SQL NULL.
        return queryRaw(" where STATUS in (0,1) and USER_ID = ?", String.valueOf(userId));
    }
}
