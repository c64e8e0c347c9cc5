/*
 * Looks up the five article-card views of a chat row and stores them on an ArticleHolder, after
 * the base binder has filled the shared row views, and unbind clears them again. ButterKnife finds
 * this class by name when ArticleHolder calls ButterKnife.bind, so bind runs once per holder,
 * right after the row layout is inflated.
 */
package com.torsanor.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChatAdapter$ArticleHolder$$ViewBinder<T extends ChatAdapter.ArticleHolder> extends ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder must run first so that mRoot, mDate, mIcon and the other shared fields
        // are set before ChatAdapter.bindArticle reads them.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.text_image, "field 'mTextImage'");
        target.mTextImage = finder.castView(view, R.id.text_image, "field 'mTextImage'");
        view = finder.findRequiredView(source, R.id.article_image, "field 'mArticleImage'");
        target.mArticleImage = finder.castView(view, R.id.article_image, "field 'mArticleImage'");
        view = finder.findRequiredView(source, R.id.video_cover_image, "field 'mVideoCoverImage'");
        target.mVideoCoverImage = finder.castView(view, R.id.video_cover_image, "field 'mVideoCoverImage'");
        view = finder.findRequiredView(source, R.id.article_icon_count, "field 'mArticleImageCount'");
        target.mArticleImageCount = finder.castView(view, R.id.article_icon_count, "field 'mArticleImageCount'");
    }

    @Override
    public void unbind(T target) {
        // Shared fields are released through the base binder, then the five card fields.
        super.unbind(target);
        target.mContent = null;
        target.mTextImage = null;
        target.mArticleImage = null;
        target.mVideoCoverImage = null;
        target.mArticleImageCount = null;
    }
}
