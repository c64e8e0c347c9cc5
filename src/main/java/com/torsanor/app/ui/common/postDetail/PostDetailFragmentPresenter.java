/*
 * Abstract presenter that fixes the post detail presenter's view type to PostDetailFragmentView
 * and forwards the handler.
 */
package com.torsanor.app.ui.common.postDetail;

import com.obvezo.PausableHandler;

public abstract class PostDetailFragmentPresenter extends PostDetailPresenter<PostDetailFragmentView> {

    public PostDetailFragmentPresenter(PausableHandler model) {
        super(model);
    }
}
