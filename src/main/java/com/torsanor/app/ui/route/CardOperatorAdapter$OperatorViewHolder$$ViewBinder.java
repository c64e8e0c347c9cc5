/*
 * Looks up the card_operator view in the given source, casts it, and stores it in the holder's
 * mCardOperator field. Unbind clears that field so the holder stops referencing the view.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class CardOperatorAdapter$OperatorViewHolder$$ViewBinder<T extends CardOperatorAdapter.OperatorViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mCardOperator = finder.castView((View) finder.findRequiredView(source, R.id.card_operator, "field 'mCardOperator'"), R.id.card_operator, "field 'mCardOperator'");
	}

	@Override
	public void unbind(T target) {
		target.mCardOperator = null;
	}
}
