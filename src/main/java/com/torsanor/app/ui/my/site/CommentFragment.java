/*
 * Comment tab of a spot page. It reuses BaseSpotCommentFragment and supplies the tab's page name
 * and spot type 11, the type SpotPagerAdapter.setCount stores as the comment count.
 */
package com.torsanor.app.ui.my.site;

import com.obvezo.appbase.bus.TaggedEvent;
import com.squareup.otto.Subscribe;

public class CommentFragment extends BaseSpotCommentFragment {

    @Override
    @Subscribe
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    protected String getPageName() {
        return "点评";
    }

    @Override
    public int getSpotType() {
        return 11;
    }
}
