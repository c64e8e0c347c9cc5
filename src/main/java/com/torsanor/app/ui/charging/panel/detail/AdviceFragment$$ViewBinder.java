/*
 * Binds the AdviceFragment's scroll view and advice text field, and routes taps on ten views (four
 * correction entries, five complaint options and the send button) to the fragment's single
 * onClick, which tells them apart by view id. bind must run after the layout exists because every
 * lookup is required. unbind clears only the two fields and leaves the listeners in place.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Generic over AdviceFragment so that subclasses bind the same fields and click targets.
 */
public class AdviceFragment$$ViewBinder<T extends AdviceFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the layout; the quoted string names the
        // field or method in that failure message.
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.advice, "field 'mAdvice'");
        target.mAdvice = finder.castView(view, R.id.advice, "field 'mAdvice'");
        view = finder.findRequiredView(source, R.id.plug_address_text, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // which guards against double taps opening two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.plug_payinfo_text, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.plug_parkarea_text, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.plug_open_contact_text, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        // Each complaint option gets its own listener instance but the same target method; the
        // fragment reads the chosen option from the view's tag.
        view = finder.findRequiredView(source, R.id.error_0, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.error_1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.error_2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.error_3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.error_4, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
        // The send button shares the same handler, and onClick dispatches it to submission.
        view = finder.findRequiredView(source, R.id.send, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are nulled; the click listeners set in bind stay attached to their
     * views.
     */
    @Override public void unbind(T target) {
        target.mScrollView = null;
        target.mAdvice = null;
    }
}
