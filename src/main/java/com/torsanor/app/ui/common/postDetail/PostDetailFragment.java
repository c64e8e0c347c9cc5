/*
 * Post detail fragment that builds a DefaultPostDetailPresenter on its own handler. It re-declares
 * onNotify with Otto's @Subscribe on this class and hands each TaggedEvent to the base
 * implementation.
 */
package com.torsanor.app.ui.common.postDetail;

import com.obvezo.appbase.bus.TaggedEvent;

public class PostDetailFragment extends BasePostDetailFragment<PostDetailFragmentView, PostDetailFragmentPresenter>
        implements PostDetailFragmentView {

    @Override
    public PostDetailFragmentPresenter createPresenter() {
        return new DefaultPostDetailPresenter(getHandler());
    }


    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }
}
