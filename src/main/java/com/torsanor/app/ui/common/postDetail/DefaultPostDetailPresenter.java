/*
 * Concrete post detail presenter that adds nothing and only passes the handler to the base
 * constructor.
 */
package com.torsanor.app.ui.common.postDetail;

import com.obvezo.PausableHandler;

public class DefaultPostDetailPresenter extends PostDetailFragmentPresenter {

    public DefaultPostDetailPresenter(PausableHandler model) {
        super(model);
    }

}
