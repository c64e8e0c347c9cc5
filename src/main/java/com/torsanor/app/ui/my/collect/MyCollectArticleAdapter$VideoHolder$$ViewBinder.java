/*
 * Fills a VideoHolder's views. super.bind fills the CommonHolder fields, then cover, root and
 * video_view are looked up, and unbind clears them in the same order. VideoHolder declares its own
 * mCover, which hides the one in CommonHolder, so the cover view is assigned to both fields.
 */
package com.torsanor.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyCollectArticleAdapter$VideoHolder$$ViewBinder<T extends MyCollectArticleAdapter.VideoHolder> extends com
        .torsanor.app.ui.my
        .collect.MyCollectArticleAdapter$CommonHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
        target.mCover = view;
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = view;
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        // video_view must be the app's VideoView class, because bindVideo calls setUrl and
        // setListener on it.
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mCover = null;
        target.root = null;
        target.mVideoView = null;
    }
}
