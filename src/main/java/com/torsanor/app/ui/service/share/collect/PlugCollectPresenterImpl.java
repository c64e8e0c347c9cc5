package com.torsanor.app.ui.service.share.collect;

import android.text.TextUtils;

import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.ui.CacheKeys;
import com.obvezo.PaperStore;
import com.obvezo.PausableHandler;

import h.i_2;

import rx.schedulers.Schedulers;

public class PlugCollectPresenterImpl extends PlugCollectPresenter {


    public PlugCollectPresenterImpl(PausableHandler handler) {
        super(handler);
    }

    @Override
    protected void onDetach() {
        // Drops the model when detached.
        model = null;
    }

    @Override
    public void saveStation(final StationInfo station) {
        // New stations without a plug id share one cache key, so a later new draft overwrites an
        // earlier one. Existing stations are keyed by their plug id.
        final String key = TextUtils.isEmpty(station.getPlugId()) ? CacheKeys.createNewSpotNewCacheKey : CacheKeys.createNewSpotCacheKey + station.getPlugId();
        h.c_2.a(new h.c_2.j<Object>() {
            @Override
            public void call(i_2<? super Object> emitter) {
                PaperStore.write(key, station);
                emitter.a(null);
            }
        }).b(Schedulers.io()).g();
    }

    @Override
    public void release() {

    }

}
