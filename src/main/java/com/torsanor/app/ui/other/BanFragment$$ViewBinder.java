/*
 * Wires a BanFragment to its inflated layout. bind looks up five views by id and casts each into
 * the matching field of the target. It also routes clicks on the positive button to the fragment's
 * onClick. unbind clears the same fields so the views can be released once the fragment's view is
 * gone.
 */
package com.torsanor.app.ui.other;

import android.view.View;

import com.torsanor.app.R;

public class BanFragment$$ViewBinder<T extends com.torsanor.app.ui.other.BanFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.negative, "field 'mNegative'");
        target.mNegative = finder.castView(view, R.id.negative, "field 'mNegative'");
        // findRequiredView throws if the id is absent from the layout, and the description string
        // only names the field and method in that error message.
        view = finder.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onClick'");
        target.mPositive = finder.castView(view, R.id.positive, "field 'mPositive'");
        // The debouncing listener drops rapid repeat taps, so a quick double tap reaches onClick
        // once rather than running logout twice in a row.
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
