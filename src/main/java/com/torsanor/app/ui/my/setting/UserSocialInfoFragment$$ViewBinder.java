/*
 * Wires UserSocialInfoFragment's views: four TextView fields are looked up by id and assigned, and
 * four layout views forward clicks to target.onClick. findRequiredView fails with an exception
 * naming the field or method when an id is absent from source. unbind clears only the four fields;
 * the click listeners set in bind stay on the views.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class UserSocialInfoFragment$$ViewBinder<T extends UserSocialInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_weixin_text, "field 'mUserWeixinText'");
    target.mUserWeixinText = finder.castView(view, R.id.user_weixin_text, "field 'mUserWeixinText'");
    view = finder.findRequiredView(source, R.id.user_weibo_text, "field 'mUserWeiboText'");
    target.mUserWeiboText = finder.castView(view, R.id.user_weibo_text, "field 'mUserWeiboText'");
    view = finder.findRequiredView(source, R.id.user_qq_text, "field 'mUserQqText'");
    target.mUserQqText = finder.castView(view, R.id.user_qq_text, "field 'mUserQqText'");
    view = finder.findRequiredView(source, R.id.who_can_see_text, "field 'mWhoCanSeeText'");
    target.mWhoCanSeeText = finder.castView(view, R.id.who_can_see_text, "field 'mWhoCanSeeText'");
    view = finder.findRequiredView(source, R.id.user_weixin_layout, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread post, so a double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_weibo_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_qq_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.who_can_see_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Fields are nulled so the fragment keeps no view references after unbind; reading them
    // afterwards gives null.
    target.mUserWeixinText = null;
    target.mUserWeiboText = null;
    target.mUserQqText = null;
    target.mWhoCanSeeText = null;
  }
}
