/*
 * Connects a NavigationPlugSelectFragment to its layout. bind first lets the base map binder
 * attach its own views. It then looks up each required view by resource id, casts it to the
 * field's type and stores it on the target. unbind clears those same fields after the base class
 * clears its own. Three views, save, finish and next, also get click listeners that pass every
 * accepted click to the target's single onClick method, so that method has to tell them apart by
 * the clicked view.
 */
package com.torsanor.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.charging.map.BasePlugsMapFragment$$ViewBinder;

public class NavigationPlugSelectFragment$$ViewBinder<T extends NavigationPlugSelectFragment> extends BasePlugsMapFragment$$ViewBinder<T> {
      /**
       * Any listed id that is missing from source, or whose view has the wrong type, makes
       * ButterKnife throw. The quoted text names the field in that error.
       */
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the base class's fields are set before this class's fields.
        super.bind(finder, target, source);
    View view;
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
          target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.route_info_layout, "field 'mRouteInfoLayout'");
          target.mRouteInfoLayout = finder.castView(view, R.id.route_info_layout, "field 'mRouteInfoLayout'");
        view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
          // info_layout, save_layout, finish, next and panelContent go into plain View fields, so
          // these assignments need no cast.
          target.mInfoLayout = view;
        view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
          target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
        view = finder.findRequiredView(source, R.id.distance_tv, "field 'mDistanceText'");
          target.mDistanceText = finder.castView(view, R.id.distance_tv, "field 'mDistanceText'");
        view = finder.findRequiredView(source, R.id.save_layout, "field 'mSaveLayout'");
          target.mSaveLayout = view;
        // This id is bound to a field and is also wired for clicks, which is why the error text
        // names both.
        view = finder.findRequiredView(source, R.id.save, "field 'mSaveOrShare' and method 'onClick'");
          target.mSaveOrShare = finder.castView(view, R.id.save, "field 'mSaveOrShare'");
          // DebouncingOnClickListener drops a repeat click that arrives before the previous one
          // has been released, so a quick double tap reaches onClick only once.
          view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
              target.onClick(clickedView);
            }
          });
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinishButton' and method 'onClick'");
          target.mFinishButton = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
              target.onClick(clickedView);
            }
          });
        view = finder.findRequiredView(source, R.id.next, "field 'mNextButton' and method 'onClick'");
          target.mNextButton = view;
          view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
              target.onClick(clickedView);
            }
          });
        view = finder.findRequiredView(source, R.id.panel, "field 'mPanelView'");
          target.mPanelView = finder.castView(view, R.id.panel, "field 'mPanelView'");
        view = finder.findRequiredView(source, R.id.panel_handle, "field 'mPanelHandle'");
          target.mPanelHandle = finder.castView(view, R.id.panel_handle, "field 'mPanelHandle'");
        view = finder.findRequiredView(source, R.id.panelContent, "field 'mScrollView'");
          target.mScrollView = view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
          target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
          target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
        view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
          target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
        view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
          target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
        view = finder.findRequiredView(source, R.id.end, "field 'mEnd'");
          target.mEnd = finder.castView(view, R.id.end, "field 'mEnd'");
      }

      /**
       * Reverses bind. The base fields are cleared first, then every field this class set, so the
       * fragment keeps no reference to the old views.
       */
      @Override public void unbind(T target) {
        super.unbind(target);
    target.mToolbar = null;
        target.mRouteInfoLayout = null;
        target.mInfoLayout = null;
        target.mSeekBar = null;
        target.mDistanceText = null;
        target.mSaveLayout = null;
        target.mSaveOrShare = null;
        target.mFinishButton = null;
        target.mNextButton = null;
        target.mPanelView = null;
        target.mPanelHandle = null;
        target.mScrollView = null;
        target.mRecyclerView = null;
        target.mDistance = null;
        target.mTips = null;
        target.mStart = null;
        target.mEnd = null;
      }
}
