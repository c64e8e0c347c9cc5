/*
 * Fills the view fields of UserDynamicAdapter.ArticleHolder from the row layout and clears them
 * again; ButterKnife.bind in ArticleHolder's constructor uses this binder. bind looks up each id
 * with findRequiredView, which fails with the given field description when the id is missing.
 * castView then converts the view to the field's type and fails the same way on a mismatch.
 * Because of this the fields are set before the constructor attaches the image grid adapter.
 */
package com.torsanor.app.ui.my.mainpage;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.obvezo.appbase.view.ExpandableTextView;

public class UserDynamicAdapter$ArticleHolder$$ViewBinder<T extends UserDynamicAdapter.ArticleHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local holds each looked-up view in turn. Lookups run in field order, so a failing id
        // leaves the fields before it already set.
        View view;
        view = (View) finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
        target.contentText = (ExpandableTextView) finder.castView(view, R.id.content_text, "field 'contentText'");
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (GridView) finder.castView(view, R.id.listview, "field 'listview'");
        view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
        // The divider and delete fields are plain View, so no cast is needed; bindArticle only
        // toggles their visibility and the delete listener.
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
    }

    /**
     * Sets all ten fields back to null so the holder no longer keeps the views. bind must run
     * again before bindArticle uses the holder.
     */
    @Override
    public void unbind(T target) {
        target.contentText = null;
        target.listview = null;
        target.root = null;
        target.mDivide = null;
        target.mDelete = null;
        target.time = null;
        target.address = null;
        target.location = null;
        target.mLikeCount = null;
        target.mCommentCount = null;
    }
}
