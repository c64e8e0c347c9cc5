/*
 * Connects a UserBaseInfoFragment to its inflated layout. bind looks up sixteen views by resource
 * id and casts each into the matching field of the fragment. It also attaches a debouncing click
 * listener to nine views, and each of those listeners forwards to the fragment's single
 * onClick(View), which then switches on the view id. unbind sets the same sixteen fields back to
 * null, so the fragment must not touch them after unbinding. Every lookup is required, so the
 * layout must contain each id or binding stops at the first one that is missing.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * The binder is typed on T so it also serves subclasses of the fragment. It assigns T's fields
 * directly, so those fields cannot be private.
 */
public class UserBaseInfoFragment$$ViewBinder<T extends UserBaseInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. Each listener is attached right after its
    // own lookup and before view is reassigned, so the find, cast and listen steps of each row
    // must stay together and in that order.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description only
    // appears in that error. This is why a layout without the id cannot be bound.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.user_image_layout, "field 'mUserImageLayout' and method 'onClick'");
    target.mUserImageLayout = finder.castView(view, R.id.user_image_layout, "field 'mUserImageLayout'");
    // DebouncingOnClickListener drops extra clicks that arrive while one is still being
    // dispatched, so a fast double tap opens one screen, not two. target is final so that the
    // anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name_text, "field 'mUserNameText'");
    target.mUserNameText = finder.castView(view, R.id.user_name_text, "field 'mUserNameText'");
    view = finder.findRequiredView(source, R.id.user_name_layout, "field 'mUserNameLayout' and method 'onClick'");
    target.mUserNameLayout = finder.castView(view, R.id.user_name_layout, "field 'mUserNameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_sex_text, "field 'mUserSexText'");
    target.mUserSexText = finder.castView(view, R.id.user_sex_text, "field 'mUserSexText'");
    view = finder.findRequiredView(source, R.id.user_sex_layout, "field 'mUserSexLayout' and method 'onClick'");
    target.mUserSexLayout = finder.castView(view, R.id.user_sex_layout, "field 'mUserSexLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_address_text, "field 'mUserAddressText'");
    target.mUserAddressText = finder.castView(view, R.id.user_address_text, "field 'mUserAddressText'");
    view = finder.findRequiredView(source, R.id.user_address_layout, "field 'mUserAddressLayout' and method 'onClick'");
    target.mUserAddressLayout = finder.castView(view, R.id.user_address_layout, "field 'mUserAddressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_description, "field 'mUserDescription'");
    target.mUserDescription = finder.castView(view, R.id.user_description, "field 'mUserDescription'");
    view = finder.findRequiredView(source, R.id.user_description_text, "field 'mUserDescriptionText'");
    target.mUserDescriptionText = finder.castView(view, R.id.user_description_text, "field 'mUserDescriptionText'");
    view = finder.findRequiredView(source, R.id.user_description_layout, "field 'mUserDescriptionLayout' and method 'onClick'");
    target.mUserDescriptionLayout = finder.castView(view, R.id.user_description_layout, "field 'mUserDescriptionLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.charger_number_text, "field 'mChargerNumberText'");
    target.mChargerNumberText = finder.castView(view, R.id.charger_number_text, "field 'mChargerNumberText'");
    view = finder.findRequiredView(source, R.id.charger_number_layout, "field 'mChargerNumberLayout' and method 'onClick'");
    target.mChargerNumberLayout = finder.castView(view, R.id.charger_number_layout, "field 'mChargerNumberLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row has no paired text view, so only its container is bound and made clickable.
    view = finder.findRequiredView(source, R.id.charger_code_layout, "field 'mChargerCodeLayout' and method 'onClick'");
    target.mChargerCodeLayout = finder.castView(view, R.id.charger_code_layout, "field 'mChargerCodeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.user_phone_text, "field 'mUserPhoneText'");
    target.mUserPhoneText = finder.castView(view, R.id.user_phone_text, "field 'mUserPhoneText'");
    view = finder.findRequiredView(source, R.id.user_phone_layout, "field 'mUserPhoneLayout' and method 'onClick'");
    target.mUserPhoneLayout = finder.castView(view, R.id.user_phone_layout, "field 'mUserPhoneLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This binding is click-only: no field receives this view, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.user_home_address_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears only the field references. The click listeners stay on the views, and their closures
   * keep a reference to target until the views themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mUserImageLayout = null;
    target.mUserNameText = null;
    target.mUserNameLayout = null;
    target.mUserSexText = null;
    target.mUserSexLayout = null;
    target.mUserAddressText = null;
    target.mUserAddressLayout = null;
    target.mUserDescription = null;
    target.mUserDescriptionText = null;
    target.mUserDescriptionLayout = null;
    target.mChargerNumberText = null;
    target.mChargerNumberLayout = null;
    target.mChargerCodeLayout = null;
    target.mUserPhoneText = null;
    target.mUserPhoneLayout = null;
  }
}
