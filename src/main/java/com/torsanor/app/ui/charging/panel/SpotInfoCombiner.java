/*
 * Stateless RxJava two-argument function, shared as one singleton. It hands a comment list and a
 * simple spot info to PanelFragment.mergeLastComment and passes the info on.
 */
package com.torsanor.app.ui.charging.panel;

import com.torsanor.app.ui.charging.panel.comment.CommentApi;

import rx.functions.Func2;

/**
 * Combines a spot's comment list with its simple info and returns the info.
 */
public final class SpotInfoCombiner implements Func2 {

    public static final SpotInfoCombiner INSTANCE = new SpotInfoCombiner();

    private SpotInfoCombiner() {}

    @Override
    public final Object call(Object o, Object o2) {
        // Arguments are cast by position, so callers must pass the comment list first; swapping
        // them fails with ClassCastException.
        CommentApi.SpotCommentList s1 = (CommentApi.SpotCommentList) o;
        com.torsanor.app.ui.charging.ChargingApi.SpotSimpleInfoJ s2 = (com.torsanor.app.ui.charging.ChargingApi.SpotSimpleInfoJ) o2;
        PanelFragment.mergeLastComment(s1, s2);
        return s2;
    }
}
