/*
 * Saves a station draft to local storage on the io scheduler and then returns. It neither waits
 * for the write nor reports its result.
 */
package com.torsanor.app.ui.service.share.collect;

import android.text.TextUtils;

import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.ui.CacheKeys;
import com.obvezo.PaperStore;
import com.obvezo.PausableHandler;

import rx.Subscriber;

import rx.schedulers.Schedulers;

public class PlugCollectPresenterImpl extends PlugCollectPresenter {


    public PlugCollectPresenterImpl(PausableHandler handler) {
        super(handler);
    }

    @Override
    protected void onDetach() {
        model = null;
    }

    @Override
    public void saveStation(final StationInfo station) {
        // Stations without a plug id all share one cache key, so each new unsaved station replaces
        // the last one saved. Existing stations get a key suffixed with their plug id.
        final String key = TextUtils.isEmpty(station.getPlugId()) ? CacheKeys.createNewSpotNewCacheKey : CacheKeys.createNewSpotCacheKey + station.getPlugId();
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                PaperStore.write(key, station);
                // The emitted null is only a signal, and the bare subscribe ignores it.
                emitter.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void release() {

    }

}
