/*
 * Binds a MediaPlayerFragment to its inflated layout. bind looks up six views by id, storing the
 * error icon, play icon, loading progress bar, video view, root view and tips text in the target's
 * fields. Four of them (the error icon, play icon, video view and root) get debouncing click
 * listeners that all call the fragment's single onClick, which branches on the view id. unbind
 * nulls every bound field.
 */
package com.torsanor.app.ui.other;

import android.view.View;

import com.torsanor.app.R;

public class MediaPlayerFragment$$ViewBinder<T extends com.torsanor.app.ui.other.MediaPlayerFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description strings only feed the error message thrown when a required view id is
        // missing from the layout.
        view = finder.findRequiredView(source, R.id.video_loding_error, "field 'mVideoError' and method 'onClick'");
        target.mVideoError = finder.castView(view, R.id.video_loding_error, "field 'mVideoError'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.video_play, "field 'mVideoPlay' and method 'onClick'");
        target.mVideoPlay = finder.castView(view, R.id.video_play, "field 'mVideoPlay'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The loading bar is bound only as a field and gets no click listener.
        view = finder.findRequiredView(source, R.id.video_loading, "field 'mVideoLoding'");
        target.mVideoLoding = finder.castView(view, R.id.video_loading, "field 'mVideoLoding'");
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView' and method 'onClick'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
        // root is declared as a plain View, so it is assigned directly without a castView call.
        target.root = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The tips text is looked up last and gets no listener. A failed lookup anywhere above
        // throws and leaves the earlier fields already set.
        view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
        target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    }

    @Override
    public void unbind(T target) {
        target.mVideoError = null;
        target.mVideoPlay = null;
        target.mVideoLoding = null;
        target.mVideoView = null;
        target.root = null;
        target.tips = null;
    }
}
