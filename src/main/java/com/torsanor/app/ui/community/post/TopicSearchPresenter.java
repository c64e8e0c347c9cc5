/*
 * Abstract presenter for topic search; implementations run search for the given query and answer
 * through TopicSearchView.
 */
package com.torsanor.app.ui.community.post;

import com.torsanor.app.ui.BasePresenter;
import com.obvezo.PausableHandler;

public abstract class TopicSearchPresenter extends BasePresenter<TopicSearchView> {
    public TopicSearchPresenter(PausableHandler model) {
        super(model);
    }

    public abstract void search(TopicQuery query);
}
