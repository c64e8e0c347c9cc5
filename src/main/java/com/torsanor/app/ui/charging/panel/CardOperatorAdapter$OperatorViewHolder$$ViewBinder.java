/*
 * Wires the card_operator TextView into a CardOperatorAdapter.OperatorViewHolder. bind looks up
 * the view in the source, fails if it is missing, and casts it into mCardOperator. unbind clears
 * the field so the holder no longer points at the view.
 */
package com.torsanor.app.ui.charging.panel;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class CardOperatorAdapter$OperatorViewHolder$$ViewBinder<T extends CardOperatorAdapter.OperatorViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.card_operator, "field 'mCardOperator'");
        target.mCardOperator = finder.castView(view, R.id.card_operator, "field 'mCardOperator'");
    }

    @Override
    public void unbind(T target) {
        target.mCardOperator = null;
    }
}
