/*
 * Attaches the views of the comment-posting layout to the matching fields of an
 * OrderPostCommentFragment and wires its clickable views back to the fragment's single onClick.
 * bind looks each id up as a required view, casts it to the field's declared type and, for the
 * post, share and message views, installs a debouncing listener that forwards the clicked view to
 * target.onClick. unbind clears every field that bind assigned, so bind must run before the fields
 * are read and unbind after the views are no longer used.
 */
package com.torsanor.app.ui.my.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Generic over subclasses of the fragment so the same binder fills the package-visible fields of
 * any subclass instance.
 */
public class OrderPostCommentFragment$$ViewBinder<T extends OrderPostCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; after each assignment it is the view that the next listener, if
    // any, is attached to.
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that failure message; castView likewise names it when the view's type does not
    // match the field.
    view = finder.findRequiredView(source, R.id.my_order_status, "field 'mOrderStatus'");
    target.mOrderStatus = finder.castView(view, R.id.my_order_status, "field 'mOrderStatus'");
    view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
    target.mRating = finder.castView(view, R.id.rating, "field 'mRating'");
    view = finder.findRequiredView(source, R.id.order_edit, "field 'mOrderEdit'");
    target.mOrderEdit = finder.castView(view, R.id.order_edit, "field 'mOrderEdit'");
    // The description mentions both the field and the click method because this single lookup
    // serves both bindings.
    view = finder.findRequiredView(source, R.id.post, "field 'mPost' and method 'onClick'");
    target.mPost = finder.castView(view, R.id.post, "field 'mPost'");
    // The listener is set on the looked-up view rather than the cast field, which is the same
    // object; DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_layout, "field 'mPostCommentLayout'");
    target.mPostCommentLayout = finder.castView(view, R.id.post_comment_layout, "field 'mPostCommentLayout'");
    view = finder.findRequiredView(source, R.id.success_tip, "field 'mSuccessTip'");
    target.mSuccessTip = finder.castView(view, R.id.success_tip, "field 'mSuccessTip'");
    view = finder.findRequiredView(source, R.id.share_tip, "field 'mShareTip'");
    target.mShareTip = finder.castView(view, R.id.share_tip, "field 'mShareTip'");
    // Each share view below follows the same pattern as the post view: store the field, then route
    // clicks to target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.share_pyq, "field 'mSharePyq' and method 'onClick'");
    target.mSharePyq = finder.castView(view, R.id.share_pyq, "field 'mSharePyq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wx, "field 'mShareWx' and method 'onClick'");
    target.mShareWx = finder.castView(view, R.id.share_wx, "field 'mShareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_wb, "field 'mShareWb' and method 'onClick'");
    target.mShareWb = finder.castView(view, R.id.share_wb, "field 'mShareWb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "field 'mShareQq' and method 'onClick'");
    target.mShareQq = finder.castView(view, R.id.share_qq, "field 'mShareQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qk, "field 'mShareQk' and method 'onClick'");
    target.mShareQk = finder.castView(view, R.id.share_qk, "field 'mShareQk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_comment_success_layout, "field 'mPostCommentSuccessLayout'");
    target.mPostCommentSuccessLayout = finder.castView(view, R.id.post_comment_success_layout, "field 'mPostCommentSuccessLayout'");
    view = finder.findRequiredView(source, R.id.edit_count, "field 'mEditCount'");
    target.mEditCount = finder.castView(view, R.id.edit_count, "field 'mEditCount'");
    view = finder.findRequiredView(source, R.id.car_certify_tip, "field 'mCarCertifyTip'");
    target.mCarCertifyTip = finder.castView(view, R.id.car_certify_tip, "field 'mCarCertifyTip'");
    view = finder.findRequiredView(source, R.id.hint, "field 'mHint'");
    target.mHint = finder.castView(view, R.id.hint, "field 'mHint'");
    // This view has a click binding but no field, so it is only looked up to attach the listener
    // and has nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.share_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the fragment's references to the views, one per field assigned in bind; the click
   * listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mOrderStatus = null;
    target.mRating = null;
    target.mOrderEdit = null;
    target.mPost = null;
    target.mPostCommentLayout = null;
    target.mSuccessTip = null;
    target.mShareTip = null;
    target.mSharePyq = null;
    target.mShareWx = null;
    target.mShareWb = null;
    target.mShareQq = null;
    target.mShareQk = null;
    target.mPostCommentSuccessLayout = null;
    target.mEditCount = null;
    target.mCarCertifyTip = null;
    target.mHint = null;
  }
}
