/*
 * Looks up each view of a comment row in the given source by resource id and stores it in the
 * matching field of a CommentListAdapter.DataHolder, then clears those same fields on unbind.
 * ButterKnife.bind in the DataHolder constructor drives bind, so the holder's fields are filled
 * before that constructor goes on to configure mRawCommentRecyclerView. Fields declared as plain
 * View take the found view directly, while typed fields go through finder.castView first.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

/**
 * The type parameter accepts DataHolder and any subclass of it, so the same field assignments
 * serve either.
 */
public class CommentListAdapter$DataHolder$$ViewBinder<T extends com.torsanor.app.ui.charging.panel.comment.CommentListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws with the quoted field description when the id
   * is absent from the row layout. A layout that drops any of these ids therefore fails when the
   * holder is created, not later with a null field. The source is the row root view that
   * DataHolder passes in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mBody, like the other plain View fields, keeps the lookup result without a cast because its
    // declared type is View.
    view = finder.findRequiredView(source, R.id.body, "field 'mBody'");
    target.mBody = view;
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'mUserInfoLayout'");
    target.mUserInfoLayout = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    // castView converts the found view to the field's declared type, here ImageView. A layout
    // whose view under this id has another class fails here, with the field description in the
    // message.
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.index_of_other_comment, "field 'mOtherCommentTips'");
    target.mOtherCommentTips = finder.castView(view, R.id.index_of_other_comment, "field 'mOtherCommentTips'");
    view = finder.findRequiredView(source, R.id.time1, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time1, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.signature, "field 'mSignature'");
    target.mSignature = finder.castView(view, R.id.signature, "field 'mSignature'");
    view = finder.findRequiredView(source, R.id.certified, "field 'mCertified'");
    target.mCertified = finder.castView(view, R.id.certified, "field 'mCertified'");
    view = finder.findRequiredView(source, R.id.score_layout, "field 'mScoreLayout'");
    target.mScoreLayout = view;
    view = finder.findRequiredView(source, R.id.ask_layout, "field 'mAskLayout'");
    target.mAskLayout = view;
    view = finder.findRequiredView(source, R.id.verify_layout, "field 'mVerifyLayout'");
    target.mVerifyLayout = view;
    view = finder.findRequiredView(source, R.id.label_comment, "field 'mLabelComment'");
    target.mLabelComment = view;
    view = finder.findRequiredView(source, R.id.label_verify, "field 'mLabelVerify'");
    target.mLabelVerify = view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.ask_text, "field 'mAskText'");
    target.mAskText = finder.castView(view, R.id.ask_text, "field 'mAskText'");
    view = finder.findRequiredView(source, R.id.verify_text, "field 'mVerifyText'");
    target.mVerifyText = finder.castView(view, R.id.verify_text, "field 'mVerifyText'");
    view = finder.findRequiredView(source, R.id.reply_comment, "field 'mReplyComment'");
    target.mReplyComment = finder.castView(view, R.id.reply_comment, "field 'mReplyComment'");
    view = finder.findRequiredView(source, R.id.raw_comment_recyclerview, "field 'mRawCommentRecyclerView'");
    // This field must be set before the DataHolder constructor assigns the nested list its layout
    // manager and adapter.
    target.mRawCommentRecyclerView = finder.castView(view, R.id.raw_comment_recyclerview, "field 'mRawCommentRecyclerView'");
    view = finder.findRequiredView(source, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    target.mUserBrandLayout = finder.castView(view, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    view = finder.findRequiredView(source, R.id.content_picture_list, "field 'mContentPictureList'");
    target.mContentPictureList = finder.castView(view, R.id.content_picture_list, "field 'mContentPictureList'");
    view = finder.findRequiredView(source, R.id.like_plug, "field 'mLikePlug'");
    target.mLikePlug = finder.castView(view, R.id.like_plug, "field 'mLikePlug'");
    view = finder.findRequiredView(source, R.id.adorable_comment_layout, "field 'mAdorableCommentLayout'");
    target.mAdorableCommentLayout = view;
    view = finder.findRequiredView(source, R.id.adorable_layout, "field 'mAdorableView'");
    target.mAdorableView = finder.castView(view, R.id.adorable_layout, "field 'mAdorableView'");
    view = finder.findRequiredView(source, R.id.other_comment, "field 'mOtherComment'");
    target.mOtherComment = finder.castView(view, R.id.other_comment, "field 'mOtherComment'");
    view = finder.findRequiredView(source, R.id.other_comment_image, "field 'mOtherCommentImage'");
    target.mOtherCommentImage = finder.castView(view, R.id.other_comment_image, "field 'mOtherCommentImage'");
    view = finder.findRequiredView(source, R.id.other_comment_layout, "field 'mOtherCommentLayout'");
    target.mOtherCommentLayout = view;
    view = finder.findRequiredView(source, R.id.rated_bar, "field 'mRatedBar'");
    target.mRatedBar = finder.castView(view, R.id.rated_bar, "field 'mRatedBar'");
    view = finder.findRequiredView(source, R.id.score_count_text, "field 'mScoreCountText'");
    target.mScoreCountText = finder.castView(view, R.id.score_count_text, "field 'mScoreCountText'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = view;
  }

  /**
   * Sets every field assigned in bind back to null, 29 in all, so the holder stops referencing the
   * row's views. Reading any of them after this returns null.
   */
  @Override public void unbind(T target) {
    target.mBody = null;
    target.mUserInfoLayout = null;
    target.mIcon = null;
    target.mName = null;
    target.mOtherCommentTips = null;
    target.mTime = null;
    target.mSignature = null;
    target.mCertified = null;
    target.mScoreLayout = null;
    target.mAskLayout = null;
    target.mVerifyLayout = null;
    target.mLabelComment = null;
    target.mLabelVerify = null;
    target.mContent = null;
    target.mAskText = null;
    target.mVerifyText = null;
    target.mReplyComment = null;
    target.mRawCommentRecyclerView = null;
    target.mUserBrandLayout = null;
    target.mContentPictureList = null;
    target.mLikePlug = null;
    target.mAdorableCommentLayout = null;
    target.mAdorableView = null;
    target.mOtherComment = null;
    target.mOtherCommentImage = null;
    target.mOtherCommentLayout = null;
    target.mRatedBar = null;
    target.mScoreCountText = null;
    target.mHeaderLayout = null;
  }
}
