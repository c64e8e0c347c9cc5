/*
 * Connects each field of MessageSystemAdapter.TopicHolder to its view in a topic row and clears
 * them again. bind resolves each id under the source view, and unbind nulls each reference it set.
 */
package com.torsanor.app.ui.my.message.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MessageSystemAdapter$TopicHolder$$ViewBinder<T extends MessageSystemAdapter.TopicHolder>
        implements ButterKnife.ViewBinder<T> {
    public MessageSystemAdapter$TopicHolder$$ViewBinder() {
    }

    /**
     * A missing id stops binding with an error naming the quoted field, and castView checks each
     * view against the field's type. The icon, title, date, content and delete_flag ids are the
     * same as in the data row, but the topic row carries content_layout in place of title_layout
     * and ic_next.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.icon, "field \'mIcon\'");
        target.mIcon = (ImageView)finder.castView(view, R.id.icon, "field \'mIcon\'");
        view = (View)finder.findRequiredView(source, R.id.title, "field \'mTitle\'");
        target.mTitle = (TextView)finder.castView(view, R.id.title, "field \'mTitle\'");
        view = (View)finder.findRequiredView(source, R.id.date, "field \'mDate\'");
        target.mDate = (TextView)finder.castView(view, R.id.date, "field \'mDate\'");
        view = (View)finder.findRequiredView(source, R.id.content, "field \'mContent\'");
        target.mContent = (TextView)finder.castView(view, R.id.content, "field \'mContent\'");
        view = (View)finder.findRequiredView(source, R.id.content_layout, "field \'mContentLayout\'");
        target.mContentLayout = (LinearLayout)finder.castView(view, R.id.content_layout, "field \'mContentLayout\'");
        view = (View)finder.findRequiredView(source, R.id.delete_flag, "field \'mDeleteFlag\'");
        target.mDeleteFlag = (ImageView)finder.castView(view, R.id.delete_flag, "field \'mDeleteFlag\'");
        // topic_item_layout stays a plain View; the adapter attaches the row's click listener to
        // it.
        view = (View)finder.findRequiredView(source, R.id.topic_item_layout, "field \'mTopicItemLayout\'");
        target.mTopicItemLayout = view;
    }

    /**
     * Clears the seven fields that bind set.
     */
    public void unbind(T target) {
        target.mIcon = null;
        target.mTitle = null;
        target.mDate = null;
        target.mContent = null;
        target.mContentLayout = null;
        target.mDeleteFlag = null;
        target.mTopicItemLayout = null;
    }
}
