/*
 * Copies child views of a message list row into the matching DataHolder fields, and later clears
 * those fields. bind looks up each id in the source with findRequiredView, which throws when an id
 * is missing instead of returning null. Each typed field also goes through castView, which checks
 * that the found view has the field's type. The quoted "field '...'" text only names the field in
 * those error messages. unbind nulls every field that bind set, so the holder stops referencing
 * the row's views.
 */
package com.torsanor.app.ui.my.message.center;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

/**
 * The type bound T lets one binder serve DataHolder or any subclass. The holder's fields are
 * package-private, which is why this class can assign them directly.
 */
public class MessageDynamicAdapter$DataHolder$$ViewBinder<T extends MessageDynamicAdapter.DataHolder>
    implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required, so the row layout must contain all of these ids. If one is
     * missing, the call fails here, not later with a null field while the row is being bound.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // mRoot is declared as a plain View, so it needs no type check through castView.
        target.mRoot = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        // findRequiredView returns a View. castView then confirms it really is an ImageView before
        // the cast, so a wrong view type in the layout fails with a clear message.
        target.mIcon = (ImageView) finder.castView((View) finder
            .findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'");
        target.mName = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
        target.mDate = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.date, "field 'mDate'"), R.id.date, "field 'mDate'");
        target.mDes = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.des, "field 'mDes'"), R.id.des, "field 'mDes'");
        target.mContentLayout = (FrameLayout) finder.castView((View) finder
            .findRequiredView(source, R.id.content_layout, "field 'mContentLayout'"), R.id.content_layout,
            "field 'mContentLayout'");
        target.mArticleLayout = (FrameLayout) finder.castView((View) finder
            .findRequiredView(source, R.id.article_layout, "field 'mArticleLayout'"), R.id.article_layout,
            "field 'mArticleLayout'");
        target.mLikeImage = (ImageView) finder.castView((View) finder
            .findRequiredView(source, R.id.like_image, "field 'mLikeImage'"), R.id.like_image, "field 'mLikeImage'");
        target.mContent = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
        target.mArticleImage = (ImageView) finder.castView((View) finder
            .findRequiredView(source, R.id.article_image, "field 'mArticleImage'"), R.id.article_image,
            "field 'mArticleImage'");
        target.mVideoImage = (ImageView) finder.castView((View) finder
            .findRequiredView(source, R.id.video_image, "field 'mVideoImage'"), R.id.video_image,
            "field 'mVideoImage'");
        target.mImageCount = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.image_count, "field 'mImageCount'"), R.id.image_count,
            "field 'mImageCount'");
        target.mArticleContent = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.article_content, "field 'mArticleContent'"), R.id.article_content,
            "field 'mArticleContent'");
        target.mPlugTypeImage = (ImageView) finder.castView((View) finder
            .findRequiredView(source, R.id.plug_type_image, "field 'mPlugTypeImage'"), R.id.plug_type_image,
            "field 'mPlugTypeImage'");
        target.mPlugName = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.plug_name, "field 'mPlugName'"), R.id.plug_name, "field 'mPlugName'");
        target.mPlugType = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.plug_type, "field 'mPlugType'"), R.id.plug_type, "field 'mPlugType'");
        target.mOperatorType = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.operator_type, "field 'mOperatorType'"), R.id.operator_type,
            "field 'mOperatorType'");
        target.mPlugSize = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.plug_size, "field 'mPlugSize'"), R.id.plug_size, "field 'mPlugSize'");
        target.mPlugState = (TextView) finder.castView((View) finder
            .findRequiredView(source, R.id.plug_state, "field 'mPlugState'"), R.id.plug_state, "field 'mPlugState'");
        target.mPlugStateIcon = (ImageView) finder.castView((View) finder
            .findRequiredView(source, R.id.plug_state_icon, "field 'mPlugStateIcon'"), R.id.plug_state_icon,
            "field 'mPlugStateIcon'");
        // Like mRoot, these two containers are typed as View. Callers only toggle their visibility
        // and click listeners, so the lookup result is assigned without castView.
        target.mMessagePlugLayout = (View) finder.findRequiredView(source, R.id.message_plug_layout,
            "field 'mMessagePlugLayout'");
        target.mMessageArticleLayout = (View) finder.findRequiredView(source, R.id.message_article_layout,
            "field 'mMessageArticleLayout'");
    }

    /**
     * Sets every reference to null so the row's views are not kept alive through the holder. Any
     * field added to bind must also be cleared here.
     */
    @Override
    public void unbind(T target) {
        target.mRoot = null;
        target.mIcon = null;
        target.mName = null;
        target.mDate = null;
        target.mDes = null;
        target.mContentLayout = null;
        target.mArticleLayout = null;
        target.mLikeImage = null;
        target.mContent = null;
        target.mArticleImage = null;
        target.mVideoImage = null;
        target.mImageCount = null;
        target.mArticleContent = null;
        target.mPlugTypeImage = null;
        target.mPlugName = null;
        target.mPlugType = null;
        target.mOperatorType = null;
        target.mPlugSize = null;
        target.mPlugState = null;
        target.mPlugStateIcon = null;
        target.mMessagePlugLayout = null;
        target.mMessageArticleLayout = null;
    }
}
