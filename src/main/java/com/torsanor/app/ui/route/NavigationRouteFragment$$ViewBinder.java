/*
 * Connects NavigationRouteFragment to its inflated layout. bind looks up each required view by id,
 * casts it to the field's type and stores it on the target. It also attaches click listeners to
 * six views, and every listener forwards to the single target.onClick, which tells the views apart
 * by id. unbind only clears the view fields, so bind must run before any bound field is read.
 */
package com.torsanor.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.appbase.view.switchbutton.SwitchButton;

public class NavigationRouteFragment$$ViewBinder<T extends NavigationRouteFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mToolbar = (Toolbar) finder.castView((View)finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'"), R.id.tool_bar, "field 'mToolbar'");
        // The start and end text views are both stored and clickable, so one lookup result serves
        // the cast and the listener.
        view = (View)finder.findRequiredView(source, R.id.navi_start_edit, "field 'mStartPointText' and method 'onClick'");
        target.mStartPointText = (TextView) finder.castView(view, R.id.navi_start_edit, "field 'mStartPointText'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.navi_end_edit, "field 'mEndPointText' and method 'onClick'");
        target.mEndPointText = (TextView) finder.castView(view, R.id.navi_end_edit, "field 'mEndPointText'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });
        target.mBrand = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.brand, "field 'mBrand'"), R.id.brand, "field 'mBrand'");
        target.mDistance = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.distance, "field 'mDistance'"), R.id.distance, "field 'mDistance'");
        target.mDistanceText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.distance_tv, "field 'mDistanceText'"), R.id.distance_tv, "field 'mDistanceText'");
        target.mSeekBar = (SeekBar) finder.castView((View)finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'"), R.id.seekBar, "field 'mSeekBar'");
        target.mSwitchButtonCharger = (SwitchButton) finder.castView((View)finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButtonCharger'"), R.id.switch_button, "field 'mSwitchButtonCharger'");
        // There is no cast here because the field is a plain View that is only shown or hidden.
        target.mTeslaAdatperLayout = (View)finder.findRequiredView(source, R.id.tesla_charging_adapter_layout, "field 'mTeslaAdatperLayout'");
        target.mSwitchButtonAdapter = (SwitchButton) finder.castView((View)finder.findRequiredView(source, R.id.switch_button_adapter, "field 'mSwitchButtonAdapter'"), R.id.switch_button_adapter, "field 'mSwitchButtonAdapter'");
        target.mList = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
        ((View)finder.findRequiredView(source, R.id.submit, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.switch_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.car_brand_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.distance_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mStartPointText = null;
        target.mEndPointText = null;
        target.mBrand = null;
        target.mDistance = null;
        target.mDistanceText = null;
        target.mSeekBar = null;
        target.mSwitchButtonCharger = null;
        target.mTeslaAdatperLayout = null;
        target.mSwitchButtonAdapter = null;
        target.mList = null;
    }
}
