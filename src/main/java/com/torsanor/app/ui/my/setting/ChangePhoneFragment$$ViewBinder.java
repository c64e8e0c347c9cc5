/*
 * Binds the eight views of the change-phone screen to the fragment's fields. It also gives the
 * operator help icon a click listener that forwards to the fragment's onClick. Each lookup fails
 * with the quoted name if its id is absent from the source. unbind nulls the same eight fields.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.appbase.view.switchbutton.SwitchButton;

public class ChangePhoneFragment$$ViewBinder<T extends ChangePhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.change_phone, "field 'mChangePhone'");
    target.mChangePhone = finder.castView(view, R.id.change_phone, "field 'mChangePhone'");
    view = finder.findRequiredView(source, R.id.select_move_phone, "field 'mSelectMovePhone'");
    target.mSelectMovePhone = finder.castView(view, R.id.select_move_phone, "field 'mSelectMovePhone'");
    view = finder.findRequiredView(source, R.id.select_operator_access, "field 'mSelectOperatorAccess'");
    target.mSelectOperatorAccess = finder.castView(view, R.id.select_operator_access, "field 'mSelectOperatorAccess'");
    // The description names both the field and the method, so a missing view reports both uses of
    // the id.
    view = finder.findRequiredView(source, R.id.operator_help, "field 'mOperatorHelp' and method 'onClick'");
    target.mOperatorHelp = finder.castView(view, R.id.operator_help, "field 'mOperatorHelp'");
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.operator_layout, "field 'mOperatorLayout'");
    // Each castView returns the view cast to the field's declared type, such as LinearLayout here.
    target.mOperatorLayout = finder.castView(view, R.id.operator_layout, "field 'mOperatorLayout'");
    view = finder.findRequiredView(source, R.id.operator_help_tip, "field 'mOperatorHelpTip'");
    target.mOperatorHelpTip = finder.castView(view, R.id.operator_help_tip, "field 'mOperatorHelpTip'");
    view = finder.findRequiredView(source, R.id.srcollview, "field 'mSrcollview'");
    // The id and field keep the spelling srcollview; the fragment refers to them by this exact
    // name.
    target.mSrcollview = finder.castView(view, R.id.srcollview, "field 'mSrcollview'");
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the help icon's
   * view.
   */
  @Override public void unbind(T target) {
    target.mPhone = null;
    target.mChangePhone = null;
    target.mSelectMovePhone = null;
    target.mSelectOperatorAccess = null;
    target.mOperatorHelp = null;
    target.mOperatorLayout = null;
    target.mOperatorHelpTip = null;
    target.mSrcollview = null;
  }
}
