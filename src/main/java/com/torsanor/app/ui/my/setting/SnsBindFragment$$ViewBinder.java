/*
 * Binds the account-binding layout to SnsBindFragment. Three status TextViews are stored in the
 * target's fields, and three platform rows get debouncing listeners that forward to its onClick.
 * The status views and the clickable rows use separate ids, so a tap reaches onClick with the
 * row's id rather than the status view's.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class SnsBindFragment$$ViewBinder<T extends SnsBindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The status fields are required views because refreshStatusViews writes text and drawables
    // into all three.
    view = finder.findRequiredView(source, R.id.sns_bind_qq_status, "field 'mSnsBindQqStatus'");
    target.mSnsBindQqStatus = finder.castView(view, R.id.sns_bind_qq_status, "field 'mSnsBindQqStatus'");
    view = finder.findRequiredView(source, R.id.sns_bind_wechat_status, "field 'mSnsBindWechatStatus'");
    target.mSnsBindWechatStatus = finder.castView(view, R.id.sns_bind_wechat_status, "field 'mSnsBindWechatStatus'");
    view = finder.findRequiredView(source, R.id.sns_bind_weibo_status, "field 'mSnsBindWeiboStatus'");
    target.mSnsBindWeiboStatus = finder.castView(view, R.id.sns_bind_weibo_status, "field 'mSnsBindWeiboStatus'");
    // The row ids bound here are the ones onClick switches on, and each is mapped to one platform
    // bit there.
    view = finder.findRequiredView(source, R.id.sns_bind_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sns_bind_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sns_bind_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears only the three status fields, since the click rows were never stored on the target.
    target.mSnsBindQqStatus = null;
    target.mSnsBindWechatStatus = null;
    target.mSnsBindWeiboStatus = null;
  }
}
