/*
 * Binds the chat screen's views to a ChatFragment's fields and sends clicks on five of those views
 * to the fragment's single onClick(View) handler. bind looks up every view through the finder on
 * the given source, so the fragment's layout must already exist when it runs. unbind clears the
 * same ten view fields once the views are no longer needed.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field follows the same two steps: findRequiredView fails with the quoted
        // description when the id is absent from the layout, then castView converts the view to
        // the field's declared type.
        view = finder.findRequiredView(source, R.id.input_edit, "field 'mEdit'");
        target.mEdit = finder.castView(view, R.id.input_edit, "field 'mEdit'");
        view = finder.findRequiredView(source, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
        target.mEmojiPanLayout = finder.castView(view, R.id.emoji_pan_layout, "field 'mEmojiPanLayout'");
        view = finder.findRequiredView(source, R.id.input_bar, "field 'mInputBar'");
        target.mInputBar = finder.castView(view, R.id.input_bar, "field 'mInputBar'");
        view = finder.findRequiredView(source, R.id.input_switch, "field 'mInputSwitch' and method 'onClick'");
        target.mInputSwitch = finder.castView(view, R.id.input_switch, "field 'mInputSwitch'");
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // fast double tap on input_switch does not toggle the panel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.input, "field 'mInputContainer'");
        // mInputContainer, mRichContent, mRichSelect and mInputSend are declared as plain View, so
        // no cast is needed for them.
        target.mInputContainer = view;
        view = finder.findRequiredView(source, R.id.rich_content, "field 'mRichContent' and method 'onClick'");
        target.mRichContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rich_select, "field 'mRichSelect'");
        target.mRichSelect = view;
        view = finder.findRequiredView(source, R.id.input_send, "field 'mInputSend' and method 'onClick'");
        target.mInputSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        // select_image and select_collect only get click listeners; no field holds them, so unbind
        // has nothing to clear for these two.
        view = finder.findRequiredView(source, R.id.select_image, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_collect, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears only the fields that bind assigned; the click listeners set on the views are not
        // removed here.
        target.mEdit = null;
        target.mEmojiPanLayout = null;
        target.mInputBar = null;
        target.mInputSwitch = null;
        target.mInputContainer = null;
        target.mRichContent = null;
        target.mRichSelect = null;
        target.mInputSend = null;
        target.mList = null;
        target.mRefreshLayout = null;
    }
}
