/*
 * Binds a VideoView's five child views to its fields and sends clicks on each of them to the
 * target's single onClick method. unbind clears those fields again. bind must run before the
 * fields are read, and after unbind they are null.
 */
package com.torsanor.app.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.RoundProgressBar;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class VideoView$$ViewBinder<T extends VideoView> implements ButterKnife.ViewBinder<T> {

    /**
     * Each view is looked up as required, cast to its field type, stored on the target, and given
     * a click listener. The description string names the field and method in the exception thrown
     * when the view is missing or has the wrong type. The same local view variable is reused for
     * all five lookups.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View)finder.findRequiredView(source, 2131362477, "field \'mImage\' and method \'onClick\'");
        target.mImage = (ImageView)finder.castView(view, 2131362477, "field \'mImage\'");
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View)finder.findRequiredView(source, 2131363608, "field \'mVideoError\' and method \'onClick\'");
        target.mVideoError = (ImageView)finder.castView(view, 2131363608, "field \'mVideoError\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, 2131363609, "field \'mVideoPlay\' and method \'onClick\'");
        target.mVideoPlay = (ImageView)finder.castView(view, 2131363609, "field \'mVideoPlay\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View)finder.findRequiredView(source, 2131363607, "field \'mVideoLoading\' and method \'onClick\'");
        target.mVideoLoading = (RoundProgressBar) finder.castView(view, 2131363607, "field \'mVideoLoading\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View)finder.findRequiredView(source, 2131363610, "field \'mVideoPlayer\' and method \'onClick\'");
        target.mVideoPlayer = (VideoPlayerView) finder.castView(view, 2131363610, "field \'mVideoPlayer\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Only the field references are dropped. The click listeners set in bind stay on the views.
     */
    public void unbind(T target) {
        target.mImage = null;
        target.mVideoError = null;
        target.mVideoPlay = null;
        target.mVideoLoading = null;
        target.mVideoPlayer = null;
    }
}
