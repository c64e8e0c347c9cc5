/*
 * Connects a CommentHolder to its inflated comment row. bind resolves each of the eighteen views
 * the holder declares by id within the source view and assigns it to the matching field, cast to
 * that field's type. unbind sets every one of those fields back to null so the holder no longer
 * refers to the row's views. bind must run before CommentHolder.bindComment touches any field.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class DetailAdapter$CommentHolder$$ViewBinder<T extends DetailAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description is only used in the error raised when an id is missing or the
   * view has the wrong type, so a layout change that drops one of these ids makes binding fail at
   * once rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Ids are resolved inside the given source view only, so the same icon id in the other row
    // layouts does not clash with this one.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.certified, "field 'mCertified'");
    target.mCertified = finder.castView(view, R.id.certified, "field 'mCertified'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.header_layout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.index_of_other_comment, "field 'mIndexOfOtherComment'");
    target.mIndexOfOtherComment = finder.castView(view, R.id.index_of_other_comment, "field 'mIndexOfOtherComment'");
    view = finder.findRequiredView(source, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    target.mUserBrandLayout = finder.castView(view, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    view = finder.findRequiredView(source, R.id.signature, "field 'mSignature'");
    target.mSignature = finder.castView(view, R.id.signature, "field 'mSignature'");
    view = finder.findRequiredView(source, R.id.rated_bar, "field 'mRatedBar'");
    target.mRatedBar = finder.castView(view, R.id.rated_bar, "field 'mRatedBar'");
    view = finder.findRequiredView(source, R.id.score_count_text, "field 'mScoreCountText'");
    target.mScoreCountText = finder.castView(view, R.id.score_count_text, "field 'mScoreCountText'");
    view = finder.findRequiredView(source, R.id.score_layout, "field 'mScoreLayout'");
    target.mScoreLayout = finder.castView(view, R.id.score_layout, "field 'mScoreLayout'");
    // content and ask_text are cast to ExpandableTextView, so those ids must belong to that widget
    // in the comment layout.
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.ask_text, "field 'mAskText'");
    target.mAskText = finder.castView(view, R.id.ask_text, "field 'mAskText'");
    view = finder.findRequiredView(source, R.id.ask_layout, "field 'mAskLayout'");
    target.mAskLayout = finder.castView(view, R.id.ask_layout, "field 'mAskLayout'");
    view = finder.findRequiredView(source, R.id.verify_text, "field 'mVerifyText'");
    target.mVerifyText = finder.castView(view, R.id.verify_text, "field 'mVerifyText'");
    view = finder.findRequiredView(source, R.id.verify_layout, "field 'mVerifyLayout'");
    // mVerifyLayout is declared as a plain View, so the found view is stored without a cast.
    target.mVerifyLayout = view;
    view = finder.findRequiredView(source, R.id.body, "field 'mBody'");
    target.mBody = finder.castView(view, R.id.body, "field 'mBody'");
    view = finder.findRequiredView(source, R.id.content_picture_list, "field 'mContentPictureList'");
    target.mContentPictureList = finder.castView(view, R.id.content_picture_list, "field 'mContentPictureList'");
    view = finder.findRequiredView(source, R.id.all_comments, "field 'mAllComments'");
    target.mAllComments = finder.castView(view, R.id.all_comments, "field 'mAllComments'");
  }

  /**
   * Clears every field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mCertified = null;
    target.mHeaderLayout = null;
    target.mName = null;
    target.mIndexOfOtherComment = null;
    target.mUserBrandLayout = null;
    target.mSignature = null;
    target.mRatedBar = null;
    target.mScoreCountText = null;
    target.mScoreLayout = null;
    target.mContent = null;
    target.mAskText = null;
    target.mAskLayout = null;
    target.mVerifyText = null;
    target.mVerifyLayout = null;
    target.mBody = null;
    target.mContentPictureList = null;
    target.mAllComments = null;
  }
}
