/*
 * Wires AddressInfoView's fields to the views in its inflated layout. Clicks on the location,
 * comment and like views are routed to the view's onClick through debouncing listeners. bind must
 * run on an already inflated hierarchy because every lookup is required. unbind only drops the
 * four field references and leaves the click listeners on the views.
 */
package com.torsanor.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class AddressInfoView$$ViewBinder<T extends AddressInfoView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a missing ID fails binding with the quoted field description
        // instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.city_name, "field 'mCity'");
        target.mCity = (TextView) finder.castView(view, R.id.city_name, "field 'mCity'");
        view = (View) finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onClick'");
        target.mLocation = (TextView) finder.castView(view, R.id.location, "field 'mLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.comment_button, "field 'mCommentButton' and method 'onClick'");
        // The comment button is stored as a plain View, so it needs no cast.
        target.mCommentButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.like_button, "field 'mLikeButton' and method 'onClick'");
        target.mLikeButton = (TextView) finder.castView(view, R.id.like_button, "field 'mLikeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulling the fields lets the views be released, while the listeners set in bind stay
     * attached.
     */
    @Override public void unbind(T target) {
        target.mCity = null;
        target.mLocation = null;
        target.mCommentButton = null;
        target.mLikeButton = null;
    }
}
