/*
 * Spot comment page for verification records: supplies the page title and type value 13 to the
 * base fragment, and marks onNotify with Otto's Subscribe so events reach the base handler.
 */
package com.torsanor.app.ui.my.site;

import com.obvezo.appbase.bus.TaggedEvent;

/**
 * 说明: 我的桩验证
 */
public class VerifySpotCommentFragment extends BaseSpotCommentFragment {

    @Override
    protected String getPageName() {
        return "验证";
    }

    @Override
    public int getSpotType() {
        return 13;
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }
}
