/*
 * Wires the nearby filter screen's views into FilteringFragmentNearby fields by id and routes
 * clicks on four views to its onClick. The around_layout view is both stored in a field and given
 * a listener; around, reset and confirm only get listeners. Each listener is a
 * DebouncingOnClickListener, which ignores repeat clicks that arrive before the previous one has
 * been handled, so a quick double tap runs onClick once. unbind clears the six view fields but
 * leaves the listeners on the views.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class FilteringFragmentNearby$$ViewBinder<T extends FilteringFragmentNearby> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, because a missing view would break both
    // bindings.
    view = finder.findRequiredView(source, R.id.around_layout, "field 'mAroundLayout' and method 'onClick'");
    target.mAroundLayout = finder.castView(view, R.id.around_layout, "field 'mAroundLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mAroundName = finder.castView(finder.findRequiredView(source, R.id.around_name, "field 'mAroundName'"), R.id.around_name, "field 'mAroundName'");
    target.mLayoutSeekBar = finder.castView(finder.findRequiredView(source, R.id.layout_seek_bar, "field 'mLayoutSeekBar'"), R.id.layout_seek_bar, "field 'mLayoutSeekBar'");
    target.mDistanceText = finder.castView(finder.findRequiredView(source, R.id.distance_tv, "field 'mDistanceText'"), R.id.distance_tv, "field 'mDistanceText'");
    target.mSeekBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'"), R.id.seekBar, "field 'mSeekBar'");
    target.mRecyclerViewHotCity = finder.castView(finder.findRequiredView(source, R.id.nearby_hot_city_list, "field 'mRecyclerViewHotCity'"), R.id.nearby_hot_city_list, "field 'mRecyclerViewHotCity'");
    // The local view variable is reused. These three views are not stored in fields; they only
    // receive click listeners.
    view = finder.findRequiredView(source, R.id.around, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAroundLayout = null;
    target.mAroundName = null;
    target.mLayoutSeekBar = null;
    target.mDistanceText = null;
    target.mSeekBar = null;
    target.mRecyclerViewHotCity = null;
  }
}
