/*
 * Loads charging-station query results from the local SpotDao and wraps each in a SpotQueryResult
 * carrying the query type and an untyped payload. querySpots picks one of three queries by type
 * and returns a cold Observable. Its work runs on the subscribing thread, after
 * KeyboardUtils.checkNotMainThread is called. ratingToStars converts the rating used by the
 * province query.
 */
package com.torsanor.app.ui.charging.map;

import com.torsanor.app.App;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.SpotDao;
import com.torsanor.app.ui.charging.FilterItem;
import com.obvezo.utils.KeyboardUtils;

import rx.Subscriber;

/**
 * 充电站查询结果
 */
public class SpotQueryResult {
  private int type;
  /**
   * For type 3 this holds the result of queryAllSpots; for any other type it holds a
   * SpotGrid.GridResult.ClusterResult, so readers cast according to getType.
   */
  private Object data;

  public SpotQueryResult(int mode, Object data) {
    this.type = mode;
    this.data = data;
  }

  public Object getData() {
    return data;
  }

  public int getType() {
    return type;
  }

  public static rx.Observable<SpotQueryResult> querySpots(final int type, final float rating, final FilterItem filter, final boolean free) {
    final SpotDao spotDao = DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao();

    // rating is read only in the final branch; types 3, 0 and 2 ignore it.
    if (type == 3) {
      return rx.Observable.create(new rx.Observable.OnSubscribe<SpotQueryResult>() {
        @Override
        public void call(Subscriber<? super SpotQueryResult> subscriber) {
          KeyboardUtils.checkNotMainThread();
          subscriber.onNext(new SpotQueryResult(type, spotDao.queryAllSpots(filter, free)));
          subscriber.onCompleted();
        }
      });
    } else if (type == 0 || type == 2) {
      return rx.Observable.create(new rx.Observable.OnSubscribe<SpotQueryResult>() {
        @Override
        public void call(Subscriber<? super SpotQueryResult> subscriber) {
          KeyboardUtils.checkNotMainThread();
          SpotGrid.GridResult.ClusterResult clusterResult = spotDao.query(type, filter, free);
          subscriber.onNext(new SpotQueryResult(type, clusterResult));
          subscriber.onCompleted();
        }
      });
    } else {
      return rx.Observable.create(new rx.Observable.OnSubscribe<SpotQueryResult>() {
        @Override
        public void call(Subscriber<? super SpotQueryResult> subscriber) {
          KeyboardUtils.checkNotMainThread();
          SpotGrid.GridResult.ClusterResult clusterResult = spotDao.queryProvince(ratingToStars(rating), filter, free);
          subscriber.onNext(new SpotQueryResult(type, clusterResult));
          subscriber.onCompleted();
        }
      });
    }
  }

  public static float ratingToStars(float rating) {
    // Thresholds are tested from high to low and the first match wins. For example, 5.2 fails 6
    // and 5.5, passes 5 and gives 3. Anything under 4, including negatives, gives 0.
    if (rating >= 6) {
      return 1.5f;
    } else if (rating >= 5.5f) {
      return 2;
    } else if (rating >= 5) {
      return 3;
    } else if (rating >= 4.5f) {
      return 4;
    } else if (rating >= 4.0f) {
      return 5;
    } else {
      return 0;
    }
  }
}
