/*
 * Binds a CarCertificationFragment to its inflated views. bind finds the root, title, content and
 * two button views by id and casts each into the target's fields. It then attaches click listeners
 * to the negative and positive buttons, which both call the same onClick; that method tells them
 * apart by view id. unbind nulls those five fields.
 */
package com.torsanor.app.ui.other;

import android.view.View;

import com.torsanor.app.R;

public class CarCertificationFragment$$ViewBinder<T extends com.torsanor.app.ui.other.CarCertificationFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        // The negative button gets a listener here too, because the fragment uses it to open the
        // system message page.
        view = finder.findRequiredView(source, R.id.negative, "field 'mNegative' and method 'onClick'");
        target.mNegative = finder.castView(view, R.id.negative, "field 'mNegative'");
        // Each button has its own debouncing listener instance. If any earlier id lookup fails, it
        // throws before later fields are set, leaving the target partly bound.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onClick'");
        target.mPositive = finder.castView(view, R.id.positive, "field 'mPositive'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mRoot = null;
        target.mTitle = null;
        target.mContent = null;
        target.mNegative = null;
        target.mPositive = null;
    }
}
