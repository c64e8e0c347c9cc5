/*
 * Binds the twenty-one view fields of UserDynamicAdapter.VerifyHolder from the item_comment row
 * when the holder's constructor calls ButterKnife.bind, and clears them on unbind.
 * findRequiredView fails with the field description if an id is missing, and castView fails
 * likewise on a type mismatch. The layout must therefore carry every id below, even though
 * bindVerify hides the question, comment and photo parts. The ids match the question binder's
 * exactly.
 */
package com.torsanor.app.ui.my.mainpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.obvezo.appbase.view.ExpandableTextView;

public class UserDynamicAdapter$VerifyHolder$$ViewBinder<T extends UserDynamicAdapter.VerifyHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The same local is reused for every lookup. Binding stops at the first missing id,
        // leaving the fields before it set.
        View view;
        view = (View) finder.findRequiredView(source, R.id.item_layout, "field 'mItemLayout'");
        target.mItemLayout = (LinearLayout) finder.castView(view, R.id.item_layout, "field 'mItemLayout'");
        view = (View) finder.findRequiredView(source, R.id.comment_score, "field 'mCommentScore'");
        target.mCommentScore = (TextView) finder.castView(view, R.id.comment_score, "field 'mCommentScore'");
        view = (View) finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
        target.mCommentLayout = (LinearLayout) finder.castView(view, R.id.comment_layout, "field 'mCommentLayout'");
        // verify_name receives the model content with topic links in bindVerify, but only once a
        // spot is present.
        view = (View) finder.findRequiredView(source, R.id.verify_name, "field 'mVerifyName'");
        target.mVerifyName = (TextView) finder.castView(view, R.id.verify_name, "field 'mVerifyName'");
        // verify_status is a TextView whose text and selected state bindVerify sets from the
        // verification result.
        view = (View) finder.findRequiredView(source, R.id.verify_status, "field 'mVerifyStatus'");
        target.mVerifyStatus = (TextView) finder.castView(view, R.id.verify_status, "field 'mVerifyStatus'");
        // verify_layout is the one section that bindVerify makes visible; as an untyped View it
        // skips castView.
        view = (View) finder.findRequiredView(source, R.id.verify_layout, "field 'mVerifyLayout'");
        target.mVerifyLayout = (View) view;
        view = (View) finder.findRequiredView(source, R.id.question_content, "field 'mQuestionContent'");
        target.mQuestionContent = (ExpandableTextView) finder.castView(view, R.id.question_content, "field 'mQuestionContent'");
        // question_content and comment_title are ExpandableTextView fields that bindVerify hides.
        view = (View) finder.findRequiredView(source, R.id.comment_title, "field 'mContent'");
        target.mContent = (ExpandableTextView) finder.castView(view, R.id.comment_title, "field 'mContent'");
        // comment_photos is bound although VerifyHolder has no bindImages and bindVerify keeps it
        // GONE.
        view = (View) finder.findRequiredView(source, R.id.comment_photos, "field 'mPhotosLayout'");
        target.mPhotosLayout = (LinearLayout) finder.castView(view, R.id.comment_photos, "field 'mPhotosLayout'");
        // The views from plug_type_image down to plug_state_icon show the spot. bindVerify leaves
        // them untouched when the model has no spot.
        view = (View) finder.findRequiredView(source, R.id.plug_type_image, "field 'mPlugTypeImage'");
        target.mPlugTypeImage = (ImageView) finder.castView(view, R.id.plug_type_image, "field 'mPlugTypeImage'");
        view = (View) finder.findRequiredView(source, R.id.rating, "field 'mRating'");
        target.mRating = (RatingBar) finder.castView(view, R.id.rating, "field 'mRating'");
        view = (View) finder.findRequiredView(source, R.id.plug_name, "field 'mPlugName'");
        target.mPlugName = (TextView) finder.castView(view, R.id.plug_name, "field 'mPlugName'");
        view = (View) finder.findRequiredView(source, R.id.plug_type, "field 'mPlugType'");
        target.mPlugType = (TextView) finder.castView(view, R.id.plug_type, "field 'mPlugType'");
        view = (View) finder.findRequiredView(source, R.id.operator_type, "field 'mOperatorType'");
        target.mOperatorType = (TextView) finder.castView(view, R.id.operator_type, "field 'mOperatorType'");
        view = (View) finder.findRequiredView(source, R.id.plug_size, "field 'mPlugSize'");
        target.mPlugSize = (TextView) finder.castView(view, R.id.plug_size, "field 'mPlugSize'");
        view = (View) finder.findRequiredView(source, R.id.plug_state, "field 'mPlugState'");
        target.mPlugState = (TextView) finder.castView(view, R.id.plug_state, "field 'mPlugState'");
        view = (View) finder.findRequiredView(source, R.id.plug_parameter_layout, "field 'mPlugParameterLayout'");
        target.mPlugParameterLayout = (LinearLayout) finder.castView(view, R.id.plug_parameter_layout, "field 'mPlugParameterLayout'");
        view = (View) finder.findRequiredView(source, R.id.plug_layout, "field 'mPlugLayout'");
        target.mPlugLayout = (RelativeLayout) finder.castView(view, R.id.plug_layout, "field 'mPlugLayout'");
        view = (View) finder.findRequiredView(source, R.id.plug_state_icon, "field 'mPlugStateIcon'");
        target.mPlugStateIcon = (ImageView) finder.castView(view, R.id.plug_state_icon, "field 'mPlugStateIcon'");
        // mTime is bound to date and mLocation to location, so the field names do not follow the
        // ids.
        view = (View) finder.findRequiredView(source, R.id.date, "field 'mTime'");
        target.mTime = (TextView) finder.castView(view, R.id.date, "field 'mTime'");
        view = (View) finder.findRequiredView(source, R.id.location, "field 'mLocation'");
        target.mLocation = (TextView) finder.castView(view, R.id.location, "field 'mLocation'");
    }

    /**
     * Every field assigned in bind is nulled here, twenty-one in all, so the holder stops
     * referencing the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mItemLayout = null;
        target.mCommentScore = null;
        target.mCommentLayout = null;
        target.mVerifyName = null;
        target.mVerifyStatus = null;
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
