package com.torsanor.app.ui;

import com.obvezo.appbase.app.BaseFragment;

import h.c_2;
import h.d_2;
import h.j;

import java.util.ArrayList;

public abstract class BaseSubscribeFragment extends BaseFragment {

    public BaseSubscribeFragment() {
        new ArrayList<>();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Every override below is empty, so any handling of results, errors or completion has to be
     * set up on o before it is passed here.
     */
    public void subscribe(c_2 o) {
        j s = o.a(new d_2() {
            @Override
            public void a(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void c() {

            }
        });
        addCallback(s);
    }
}
