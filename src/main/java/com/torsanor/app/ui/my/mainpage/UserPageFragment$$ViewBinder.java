/*
 * Binds the view fields of UserPageFragment and routes its clicks. bind looks up each view by id
 * in source, casts it to the field's type where needed, and stores it on the target. Seven views
 * (icon, topic, focus, fans, follow, message and edit) also get a debounced click listener, and
 * each of these calls the target's single onClick(View), which switches on the view id. unbind
 * sets to null every field that bind assigned, so the fragment holds no view references once its
 * layout is gone.
 */
package com.torsanor.app.ui.my.mainpage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * The type parameter lets the same binder fill any UserPageFragment subclass, with bind and unbind
 * working directly on its package-visible fields.
 */
public class UserPageFragment$$ViewBinder<T extends com.torsanor.app.ui.my.mainpage.UserPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // ButterKnife's findRequiredView throws when the id is absent from source, and the quoted
    // description names the field in that error; castView then converts the found View to the
    // field's declared type, here the progress bar.
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    // No castView step is needed because the field is declared as a plain View.
    target.progressBarLayout = (View) finder.findRequiredView(source, R.id.progressBar_layout, "field 'progressBarLayout'");
    target.mCollapsingToolbar = finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'"), R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.bar_layout, "field 'mBarLayout'"), R.id.bar_layout, "field 'mBarLayout'");
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    // One local variable is reused for each view that needs both a field and a listener, so the
    // field and the listener share a single lookup.
    View view;
    // The description mentions the method as well, so an error for a missing icon view names both
    // the field and onClick.
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onClick'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBg = finder.castView((View) finder.findRequiredView(source, R.id.bg, "field 'mBg'"), R.id.bg, "field 'mBg'");
    target.mName = finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mUserBrandLayout = finder.castView((View) finder.findRequiredView(source, R.id.user_brand_layout, "field 'mUserBrandLayout'"), R.id.user_brand_layout, "field 'mUserBrandLayout'");
    target.mUserLayout = finder.castView((View) finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'"), R.id.user_layout, "field 'mUserLayout'");
    target.mFollowLayout = finder.castView((View) finder.findRequiredView(source, R.id.follow_layout, "field 'mFollowLayout'"), R.id.follow_layout, "field 'mFollowLayout'");
    target.mTopicNum = finder.castView((View) finder.findRequiredView(source, R.id.topic_num, "field 'mTopicNum'"), R.id.topic_num, "field 'mTopicNum'");
    view = (View) finder.findRequiredView(source, R.id.topic_layout, "field 'mTopicLayout' and method 'onClick'");
    // mTopicLayout is declared as a View, so it is assigned without a cast; mFocusLayout and
    // mFansLayout below follow the same pattern.
    target.mTopicLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFocusNum = finder.castView((View) finder.findRequiredView(source, R.id.focus_num, "field 'mFocusNum'"), R.id.focus_num, "field 'mFocusNum'");
    view = (View) finder.findRequiredView(source, R.id.focus_layout, "field 'mFocusLayout' and method 'onClick'");
    target.mFocusLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFansNum = finder.castView((View) finder.findRequiredView(source, R.id.fans_num, "field 'mFansNum'"), R.id.fans_num, "field 'mFansNum'");
    view = (View) finder.findRequiredView(source, R.id.fans_layout, "field 'mFansLayout' and method 'onClick'");
    target.mFansLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserHeaderLayout = finder.castView((View) finder.findRequiredView(source, R.id.user_header_layout, "field 'mUserHeaderLayout'"), R.id.user_header_layout, "field 'mUserHeaderLayout'");
    target.mScrollableLayout = finder.castView((View) finder.findRequiredView(source, R.id.scrollable_layout, "field 'mScrollableLayout'"), R.id.scrollable_layout, "field 'mScrollableLayout'");
    view = (View) finder.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = finder.castView(view, R.id.follow, "field 'mFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.message, "field 'mMessage' and method 'onClick'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onClick'");
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back, title and action are bound without listeners here; the fragment attaches its own click
    // handlers to back and action in onViewCreated.
    target.mBack = finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
    target.mTitleView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'");
    target.mRightView = finder.castView((View) finder.findRequiredView(source, R.id.action, "field 'mRightView'"), R.id.action, "field 'mRightView'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order bind set them, so adding a new binding in bind also
    // needs a matching line here.
    target.progressBar = null;
    target.progressBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mBarLayout = null;
    target.mToolbar = null;
    target.mIcon = null;
    target.mBg = null;
    target.mName = null;
    target.mUserBrandLayout = null;
    target.mUserLayout = null;
    target.mFollowLayout = null;
    target.mTopicNum = null;
    target.mTopicLayout = null;
    target.mFocusNum = null;
    target.mFocusLayout = null;
    target.mFansNum = null;
    target.mFansLayout = null;
    target.mUserHeaderLayout = null;
    target.mScrollableLayout = null;
    target.mFollow = null;
    target.mMessage = null;
    target.mEdit = null;
    target.mBack = null;
    target.mTitleView = null;
    target.mRightView = null;
  }
}
