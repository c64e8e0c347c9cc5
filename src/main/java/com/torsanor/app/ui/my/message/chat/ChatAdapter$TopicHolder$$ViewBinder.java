/*
 * Binds the summary, title and topic icon of a topic or link card onto TopicHolder, after the
 * shared row fields, and clears them on unbind.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$TopicHolder$$ViewBinder<T extends ChatAdapter.TopicHolder> extends ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // topic_icon must be an ImageView, because castView converts it to the mTopicIcon field
        // type and ChatAdapter.bindTopic loads images into it with Glide.
        view = finder.findRequiredView(source, R.id.topic_icon, "field 'mTopicIcon'");
        target.mTopicIcon = finder.castView(view, R.id.topic_icon, "field 'mTopicIcon'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mContent = null;
        target.mTitle = null;
        target.mTopicIcon = null;
    }
}
