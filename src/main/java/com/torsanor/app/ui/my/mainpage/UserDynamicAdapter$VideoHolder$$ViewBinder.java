/*
 * Binds the ten view fields of UserDynamicAdapter.VideoHolder from the row view when the holder's
 * constructor calls ButterKnife.bind, and nulls them on unbind. findRequiredView fails with the
 * given field description if an id is absent. castView fails the same way if the found view is not
 * of the field's type.
 */
package com.torsanor.app.ui.my.mainpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.VideoView;
import com.obvezo.appbase.view.ExpandableTextView;

public class UserDynamicAdapter$VideoHolder$$ViewBinder<T extends UserDynamicAdapter.VideoHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // content_text is cast to ExpandableTextView; bindVideo fills its contentView and attaches
        // the click listener there.
        view = (View) finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        target.contentText = (ExpandableTextView) finder.castView(view, R.id.content_text, "field 'contentText'");
        view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
        // mDivide and mDelete are untyped Views, assigned without castView.
        view = (View) finder.findRequiredView(source, R.id.delete_divide, "field 'mDivide'");
        target.mDivide = (View) view;
        view = (View) finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = (View) view;
        view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
        view = (View) finder.findRequiredView(source, R.id.location, "field 'location'");
        target.location = (TextView) finder.castView(view, R.id.location, "field 'location'");
        view = (View) finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'");
        target.mLikeCount = (TextView) finder.castView(view, R.id.like_count, "field 'mLikeCount'");
        view = (View) finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
        target.mCommentCount = (TextView) finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
        // video_view must be the app's VideoView, since bindVideo hands it the shared player
        // manager and the first video URL.
        view = (View) finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = (VideoView) finder.castView(view, R.id.video_view, "field 'mVideoView'");
    }

    /**
     * All ten fields return to null; bindVideo must not run on the holder again until bind has
     * filled them.
     */
    @Override
    public void unbind(T target) {
        target.contentText = null;
        target.root = null;
        target.mDivide = null;
        target.mDelete = null;
        target.time = null;
        target.address = null;
        target.location = null;
        target.mLikeCount = null;
        target.mCommentCount = null;
        target.mVideoView = null;
    }
}
