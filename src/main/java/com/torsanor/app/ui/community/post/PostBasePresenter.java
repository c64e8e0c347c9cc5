/*
 * Presenter base for PostView that declares the two TopicQuery-driven topic loads a subclass must
 * supply.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class PostBasePresenter extends BasePresenter<PostView> {
    public PostBasePresenter(PausableHandler handler) {
        super(handler);
    }

    public abstract void loadPosts(TopicQuery query);

    public abstract void loadLatest(TopicQuery query);
}
