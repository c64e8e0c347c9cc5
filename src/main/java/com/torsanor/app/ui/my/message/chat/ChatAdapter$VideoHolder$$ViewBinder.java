/*
 * Binds the video player view and upload percentage label of a video row onto VideoHolder, after
 * the shared row views, and clears both on unbind.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$VideoHolder$$ViewBinder<T extends ChatAdapter.VideoHolder> extends ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        // video_view is cast to the app's own VideoView type, to which ChatAdapter.bindVideo hands
        // the message and the player manager.
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
        target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mVideoView = null;
        target.mProgressText = null;
    }
}
