/*
 * Post-detail presenter for CommentView that leaves loading a spot by id to subclasses.
 */
package com.torsanor.app.ui.charging.panel.comment;

import com.obvezo.PausableHandler;
import com.torsanor.app.ui.common.postDetail.PostDetailPresenter;

public abstract class CommentPresenter extends PostDetailPresenter<CommentView> {

    CommentPresenter(PausableHandler model) {
        super(model);
    }

    public abstract void loadSpot(String id);
}
