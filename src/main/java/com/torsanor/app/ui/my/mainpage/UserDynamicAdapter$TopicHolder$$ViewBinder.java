/*
 * Binds the twelve view fields of UserDynamicAdapter.TopicHolder when its constructor calls
 * ButterKnife.bind, and nulls them on unbind. Each id goes through findRequiredView, which fails
 * naming the field when the layout lacks the id. Every typed field also goes through castView,
 * which fails the same way when the view has another type.
 */
package com.torsanor.app.ui.my.mainpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class UserDynamicAdapter$TopicHolder$$ViewBinder<T extends UserDynamicAdapter.TopicHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        // Here content_text is a plain TextView, while the article and video binders cast the same
        // id to ExpandableTextView, so each row type depends on its own layout.
        target.contentText = (TextView) finder.castView(view, R.id.content_text, "field 'contentText'");
        // post_image is the view that bindTopic resizes to the content width with a 0.4 height
        // ratio.
        view = (View) finder.findRequiredView(source, R.id.post_image, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.post_image, "field 'imageView'");
        view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
        view = (View) finder.findRequiredView(source, R.id.delete_divide, "field 'mDivide'");
        target.mDivide = (View) view;
        view = (View) finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = (View) view;
        view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
        view = (View) finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'");
        target.mLikeCount = (TextView) finder.castView(view, R.id.like_count, "field 'mLikeCount'");
        view = (View) finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
        target.mCommentCount = (TextView) finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
        // title_layout stays an untyped View. title feeds mTxtActivityTitle, whose left drawable
        // bindTopic picks from the model type.
        view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
        target.mTitleLayout = (View) view;
        view = (View) finder.findRequiredView(source, R.id.title, "field 'mTxtActivityTitle'");
        target.mTxtActivityTitle = (TextView) finder.castView(view, R.id.title, "field 'mTxtActivityTitle'");
        view = (View) finder.findRequiredView(source, R.id.location, "field 'location'");
        target.location = (TextView) finder.castView(view, R.id.location, "field 'location'");
    }

    /**
     * Clears every field bound above, twelve in all, so the holder drops its view references.
     */
    @Override
    public void unbind(T target) {
        target.contentText = null;
        target.imageView = null;
        target.root = null;
        target.mDivide = null;
        target.mDelete = null;
        target.time = null;
        target.address = null;
        target.mLikeCount = null;
        target.mCommentCount = null;
        target.mTitleLayout = null;
        target.mTxtActivityTitle = null;
        target.location = null;
    }
}
