/*
 * Question tab of a spot page. It reuses BaseSpotCommentFragment with its own page name and spot
 * type 12, the type SpotPagerAdapter.setCount stores as the question count.
 */
package com.torsanor.app.ui.my.site;

import com.obvezo.appbase.bus.TaggedEvent;
import com.squareup.otto.Subscribe;

public class QuestionFragment extends BaseSpotCommentFragment {

    @Override
    @Subscribe
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    protected String getPageName() {
        return "提问";
    }

    @Override
    public int getSpotType() {
        return 12;
    }

}
