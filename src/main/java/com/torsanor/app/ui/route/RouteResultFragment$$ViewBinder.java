/*
 * Connects a route result fragment to its layout. bind looks up each required view by id in the
 * given source, stores it in the matching target field, and wires the two option rows and the save
 * button to the target's single onClick; unbind clears the same fields. Both methods call the map
 * fragment binder first, so the inherited views are handled before these.
 */
package com.torsanor.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.charging.map.BasePlugsMapFragment$$ViewBinder;

public class RouteResultFragment$$ViewBinder<T extends RouteResultFragment> extends BasePlugsMapFragment$$ViewBinder<T> {
  /**
   * target is final because each anonymous click listener below captures it. The third argument of
   * every lookup names the field or method, so a missing view fails with a message saying which
   * binding needed it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.option1_text, "field 'mOption1Text'");
    target.mOption1Text = finder.castView(view, R.id.option1_text, "field 'mOption1Text'");
    view = finder.findRequiredView(source, R.id.option1_hint, "field 'mOption1Hint'");
    target.mOption1Hint = finder.castView(view, R.id.option1_hint, "field 'mOption1Hint'");
    // The option row is kept as a plain View, so there is no cast. The same view also gets the
    // click listener, and its id is what onClick switches on to pick plan 0.
    view = finder.findRequiredView(source, R.id.option1_layout, "field 'mOptionLayout1' and method 'onClick'");
    target.mOptionLayout1 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.option2_text, "field 'mOption2Text'");
    target.mOption2Text = finder.castView(view, R.id.option2_text, "field 'mOption2Text'");
    view = finder.findRequiredView(source, R.id.option2_hint, "field 'mOption2Hint'");
    target.mOption2Hint = finder.castView(view, R.id.option2_hint, "field 'mOption2Hint'");
    view = finder.findRequiredView(source, R.id.option2_layout, "field 'mOptionLayout2' and method 'onClick'");
    target.mOptionLayout2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save_layout, "field 'mBottomLayout'");
    target.mBottomLayout = view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.panel, "field 'mPanelView'");
    target.mPanelView = finder.castView(view, R.id.panel, "field 'mPanelView'");
    view = finder.findRequiredView(source, R.id.panel_handle, "field 'mPanelHandle'");
    target.mPanelHandle = finder.castView(view, R.id.panel_handle, "field 'mPanelHandle'");
    view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
    view = finder.findRequiredView(source, R.id.end, "field 'mEnd'");
    target.mEnd = finder.castView(view, R.id.end, "field 'mEnd'");
    // Only the save view is both cast to a typed field and given a listener. The listener goes on
    // the looked-up view, which is the same object stored in mSaveBtn.
    view = finder.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = finder.castView(view, R.id.save, "field 'mSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Runs the base unbind first, then nulls each of the fourteen fields set in bind so the fragment
   * drops its references to these views; listeners already set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolbar = null;
    target.mOption1Text = null;
    target.mOption1Hint = null;
    target.mOptionLayout1 = null;
    target.mOption2Text = null;
    target.mOption2Hint = null;
    target.mOptionLayout2 = null;
    target.mBottomLayout = null;
    target.mRecyclerView = null;
    target.mPanelView = null;
    target.mPanelHandle = null;
    target.mStart = null;
    target.mEnd = null;
    target.mSaveBtn = null;
  }
}
