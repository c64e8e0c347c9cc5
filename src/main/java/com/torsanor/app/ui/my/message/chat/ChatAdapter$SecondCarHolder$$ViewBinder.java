/*
 * Binds the text, cover image and image-count label of a recommended used-car row onto
 * SecondCarHolder, after the base binder has filled the shared row views; unbind clears the three
 * fields again.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$SecondCarHolder$$ViewBinder<T extends ChatAdapter.SecondCarHolder> extends ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.article_image, "field 'mArticleImage'");
        target.mArticleImage = finder.castView(view, R.id.article_image, "field 'mArticleImage'");
        // The count label uses the same article_icon_count id as the article row, so both layouts
        // share it.
        view = finder.findRequiredView(source, R.id.article_icon_count, "field 'mArticleImageCount'");
        target.mArticleImageCount = finder.castView(view, R.id.article_icon_count, "field 'mArticleImageCount'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mContent = null;
        target.mArticleImage = null;
        target.mArticleImageCount = null;
    }
}
