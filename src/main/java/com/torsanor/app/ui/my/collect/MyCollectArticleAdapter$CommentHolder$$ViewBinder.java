/*
 * Connects a CommentHolder's fields to the views of the item_comment_collect layout, which the
 * adapter inflates for comment, verify and question rows. bind looks up each id with
 * findRequiredView, which throws and names the field when the layout lacks that id. castView then
 * narrows the view to the field's declared type. unbind sets the same fields back to null. The
 * holder's constructor reaches this class through ButterKnife.bind, which pairs a class with the
 * binder named after it.
 */
package com.torsanor.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

/**
 * Implements ViewBinder directly because CommentHolder extends RecyclerView.ViewHolder rather than
 * CommonHolder, so no superclass binder runs first.
 */
public class MyCollectArticleAdapter$CommentHolder$$ViewBinder<T extends MyCollectArticleAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // cover is stored without castView because its field is typed View; verify_layout below is
        // handled the same way.
        view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
        target.mCover = view;
        // The view behind radioButton must be a RadioButton or castView throws; bindComment gives
        // it a click listener only in select mode.
        view = finder.findRequiredView(source, R.id.radioButton, "field 'radioButton'");
        target.radioButton = finder.castView(view, R.id.radioButton, "field 'radioButton'");
        view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfoView'");
        target.mUserInfoView = finder.castView(view, R.id.user_info, "field 'mUserInfoView'");
        view = finder.findRequiredView(source, R.id.item_layout, "field 'mItemLayout'");
        target.mItemLayout = finder.castView(view, R.id.item_layout, "field 'mItemLayout'");
        view = finder.findRequiredView(source, R.id.comment_score, "field 'mCommentScore'");
        target.mCommentScore = finder.castView(view, R.id.comment_score, "field 'mCommentScore'");
        view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
        target.mCommentLayout = finder.castView(view, R.id.comment_layout, "field 'mCommentLayout'");
        // verify_name is bound even though bindComment hides verify_layout. The lookup is
        // required, so the shared layout must still contain this id.
        view = finder.findRequiredView(source, R.id.verify_name, "field 'mVerifyName'");
        target.mVerifyName = finder.castView(view, R.id.verify_name, "field 'mVerifyName'");
        // Unlike the question and verify binders, this one never looks up verify_status, because
        // CommentHolder has no field for it.
        view = finder.findRequiredView(source, R.id.verify_layout, "field 'mVerifyLayout'");
        target.mVerifyLayout = view;
        view = finder.findRequiredView(source, R.id.question_content, "field 'mQuestionContent'");
        target.mQuestionContent = finder.castView(view, R.id.question_content, "field 'mQuestionContent'");
        // The id comment_title fills mContent. The description string carries the field name, so
        // an error names mContent, not the id.
        view = finder.findRequiredView(source, R.id.comment_title, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.comment_title, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.comment_photos, "field 'mPhotosLayout'");
        target.mPhotosLayout = finder.castView(view, R.id.comment_photos, "field 'mPhotosLayout'");
        view = finder.findRequiredView(source, R.id.plug_type_image, "field 'mPlugTypeImage'");
        target.mPlugTypeImage = finder.castView(view, R.id.plug_type_image, "field 'mPlugTypeImage'");
        // rating must be a RatingBar; bindComment sets its value from the spot's score.
        view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
        target.mRating = finder.castView(view, R.id.rating, "field 'mRating'");
        view = finder.findRequiredView(source, R.id.plug_name, "field 'mPlugName'");
        target.mPlugName = finder.castView(view, R.id.plug_name, "field 'mPlugName'");
        view = finder.findRequiredView(source, R.id.plug_type, "field 'mPlugType'");
        target.mPlugType = finder.castView(view, R.id.plug_type, "field 'mPlugType'");
        view = finder.findRequiredView(source, R.id.operator_type, "field 'mOperatorType'");
        target.mOperatorType = finder.castView(view, R.id.operator_type, "field 'mOperatorType'");
        view = finder.findRequiredView(source, R.id.plug_size, "field 'mPlugSize'");
        target.mPlugSize = finder.castView(view, R.id.plug_size, "field 'mPlugSize'");
        view = finder.findRequiredView(source, R.id.plug_state, "field 'mPlugState'");
        target.mPlugState = finder.castView(view, R.id.plug_state, "field 'mPlugState'");
        view = finder.findRequiredView(source, R.id.plug_parameter_layout, "field 'mPlugParameterLayout'");
        target.mPlugParameterLayout = finder.castView(view, R.id.plug_parameter_layout, "field 'mPlugParameterLayout'");
        view = finder.findRequiredView(source, R.id.plug_layout, "field 'mPlugLayout'");
        target.mPlugLayout = finder.castView(view, R.id.plug_layout, "field 'mPlugLayout'");
        view = finder.findRequiredView(source, R.id.plug_state_icon, "field 'mPlugStateIcon'");
        target.mPlugStateIcon = finder.castView(view, R.id.plug_state_icon, "field 'mPlugStateIcon'");
        // date fills mTime and location fills mLocation. bindComment writes the formatted
        // timestamp and the city name into them.
        view = finder.findRequiredView(source, R.id.date, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.date, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
        target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, so a detached holder stops referencing its views.
        target.mCover = null;
        target.radioButton = null;
        target.mUserInfoView = null;
        target.mItemLayout = null;
        target.mCommentScore = null;
        target.mCommentLayout = null;
        target.mVerifyName = null;
        target.mVerifyLayout = null;
        target.mQuestionContent = null;
        target.mContent = null;
        target.mPhotosLayout = null;
        target.mPlugTypeImage = null;
        target.mRating = null;
        target.mPlugName = null;
        target.mPlugType = null;
        target.mOperatorType = null;
        target.mPlugSize = null;
        target.mPlugState = null;
        target.mPlugParameterLayout = null;
        target.mPlugLayout = null;
        target.mPlugStateIcon = null;
        target.mTime = null;
        target.mLocation = null;
    }
}
