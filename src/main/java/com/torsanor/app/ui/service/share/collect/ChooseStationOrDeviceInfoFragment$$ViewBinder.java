/*
 * Looks up each required view in the fragment's layout by id, casts it to the declared field type
 * and stores it on the fragment. It then attaches debounced click listeners to two container ids,
 * and both forward to the fragment's single onClick. The description strings passed to the finder
 * name the field or method each view is for, so a missing view or a wrong type is reported against
 * that member. unbind afterwards clears the nine view fields, while the click listeners stay
 * attached to the views themselves.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * The type parameter lets this binder serve any subclass of the fragment, because every write goes
 * through fields the fragment declares without an access modifier, so they are reachable from this
 * package.
 */
public class ChooseStationOrDeviceInfoFragment$$ViewBinder<T extends ChooseStationOrDeviceInfoFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.plug_name_text, "field 'plugNameTextView'");
        target.plugNameTextView = (TextView) finder.castView(view, R.id.plug_name_text, "field 'plugNameTextView'");
        view = (View) finder.findRequiredView(source, R.id.plug_address_text, "field 'plugAddressTextView'");
        target.plugAddressTextView = (TextView) finder.castView(view, R.id.plug_address_text, "field 'plugAddressTextView'");
        view = (View) finder.findRequiredView(source, R.id.plug_open_type, "field 'plugTypeTextView'");
        target.plugTypeTextView = (TextView) finder.castView(view, R.id.plug_open_type, "field 'plugTypeTextView'");
        view = (View) finder.findRequiredView(source, R.id.hint_park_textview, "field 'hintParkTextView'");
        target.hintParkTextView = (TextView) finder.castView(view, R.id.hint_park_textview, "field 'hintParkTextView'");
        view = (View) finder.findRequiredView(source, R.id.base_info_flag, "field 'baseFlag'");
        target.baseFlag = (ImageView) finder.castView(view, R.id.base_info_flag, "field 'baseFlag'");
        view = (View) finder.findRequiredView(source, R.id.park_text, "field 'parkText'");
        target.parkText = (TextView) finder.castView(view, R.id.park_text, "field 'parkText'");
        view = (View) finder.findRequiredView(source, R.id.park_info_text, "field 'parkInfoText'");
        target.parkInfoText = (TextView) finder.castView(view, R.id.park_info_text, "field 'parkInfoText'");
        view = (View) finder.findRequiredView(source, R.id.park_flag_img, "field 'parkFlag'");
        target.parkFlag = (ImageView) finder.castView(view, R.id.park_flag_img, "field 'parkFlag'");
        view = (View) finder.findRequiredView(source, R.id.plug_info_layout, "field 'plugInfoView'");
        // plugInfoView is declared as a plain View, so it needs no castView step and any view type
        // is accepted for this id.
        target.plugInfoView = view;
        // Both containers route to the same onClick, which tells them apart by view id. The
        // debouncing listener drops rapid repeat taps before they reach the fragment.
        view = (View) finder.findRequiredView(source, R.id.station_info_view, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.plug_info_view, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Only the bound fields are set to null here; the two click listeners set in bind remain on
     * their views.
     */
    public void unbind(T target) {
        target.plugNameTextView = null;
        target.plugAddressTextView = null;
        target.plugTypeTextView = null;
        target.hintParkTextView = null;
        target.baseFlag = null;
        target.parkText = null;
        target.parkInfoText = null;
        target.parkFlag = null;
        target.plugInfoView = null;
    }
}
