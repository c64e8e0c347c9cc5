/*
 * Connects MyFragment's fields and click handling to the views of its inflated layout. bind looks
 * up each id through the finder, casts the view to the field's declared type and assigns it. For
 * clickable ids it also attaches a debouncing listener that forwards the click to the fragment's
 * single onClick, which then switches on the view id. Some ids get a field but no listener, and
 * two get a listener but no field. unbind clears every field that bind assigned, so the fragment
 * stops holding views once its layout is torn down.
 */
package com.torsanor.app.ui.my;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * T is bounded by MyFragment so the binder can write that fragment's fields directly. This works
 * only because those fields are package-private and this class sits in the same package.
 */
public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each clickable id so that the same found view receives both the field assignment
    // and the listener.
    View view;
    // The quoted text names the field and method that need this id. It appears in the error raised
    // when the view is missing, so it has to match the fragment's members.
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    // DebouncingOnClickListener suppresses rapid repeat clicks. Every doClick here forwards to the
    // same target.onClick, so these listeners are identical apart from the view they are set on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound with no listener because this id is not in the fragment's @OnClick list. The fragment
    // only toggles its visibility.
    target.mUnloginLayout = finder.castView(finder.findRequiredView(source, R.id.unlogin_layout, "field 'mUnloginLayout'"), R.id.unlogin_layout, "field 'mUnloginLayout'");
    // The icon and the name (below) reach the same case in onClick, which opens the user's base
    // info.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onClick'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'mName' and method 'onClick'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Taps here open either the add-car flow or the certification screen, depending on the cached
    // car count.
    view = finder.findRequiredView(source, R.id.car_certify, "field 'mCarCertify' and method 'onClick'");
    target.mCarCertify = finder.castView(view, R.id.car_certify, "field 'mCarCertify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Taps here open either the bind-phone or the change-phone screen, depending on whether a
    // phone is stored.
    view = finder.findRequiredView(source, R.id.binding_phone, "field 'mBindingPhone' and method 'onClick'");
    target.mBindingPhone = finder.castView(view, R.id.binding_phone, "field 'mBindingPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Paired with mUnloginLayout; the fragment shows exactly one of the two.
    target.mLoginedLayout = finder.castView(finder.findRequiredView(source, R.id.logined_layout, "field 'mLoginedLayout'"), R.id.logined_layout, "field 'mLoginedLayout'");
    // The container whose visible children the fragment counts to decide whether to show mEndView.
    target.mLayoutOperation = finder.castView(finder.findRequiredView(source, R.id.layout_operation, "field 'mLayoutOperation'"), R.id.layout_operation, "field 'mLayoutOperation'");
    // mEndView is declared as a plain View, so the found view is assigned without castView.
    target. mEndView= finder.findRequiredView(source, R.id.end_view, "field 'mEndView'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance' and method 'onClick'");
    target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.integration, "field 'mIntegration' and method 'onClick'");
    target.mIntegration = finder.castView(view, R.id.integration, "field 'mIntegration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order, "field 'mOrder' and method 'onClick'");
    target.mOrder = finder.castView(view, R.id.order, "field 'mOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupons, "field 'mCoupons' and method 'onClick'");
    target.mCoupons = finder.castView(view, R.id.coupons, "field 'mCoupons'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Badge with no listener; it is shown only when the message data reports a coupon count above
    // zero.
    target.mCouponsBadge = finder.castView(finder.findRequiredView(source, R.id.coupons_badge, "field 'mCouponsBadge'"), R.id.coupons_badge, "field 'mCouponsBadge'");
    view = finder.findRequiredView(source, R.id.charge_comment, "field 'mChargeComment' and method 'onClick'");
    target.mChargeComment = finder.castView(view, R.id.charge_comment, "field 'mChargeComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.charge_collect, "field 'mChargeCollect' and method 'onClick'");
    target.mChargeCollect = finder.castView(view, R.id.charge_collect, "field 'mChargeCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_collect, "field 'mShareCollect' and method 'onClick'");
    target.mShareCollect = finder.castView(view, R.id.share_collect, "field 'mShareCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.charger_owner_manager, "field 'mChargerOwnerManager' and method 'onClick'");
    target.mChargerOwnerManager = finder.castView(view, R.id.charger_owner_manager, "field 'mChargerOwnerManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_friend, "field 'mSearchFriend' and method 'onClick'");
    target.mSearchFriend = finder.castView(view, R.id.search_friend, "field 'mSearchFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_pager, "field 'mMainPager' and method 'onClick'");
    target.mMainPager = finder.castView(view, R.id.main_pager, "field 'mMainPager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = finder.castView(view, R.id.collect, "field 'mCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.black_list, "field 'mBlack_list' and method 'onClick'");
    target.mBlack_list = finder.castView(view, R.id.black_list, "field 'mBlack_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mAttentionLayout is typed View, so the view is stored as found without a cast; its clicks
    // still go through onClick.
    view = finder.findRequiredView(source, R.id.attention_layout, "field 'mAttentionLayout' and method 'onClick'");
    target.mAttentionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The count text itself has no listener; taps are handled by fans_layout, the next binding.
    target.mFansNum = finder.castView(finder.findRequiredView(source, R.id.fans_num, "field 'mFansNum'"), R.id.fans_num, "field 'mFansNum'");
    view = finder.findRequiredView(source, R.id.fans_layout, "field 'mFansLayout' and method 'onClick'");
    target.mFansLayout = finder.castView(view, R.id.fans_layout, "field 'mFansLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_center, "field 'mMessageCenter' and method 'onClick'");
    target.mMessageCenter = finder.castView(view, R.id.message_center, "field 'mMessageCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The letter indicator is only toggled through setSelected and takes no clicks of its own.
    target.mMessage = finder.castView(finder.findRequiredView(source, R.id.message, "field 'mMessage'"), R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.charging_code, "field 'mChargingCode' and method 'onClick'");
    target.mChargingCode = finder.castView(view, R.id.charging_code, "field 'mChargingCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Listener only: the fragment has no field for this id, so nothing keeps a reference to the
    // view after bind returns.
    view = finder.findRequiredView(source, R.id.layout_my_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Also listener only; onClick handles this layout the same way as message_center.
    view = finder.findRequiredView(source, R.id.layout_message_center, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the 28 fields assigned in bind are cleared. The listeners attached in bind stay on the
   * views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mLogin = null;
    target.mUnloginLayout = null;
    target.mIcon = null;
    target.mName = null;
    target.mCarCertify = null;
    target.mBindingPhone = null;
    target.mLoginedLayout = null;
    target.mLayoutOperation = null;
    target.mEndView=null;
    target.mBalance = null;
    target.mIntegration = null;
    target.mOrder = null;
    target.mCoupons = null;
    target.mCouponsBadge = null;
    target.mChargeComment = null;
    target.mChargeCollect = null;
    target.mShareCollect = null;
    target.mChargerOwnerManager = null;
    target.mSearchFriend = null;
    target.mMainPager = null;
    target.mCollect = null;
    target.mBlack_list = null;
    target.mAttentionLayout = null;
    target.mFansNum = null;
    target.mFansLayout = null;
    target.mMessageCenter = null;
    target.mMessage = null;
    target.mChargingCode = null;
  }
}
